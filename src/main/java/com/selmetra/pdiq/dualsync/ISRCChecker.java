/*
 * Finds the accompaniment that belongs to a MIDI (PDS) file. It reads the MIDI metadata and then
 * looks in the same folder for an MP3 or M4A file whose ISRC matches. The search tries files with
 * the same base name first and falls back to every audio file in the folder. The winning
 * candidate's path, and any missing artist or album, are copied into the MIDI's own bean. That
 * bean is returned only when its ISRC and both paths are set; otherwise the result is null.
 */
package com.selmetra.pdiq.dualsync;

import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ISRCChecker {
    /**
     * Any exception is logged and turned into a null result.
     */
    public static MetadataBean checkIsrcFromPDSFile(String midFilename) {
        try {
            if (midFilename == null || midFilename.length() <= 0) {
                return null;
            }
            String uriName = FileUtil.getPath(midFilename);
            File midFile = new File(uriName);
            if (!midFile.exists() || midFile.isDirectory()) {
                return null;
            }
            MetadataBean bean = MidiMetadataUtil.getMidiMetadataInfo(midFile);
            if (bean == null) {
                return null;
            }
            bean.setPdsFilePath(midFilename);
            File dir = midFile.getParentFile();
            if (dir == null || !dir.exists()) {
                return null;
            }
            String fileNameNoEx = FileUtil.getFileNameNoEx(midFile.getName());
            String midiIsrc = bean.getIsrc();

            // Exact-name candidates are tried first. If none exist, or none has the same ISRC, the
            // whole folder is scanned.
            List<File> list = getAccFileListByName(dir, fileNameNoEx, false);
            List<MetadataBean> beanList;//匹配的音频文件列表
            MetadataBean accMetadataBeal = null;
            if (list == null || list.size() <= 0) { //名称不匹配
                beanList = checkAllAccFile(dir, fileNameNoEx, midiIsrc);
                accMetadataBeal = checkMetadataInfo(bean, beanList);
            } else {
                beanList = checkIsrcFromFile(list, midiIsrc);
                if (beanList.size() > 0) {
                    accMetadataBeal = checkMetadataInfo(bean, beanList);
                } else {
                    beanList = checkAllAccFile(dir, fileNameNoEx, midiIsrc);
                    accMetadataBeal = checkMetadataInfo(bean, beanList);
                }
            }
            // A result missing its ISRC or either path is treated as no match.
            if (accMetadataBeal == null || accMetadataBeal.getIsrc() == null || accMetadataBeal.getAccFilePath() == null
                    || accMetadataBeal.getPdsFilePath() == null || accMetadataBeal.getAccFilePath().isEmpty() ||
                    accMetadataBeal.getPdsFilePath().isEmpty()) {
                return null;
            } else {
                return accMetadataBeal;
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage());
        }
        return null;
    }

    /**
     * 验证元数据信息
     *
     * @param bean     pds信息
     * @param beanList m4a或mp3文件
     */
    private static MetadataBean checkMetadataInfo(MetadataBean bean, List<MetadataBean> beanList) {
        // Mutates and returns the MIDI bean. Callers pass only candidates whose ISRC already
        // equals the MIDI's, and a non-empty list implies the MIDI ISRC is non-empty.
        if (beanList == null || beanList.size() <= 0) {
            return null;
        }
        // A single ISRC match is accepted without comparing album or artist.
        if (beanList.size() == 1) {
            MetadataBean bean2 = beanList.get(0);
            if (bean.getArtist() == null) {
                bean.setArtist(bean2.getArtist());
            }

            if (bean.getAlbum() == null) {
                bean.setAlbum(bean2.getAlbum());
            }
            bean.setAccFilePath(bean2.getAccFilePath());
            return bean;
        }

        // With several candidates, the first one in list order whose album or artist also matches
        // wins, and it fills in only the field that was not compared.
        for (int i = 0; i < beanList.size(); i++) {
            MetadataBean bean2 = beanList.get(i);
            //ISRC一致，且Album或Artist其中之一一致
            if (bean.getIsrc().equals(bean2.getIsrc())) {
                if (bean.getAlbum() != null && bean2.getAlbum() != null && bean.getAlbum().equals(bean2.getAlbum())) {
                    if (bean.getArtist() == null) {
                        bean.setArtist(bean2.getArtist());
                    }
                    bean.setAccFilePath(bean2.getAccFilePath());
                    return bean;
                }

                if (bean.getArtist() != null && bean2.getArtist() != null && bean.getArtist().equals(bean2.getArtist())) {
                    if (bean.getAlbum() == null) {
                        bean.setAlbum(bean2.getAlbum());
                    }
                    bean.setAccFilePath(bean2.getAccFilePath());
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Returns the ISRC matches among all MP3 and M4A files in the folder, or an empty list.
     */
    private static List<MetadataBean> checkAllAccFile(File dir, String fileNameNoEx, String midiIsrc) {
        List<File> list = getAccFileListByName(dir, fileNameNoEx, true);
        List<MetadataBean> beanList = checkIsrcFromFile(list, midiIsrc);
        if (beanList.size() > 0) {
            return beanList;
        }
        return new ArrayList<>();
    }


    /**
     * With `getAll`, returns every regular file whose lower-cased name ends in .mp3 or .m4a.
     * Otherwise it returns only files named exactly base + ".mp3" or base + ".m4a": for
     * "song.mid", "song.mp3" matches but "song.MP3" does not.
     */
    private static List<File> getAccFileListByName(File dir, String fileNameNoEx, boolean getAll) {
        List<File> resultList = new ArrayList<>();
        List<File> allAccFileList = new ArrayList<>();
        File[] files = dir.listFiles();
        List<String> list = new ArrayList<>();
        list.add(fileNameNoEx + ".mp3");
        list.add(fileNameNoEx + ".m4a");
        for (File file : files) {
            if (file.isFile()) {
                String fileName = file.getName();
                if (fileName.toLowerCase().endsWith(".mp3") || fileName.toLowerCase().endsWith(".m4a")) {
                    if (getAll) {
                        allAccFileList.add(file);
                    } else if (list.contains(fileName)) {
                        resultList.add(file);
                    }
                }
            }
        }
        if (getAll) {
            return allAccFileList;
        }
        return resultList;
    }

    /**
     * Returns an empty list when there are no files or the MIDI has no ISRC, so a MIDI without an
     * ISRC never gets an accompaniment.
     */
    private static List<MetadataBean> checkIsrcFromFile(List<File> list, String midiIsrc) {
        List<MetadataBean> resultList = new ArrayList<>();
        if (list == null || list.isEmpty() || midiIsrc == null || midiIsrc.isEmpty()) {
            return resultList;
        }
        for (int i = 0; i < list.size(); i++) {
            MetadataBean bean = getIsrcFromFile(list.get(i));
            if (bean == null || bean.getIsrc() == null) {
                continue;
            }
            // ISRCs are compared exactly, including case.
            if (bean.getIsrc().equals(midiIsrc)) {
                resultList.add(bean);
            }
        }
        return resultList;
    }

    /**
     * Picks the metadata reader by extension; files with any other extension yield null and are
     * skipped by the caller.
     */
    private static MetadataBean getIsrcFromFile(File file) {
        MetadataBean bean = null;
        if (file.getAbsolutePath().toLowerCase().endsWith(".m4a")) {
            bean = M4AMetadataUtil.getM4AInfo(file.getAbsolutePath());
        } else if (file.getAbsolutePath().toLowerCase().endsWith(".mp3")) {
            bean = MP3MetadataUtil.getMP3MetadataInfo(file.getAbsolutePath());
        }
        return bean;
    }
}
