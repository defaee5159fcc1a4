/*
 * Scans chosen storage roots on a background thread for audio files not yet in the app database,
 * turns each one into a MusicBean, stores it and reports progress through a listener. The caller
 * passes the roots as a JSON array of path strings. The worker walks them breadth-first with a
 * queue, skipping ignored folders and already-known paths, and, when the matching preferences are
 * on, files under 100 KB or tracks under 60 seconds. A volatile flag lets another thread stop the
 * walk between entries, and onCompleted receives whatever was collected up to that point.
 */
package com.selmetra.pdiq.main.songs.add_music;

import android.media.MediaScannerConnection;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.filebrowser.FileManagerHelper;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.utils.ScanMusicUtils;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class AddMusicRepository {
    /**
     * Created lazily by getInstance on first call, so every caller shares this one object and its
     * cancel flag.
     */
    private static AddMusicRepository instance;
    /**
     * Written by cancelScan on the caller's thread and read by the scan thread; volatile makes the
     * change visible to the worker loop, which checks it before taking each queue entry and after
     * each child of a folder.
     */
    private volatile boolean isCancelled;

    private AddMusicRepository() {

    }

    public static AddMusicRepository getInstance() {
        if (instance == null) {
            instance = new AddMusicRepository();
        }

        return instance;
    }

    /**
     * Only sets the flag; the running scan stops at its next check and still calls onCompleted
     * with the tracks found so far, and the next ScanLocalMusic clears the flag again.
     */
    public void cancelScan() {
        synchronized (AddMusicRepository.class) {
            isCancelled = true;
        }
    }

    /**
     * 扫描监听回调
     */
    public interface ScanningListener {
        /**
         * Called synchronously on the caller's thread before the worker thread starts.
         */
        void onStart();

        /**
         * number is the running count of tracks stored in the database during this scan, not the
         * count of entries visited; it is called from the scan thread.
         */
        void onScanning(String path, int number);

        void onCompleted(List<MusicBean> list);

        void onError();
    }


    /**
     * pathJson null, empty or JSON null gives no roots, so the worker calls onCompleted with an
     * empty list at once; every callback after onStart runs on the new thread, so receivers must
     * not touch views directly.
     */
    public void ScanLocalMusic(String pathJson, ScanningListener scanningListener) {
        scanningListener.onStart();
        // Reset before the thread starts so a cancel left over from an earlier scan doesn't stop
        // this one.
        isCancelled = false;
        new Thread(() -> {
            // The ignore list is stored as a JSON string array under ScanMusicInfo/ignoreList; a
            // missing entry parses to null and is replaced by an empty list.
            List<String> ignoreList = new Gson().fromJson(SharedPreferencesUtil.getStringFromSharedPreferences("ScanMusicInfo", "ignoreList"), new TypeToken<List<String>>() {
            }.getType());
            if (ignoreList == null) {
                ignoreList = new ArrayList<>();
            }
            // On the first run (alreadyOpen false) the stored list is replaced by three default
            // folders under primary storage and the flag is saved, so later runs use whatever list
            // is stored by then.
            if (!SharedPreferencesUtil.getBooleanFromSharedPreferences("ScanMusicInfo", "alreadyOpen")) {
                ignoreList = new ArrayList<>();
                ignoreList.add("/storage/emulated/0/Android");
                ignoreList.add("/storage/emulated/0/Notifications");
                ignoreList.add("/storage/emulated/0/Ringtones");
                SharedPreferencesUtil.saveDataToSharedPreferences("ScanMusicInfo", "ignoreList", new Gson().toJson(ignoreList));
                SharedPreferencesUtil.saveDataToSharedPreferences("ScanMusicInfo", "alreadyOpen", true);
            }
            //库中歌曲数量
            List<String> totalData = ScanMusicUtils.getTotalData();

            List<String> pathList = new ArrayList<>();
            // Queue of pending files and folders: roots go in first and subfolders are appended at
            // the tail, giving a breadth-first walk.
            LinkedList<File> linkedList = new LinkedList<>();
            List<MusicBean> musicList = new LinkedList<>();
            //本次添加歌曲数量
            LinkedList<File> addmusicList = new LinkedList<>();
            if (pathJson != null && !TextUtils.isEmpty(pathJson)) {
                pathList = new Gson().fromJson(pathJson, new TypeToken<List<String>>() {
                }.getType());
            }
            if (pathList == null) {
                pathList = new ArrayList<>();
            }

            for (int i = 0; i < pathList.size(); i++) {
                linkedList.add(new File(pathList.get(i)));
            }

//          获取所有路径,过滤数据库中已存在并且进行判断文件小于100Kb文件
            List<String> allMusicPath = SQLiteUtils.getInstance().selectAllMusicPath();
            // Both filters are read once per scan, so a preference change takes effect on the next
            // scan.
            boolean ignore60s = SharedPreferencesUtil.getBooleanFromSharedPreferences("ScanMusicInfo", "ignore60s");
            boolean ignore100kb = SharedPreferencesUtil.getBooleanFromSharedPreferences("ScanMusicInfo", "ignore100kb");
            File[] files = linkedList.toArray(new File[linkedList.size()]);
            if (files != null) {
                int num = 0;
                // Each pass takes one entry from the head; the loop ends when the queue drains or
                // the cancel flag is set.
                while (!linkedList.isEmpty() && !isCancelled) {
                    File childFile = linkedList.removeFirst();
                    if (childFile.isDirectory()) {
                        File[] tmp = FileManagerHelper.getFilesArrayByFile(childFile);
                        // A folder whose listing comes back null is skipped without being
                        // reported.
                        if (tmp == null)
                            continue;

                        for (File file : tmp) {
                            // Matching is by exact absolute path; an ignored folder is never
                            // queued, so its whole subtree is skipped.
                            if (ignoreList.size() > 0 && ignoreList.contains(file.getAbsolutePath())) {
                                continue;
                            }

                            if (file.isDirectory()) {
                                linkedList.add(file);
                            } else {
                                String absolutePath = file.getAbsolutePath();
                                // allMusicPath is a database snapshot taken before the walk
                                // starts.
                                if (allMusicPath.contains(absolutePath)) { //过滤已添加的
                                    continue;
                                }
                                // 100 * 1024 = 102400 bytes, so with the option on a 90000-byte
                                // file is skipped.
                                if (ignore100kb && file.length() < 100 * 1024) { //过滤小于100k的
                                    continue;
                                }
                                // Paths not in totalData are handed to
                                // MediaScannerConnection.scanFile so the system media store
                                // indexes them; the call has no callback and the walk does not
                                // wait for it.
                                if (!totalData.contains(absolutePath)) { //过滤音乐库中存在的
                                    //添加到库
                                    MediaScannerConnection.scanFile(MyApplication.getContext(), new String[]{absolutePath}, null, null);
                                }
                                addmusicList.add(file);
                                // A null bean means the file couldn't be read as a track, so it is
                                // neither counted nor stored.
                                MusicBean musicBean = ScanMusicUtils.File2MusicBean(file);
                                if (musicBean != null) {
                                    // Duration is in milliseconds: 60 * 1000 = 60000, so with
                                    // ignore60s on a 45-second track (45000) is dropped, though
                                    // only after it has been passed to the media scanner.
                                    if (ignore60s && musicBean.getDuration() < (60 * 1000)) { //过滤小于60s的
                                        continue;
                                    }
                                    musicList.add(musicBean);
                                    addmusicList.add(file);
                                    //添加到歌曲列表
                                    SQLiteUtils.getInstance().addMusicBean(musicBean);
                                    num++;
                                }
                            }
                            // Checking here lets a cancel take effect inside a large folder rather
                            // than only between folders.
                            if (isCancelled) {
                                break;
                            }
                            // Entries that reached an earlier continue are not reported;
                            // subfolders and files that got past the path and size filters are.
                            scanningListener.onScanning(file.getAbsolutePath(), num);
                        }
                    } else {
//                      文件操作
                        String absolutePath = childFile.getAbsolutePath();
                        // A root that is itself a file goes through the same filters as a file
                        // found in a folder, but onScanning is not called for it.
                        if (allMusicPath.contains(absolutePath)) { //过滤已添加的
                            continue;
                        }
                        if (ignore100kb && childFile.length() < 100 * 1024) { //过滤小于100k的
                            continue;
                        }
                        if (!totalData.contains(absolutePath)) { //过滤音乐库中存在的
                            //添加到库
                            MediaScannerConnection.scanFile(MyApplication.getContext(), new String[]{absolutePath}, null, null);
                        }
                        addmusicList.add(childFile);
                        MusicBean musicBean = ScanMusicUtils.File2MusicBean(childFile);
                        if (musicBean != null) {
                            if (ignore60s && musicBean.getDuration() < (60 * 1000)) { //过滤小于60s的
                                continue;
                            }
                            musicList.add(musicBean);
                            addmusicList.add(childFile);
                            //添加到歌曲列表
                            SQLiteUtils.getInstance().addMusicBean(musicBean);
                            num++;
                        } else {
                            // Unreadable files are only printed to standard output; the listener
                            // is not told.
                            System.out.println("出错mp3文件:" + childFile.getAbsolutePath());
                        }
                    }
                }
            }
            // Runs on the worker thread, also after a cancel, with the tracks added so far.
            scanningListener.onCompleted(musicList);
        }).start();
    }
}
