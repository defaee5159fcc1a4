/*
 * Walks the atoms of an MP4/M4A file with a RandomAccessFile, reading each 8-byte header
 * (big-endian size, then four type bytes) and then skipping the body, descending into it, or
 * decoding a tag value from it. getM4AInfo drives the walk and passes each recognised tag's raw
 * bytes to HandleRealDataBuf, which fills one shared MetadataBean, while readBytes bounds every
 * tag value by the bytes left in the file. The walk ends at the mdat atom. A bean comes back only
 * if a 12-character ISRC was stored before that point; hitting end of file or any exception yields
 * null.
 */
package com.selmetra.pdiq.dualsync;

import com.selmetra.pdiq.utils.LogUtil;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

class M4AMetadataUtil {
    /**
     * Tag kinds chosen from an atom's type. HandleRealDataBuf stores only ALBUM, ARTIST, DATE, XID
     * and ISRC, and ERROR means the atom body is skipped.
     */
    private static final int CMP4TAGATOM_ERROR = 0;
    private static final int CMP4TAGATOM_ALBUM = 1;
    private static final int CMP4TAGATOM_ARTIST = 2;
    private static final int CMP4TAGATOM_NAME = 3;
    private static final int CMP4TAGATOM_DATE = 4;
    private static final int CMP4TAGATOM_GENRE = 5;
    private static final int CMP4TAGATOM_COVER = 6;
    private static final int CMP4TAGATOM_XID = 7;
    private static final int CMP4TAGATOM_ISRC = 8;

    /**
     * Throws EOFException for a negative size or one larger than what is left after the file
     * pointer, so a bad size field fails before any array is allocated.
     */
    private static byte[] readBytes(RandomAccessFile fd, int size) throws IOException {
        if (size < 0 || size > fd.length() - fd.getFilePointer()) {
            throw new EOFException();
        }
        byte[] bytes = new byte[size];
        fd.readFully(bytes);
        return bytes;
    }

    private static boolean isInArray(Object[] array, Object objcet) {
        for (Object object:array) {
            if (objcet.equals(object))
                return true;
        }
        return false;
    }

