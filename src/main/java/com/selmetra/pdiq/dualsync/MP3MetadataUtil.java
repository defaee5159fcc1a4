/*
 * Reads an MP3 file's ID3v2 tag through the org.farng.mp3 library and returns a MetadataBean only
 * when an ISRC frame yields a 12-character value, copying album and lead artist along with it.
 */
package com.selmetra.pdiq.dualsync;

import com.selmetra.pdiq.utils.LogUtil;

import java.io.File;

import org.farng.mp3.AbstractMP3FragmentBody;
import org.farng.mp3.MP3File;
import org.farng.mp3.id3.AbstractID3v2;
import org.farng.mp3.id3.AbstractID3v2Frame;

class MP3MetadataUtil {

    static MetadataBean getMP3MetadataInfo(String filename) {
        if (filename == null || filename.isEmpty()) {
            return null;
        }
        File f = new File(filename);
        if (!(f.exists())) {
            return null;
        }

        MetadataBean bean = new MetadataBean();
        bean.setAccFilePath(filename);

        try {
            MP3File mf = new MP3File(f);
            // No ID3v2 tag, no matching frame, no body, or a value that is not 12 characters long
            // each return null rather than a partial bean.
            if (mf.hasID3v2Tag()) {
                AbstractID3v2 id3v2Tag = mf.getID3v2Tag();
                // The TSRC frame is looked up first. The frame id isrc is only a fallback.
                AbstractID3v2Frame frame = id3v2Tag.getFrame("TSRC");
                if (frame == null) {
                    frame = id3v2Tag.getFrame("isrc");
                }
                if (frame != null) {
                    AbstractMP3FragmentBody body = frame.getBody();
                    if (body != null) {
                        String isrc = body.getBriefDescription();
                        if (isrc != null && isrc.length() == 12) {
                            bean.setIsrc(isrc);

                            // Album and artist are optional, and a null from the tag leaves that
                            // bean field null.
                            String album = id3v2Tag.getAlbumTitle();
                            if (album != null) {
                                bean.setAlbum(album);
                            }
                            String artist = id3v2Tag.getLeadArtist();
                            if (artist != null) {
                                bean.setArtist(artist);
                            }
                        } else return null;
                    } else return null;
                } else return null;
            } else return null;
        } catch (Exception e) {
            // Parse errors from the library are logged and treated as no metadata.
            LogUtil.e(e.getMessage());
            return null;
        }

        return bean;
    }
}
