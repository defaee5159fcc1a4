/*
 * Central playback controller: a lazily created singleton that chooses one of several players
 * (plain audio, pro mode, MIDI, make-CD, dual sync or internet radio) from a file's extension and
 * stored settings. It routes play, pause, resume, seek, skip and stop to whichever player the
 * current playType names. Every player reports back through the single shared callBack, which
 * tracks the preparing state and progress, forwards events to the optional PlayMusicListener,
 * refreshes the notification and moves on when a track completes. The in-memory playlist mirrors
 * the database playing list and is reloaded by updateList, which also rebuilds the shuffled order
 * used in shuffle mode. Playback state is persisted in the "MusicInfo" shared preferences, and the
 * UI is told about changes through broadcasts such as ACTION_START_PLAY and ACTION_STOP_PLAY.
 */
package com.selmetra.pdiq.manager;

import android.app.PendingIntent;
import android.content.Intent;

import com.selmetra.pdiq.MessageBean;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.dualsync.DualSyncManager;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.radio.RadioActivity;
import com.selmetra.pdiq.main.radio.RadioPlayer;
import com.selmetra.pdiq.main.songs.PlayMusicActivity;
import com.selmetra.pdiq.main.songs.PlayingMusicBean;
import com.selmetra.pdiq.main.songs.PlayingMusicListBean;
import com.selmetra.pdiq.makecdplayer.MakeCDManager;
import com.selmetra.pdiq.mediaPlayer.MediaPlayer;
import com.selmetra.pdiq.mediaPlayer.MediaPlayerHolder;
import com.selmetra.pdiq.midiplayer.MidiPlayer;
import com.selmetra.pdiq.promode.PromodeManager;
import com.selmetra.pdiq.promode.VolumeManager;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.LogUtil;
import com.selmetra.pdiq.utils.ScanMusicUtils;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.selmetra.pdiq.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IQController {
    private static IQController instance;
    /**
     * Index into playingMusicList. It is set to -1 when the last entry is removed, and
     * getPlayingMusicBean and removeCurrentPlayingMusic check for that value.
     */
    private int position; // 播放列表中，正在播放的歌曲position
    /**
     * Read once here and again in changePlayMode. A value of 1 makes completion replay the same
     * entry, 2 makes previous/next walk positionList, and any other value steps through the list
     * in order.
     */
    private int playMode = SharedPreferencesUtil.getInt("MusicInfo", "playMode"); // 播放模式
    private List<PlayingMusicListBean> playingMusicList = new ArrayList<>(); // 播放列表歌曲
    /**
     * A shuffled permutation of 0..size-1, rebuilt by updateList and by changePlayMode in mode 2.
     * Previous/next find the current position in it and move one step with wrap-around; for
     * example, with [2,0,1] and position 0, next plays index 1.
     */
    private List<Integer> positionList = new ArrayList<>();// 随机模式的位置集合
    private boolean isPlaying; // 正在播放
    private boolean isAppStarted; // App已启动
    /**
     * Set by a player's onPrepare and cleared on start, pause, completion or error. While it is
     * set, non-radio playMusic, previous/next, pause and resume return early.
     */
    private boolean isOnPrepare; // 正在准备加载music
    private long mProgress; // 播放进度
    /**
     * Taken from the stored playing bean's duration during onPrepare, not from the totalDurationMs
     * argument.
     */
    private long mTotalProgress; //播放总进度
    /**
     * Registered with every player in init, so events from all of them arrive here and are told
     * apart only by the current playType.
     */
    private playCallBack callBack = new playCallBack() {
        /**
         * 准备播放
         */
        @Override
        public void onPrepare(long totalDurationMs) {
            isOnPrepare = true;
            // Radio has no playing bean in the database, so preparing only refreshes the radio
            // notification; for files the total length comes from the stored bean.
            if (playType == playTypeEnum.RADIO) {
                // 创建电台通知栏
                createPlayRadioNotification();
            } else {
                PlayingMusicBean playingMusicBean = SQLiteUtils.getInstance().getPlayingMusicBean();
                if (playingMusicBean != null) {
                    mTotalProgress = playingMusicBean.getDuration();
                }
            }

            if (listener != null)
                listener.onPrepare(totalDurationMs);
        }

        /**
         * 开始播放
         */
        @Override
        public void onStartPlay() {
            isOnPrepare = false;
            if (playType == playTypeEnum.RADIO) {
                // 创建电台通知栏
                createPlayRadioNotification();
            }
            if (listener != null)
                listener.onPlayMusic();
        }

        /**
         * 暂停播放
         */
        @Override
        public void onPauseMusic() {
            isOnPrepare = false;
            if (playType == playTypeEnum.RADIO) {
                // 创建电台通知栏
                createPlayRadioNotification();
            }
            if (listener != null)
                listener.onPauseMusic();
        }

        /**
         * 播放进度实时更新
         *
         * @param onProgress 当前播放位置（毫秒为单位）
         */
        @Override
        public void onProgress(long onProgress) {
            // Progress is stored even with no listener, so getmProgress stays current. The
            // listener is told only when a playing bean exists to supply the duration.
            mProgress = onProgress;
            if (listener != null) {
                PlayingMusicBean playingMusicBean = SQLiteUtils.getInstance().getPlayingMusicBean();
                if (playingMusicBean != null) {
                    listener.onProgress(onProgress, playingMusicBean.getDuration());
                }
            }
        }

        /**
         * 播放完成
         */
        @Override
        public void onPlayCompleted() {
            isOnPrepare = false;
            if (listener != null)
                listener.onFinish();
            // isPlaying is cleared first so playRadio's early return (same radio, already playing,
            // same mediaType) does not fire, and the stream restarts.
            if (playType == playTypeEnum.RADIO) {
                isPlaying = false;
                playRadio(mediaType);
            } else {
                // Mode 1 repeats the track. The saved path is overwritten because playMusic treats
                // a path equal to the saved one as "already playing" and opens the player screen
                // instead of starting playback.
                if (playMode == 1) {
                    //清除播放记录
                    SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playingMusicPath", " ");
                    //循环播放
                    playMusic(playingMusicList.get(position));
                } else {
                    nextMusic();
                }
            }
        }

        /**
         * 播放出错
         *
         * @param playbackError 错误结果
         */
        @Override
        public void onError(String playbackError) {
            isOnPrepare = false;
            if (listener != null)
                listener.onError(playbackError);
            // Stopping before the notification is rebuilt makes it show the paused state.
            stopPlay();
            if (playType == playTypeEnum.RADIO) {
                // 创建电台通知栏
                createPlayRadioNotification();
            } else {
                //创建音乐通知栏
                createPlayMusicNotification();
            }

            ToastUtil.showMessageBeanToast(new MessageBean(MyApplication.getContext().getString(R.string.playback_error), 0));
        }
    };

    public enum playTypeEnum {PIANOCD, PROMODE, MIDI, MAKECD, RADIO, DUALSYNC}

    private int mediaType;//媒体类型
    private playTypeEnum playType;
    private AudioFocusManager audioFocusManager;
    private PlayMusicListener listener;

    /**
     * The focus manager must exist before init, since playback started later requests focus
     * through it.
     */
    private IQController() {
        audioFocusManager = new AudioFocusManager();
        init();
    }

    public void setIsAppStarted(boolean isStarted) {
        synchronized (this) {
            isAppStarted = isStarted;
        }
    }

    public boolean isAppStarted() {
        synchronized (this) {
            return isAppStarted;
        }
    }

    public static IQController getInstance() {
        // Created on first use. Building the instance registers the callback with every player and
        // loads the playlist.
        if (instance == null) {
            instance = new IQController();
        }
        return instance;
    }

    private void init() {
        // Playback starts in the plain-audio type until a play call chooses another.
        playType = playTypeEnum.PIANOCD;
        DualSyncManager.getInstance().setListener(callBack);
        MediaPlayer.getInstance().setListener(callBack);
        MidiPlayer.getInstance().setListener(callBack);
        PromodeManager.getInstance().setListener(callBack);
        RadioPlayer.getInstance().setListener(callBack);
        MakeCDManager.getInstance().setListener(callBack);
        updateList();
    }

    /**
     * 更新列表
     */
    public void updateList() {
        //更新列表
        playingMusicList.clear();
        // The list is copied from the database. The shuffle order is rebuilt to match its new
        // size, so an empty list gives an empty positionList.
        playingMusicList.addAll(SQLiteUtils.getInstance().getPlayingMusicList());
        positionList.clear();
        //添加至随机列表
        for (int i = 0; i < playingMusicList.size(); i++) {
            positionList.add(i);
        }
        //随机打乱列表
        Collections.shuffle(positionList);
    }

    /**
     * 播放录制音乐
     *
     * @param musicBean 歌曲
     */
    public void playMusic(PlayingMusicListBean musicBean) {
        // contains and indexOf rely on the bean's equals and resolve to the first matching index.
        if (playingMusicList.contains(musicBean)) {
            int position = playingMusicList.indexOf(musicBean);
            playMusic(musicBean.getPath(), position);
        } else {
            LogUtil.e("播放歌曲不存在");
        }
    }

    /**
     * 播放录制音乐
     *
     * @param path path
     */
    public void playMusic(String path) {
        if (path == null || path.isEmpty()) return;

        // Finds the first entry with an equal path; if none matches, nothing plays.
        for (PlayingMusicListBean bean : playingMusicList) {
            if (bean.getPath().equals(path)) {
                playMusic(bean.getPath(), playingMusicList.indexOf(bean));
                break;
            }
        }
    }

    /**
     * 播放录制音乐
     *
     * @param position 播放列表中，正在播放的歌曲position
     */
    public void playMusic(String path, int position) {

        // A file missing from storage is not played. Playback stops and the entry at the given
        // index is removed from the playlist.
        if (!FileUtil.checkMusicExist(path)) {
            stopPlay();
            removeMusic(position);
            return;
        }

        // Radio playback may restart while preparing; file playback ignores new requests until the
        // current one has prepared.
        if (playType != playTypeEnum.RADIO) {
            if (isOnPrepare) return;
        }

        // A path equal to the saved one means that track is already current. Instead of restarting
        // it, the matching player screen is opened; FLAG_ACTIVITY_NEW_TASK is needed because the
        // application context, not an activity, starts it.
        String lastPath = SharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "playingMusicPath");
        if (lastPath.equals(path)) {
            Intent intent;
            if (playType == playTypeEnum.RADIO) {
                intent = new Intent(MyApplication.getContext(), RadioActivity.class);
            } else {
                //跳转至正在播放界面
                intent = new Intent(MyApplication.getContext(), PlayMusicActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            MyApplication.getContext().startActivity(intent);
            return;
        }

        // Pro-mode type 2 needs MIDI online. It is checked here, before anything is stopped, so a
        // refused request leaves the current playback running.
        boolean promodeState = SharedPreferencesUtil.getBooleanFromSharedPreferences("playback", "promodeState");
        int promodeType = SharedPreferencesUtil.getInt("playback", "mode");
        if (promodeState && path.toLowerCase().endsWith(".mp3") && promodeType == 2) {
            if (!checkMidiOnline()) {
                ToastUtil.showToast(MyApplication.getContext().getString(R.string.promode_need_midi));
                return;
            }
        }

        // The current player is halted before switching. Make-CD and dual sync are stopped rather
        // than paused.
        pauseMusic();
        MakeCDManager.getInstance().stopPlay();
        DualSyncManager.getInstance().stopPlay();


        this.position = position;
        isPlaying = true;
        // Focus is requested after isPlaying is set, before the new player starts.
        audioFocusManager.requestAudioFocus();//请求音频焦点


        //设置当前播放歌曲
        setPlayingMusicBean(path, position);
        if (!isPlaying) {
            return;
        }

        // 创建音乐通知栏
        createPlayMusicNotification();

        // Progress is reset to zero and the new path saved, so the next call for the same path
        // opens the player screen.
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "progress", 0);
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "isPlaying", isPlaying);
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playingMusicPath", path);

        // The player is chosen by the lower-cased extension; for example, "Song.MP3" takes the mp3
        // branch.
        if (path.toLowerCase().endsWith(".mp3")) {
            mediaType = 0;

            if (promodeState) {
                // Pro-mode type 2 requires MIDI. Type 0 uses pro mode only when MIDI is online and
                // otherwise falls back to the plain media player. Type 1 always uses the plain
                // media player.
                if (promodeType == 2) {
                    if (!checkMidiOnline()) {
                        ToastUtil.showToast(MyApplication.getContext().getString(R.string.promode_need_midi));
                        return;
                    }
                    playType = playTypeEnum.PROMODE;
                    PromodeManager.getInstance().stop();
                    PromodeManager.getInstance().playPianoCD(path, 0L);
                } else if (promodeType == 0) {
                    if (checkMidiOnline()) {
                        playType = playTypeEnum.PROMODE;
                        PromodeManager.getInstance().stop();
                        PromodeManager.getInstance().playPianoCD(path, 0L);
                    } else {
                        playType = playTypeEnum.PIANOCD;
                        MediaPlayer.getInstance().playMusic(path);
                    }
                } else if (promodeType == 1) {
                    playType = playTypeEnum.PIANOCD;
                    MediaPlayer.getInstance().playMusic(path);
                }
            } else {
                playType = playTypeEnum.PIANOCD;
                MediaPlayer.getInstance().playMusic(path);
            }


        } else if (path.toLowerCase().endsWith(".mid")) {
            mediaType = 1;
            if (!checkMidiOnline()) {
                playType = playTypeEnum.MAKECD;
                MakeCDManager.getInstance().playMidiFile(path);
            } else {
                playType = playTypeEnum.MIDI;
                MidiPlayer.getInstance().playMidi();
            }
        } else if (path.toLowerCase().endsWith(".pds")) {
            playType = playTypeEnum.DUALSYNC;
            mediaType = 6;
            // playPDS
            DualSyncManager.getInstance().playMidiAudioByDualSync(path);
        }else {
            mediaType = 0;
            playType = playTypeEnum.PIANOCD;
            MediaPlayer.getInstance().playMusic(path);
        }

        MediaPlayerHolder.getInstance().setVolume();

        // mediaType is saved after the branch has set it (0, 1 or 6 here).
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "mediaType", mediaType);

        sendBoardCast("ACTION_START_PLAY");

        //更换主界面按钮图标
        changeMainButtonImg();
        //检查播放列表歌曲是否已经存在
        checkPlayingMusicInList(path);

    }

    /**
     * 播放电台
     *
     * @param mediaType 电台类型
     */

    public void playRadio(int mediaType) {

        // Asking for the radio already playing does nothing, which keeps repeated taps from
        // restarting the stream.
        if (playType == playTypeEnum.RADIO && isPlaying && this.mediaType == mediaType) {
            return;
        }

        // stopPlay halts every player and gives up focus, so focus is requested again below.
        stopPlay();

        isPlaying = true;
        this.mediaType = mediaType;
        playType = playTypeEnum.RADIO;
        audioFocusManager.requestAudioFocus();

        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "mediaType", mediaType);
        // A fixed marker replaces a file path, so the saved path tells file playback and radio
        // apart.
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playingMusicPath", "playRadio");


        // 电台在线地址
        if (mediaType == 2) {
            RadioPlayer.getInstance().playRadioUrl("http://seasonal-stream.example:8261/autodj");
        } else if (mediaType == 3) {
            RadioPlayer.getInstance().playRadioUrl("http://main-stream.example:8295/autodj");
        }


        // 创建电台通知栏
        createPlayRadioNotification();

        sendBoardCast("ACTION_START_PLAY");
    }

    /**
     * 检查播放列表歌曲是否已经存在
     *
     * @param path 歌曲路径
     */
    private void checkPlayingMusicInList(String path) {
        // A missing music row is built from the file and inserted, then read back, so the playlist
        // entry below copies database values.
        if (SQLiteUtils.getInstance().selectMusicByPath(path) == null) {
            MusicBean newBean = ScanMusicUtils.File2MusicBean(path);
            SQLiteUtils.getInstance().addMusicBean(newBean);
        }

        MusicBean bean = SQLiteUtils.getInstance().selectMusicByPath(path);
        if (SQLiteUtils.getInstance().getPlayingMusicBeanByPath(path) == null) {
            PlayingMusicListBean playingMusicBean = new PlayingMusicListBean();
            playingMusicBean.setName(bean.getName());
            playingMusicBean.setAuthor(bean.getAuthor());
            playingMusicBean.setPath(bean.getPath());
            playingMusicBean.setType(bean.getMediaType());
            SQLiteUtils.getInstance().addMusicListBean(playingMusicBean);
            updateList();
        }
    }


    /**
     * 播放暂停
     */
    public void pauseMusic() {
        // isPlaying is cleared before anything else so the notifications built below show the
        // paused state.
        isPlaying = false;
        MediaPlayerHolder.getInstance().pauseMediaPlayer();
        // Radio cannot pause; its stream is stopped and is restarted by resumeMusic through
        // playRadio.
        if (playType == playTypeEnum.RADIO) {
            RadioPlayer.getInstance().stopPlay();
            // 创建电台通知栏
            createPlayRadioNotification();
        } else {
            // While preparing, this returns before the player is paused and before all-notes-off,
            // the callback and the broadcast run.
            if (isOnPrepare) return;

            // There is no RADIO case because radio was handled above.
            switch (playType) {
                case PROMODE:
                    PromodeManager.getInstance().pause();
                    break;
                case MIDI:
                    MidiPlayer.getInstance().pauseMidi();
                    break;
                case MAKECD:
                    MakeCDManager.getInstance().pausePlay();
                    break;
                case PIANOCD:
                    MediaPlayer.getInstance().pauseMusic();
                    break;
                case DUALSYNC:
                    DualSyncManager.getInstance().pausePlay();
                    break;
            }
            // 创建音乐通知栏
            createPlayMusicNotification();
        }

        // 停止播放midi音频时，midi可能还有音符正在播放 所以要发送所有音符关
        VolumeManager.getInstance().setAllNoteOff();

        // The callback is called directly, so the listener hears of the pause even if the player
        // itself reports nothing.
        callBack.onPauseMusic();
        sendBoardCast("ACTION_STOP_PLAY");
    }

    /**
     * 播放开始
     */
    public void resumeMusic() {
        audioFocusManager.requestAudioFocus();
        if (playType == playTypeEnum.RADIO) {
            // Resuming radio restarts the stream. playRadio returns early only if the same radio
            // is still marked playing.
            playRadio(mediaType);
        } else {
            isPlaying = true;
            if (isOnPrepare) return;
            PlayingMusicBean playingMusicBean = SQLiteUtils.getInstance().getPlayingMusicBean();
            // With no stored playing bean there is nothing to resume, although isPlaying is
            // already true.
            if (playingMusicBean == null) return;

            switch (playType) {
                case PROMODE:
                    PromodeManager.getInstance().resumeMusic();
                    break;
                case MIDI:
                    MidiPlayer.getInstance().resumeMidi();
                    break;
                case MAKECD:
                    MakeCDManager.getInstance().resumePlay();
                    break;
                case PIANOCD:
                    MediaPlayer.getInstance().resumeMusic();
                    break;
                case DUALSYNC:
                    // 继续播放
                    DualSyncManager.getInstance().resumePlay();
                    break;
            }
            // 创建音乐通知栏
            createPlayMusicNotification();
        }

        // The listener and the broadcast are notified whichever player was resumed.
        if (callBack != null) {
            callBack.onStartPlay();
        }
        sendBoardCast("ACTION_START_PLAY");//发送开始播放广播
    }


    /**
     * 上一首
     */
    public void previousMusic() {
        // Skipping does nothing for radio or while a track is still preparing.
        if (playType == playTypeEnum.RADIO) return;
        if (isOnPrepare) return;

        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "progress", 0);
        // An empty playlist stops playback instead of indexing into it.
        if (playingMusicList.size() <= 0) {
            stopPlay();
            return;
        }
        // With one entry the saved path is cleared, so playMusic replays it instead of opening the
        // player screen.
        if (playingMusicList.size() == 1) {
            SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playingMusicPath", "");
            position = 0;
        } else if (playMode == 2) {
            // In shuffle mode the step goes backward through positionList with wrap-around; for
            // example, with [2,0,1] and position 2 (index 0), the previous entry is the last
            // element, 1.
            int i = positionList.indexOf(position);
            if (i == 0) {
                position = positionList.get(positionList.size() - 1);
            } else {
                position = positionList.get(i - 1);
            }
        } else {
            // In order mode the index goes down by one with wrap-around; for example, with 4
            // entries, position 0 becomes 3.
            if (position >= 0 && position < playingMusicList.size()) {
                if (position == 0) {
                    position = playingMusicList.size() - 1;
                } else {
                    position--;
                }
            }
        }
        playMusic(playingMusicList.get(position).getPath(), position);
    }

    /**
     * 下一首
     */
    public void nextMusic() {
        if (playType == playTypeEnum.RADIO) return;
        if (isOnPrepare) return;

        // Progress is reset before choosing the next entry, so the new track starts from zero.
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "progress", 0);
        if (playingMusicList.size() <= 0) {
            stopPlay();
            return;
        }
        if (playingMusicList.size() == 1) {
            SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playingMusicPath", "");
            position = 0;
        } else if (playMode == 2) {
            // In shuffle mode the step goes forward through positionList; from the last element it
            // wraps to the first, so with [2,0,1] and position 1 the next is 2.
            int i = positionList.indexOf(position);
            if (i == positionList.size() - 1) {
                position = positionList.get(0);
            } else {
                position = positionList.get(i + 1);
            }
        } else {
            // In order mode the index goes up by one; with 4 entries, position 3 wraps to 0.
            if (position >= 0 && position < playingMusicList.size()) {
                if (position == playingMusicList.size() - 1) {
                    position = 0;
                } else {
                    position++;
                }
            }
        }
        playMusic(playingMusicList.get(position).getPath(), position);
    }


    /**
     * 更换播放暂停按钮的图片
     */

    private void changeMainButtonImg() {
        // The broadcast tells receivers to refresh the play/pause button image.
        sendBoardCast("CHANGE_IMG");
    }


    /**
     * 播放模式切换
     */
    public void changePlayMode() {
        // The mode is re-read from preferences, so callers must save the new value before calling.
        // Only shuffle mode rebuilds and reshuffles the order.
        playMode = SharedPreferencesUtil.getInt("MusicInfo", "playMode");
        if (playMode == 2) {
            positionList.clear();
            //添加至随机列表
            for (int i = 0; i < playingMusicList.size(); i++) {
                positionList.add(i);
            }
            //随机打乱列表
            Collections.shuffle(positionList);
        }
    }

    /**
     * 移除当前正在播放的歌曲
     */
    public void removeCurrentPlayingMusic() {
        // A position of -1 means the playlist was emptied, so there is nothing to remove.
        if (position < 0) return;
        removeMusic(position);
    }

    /**
     * 移除播放列表音乐
     *
     * @param playingMusicListBean 歌曲
     */
    public void removeMusic(PlayingMusicListBean playingMusicListBean) {
        // The bean is resolved to its first matching index before removal.
        if (playingMusicList.contains(playingMusicListBean)) {
            int position = playingMusicList.indexOf(playingMusicListBean);
            removeMusic(position);
        }
    }

    /**
     * 移除播放列表音乐
     *
     * @param musicPosition 播放列表中，正在播放的歌曲position
     */
    private void removeMusic(int musicPosition) {
        if (playingMusicList.size() <= 0) return;
        // Removing the only entry tears everything down: players are stopped, both database tables
        // are cleared, notifications are removed and position becomes -1.
        if (playingMusicList.size() == 1) {
            stopPlay();
            isPlaying = false;
            positionList.clear();
            position = -1;
            sendBoardCast("ACTION_NO_PLAYLIST");
            MyNotificationManager.getManager().clearAllNotification();
            SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "progress", 0);
            SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "isPlaying", isPlaying);
            SQLiteUtils.getInstance().deletePlayingMusicList();
            SQLiteUtils.getInstance().deletePlayingMusicBean();

            playingMusicList.remove(musicPosition);
            return;
        }

        // The bean is read from the in-memory list before updateList reloads it. The reload also
        // reshuffles positionList.
        SQLiteUtils.getInstance().deletePlayingListMusicBean(playingMusicList.get(musicPosition));

        //更换List列表
        updateList();

        // The list has already been reloaded from the database here, so indices after the removed
        // entry have shifted down by one. Removing an earlier entry moves the current index down.
        // Removing the current entry plays whatever now sits at that index, or index 0 when the
        // removed entry was the last. Example: 4 entries, current 3, remove 3: the new size is 3
        // and 3 >= 3, so index 0 plays.
        if (musicPosition < position) {
            position = position - 1;
        } else if (musicPosition == position) {
            if (musicPosition >= playingMusicList.size()) {
                playMusic(playingMusicList.get(0).getPath(), 0);
            } else {
                playMusic(playingMusicList.get(position).getPath(), position);
            }
        }
        // Receivers of this broadcast refresh their view of the playlist.
        sendBoardCast("update_playlist");
    }

    /**
     * An implicit broadcast that carries only an action string; receivers registered for that
     * action react to it.
     */
    private void sendBoardCast(String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        MyApplication.getContext().sendBroadcast(intent);
    }

    /**
     * 清空播放列表
     */
    public void clearPlayingMusicList() {
        // Playback is stopped first, then the database list is cleared and reloaded, leaving the
        // in-memory list and the shuffle order empty.
        stopPlay();
        SQLiteUtils.getInstance().deletePlayingMusicList();
        MyNotificationManager.getManager().clearAllNotification();
        updateList();


        sendBoardCast("ACTION_STOP_PLAY");


        // The stored playlist name is cleared because no playlist is loaded anymore.
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playlistName", "");
    }


    /**
     * 播放器快进或快退
     *
     * @param progress 快进(快退)进度
     */
    public void seekTo(int progress) {
        // Seeking is forwarded for PIANOCD, PROMODE and MIDI. MAKECD and DUALSYNC show a message
        // and return without changing state.
        switch (playType) {
            case PIANOCD:
                MediaPlayer.getInstance().seekTo(progress);
                break;
            case PROMODE:
                PromodeManager.getInstance().seekTo(progress);
                break;
            case MIDI:
                MidiPlayer.getInstance().seekTo(progress);
                break;
            case MAKECD:
            case DUALSYNC:
                ToastUtil.showMessageBeanToast(new MessageBean(MyApplication.getContext().getString(R.string.can_not_adjust_progress), 0));
                return;
        }

        // After a seek the player counts as running, so the listener gets onStartPlay and the
        // notification shows playing.
        isPlaying = true;
        callBack.onStartPlay();
        createPlayMusicNotification();
    }


    /**
     * 停止播放
     */
    public void stopPlay() {
        // Every player is stopped regardless of playType, so this works without knowing which one
        // is active.
        isPlaying = false;
        MediaPlayerHolder.getInstance().stopPlayMediaPlayer();
        MakeCDManager.getInstance().stopPlay();
        DualSyncManager.getInstance().stopPlay();
        RadioPlayer.getInstance().stopPlay();
        MediaPlayer.getInstance().stopPlay();
        MidiPlayer.getInstance().stop();
        PromodeManager.getInstance().stop();
        audioFocusManager.abandonAudioFocus();
        VolumeManager.getInstance().setAllNoteOff();

        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "isPlaying", isPlaying);
        // Clearing the saved path means a later playMusic for the same file starts it instead of
        // opening the player screen.
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playingMusicPath", "");
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "progress", 0);

        changeMainButtonImg();

        sendBoardCast("ACTION_STOP_PLAY");
    }

    /**
     * 停止播放
     */
    public void closeMediaPlayer() {
        // Shutdown variant of stopPlay. It clears the media player holder, closes the make-CD
        // player, drops the listener, removes all notifications and resets the saved mediaType,
        // and it sends no broadcast.
        isPlaying = false;
        MediaPlayerHolder.getInstance().clearMediaPlayer();
        MakeCDManager.getInstance().closePlayer();
        DualSyncManager.getInstance().stopPlay();
        MediaPlayer.getInstance().stopPlay();
        RadioPlayer.getInstance().stopPlay();
        MidiPlayer.getInstance().stop();
        PromodeManager.getInstance().stop();
        VolumeManager.getInstance().setAllNoteOff();
        setPlayMusicListenerNull();


        if (audioFocusManager != null) {
            audioFocusManager.abandonAudioFocus();
        }

        MyNotificationManager.getManager().clearAllNotification();

        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "mediaType", 0);
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "isPlaying", isPlaying);
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playingMusicPath", "");
    }


    /**
     * 获取播放列表中，正在播放的歌曲position
     */
    public int getPosition() {
        return position;
    }

    /**
     * 获取播放类型
     */
    public playTypeEnum getPlayType() {
        return playType;
    }

    /**
     * 获取播放媒体类型
     */
    public int getMediaType() {
        return mediaType;
    }

    /**
     * 获取播放列表中，正在播放的歌曲Bean
     *
     * @return Bean
     */
    public PlayingMusicListBean getPlayingMusicBean() {
        // Returns the entry at position, or null when the list is empty or position is -1.
        if (playingMusicList != null && playingMusicList.size() > 0 && position >= 0) {
            return playingMusicList.get(position);
        }
        return null;
    }

    /**
     * 获取播放列表
     *
     * @return List
     */
    public List<PlayingMusicListBean> getPlayingMusicList() {
        // Returns the same list object that updateList clears and refills, so callers see later
        // reloads.
        return playingMusicList;
    }

    /**
     * 判断是否是 内部存储 歌曲
     *
     * @param path 路径地址
     * @return 结果
     */
    private boolean isOnInterStorage(String path) {
        // A plain prefix check on the path string.
        return path.startsWith("file:///storage/emulated/0");
    }

    /**
     * 检查Midi是否在线
     *
     * @return 结果
     */
    public boolean checkMidiOnline() {
        // Reads a stored flag rather than querying a device, so it reflects whatever state was
        // last saved.
        return SharedPreferencesUtil.getBooleanFromSharedPreferences("DeviceInfo", "midiState");
    }

    /**
     * 设置播放歌曲
     *
     * @param path     路径地址
     * @param position 歌曲在播放列表的位置
     */
    private void setPlayingMusicBean(String path, int position) {
        // Copies the music table row into the single playing bean record that the callback, resume
        // and the notification read. A missing row stops playback instead.
        MusicBean musicBean = SQLiteUtils.getInstance().selectMusicByPath(path);
        if (musicBean == null) {
            stopPlay();
            return;
        }
        PlayingMusicBean playingMusicBean = new PlayingMusicBean();
        playingMusicBean.setPosition(position);
        playingMusicBean.setId(musicBean.getId());
        playingMusicBean.setName(musicBean.getName());
        playingMusicBean.setPath(musicBean.getPath());
        playingMusicBean.setSize(musicBean.getSize());
        playingMusicBean.setStyle(musicBean.getStyle());
        playingMusicBean.setAlbum(musicBean.getAlbum());
        playingMusicBean.setAuthor(musicBean.getAuthor());
        playingMusicBean.setAlbumPath(musicBean.getAlbumPath());
        playingMusicBean.setDuration(musicBean.getDuration());
        playingMusicBean.setMediaType(musicBean.getMediaType());
        SQLiteUtils.getInstance().setPlayingMusicBean(playingMusicBean);
    }

    /**
     * 创建播放音乐通知栏
     */
    private void createPlayMusicNotification() {
        PlayingMusicBean playingMusicBean = SQLiteUtils.getInstance().getPlayingMusicBean();
        // With no playing bean no notification is built.
        if (playingMusicBean == null) return;

        MyNotificationManager notificationManager = MyNotificationManager.getManager();
        Intent notificationIntent = new Intent(MyApplication.getContext(), PlayMusicActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationManager.setName(playingMusicBean.getName());
        notificationManager.setAuthor(playingMusicBean.getAuthor());
        notificationManager.setPath(playingMusicBean.getPath());
        notificationManager.setMediaType(playingMusicBean.getMediaType());
        notificationManager.setPlaying(isPlaying);
        notificationManager.setPendingIntent(pendingIntent);
        notificationManager.createMusicNotification();
    }

    /**
     * 创建电台通知栏
     */
    private void createPlayRadioNotification() {
        // The radio state is read from preferences on each call and passed on to the notification.
        int radioState = SharedPreferencesUtil.getInt("MusicInfo", "radioState");
        MyNotificationManager notificationManager = MyNotificationManager.getManager();
        Intent notificationIntent = new Intent(MyApplication.getContext(), RadioActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getContext(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        notificationManager.setMediaType(mediaType);
        // Only mediaType 2 and 3 get a display name.
        if (mediaType == 2) {
            notificationManager.setName("SelmeTra Radio");
        } else if (mediaType == 3) {
            notificationManager.setName("SelmeTra Seasonal Radio");
        }
        notificationManager.setPlaying(isPlaying);
        notificationManager.setRadioState(radioState);
        notificationManager.setPendingIntent(pendingIntent);
        notificationManager.createMusicNotification();
    }

    /**
     * 清除唱片通知栏
     */
    public void clearNotification() {
        MyNotificationManager.getManager().clearMusicNotification();
    }

    /**
     * Implemented once by callBack and handed to every player in init.
     */
    public interface playCallBack {

        void onPrepare(long totalDurationMs);

        void onStartPlay();

        void onPauseMusic();

        void onProgress(long onProgress);

        void onPlayCompleted();

        void onError(String playbackError);
    }


    /**
     * Only one listener is held; setting a new one replaces the previous one, and closeMediaPlayer
     * clears it.
     */
    public void setPlayMusicListener(PlayMusicListener listener) {
        this.listener = listener;
    }

    public void setPlayMusicListenerNull() {
        listener = null;
    }

    /**
     * Last position reported through onProgress, in milliseconds.
     */
    public long getmProgress() {
        return mProgress;
    }

    public long getmTotalProgress() {
        return mTotalProgress;
    }

    public boolean isOnPrepare() {
        return isOnPrepare;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    /**
     * True only while playing through MIDI, PROMODE or DUALSYNC.
     */
    public boolean isUsingMidi() {
        return isPlaying && (playType == playTypeEnum.MIDI || playType == playTypeEnum.PROMODE || playType == playTypeEnum.DUALSYNC);
    }
}
