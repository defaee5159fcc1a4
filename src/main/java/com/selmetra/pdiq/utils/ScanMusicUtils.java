/*
 * Turns audio files on the device into MusicBean records and finds cover art for them.
 * File2MusicBean(File) is the core converter, and the recordings scan, the unzipped-folder walk
 * and the path overload all pass through it. The first two then write the beans into the
 * SQLiteUtils database. Cover art comes either from the artwork path of the album stored in the
 * database, or as raw bytes from the file's folder, a native reader or the file's embedded tags.
 * The rest lists MediaStore audio paths, sorts bean lists and tests for a storage-provider tree
 * URI.
 */
package com.selmetra.pdiq.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.dualsync.ISRCChecker;
import com.selmetra.pdiq.dualsync.MetadataBean;
import com.selmetra.pdiq.filebrowser.FileManagerHelper;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.albums.AlbumBean;
import com.selmetra.pdiq.main.playlists.PlaylistBean;
import com.selmetra.pdiq.promode.NativePromode;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class ScanMusicUtils {

    /**
     * 获取本地所有数据，判断是否音乐文件
     *
     * @return 所有数据
     */
    public static List<String> getTotalData() {
        List<String> result = new ArrayList<>();
        Context context = MyApplication.getContext();
        ContentResolver cr = context.getContentResolver();
        Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        // Selection is null, so every row of the external audio table is kept, not only music;
        // IS_MUSIC is passed as the sort order. A null cursor gives an empty list.
        Cursor cursor = cr.query(uri, null, null, null, MediaStore.Audio.Media.IS_MUSIC);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                result.add(path);
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return result;
    }

    public static MusicBean File2MusicBean(File file) {
        if (file == null) {
            return null;
        }
        if (!file.exists()) {
            return null;
        }
        MusicBean musicBean = new MusicBean();
        MediaMetadataRetriever metadataRetriever = new MediaMetadataRetriever();
        try {
            String path = file.getAbsolutePath();
            metadataRetriever.setDataSource(path);
            String title = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
            String author = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
            String duration = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            musicBean.setName(title == null ? FileUtil.getFileNameNoEx(file.getName()) : title);
            String fileUri = Uri.fromFile(file).toString();
            musicBean.setPath(fileUri);
            String parentPath = file.getParent();
            if (parentPath != null) {
                // Example: /storage/Music/Live/song.mp3 gives album "Live" and album path
                // "/storage/Music/Live".
                musicBean.setAlbum(parentPath.substring(parentPath.lastIndexOf("/") + 1));
                musicBean.setAlbumPath(parentPath);
            } else {
                // Reached only when the File has no parent, as with new File("song.mp3"). The
                // album is then the text between the last slash and the last dot of the absolute
                // path, here "song".
                musicBean.setAlbum(path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf(".")));
                musicBean.setAlbumPath("unknown");
            }
            musicBean.setAuthor(author == null ? "unknown" : author);
            musicBean.setStyle("unknown");
            // A missing duration tag makes parseLong throw, so the catch runs and the whole
            // conversion returns null.
            musicBean.setDuration(Long.parseLong(duration));
            // Media type codes: 0 for mp3, wav and m4a; 1 for mid; 4 for flac; 6 for pds. Any
            // other extension leaves the bean's default type.
            if (path.toLowerCase().endsWith(".mp3") || path.toLowerCase().endsWith(".wav") || path.toLowerCase().endsWith(".m4a")) {
                musicBean.setMediaType(0);
            } else if (path.toLowerCase().endsWith(".mid")) {
                musicBean.setMediaType(1);
            } else if (path.toLowerCase().endsWith(".flac")) {
                musicBean.setMediaType(4);
            } else if (path.toLowerCase().endsWith(".pds")) {
                musicBean.setMediaType(6);
            }
            metadataRetriever.release();
            if (path.toLowerCase().endsWith(".pds")) {
                // For .pds files, a result from ISRCChecker fills in the accompaniment path,
                // existence flag and volume. With no result, those fields stay unset.
                MetadataBean metadataBean = ISRCChecker.checkIsrcFromPDSFile(path);
                if (metadataBean != null) {
                    musicBean.setAccPath(metadataBean.getAccFilePath());
                    musicBean.setPdsAccExist(true);
                    musicBean.setAccVolume(metadataBean.getAccVolume());
                }
            }
            return musicBean;
        } catch (Exception e) {
            LogUtil.e("错误信息：" + e.getMessage());
            try {
                metadataRetriever.release();
            } catch (Exception ignored) {
            }
            return null;
        }
    }

    /**
     * Rebuilds the "Recordings" playlist from the .mid files in the recordings folder, creating
     * the folder if needed. Stored recordings are deleted first. Each convertible .mid is then
     * added and read back by its path to get its database id, and those ids form the playlist. The
     * returned list is read back from the database, not the beans built here. The empty local list
     * is returned only when the path is a file or the folder does not exist after mkdirs.
     */
    public static List<MusicBean> initMyRecordings() {
        File file = new File(Constant.APP_RECORD_DIR);
        if (!file.exists()) {
            file.mkdirs();
        }
        List<MusicBean> myRecordingsBeanList = new ArrayList<>();
        List<Long> recordingBeanIds = new ArrayList<>();
        if (file.exists()) {
            if (file.isFile()) {
                return myRecordingsBeanList;
            }
            File[] fileNames = file.listFiles();

            SQLiteUtils.getInstance().deleteMyRecordings();

            if (file.isDirectory()) {
                for (File value : fileNames) {
                    String fileName = value.getAbsolutePath();
                    if (fileName.toLowerCase().endsWith(".mid")) {
                        MusicBean musicBean = File2MusicBean(value);
                        if (musicBean == null) {
                            continue;
                        }
                        SQLiteUtils.getInstance().addMusicBean(musicBean);
                        // A bean counts only when it can be found again by path, so a file that
                        // cannot be looked up stays out of the playlist.
                        MusicBean tempBean = SQLiteUtils.getInstance().selectMusicByPath(musicBean.getPath());
                        if (tempBean != null) {
                            recordingBeanIds.add(tempBean.getId());
                            myRecordingsBeanList.add(musicBean);
                        }
                    }
                }
            }

            PlaylistBean playlistBean = new PlaylistBean();
            playlistBean.setName("Recordings");
            playlistBean.setMusicIdList(recordingBeanIds);
            SQLiteUtils.getInstance().addPlaylist(playlistBean);
            PlaylistBean playlistBean1 = SQLiteUtils.getInstance().getPlaylistBeanByName("Recordings");
            List<MusicBean> musicBeans = SQLiteUtils.getInstance().getPlaylistMusic(Integer.parseInt(String.valueOf(playlistBean1.getId())));
            return musicBeans;
        } else {
            return myRecordingsBeanList;
        }
    }

    /**
     * 根据音乐path获取对应的音乐图片
     *
     * @param musicPath 音乐路径
     * @return 音乐图片
     */
    public static Bitmap getPlayingMusicImg(String musicPath) {
        // Falls back to the bundled music_photo_demo image in these cases: a null path, a track or
        // album missing from the database, an album with no artwork path, an undecodable file, or
        // any thrown lookup. Otherwise the cover is taken from the first album stored under the
        // track's album path.
        if (musicPath == null) {
            return BitmapFactory.decodeResource(MyApplication.getContext().getResources(),
                    R.drawable.music_photo_demo);
        }
        Bitmap musicImg = null;
        try {
            MusicBean musicBean = SQLiteUtils.getInstance().selectMusicByPath(musicPath);
            if (musicBean != null) {
                List<AlbumBean> albumBeanList = SQLiteUtils.getInstance().selectAlbumByPath(musicBean.getAlbumPath());
                if (albumBeanList != null && albumBeanList.size() > 0) {
                    AlbumBean albumBean = albumBeanList.get(0);
                    if (albumBean != null) {
                        String albumCoverPath = albumBean.getArtworkPath();
                        if (albumCoverPath != null && !albumCoverPath.isEmpty()) {
                            Bitmap bitmap = BitmapFactory.decodeFile(albumCoverPath);
                            if (bitmap != null) {
                                musicImg = bitmap;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("获取正在播放音乐图片错误：" + e.getMessage());
        }
        if (musicImg == null) {
            return BitmapFactory.decodeResource(MyApplication.getContext().getResources(),
                    R.drawable.music_photo_demo);
        } else {
            return musicImg;
        }
    }

    /**
     * Returns raw cover bytes, or null for a null path. A .pds track uses an image from its own
     * folder, and any other track asks NativePromode for MP3 artwork. If either gives null or
     * throws, the picture embedded in the file's tags is tried last, and that may also be null.
     */
    public static byte[] getImgBytes(String musicPath) {
        if (musicPath != null) {
            byte[] imgBytes = null;
            try {
                //去文件元数据获取封面
                if (musicPath.toLowerCase().endsWith(".pds")) {
                    imgBytes = getPDSFileArtwork(musicPath);
                } else {
                    String fileUri = Uri.parse(musicPath).getPath();
                    imgBytes = NativePromode.getMp3Artwork(fileUri);
                }
            } catch (Exception e) {
                LogUtil.e("获取错误：" + e.getMessage());
            }
            if (imgBytes == null) {
                return getArtworkByMediaStore(musicPath);
            } else {
                return imgBytes;
            }
        }
        return null;
    }

    /**
     * Returns the bytes of the first .jpg, .jpeg or .png file beside the .pds file, matched by
     * extension without regard to case. It returns null when the file is missing, no image exists
     * or reading fails. listFiles gives no defined order, so with several images the one picked is
     * not fixed.
     */
    private static byte[] getPDSFileArtwork(String musicPath) {
        byte[] img = null;
        String pdsFilePath = Uri.parse(musicPath).getPath();
        File file = new File(pdsFilePath);
        if (file.exists()) {
            File imgFile = null;
            File[] imgFiles = file.getParentFile().listFiles((dir1, name) -> {
                String filename = name.toLowerCase();
                return filename.endsWith(".jpg") || filename.endsWith(".jpeg") || filename.endsWith(".png");
            });
            if (imgFiles.length > 0) {
                imgFile = imgFiles[0];
                if (imgFile != null) {
                    try (FileInputStream fileInputStream = new FileInputStream(imgFile)) {
                        img = new byte[fileInputStream.available()];
                        fileInputStream.read(img);
                    } catch (Exception e) {
                        LogUtil.e("读取图片信息错误" + file.getAbsolutePath());
                    }
                }
            }
        }
        return img;
    }

    /**
     * Reads the picture embedded in the file's own tags through MediaMetadataRetriever rather than
     * a MediaStore query. Any failure yields null, and the retriever is released in every case.
     */
    private static byte[] getArtworkByMediaStore(String musicPath) {
        byte[] img = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String fileUri = Uri.parse(musicPath).getPath();
            retriever.setDataSource(fileUri);
            img = retriever.getEmbeddedPicture();//专辑图片
        } catch (Exception e) {
            // 无法读取时返回 null
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
        return img;
    }

    /**
     * Walks a folder breadth first, media-scanning every file and storing each one that
     * File2MusicBean can convert. The queue starts with the folder's direct entries, and
     * subfolders are appended to its end. After the walk, the collected beans are passed again as
     * a list to the music, playlist and album tables. A null or missing path does nothing.
     */
    public static void addUnzipMusicToList(String path) {
        if (path == null) {
            return;
        }
        File fileDir = new File(path);
        if (!fileDir.exists()) {
            return;
        }
        LinkedList<File> list = new LinkedList<>();
        LinkedList<File> resultFiles = new LinkedList<>();
        List<MusicBean> musicBeans = new LinkedList<>();
        File[] files = FileManagerHelper.getFilesArrayByFile(fileDir);
        for (File file : files) {
            list.add(file);
        }
        File[] files2 = list.toArray(new File[list.size()]);

        if (null == files2) {
            return;
        }
        while (!list.isEmpty()) {
            File dirFile = list.removeFirst();
            if (dirFile.isDirectory()) {
                for (File file : FileManagerHelper.getFilesArrayByFile(dirFile)) {
                    if (file.isDirectory()) {
                        list.add(file);
                    } else {
                        String fileName = file.getAbsolutePath();
                        String[] paths = new String[]{fileName};
                        // Every file is handed to the system media scanner whether or not it
                        // converts to a bean, and no completion callback is given.
                        MediaScannerConnection.scanFile(MyApplication.getContext(), paths, null, null);
                        resultFiles.add(file);
                        MusicBean musicBean = File2MusicBean(file);
                        if (musicBean != null) {
                            musicBeans.add(musicBean);
                            resultFiles.add(file);
                            SQLiteUtils.getInstance().addMusicBean(musicBean);
                        }
                    }
                }
            } else {
                String fileName = dirFile.getAbsolutePath();
                String[] paths = new String[]{fileName};
                MediaScannerConnection.scanFile(MyApplication.getContext(), paths, null, null);
                resultFiles.add(dirFile);
                MusicBean musicBean = File2MusicBean(dirFile);
                if (musicBean != null) {
                    musicBeans.add(musicBean);
                    resultFiles.add(dirFile);
                    SQLiteUtils.getInstance().addMusicBean(musicBean);
                }
            }
        }
        SQLiteUtils.getInstance().addMusicBeanList(musicBeans);
        SQLiteUtils.getInstance().addPlaylist(musicBeans);
        SQLiteUtils.getInstance().addAlbumBeanList(musicBeans);
    }

    /**
     * Sorts a copy by name, ignoring case; flag true gives A to Z and false gives Z to A. The
     * input list is untouched, and the result is a fixed-size list backed by the sorted array. The
     * album and author versions below work the same way on their own fields.
     */
    public static List orderListByName(List<MusicBean> list, boolean flag) {
        Object[] array = list.toArray();
        Arrays.sort(array, (o1, o2) -> {
            MusicBean bean1 = (MusicBean) o1;
            MusicBean bean2 = (MusicBean) o2;
            int num = bean1.getName().toLowerCase().compareTo(bean2.getName().toLowerCase());
            return flag ? num : -num;
        });
        return Arrays.asList(array);
    }

    public static List orderListByAlbum(List<MusicBean> list, boolean flag) {
        Object[] array = list.toArray();
        Arrays.sort(array, (o1, o2) -> {
            MusicBean musicBean1 = (MusicBean) o1;
            MusicBean musicBean2 = (MusicBean) o2;
            int i = musicBean1.getAlbum().toLowerCase().compareTo(musicBean2.getAlbum().toLowerCase());
            return flag ? i : -i;
        });
        return Arrays.asList(array);
    }

    public static List orderListByAuthor(List<MusicBean> list, boolean flag) {
        Object[] array = list.toArray();
        Arrays.sort(array, (o1, o2) -> {
            MusicBean musicBean1 = (MusicBean) o1;
            MusicBean musicBean2 = (MusicBean) o2;
            int i = musicBean1.getAuthor().toLowerCase().compareTo(musicBean2.getAuthor().toLowerCase());
            return flag ? i : -i;
        });
        return Arrays.asList(array);
    }

    /**
     * True only for document-tree URIs from Android's external storage documents provider. Plain
     * file paths give false, and a null path throws.
     */
    public static boolean isOnSDCard(String folderPath) {
        if (folderPath.startsWith("content://com.android.externalstorage.documents/tree"))
            return true;
        else
            return false;
    }

    public static MusicBean File2MusicBean(String musicPath) {
        if (musicPath == null || musicPath.isEmpty()) {
            return null;
        }
        String fileUri = Uri.parse(musicPath).getPath();
        File file = new File(fileUri);
        return File2MusicBean(file);
    }
}
