/*
 * Holds a playlist's state for the info screen: the playlist record, its songs, and the
 * selection-mode flags. initData resets the flags on the caller's thread and loads the songs and
 * playlist on a worker thread, publishing them with postValue. Adding or deleting songs rewrites
 * the playlist's id list, saves it, then calls initData to reload. Selection is stored in each
 * song's isCollection flag; selectAll and onMusicListItemClick change those flags on a worker
 * thread and repost the same list so observers redraw.
 */
package com.selmetra.pdiq.main.playlists.info;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.databinding.ObservableField;

import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.playlists.PlaylistBean;
import com.selmetra.pdiq.utils.ThreadUtil;

import java.util.ArrayList;
import java.util.List;

public class PlaylistInfoViewModel extends ViewModel {

    /**
     * Mirrors isChecking as an ObservableField for the layouts; the two are always set together.
     */
    public ObservableField<Boolean> isCheck = new ObservableField<>();
    public ObservableField<Integer> mPosition = new ObservableField<>();
    /**
     * True from the start of initData until the worker thread has posted both results.
     */
    public ObservableField<Boolean> isPreparing = new ObservableField<>();
    private MutableLiveData<Boolean> isChecking = new MutableLiveData<>();
    public MutableLiveData<Boolean> isAllChecked = new MutableLiveData<>();
    private MutableLiveData<List<MusicBean>> musicBeanMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<PlaylistBean> playlistBeanMutableLiveData = new MutableLiveData<>();

    public void initData(int position) {
        isCheck.set(false);
        // setValue is used here, so initData must be called on the main thread.
        isChecking.setValue(false);
        isPreparing.set(true);
        isAllChecked.setValue(false);
        mPosition.set(position);
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            musicBeanMutableLiveData.postValue(SQLiteUtils.getInstance().getPlaylistMusic(mPosition.get()));
            playlistBeanMutableLiveData.postValue(SQLiteUtils.getInstance().getPlaylistBean(mPosition.get()));
            isPreparing.set(false);
        });
    }

    /**
     * Ids are appended only when absent: playlist [1, 2] plus chosen [2, 3] becomes [1, 2, 3].
     */
    public void addMusicToList(List<MusicBean> list) {
        PlaylistBean playlistBean = playlistBeanMutableLiveData.getValue();
        List<Long> musicIdList = playlistBean.getMusicIdList();

        for (MusicBean bean : list) {
            if (!musicIdList.contains(bean.getId())) {
                musicIdList.add(bean.getId());
            }
        }

        playlistBean.setMusicIdList(musicIdList);
        SQLiteUtils.getInstance().updatePlaylistBean(playlistBean);
        initData(mPosition.get());
    }

    /**
     * Keeps the ids of songs whose selection flag is off, in loaded order: songs [5, 7, 9] with 7
     * selected leave [5, 9].
     */
    public void deleteMusicFromList() {
        PlaylistBean playlistBean = playlistBeanMutableLiveData.getValue();
        List<MusicBean> selectedList = musicBeanMutableLiveData.getValue();
        List<Long> beanList = new ArrayList<>();
        for (int i = 0; i < selectedList.size(); i++) {
            MusicBean bean = selectedList.get(i);
            if (!bean.getIsCollection()) {
                beanList.add(bean.getId());
            }
        }
        playlistBean.setMusicIdList(beanList);
        SQLiteUtils.getInstance().updatePlaylistBean(playlistBean);
        // The reload comes first, then cancelEdit leaves selection mode and clears the "all
        // checked" flag.
        initData(mPosition.get());
        cancelEdit();

    }

    public void editPlaylist() {
        // Clears any earlier selection before entering selection mode, so every row starts
        // unchecked.
        selectAll(false);
        isCheck.set(true);
        isChecking.setValue(true);
    }

    public void cancelEdit() {
        isCheck.set(false);
        isChecking.setValue(false);
        isAllChecked.setValue(false);
    }

    public void selectAll(boolean isCheckValue) {
        // Runs on a worker thread, so the main thread gets the updated flags only through
        // postValue.
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            List<MusicBean> musicBeanList = musicBeanMutableLiveData.getValue();
            if (musicBeanList == null) {
                return;
            }
            for (int i = 0; i < musicBeanList.size(); i++) {
                // Flags are changed on the existing bean objects, so the posted list is the same
                // instance, with each entry changed.
                musicBeanList.get(i).setIsCollection(isCheckValue);
            }
            musicBeanMutableLiveData.postValue(musicBeanList);
            isAllChecked.postValue(isCheckValue);
        });

    }

    public MutableLiveData<List<MusicBean>> getMusicBeanMutableLiveData() {
        return musicBeanMutableLiveData;
    }

    public MutableLiveData<PlaylistBean> getPlaylistBeanMutableLiveData() {
        return playlistBeanMutableLiveData;
    }

    public MutableLiveData<Boolean> getIsChecking() {
        return isChecking;
    }

    public MutableLiveData<Boolean> getIsAllChecked() {
        return isAllChecked;
    }

    public void onMusicListItemClick(MusicBean bean) {
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            if (isChecking.getValue()) {
                List<MusicBean> beanList = musicBeanMutableLiveData.getValue();
                if (beanList == null) {
                    return;
                }
                // Looks the bean up by equality in the loaded list and flips its flag.
                MusicBean musicBean = beanList.get(beanList.indexOf(bean));
                musicBean.setIsCollection(!bean.getIsCollection());
                musicBeanMutableLiveData.postValue(beanList);
                // All-selected is true only if no song is left unchecked; the loop stops at the
                // first unchecked one.
                boolean isAllSelected = true;
                for (int i = 0; i < beanList.size(); i++) {
                    boolean isChecked = beanList.get(i).getIsCollection();
                    if (!isChecked) {
                        isAllSelected = false;
                        break;
                    }
                }
                isAllChecked.postValue(isAllSelected);
            }
        });

    }

}