    static MetadataBean getM4AInfo(String filename) {
        if (filename == null || filename.isEmpty())
            return null;

        File f = new File(filename);
        if (!(f.exists()))
            return null;

        MetadataBean bean = new MetadataBean();
        bean.setAccFilePath(filename);

        try (RandomAccessFile fd = new RandomAccessFile(filename, "r")) {
            byte[] atom = new byte[4];
            // The first header is read before the loop. Each pass then handles one atom and reads
            // the next header at its end, so end of file there leaves the loop through the catch.
            int atomsize = fd.readInt();
            fd.readFully(atom);

            String compo = new String(atom);

            while (true) {
                // atomsize includes the 8-byte header already consumed, hence the minus 8.
                if (isInArray(new String[]{"ftyp", "mvhd", "trak"},compo)) {
                    fd.skipBytes(atomsize - 8);
                } else if (isInArray(new String[]{"moov", "udta", "ilst"},compo)) {
                    //do nothing
                } else if ("meta".equals(compo)) {
                    // moov, udta and ilst are containers, so nothing is skipped and the next
                    // header read is their first child. meta has 4 extra bytes before its
                    // children, skipped here.
                    fd.skipBytes(4);
                } else if ("mdat".equals(compo)) {
                    // Tags stored after mdat are never read.
                    fd.close();
                    if (bean.getIsrc() != null && bean.getIsrc().length() == 12) {
                        return bean;
                    } else return null;
                } else {
                    int Tag = CMP4TAGATOM_ERROR;
                    // Types whose first byte is 0xA9 are told apart by their remaining three
                    // letters. Any other trio leaves Tag as ERROR.
                    if ((byte) 0xA9 == atom[0]) {
                        if ('a' == atom[1] && 'l' == atom[2] && 'b' == atom[3]) {
                            Tag = CMP4TAGATOM_ALBUM;
                        } else if ('A' == atom[1] && 'R' == atom[2] && 'T' == atom[3]) {
                            Tag = CMP4TAGATOM_ARTIST;
                        } else if ('n' == atom[1] && 'a' == atom[2] && 'm' == atom[3]) {
                            Tag = CMP4TAGATOM_NAME;
                        } else if ('d' == atom[1] && 'a' == atom[2] && 'y' == atom[3]) {
                            Tag = CMP4TAGATOM_DATE;
                        }

                    } else if ("gnre".equals(compo)) {
                        Tag = CMP4TAGATOM_GENRE;
                    } else if ("covr".equals(compo)) {
                        Tag = CMP4TAGATOM_COVER;
                    } else if (('x' == atom[0]) && ('i' == atom[1]) && ('d' == atom[2])
                            || ('X' == atom[0]) && ('I' == atom[1]) && ('D' == atom[2])) {
                        // Only the first three bytes are compared, so the fourth may be anything.
                        Tag = CMP4TAGATOM_XID;
                    } else if (((byte) 0x2D == atom[0])
                            && ((byte) 0x2D == atom[1])
                            && ((byte) 0x2D == atom[2])
                            && ((byte) 0x2D == atom[3])) {
                        // Four 0x2D bytes mark the atom whose inner name/data children are scanned
                        // below for an ISRC.
                        Tag = CMP4TAGATOM_ISRC;
                    }

                    if (Tag == CMP4TAGATOM_ERROR) {
                        fd.skipBytes(atomsize - 8);
                    } else {

                        // datasize assumes a data child whose 8-byte header is followed by 8 more
                        // bytes before the value.
                        int subatomsize = fd.readInt();
                        fd.readFully(atom);

                        int datasize = subatomsize - 16;
                        int atomremain = atomsize;
                        int subatomremain = subatomsize + 8;

                        // Example: atomsize 33 and a 25-byte data child give subatomremain 33 and
                        // datasize 9, so 8 bytes are skipped and 9 value bytes read.
                        if ((subatomremain == atomremain)
                                && ('d' == atom[0] && 'a' == atom[1]
                                && 't' == atom[2] && 'a' == atom[3])
                                && (datasize > 0)) {
                            fd.skipBytes(8);

                            byte[] bytes = readBytes(fd, datasize);
                            bean = HandleRealDataBuf(Tag, bytes, bean);
                        } else if (subatomremain > atomremain) {
                            fd.skipBytes(atomremain - 16);
                        } else {
                            // atomskip sums the child sizes seen, and the scan stops once another
                            // 8-byte header no longer fits in atomremain.
                            int atomskip = 0;

                            while (atomskip + 8 <= atomremain) {
                                boolean suc = false;
                                byte[] data = null;
                                atomskip += subatomsize;

                                if (('n' == atom[0] && 'a' == atom[1]
                                        && 'm' == atom[2] && 'e' == atom[3])
                                        && (datasize > 0)) {
                                    // A name child has 4 more bytes before its text. Only the
                                    // exact text ISRC lets the scan go on to the next child.
                                    fd.skipBytes(4);
                                    data = readBytes(fd, datasize - 4);

                                    boolean isIsrcName = false;
                                    if (data.length == 4) {
                                        isIsrcName = ('I' == data[0]) && ('S' == data[1]) && ('R' == data[2]) && ('C' == data[3]);
                                    }

                                    // a "name" sub-atom other than ISRC ends the search in this atom
                                    if (!isIsrcName) {
                                        atomskip += 8;
                                        fd.skipBytes(atomremain - atomskip);
                                        break;
                                    }
                                } else if ('d' == atom[0] && 'a' == atom[1] && 't' == atom[2] && 'a' == atom[3]
                                        && (datasize > 0)) {
                                    // On the second and later children, datasize is the child size
                                    // minus 8, so datasize - 8 value bytes follow the skipped 8. A
                                    // hit ends the scan.
                                    fd.skipBytes(8);
                                    data = readBytes(fd, datasize - 8);
                                    suc = true;
                                } else {
                                    fd.skipBytes(subatomsize - 8);
                                }

                                if (suc) {
                                    bean = HandleRealDataBuf(Tag, data, bean);
                                    break;
                                } else {
                                    subatomsize = fd.readInt();
                                    fd.readFully(atom);
                                    datasize = subatomsize - 8;
                                }
                            }
                        }
                    }
                }
                // At end of file readInt throws, and the catch then returns null.
                atomsize = fd.readInt();

                atom = new byte[4];
                fd.readFully(atom);
                String s = new String(atom);
                compo = s;
            }
        } catch (Exception e) {
            LogUtil.e("==" + e.getMessage());
        }

        return null;
    }

    /**
     * Decodes bytes with the platform default charset and stores them by Tag. GENRE, COVER, NAME
     * and ERROR are ignored, and on any failure the same bean is returned unchanged.
     */
    private static MetadataBean HandleRealDataBuf(int Tag, byte[] data, MetadataBean bean) {
        try {
            String s = new String(data);
            switch (Tag) {
                case CMP4TAGATOM_ISRC:
                    if (s.length() == 12) {
                        bean.setIsrc(s);
                    }
                    break;
                case CMP4TAGATOM_XID:
                    // Example: with isrc at index 10 of a 27-character value, the substring from
                    // index 15 leaves 27 - 15 = 12 characters, which are then stored as the ISRC.
                    if (s.length() == 27) {
                        int index = s.indexOf("isrc");
                        if (index >= 0) {
                            s = s.substring(index + 5);
                            if (s.length() == 12) {
                                bean.setIsrc(s);
                            }
                        }
                    }
                    break;
                case CMP4TAGATOM_ALBUM:
                    bean.setAlbum(s);
                    break;
                case CMP4TAGATOM_ARTIST:
                    bean.setArtist(s);
                    break;
                case CMP4TAGATOM_DATE:
                    bean.setYear(s);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtil.e("````" + e.getMessage());
        }
        return bean;
    }
}
