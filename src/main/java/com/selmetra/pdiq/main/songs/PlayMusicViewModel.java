package com.selmetra.pdiq.main.songs;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.net.Uri;

import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.manager.PlayMusicListener;
import com.selmetra.pdiq.utils.ScanMusicUtils;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.List;

/**
 * Now-playing screen state, fed by IQController's listener. Times are milliseconds. playMode is
 * 0 loop all, 1 repeat one, 2 random, as stored in MusicInfo/playMode.
 */
public class PlayMusicViewModel extends ViewModel {

    private MutableLiveData<List<PlayingMusicListBean>> playingMusicBeanList = new MutableLiveData<>();
    private MutableLiveData<PlayingMusicBean> playingMusicBean = new MutableLiveData<>();
    private MutableLiveData<Boolean> isPlaying = new MutableLiveData<>();
    private MutableLiveData<Boolean> isOnPrepare = new MutableLiveData<>();
    private MutableLiveData<Integer> totalTimeProgress = new MutableLiveData<>();
    private MutableLiveData<Integer> currentTimeProgress = new MutableLiveData<>();
    private MutableLiveData<Integer> playMode = new MutableLiveData<>();
    /**
     * Path of the song last posted, so the cover is reloaded only when the song changes.
     */
    private String shownPath;

    /**
     * Seeds every value from the controller, so a new screen shows the current state before any
     * callback arrives. Setting the listener replaces any listener the controller held.
     */
    public void initData() {
        IQController controller = IQController.getInstance();
        controller.setPlayMusicListener(listener);
        isPlaying.setValue(controller.isPlaying());
        isOnPrepare.setValue(controller.isOnPrepare());
        playMode.setValue(SharedPreferencesUtil.getInt("MusicInfo", "playMode"));
        currentTimeProgress.setValue((int) controller.getmProgress());
        shownPath = null;
        updatePlayingMusicBean();
        initPlayingMusicList();
    }

    /**
     * Posts the stored playing song and its duration when it differs from the one shown.
     */
    private void updatePlayingMusicBean() {
        PlayingMusicBean bean = SQLiteUtils.getInstance().getPlayingMusicBean();
        if (bean != null && !bean.getPath().equals(shownPath)) {
            shownPath = bean.getPath();
            playingMusicBean.postValue(bean);
            totalTimeProgress.postValue((int) bean.getDuration());
        }
    }

    public void initPlayingMusicList() {
        playingMusicBeanList.setValue(SQLiteUtils.getInstance().getPlayingMusicList());
        updatePlayingMusicBean();
    }

    /**
     * Callbacks may come from player threads, so values go out with postValue.
     */
    private PlayMusicListener listener = new PlayMusicListener() {
        @Override
        public void onPrepare(long duration) {
            isOnPrepare.postValue(true);
            updatePlayingMusicBean();
        }

        @Override
        public void onPlayMusic() {
            isOnPrepare.postValue(false);
            isPlaying.postValue(true);
            updatePlayingMusicBean();
        }

        @Override
        public void onPauseMusic() {
            isOnPrepare.postValue(false);
            isPlaying.postValue(false);
        }

        @Override
        public void onProgress(long currentPosition, long duration) {
            currentTimeProgress.postValue((int) currentPosition);
            totalTimeProgress.postValue((int) duration);
        }

        @Override
        public void onFinish() {
            isPlaying.postValue(false);
        }

        @Override
        public void onStopPlay() {
            isOnPrepare.postValue(false);
            isPlaying.postValue(false);
        }

        @Override
        public void onError(String errorInfo) {
            isOnPrepare.postValue(false);
            isPlaying.postValue(false);
        }
    };

    /**
     * Stores the mode where IQController reads it, then lets the controller pick it up.
     */
    public void changePlayMode(int mode) {
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playMode", mode);
        IQController.getInstance().changePlayMode();
        playMode.setValue(mode);
    }

    public void changePlayState() {
        if (IQController.getInstance().isPlaying()) {
            IQController.getInstance().pauseMusic();
        } else {
            IQController.getInstance().resumeMusic();
        }
    }

    /**
     * For a file opened from another app: stores it in the library and in MyMusic, puts it in the
     * playing list and plays it. False when there is no such file.
     */
    public boolean addMusicToDatabase(String filePath) {
        if (filePath == null || filePath.isEmpty()) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        MusicBean musicBean = SQLiteUtils.getInstance().selectMusicByPath(Uri.fromFile(file).toString());
        if (musicBean == null) {
            musicBean = ScanMusicUtils.File2MusicBean(file);
            SQLiteUtils.getInstance().addMusicBean(musicBean);
            musicBean = SQLiteUtils.getInstance().selectMusicByPath(musicBean.getPath());
            if (musicBean == null) {
                return false;
            }
        }
        SQLiteUtils.getInstance().addMusicBeanToMyMusicList(musicBean);
        if (SQLiteUtils.getInstance().getPlayingMusicBeanByPath(musicBean.getPath()) == null) {
            PlayingMusicListBean listBean = new PlayingMusicListBean();
            listBean.setId(musicBean.getId());
            listBean.setName(musicBean.getName());
            listBean.setAuthor(musicBean.getAuthor());
            listBean.setPath(musicBean.getPath());
            listBean.setType(musicBean.getMediaType());
            SQLiteUtils.getInstance().addMusicListBean(listBean);
        }
        IQController.getInstance().updateList();
        IQController.getInstance().playMusic(musicBean.getPath());
        return true;
    }

    /**
     * Deletes the playing song's file and its library row. The caller then drops it from the
     * playing list. False when nothing plays or the file could not be deleted.
     */
    public boolean removeMusicFromStorage() {
        PlayingMusicListBean bean = IQController.getInstance().getPlayingMusicBean();
        if (bean == null) {
            return false;
        }
        String path = Uri.parse(bean.getPath()).getPath();
        if (path == null || !new File(path).delete()) {
            return false;
        }
        SQLiteUtils.getInstance().deleteMusicBeanByPath(bean.getPath());
        return true;
    }

    public MutableLiveData<List<PlayingMusicListBean>> getPlayingMusicBeanList() {
        return playingMusicBeanList;
    }

    public MutableLiveData<PlayingMusicBean> getPlayingMusicBean() {
        return playingMusicBean;
    }

    public MutableLiveData<Boolean> getIsPlaying() {
        return isPlaying;
    }

    public MutableLiveData<Boolean> getIsOnPrepare() {
        return isOnPrepare;
    }

    public MutableLiveData<Integer> getTotalTimeProgress() {
        return totalTimeProgress;
    }

    public MutableLiveData<Integer> getCurrentTimeProgress() {
        return currentTimeProgress;
    }

    public MutableLiveData<Integer> getPlayMode() {
        return playMode;
    }
}
