/*
 * Holds the add-music screen's state, runs scans through AddMusicRepository and folds the chosen
 * tracks into playlists. startScanMusic collects the primary storage root and any removable card
 * root, turns them into JSON and starts a scan. The listener callbacks update the observable
 * fields and post the final list to listMutableLiveData. addMusicToList works on a pool thread: it
 * adds ticked tracks to a playlist named "MyMusic" and to their albums, rebuilds one playlist per
 * album, then writes update flags to preferences, with isAdding set to true around that work and
 * reset to false at its end.
 */
package com.selmetra.pdiq.main.songs.add_music;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Context;
import android.databinding.ObservableField;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.util.Log;

import com.google.gson.Gson;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.albums.AlbumBean;
import com.selmetra.pdiq.main.playlists.PlaylistBean;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.selmetra.pdiq.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddMusicViewModel extends ViewModel {
    private String TAG = this.getClass().getSimpleName();
    /**
     * Updated with postValue because onCompleted arrives on the scan thread.
     */
    public MutableLiveData<List<MusicBean>> listMutableLiveData = new MutableLiveData<>(); //扫描得到的结果
    /**
     * Cleared immediately by StopScanLocalMusic and again by onCompleted or onError when the
     * worker ends.
     */
    public ObservableField<Boolean> isScanning = new ObservableField<>(false); //是否正在扫描
    public MutableLiveData<Boolean> isAdding = new MutableLiveData<>(); //是否正在添加

    public ObservableField<Integer> scanningNum = new ObservableField<>(); //扫描得到的歌曲数量
    public ObservableField<String> scanningPath = new ObservableField<>(); //扫描到的歌曲路径
    public ObservableField<String> scanStateTxt = new ObservableField<>(MyApplication.getContext().getString(R.string.scan_now));
    public ObservableField<String> scanProgressTxt = new ObservableField<>();



    public void startScanMusic() {
        checkSdCard();
    }

    /**
     * Shows the scan as stopped at once; the worker still ends its current step and later calls
     * onCompleted, which posts the partial result list.
     */
    public void StopScanLocalMusic() {
        AddMusicRepository.getInstance().cancelScan();
        isScanning.set(false);
    }

    /**
     * 判断是否插入了sd卡
     */
    private void checkSdCard() {
        List<String> paths = new ArrayList<>();
        //获取内部存储绝对路径
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getAbsolutePath();
            paths.add(path);
        }
        //获取外部存储路径
        String sdCardState = "";
        sdCardState = FileUtil.getAppRootOfSdCardRemovable((StorageManager) MyApplication.getContext().getSystemService(Context.STORAGE_SERVICE));
        // Null or empty means no removable card root was found; with neither root the JSON is an
        // empty array and the scan completes at once with an empty list.
        if (sdCardState != null && !sdCardState.isEmpty()) {

            paths.add(sdCardState);
        }
        scanLocalMusic(new Gson().toJson(paths));
    }

    /**
     * 执行扫描
     */
    public void scanLocalMusic(String pathJson) {
        // Button and progress text switch to their scanning strings before the worker starts.
        isScanning.set(true);
        scanStateTxt.set(MyApplication.getContext().getString(R.string.stop_now));
        scanProgressTxt.set(MyApplication.getContext().getString(R.string.scanning));


        AddMusicRepository.getInstance().ScanLocalMusic(pathJson, new AddMusicRepository.ScanningListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onScanning(String path, int number) {
                // Called on the scan thread for each reported entry, so the path and count shown
                // trail the worker.
                scanningPath.set(path);
                scanningNum.set(number);
            }

            @Override
            public void onCompleted(List<MusicBean> list) {
                isScanning.set(false);
                scanStateTxt.set(MyApplication.getContext().getString(R.string.scan_completed));
                scanProgressTxt.set(MyApplication.getContext().getString(R.string.scan_completed));
                listMutableLiveData.postValue(list);
            }

            @Override
            public void onError() {
                isScanning.set(false);
                // Posts an empty list so observers still get a result.
                listMutableLiveData.postValue(new ArrayList<>());
            }
        });
    }

    public MutableLiveData<List<MusicBean>> getListMutableLiveData() {
        return listMutableLiveData;
    }

    public MutableLiveData<Boolean> getIsAdding() {
        return isAdding;
    }

    /**
     * 往总表和各个专辑加入数据缓存歌单
     */
    public void addMusicToList(List<MusicBean> list) {
        // All the work, including the preference writes, runs on a pool thread, hence postValue; a
        // null or empty list skips the database steps but still writes the flags and posts false.
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            if (list != null && list.size() > 0) {
                isAdding.postValue(true);
                List<Long> allMusicIdList = new ArrayList<>();
                Iterator<MusicBean> iterator = list.iterator();
                PlaylistBean playlistBean = new PlaylistBean();
                // Starts from the existing "MyMusic" ids so earlier tracks stay; ids are added
                // only if absent, e.g. existing [3, 7] plus chosen tracks with ids 7 and 9 gives
                // [3, 7, 9].
                PlaylistBean playlistBeanByName = SQLiteUtils.getInstance().getPlaylistBeanByName("MyMusic");
                if (playlistBeanByName != null){
                    allMusicIdList.addAll(playlistBeanByName.getMusicIdList());
                }
                while (iterator.hasNext()){
                    // A failure on one track is logged and the loop moves on to the next.
                    try {
                        MusicBean musicBean = iterator.next();
                        // Only beans whose collection flag is set, the ones ticked in the dialog,
                        // are added; the stored row is looked up by path to get its database id.
                        if (musicBean.getIsCollection()){
                            MusicBean music = SQLiteUtils.getInstance().selectMusicByPath(musicBean.getPath());
                            if (!allMusicIdList.contains(music.getId())) {
                                allMusicIdList.add(music.getId());
                            }
                            SQLiteUtils.getInstance().addAlbumBean(music);
                        }
                    }catch (Exception e){
                        Log.e(TAG, "Failed to add track to playlist", e);
                    }

                }
                // A fresh PlaylistBean under the name "MyMusic" is saved with the merged ids.
                playlistBean.setName("MyMusic");
                playlistBean.setMusicIdList(allMusicIdList);
                SQLiteUtils.getInstance().addPlaylist(playlistBean);
                List<AlbumBean> albumBeans = SQLiteUtils.getInstance().selectAllAlbum();
                Iterator<AlbumBean> iterator1 = albumBeans.iterator();

                while (iterator1.hasNext()){
                    playlistBean = new PlaylistBean();
                    // Each album playlist is rebuilt from every track stored under the album's
                    // path, not only those added now.
                    allMusicIdList.clear();
                    AlbumBean albumBean = iterator1.next();
                    String parentPath = albumBean.getPath();
                    List<MusicBean> musicBeans = SQLiteUtils.getInstance().selectMusicByAlbumPath(parentPath);
                    for (MusicBean musicBean : musicBeans) {
                        allMusicIdList.add(musicBean.getId());
                    }
                    playlistBean.setMusicIdList(allMusicIdList);
                    playlistBean.setName(albumBean.getName());
                    SQLiteUtils.getInstance().addPlaylist(playlistBean);
                }
            }
            // These flags are written even when nothing was added.
            SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "needUpdate", true);
            SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "musicUpdate", false);
            SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "albumUpdate", false);
            isAdding.postValue(false);

        });
    }
}
