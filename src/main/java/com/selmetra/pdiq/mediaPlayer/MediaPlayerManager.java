/*
 * Singleton that drives one Android MediaPlayer for two kinds of source: local tracks from a
 * playlist stored as JSON in the "MusicInfo" preferences, and network radio streams. It mirrors
 * its state into those same preferences and into one ongoing notification. playMusic and
 * setRadioUrl set mediaType and call the matching prepareMusic overload, whose asynchronous
 * prepared listener starts playback; for local tracks the completion and error listeners then
 * chain into nextMusic. The inner notification holder reads the outer fields (mediaType, position,
 * isPlaying, radioState) each time it rebuilds, so callers change those fields before calling
 * createMusicNotification. While a local track plays, a self-reposting Runnable pushes progress to
 * the single registered listener.
 */
package com.selmetra.pdiq.mediaPlayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.bean.MusicBean;
import com.selmetra.pdiq.manager.AudioFocusManager;
import com.selmetra.pdiq.service.DownloadService;
import com.selmetra.pdiq.ui.activity.PlayMusicActivity;
import com.selmetra.pdiq.ui.activity.RadioActivity;
import com.selmetra.pdiq.utils.sharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MediaPlayerManager {
    private static MediaPlayerManager instance;
    //所有本地播放歌曲集合
    private List<MusicBean> musicBeanList = new ArrayList<>();
    /**
     * This is an index into musicBeanList, not a time offset. removeMusic sets it to -1 when the
     * only song is removed, and createMusicNotification indexes the list with it whenever
     * mediaType is 1.
     */
    private int position;//播放到的位置
    /**
     * This is tracked by this class rather than read from MediaPlayer, and the notification uses
     * it to choose between the play and pause icons and their actions.
     */
    private boolean isPlaying;
    /**
     * Values follow changePlayMode: 0 is sequential, 1 repeats one track, 2 is shuffle through
     * positionList.
     */
    private int playMode;
    private int progress;
    /**
     * 1 is a local track. 2 and 3 are the two radio stations told apart by URL in setRadioUrl.
     * closeMediaPlayer persists 0.
     */
    private int mediaType;//播放器的类型 0播放结束或未指定任何东西，电台或者本地
    private String radioUrl = "";
    private myNotificationHolder notificationHolder;
    private int radioState = 0;//广播的状态 0停止 1加载 2初始化结束可以点击播放或停止
    /**
     * Set true by playMusic and setRadioUrl and false by closeMediaPlayer. Both prepareMusic
     * overloads persist it as "isActive".
     */
    private boolean isActive;
    /**
     * Holds a permutation of playlist indices; nextMusic and previousMusic find the current index
     * in it and step to a neighbour. Example: with [2,0,1] and position 0, next gives 1 and
     * previous gives 2.
     */
    private List<Integer> positionList = new ArrayList<>();//随机播放的列表
    private playMusicListener playMusicListener;
    private AudioFocusManager audioFocusManager;
    private MediaPlayer mediaPlayer;
    /**
     * Created with the no-argument constructor, so it posts to the Looper of whichever thread
     * first calls getInstance.
     */
    private Handler mHandler = new Handler();
    private MyRunnable runnable = new MyRunnable();

    /**
     * Progress poller: each run reports the current time and duration, then reposts itself after
     * 500 ms.
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            // The loop ends as soon as any condition fails. A pause therefore stops it (isPlaying
            // goes false), and onPrepared or resumeMusic must post it again.
            if (playMusicListener != null && mediaType == 1 && position>=0 && mediaPlayer != null && isPlaying) {
                playMusicListener.onProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
                mHandler.postDelayed(runnable, 500);
            }
        }
    }

    /**
     * Lazily creates the single instance. The constructor loads the playlist, shuffle order and
     * play mode from preferences, so that loading happens on the first call.
     */
    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    /**
     * Running the poller once right away gives a new listener the current progress, and it starts
     * the 500 ms loop if a local track is already playing.
     */
    public void setListener(playMusicListener playMusicListener) {
        this.playMusicListener = playMusicListener;
        //同步状态
        runnable.run();
    }

    /**
     * Clears the single listener slot whichever listener is passed in.
     */
    public void removeListener(playMusicListener playMusicListener) {
        this.playMusicListener = null;
    }

    private MediaPlayerManager() {
        init();
    }

    /**
     * updateList runs before any playback so that position indices refer to the persisted
     * playlist.
     */
    private void init() {
        mediaPlayer = new MediaPlayer();
        audioFocusManager = new AudioFocusManager();
        notificationHolder = new myNotificationHolder();
        updateList();
        //获取播放模式
        playMode = sharedPreferencesUtil.getInt("MusicInfo", "playMode");
    }

    /**
     * 播放电台
     */
    public void setRadioUrl(String url) {
        // Storing a radio marker as playingMusicPath keeps the stored value from looking like a
        // local file path. isPlaying stays false and radioState stays 1 (loading) until the URL
        // overload's prepared listener sets 2.
        radioUrl = url;
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playingMusicPath", "playRadio");
        isPlaying = false;
        radioState = 1;
        isActive = true;
        // mediaType chooses which station title and artwork the notification shows. A URL matching
        // neither station leaves mediaType at its previous value.
        if(radioUrl.equals("http://203.0.113.1:8295/autodj")){
            mediaType=2;
        }
        if(radioUrl.equals("http://203.0.113.2:8300/autodj")){
            mediaType=3;
        }
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "radioState", radioState);
        // This returns before the stream is ready. Playback starts later in the prepared listener.
        prepareMusic(url);
        if (null != playMusicListener) {
            playMusicListener.onPlayMusic();
        }
        // Built while radioState is 1, so it shows the connecting text. The prepared listener
        // rebuilds it with the playing text.
        notificationHolder.createMusicNotification();
    }

    public void initPlayList() {

    }

    /**
     * Precondition: position must be a valid index into the stored playlist, because the path
     * lookup below calls get on it. Audio focus is requested before preparation starts.
     */
    public void playMusic(int position) {
        audioFocusManager.requestAudioFocus();
        isActive = true;
        mediaType = 1;
        this.position = position;
        // The list is reloaded from preferences first, so the index is applied to the list as last
        // saved.
        updateList();
        // Set before preparation finishes, so the notification built below already shows the pause
        // button. prepareMusic clears it again if the track cannot be opened.
        isPlaying = true;
        prepareMusic();
        if (null != playMusicListener) {
            playMusicListener.onPlayMusic();
        }
        // Resetting the radio state keeps a radio from still showing as connecting or playing once
        // a local track takes over.
        radioState = 0;
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "isPlaying", isPlaying);
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "radioState", radioState);
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playingPosition", position);
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playingMusicPath", musicBeanList.get(position).getPath());
        notificationHolder.createMusicNotification();
    }

    /**
     * Resets the player, points it at the current track's path and prepares asynchronously.
     * nextMusic and previousMusic zero the saved "progress" first so a new track starts at 0,
     * while resume paths seek back to where pauseMusic left off.
     */
    private void prepareMusic() {
        try {
            if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setDataSource(musicBeanList.get(position).getPath());
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPlaying = true;
                    mediaPlayer.start();
                    // Example: pausing at 42000 ms stores 42000, so the next preparation of that
                    // track starts and then seeks to 42000 ms.
                    int progress = sharedPreferencesUtil.getInt("MusicInfo", "progress");
                    mediaPlayer.seekTo(progress);
                    if (null != playMusicListener) {
                        playMusicListener.onPrepare(mediaPlayer.getDuration());
                    }
                    // Removing before posting keeps only one polling chain alive, so progress is
                    // not reported twice per cycle.
                    mHandler.removeCallbacks(runnable);
                    mHandler.post(runnable);
                }
            });
        } catch (IOException e) {
            // Only IOException is caught here. Other exceptions from setDataSource or the list
            // lookup propagate to the caller.
            isPlaying = false;
            if (null != playMusicListener) {
                playMusicListener.onError("播放错误");
            }
            e.printStackTrace();
        }
        // In repeat-one mode, looping is switched on and play restarts, so later repeats happen
        // inside MediaPlayer without another completion callback. Any other mode advances through
        // nextMusic, which follows positionList in shuffle mode.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (playMode == 1) {
                    //单曲循环
                    mediaPlayer.setLooping(true);
                    mediaPlayer.start();
                } else {
                    nextMusic();
                }
            }
        });
        // A playback error on a local track moves to the following track before the listener is
        // told.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                // Returning true from onError keeps MediaPlayer from also calling the completion
                // listener set above.
                nextMusic();
                if (null != playMusicListener) {
                    playMusicListener.onError("播放错误");
                }
                return true;
            }
        });
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "isActive", isActive);
    }

    /**
     * Stream variant: parses the URL, uses the music stream type and prepares asynchronously. Any
     * exception during setup sets radioState back to 0 and redraws the notification as stopped.
     */
    public void prepareMusic(String url) {
        try {
            if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            Uri uri = Uri.parse(url);
            mediaPlayer.setDataSource(MyApplication.getContext(), uri);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    isPlaying = true;
                    mediaPlayer.start();
                    if (null != playMusicListener) {
                        // A live stream has no known length, so 0 is reported as the duration.
                        playMusicListener.onPrepare(0);
                    }
                    radioState = 2;
                    sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "radioState", radioState);
                    notificationHolder.createMusicNotification();
                }
            });
        } catch (Exception e) {
            radioState = 0;
            sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "radioState", radioState);
            notificationHolder.createMusicNotification();
            if (null != playMusicListener) {
                playMusicListener.onError(e.getMessage());
            }
            e.printStackTrace();
        }
        mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {

            }
        });
        // On the end of a stream, this only redraws the notification from the current fields. It
        // does not change isPlaying or radioState.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notificationHolder.createMusicNotification();
            }
        });
        // Returning false makes MediaPlayer also call the completion listener above, so the
        // notification is redrawn a second time after radioState drops to 0.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                radioState = 0;
                sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "radioState", radioState);
                if (null != playMusicListener) {
                    playMusicListener.onError("");
                }
                notificationHolder.createMusicNotification();
                return false;
            }
        });
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "isActive", isActive);

    }

    /**
     * Only local tracks notify the listener. The saved progress and duration let resumeMusic and
     * the prepared listener seek back to this point.
     */
    public void pauseMusic() {
        if (mediaType == 1) {
            if (null != playMusicListener) {
                playMusicListener.onPauseMusic();
            }
        }
        // pause() is called only while MediaPlayer reports playing. isPlaying is cleared either
        // way.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        isPlaying = false;
        notificationHolder.createMusicNotification();
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "isPlaying", isPlaying);
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "progress", mediaPlayer.getCurrentPosition());
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "maxProgress", mediaPlayer.getDuration());
    }

    /**
     * If the stored "hasFocus" flag is false, the saved track is prepared again through playMusic,
     * and the prepared listener seeks to the saved progress. Otherwise the existing player is
     * started in place and then seeked.
     */
    public void resumeMusic() {
        boolean hasFocus = sharedPreferencesUtil.getBooleanFromSharedPreferences("MusicInfo", "hasFocus");
        position = sharedPreferencesUtil.getInt("MusicInfo", "playingPosition");
        if (!hasFocus) {
            if (mediaPlayer == null) mediaPlayer = new MediaPlayer();
            audioFocusManager.requestAudioFocus();
            playMusic(position);
        } else {
            if (null != mediaPlayer) {
                isPlaying = true;
                mediaPlayer.start();
                if (null != playMusicListener) {
                    playMusicListener.onPrepare(mediaPlayer.getDuration());
                }
                int progress = sharedPreferencesUtil.getInt("MusicInfo", "progress");
                // Example: a saved progress of 42000 seeks to 42 s right after start().
                mediaPlayer.seekTo(progress);
                // Same single-chain restart of the progress poller as in onPrepared.
                mHandler.removeCallbacks(runnable);
                mHandler.post(runnable);
                notificationHolder.createMusicNotification();
                sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "isPlaying", isPlaying);
            }
        }

    }

    /**
     * Re-prepares the track at the current position. prepareMusic resets the player again itself.
     */
    public void resetMusic() {
        if (null != mediaPlayer) {
            mediaPlayer.reset();
            prepareMusic();
        }
    }

    /**
     * Releases the player and nulls the field. Later calls to either prepareMusic overload or
     * resumeMusic create a new one through their null checks. The progress saved first lets a
     * later playMusic of the same track seek back.
     */
    public void stopPlay() {
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "progress", mediaPlayer.getCurrentPosition());
        isPlaying = false;
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (null != audioFocusManager) {
            audioFocusManager.abandonAudioFocus();
        }
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "isPlaying", isPlaying);
        radioState = 0;
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "radioState", radioState);
        if (null != playMusicListener) {
            playMusicListener.onStopPlay();
        }
        notificationHolder.createMusicNotification();
    }

    /**
     * Full teardown: it releases the player, gives up audio focus, stops the poller, removes
     * notifications and resets the persisted state so nothing appears active.
     */
    public void closeMediaPlayer() {
        cancelNotification();
        isPlaying = false;
        radioState = 0;
        isActive = false;
        if (null != mediaPlayer) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (null != audioFocusManager) {
            audioFocusManager.abandonAudioFocus();
        }
        notificationHolder.cancelNotification();
        mHandler.removeCallbacks(runnable);
        // mediaType is persisted as 0 here while the field keeps its last value.
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "mediaType", 0);
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "isPlaying", false);
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "radioState", radioState);
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "isActive", isActive);
        // Writing the key name itself as the value gives a reset marker that differs from any
        // track path and from the radio marker.
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playingMusicPath", "playingMusicPath");
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "progress", 0);
    }

    /**
     * Zeroes the saved progress, picks the next index, plays it and broadcasts CHANGE_IMG. A
     * one-song list replays the same track.
     */
    public void nextMusic() {
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "progress", 0);
        if (musicBeanList.size() == 1) {
            playMusic(position);
        } else {
            // Shuffle mode finds position in positionList and takes the entry after it, wrapping
            // at the end. Example: [3,1,0,2] with position 2 wraps to 3. If position is not in the
            // list, it stays the same and that track replays.
            if (playMode == 2) {
                for (int i = 0; i < positionList.size(); i++) {
                    if (positionList.get(i) == position) {
                        if (i == positionList.size() - 1) {
                            position = positionList.get(0);
                            break;
                        } else {
                            position = positionList.get(i + 1);
                            break;
                        }
                    }
                }
            } else {
                // Sequential wrap: with 5 songs, position 4 becomes 0. If the player is null or
                // position is out of range, position is left as is.
                if (mediaPlayer != null && position >= 0 && position < musicBeanList.size()) {
                    mediaPlayer.reset();
                    if (position == musicBeanList.size() - 1) {
                        position = 0;
                    } else {
                        position++;
                    }
                }
            }
            playMusic(position);
        }

        Intent intent = new Intent();
        intent.setAction("CHANGE_IMG");
        MyApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Mirror of nextMusic that steps backwards, with the same one-song case and the same
     * CHANGE_IMG broadcast.
     */
    public void previousMusic() {
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "progress", 0);
        if (musicBeanList.size() == 1) {
            playMusic(position);
        } else {
            // Shuffle mode takes the entry before the current one and wraps to the last. Example:
            // [3,1,0,2] with position 3 at index 0 gives 2.
            if (playMode == 2) {
                for (int i = 0; i < positionList.size(); i++) {
                    if (positionList.get(i) == position) {
                        if (i == 0) {
                            position = positionList.get(positionList.size() - 1);
                            break;
                        } else {
                            position = positionList.get(i - 1);
                            break;
                        }
                    }
                }
            } else {
                // Sequential wrap: position 0 becomes the last index, and any other index moves
                // down by one.
                if (mediaPlayer != null && position >= 0 && position < musicBeanList.size()) {
                    mediaPlayer.reset();
                    if (position == 0) {
                        position = musicBeanList.size() - 1;
                    } else {
                        position--;
                    }
                }
            }
            playMusic(position);
        }
        Intent intent = new Intent();
        intent.setAction("CHANGE_IMG");
        MyApplication.getContext().sendBroadcast(intent);
    }

    /**
     * The parameter shadows the field. The parameter is the index to delete, and this.position is
     * the current track. The three branches compare the two so that the current index and
     * positionList stay valid for the shortened list.
     */
    public void removeMusic(int position) {
        int size = musicBeanList.size();
        // Removing the only song pauses at the start, gives up focus, sets the current index to
        // -1, tells listeners there is no playlist and removes the notifications before saving the
        // empty list.
        if (size == 1) {
            mediaPlayer.seekTo(0);
            mediaPlayer.pause();
            audioFocusManager.abandonAudioFocus();
            isPlaying = false;
            positionList.clear();
            this.position = -1;

            Intent intent = new Intent();
            intent.setAction("ACTION_NO_PLAYLIST");
            MyApplication.getContext().sendBroadcast(intent);
            if (null != notificationHolder) {
                notificationHolder.cancelNotification();
            }
            // remove(int) on a primitive int removes by index, not by value.
            musicBeanList.remove(position);
            sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playingPosition", this.position);
            sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "isPlaying", false);
            sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playMusicList", new Gson().toJson(musicBeanList));
        } else {
            musicBeanList.remove(position);
            sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playMusicList", new Gson().toJson(musicBeanList));
            // A song before the current one is removed, so every later index moves down by one.
            // Example: current 3, remove 1; positionList [4,1,3,0,2] becomes [4,3,0,2], then
            // [3,2,0,1], and the current index becomes 2.
            if (position < this.position) {
                for (int i = 0; i < positionList.size(); i++) {
                    // The Integer element is unboxed here, so values are compared rather than
                    // object identity.
                    if (positionList.get(i) == position) {
                        positionList.remove(i);
                        break;
                    }
                }
                shiftPositionList(position);
                this.position--;
            } else if (position == this.position && musicBeanList.size() > 0) {
                // The current song is removed in shuffle mode. The entry that followed it now sits
                // at index i, so that song plays, or the first entry if the removed one was last.
                // Afterwards the shuffle order is rebuilt over all remaining indices.
                if (playMode == 2) {
                    for (int i = 0; i < positionList.size(); i++) {
                        if (positionList.get(i) == position) {
                            positionList.remove(i);
                            shiftPositionList(position);
                            if (i == positionList.size()) {
                                playMusic(positionList.get(0));
                            } else {
                                playMusic(positionList.get(i));
                            }
                            break;
                        }
                    }
                    positionList.clear();
                    for (int i = 0; i < musicBeanList.size(); i++) {
                        positionList.add(i);
                    }
                    Collections.shuffle(positionList);
                } else {
                    // the removed song was the last one: wrap around to the first
                    if (position == musicBeanList.size()) {
                        playMusic(0);
                    } else {
                        // this.position is still the removed index, which after removal holds the
                        // song that came after it.
                        playMusic(this.position);
                    }
                }
                Intent intent = new Intent();
                intent.setAction("CHANGE_IMG");
                MyApplication.getContext().sendBroadcast(intent);
            } else {
                for (int i = 0; i < positionList.size(); i++) {
                    if (positionList.get(i) == position) {
                        positionList.remove(i);
                        break;
                    }
                }
                shiftPositionList(position);
            }
            sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playingPosition", this.position);
            // Persisting the adjusted shuffle order lets updateList, which playMusic calls, reload
            // the same order.
            sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "randomPositionList", new Gson().toJson(positionList));
            Intent intent = new Intent();
            intent.setAction("update_playlist");
            MyApplication.getContext().sendBroadcast(intent);
        }
    }

    /**
     * Decrements every entry above the removed index so all entries remain valid indices. Example:
     * [4,0,2] after removing 1 becomes [3,0,1].
     */
    private void shiftPositionList(int removed) {
        for (int i = 0; i < positionList.size(); i++) {
            if (positionList.get(i) > removed) {
                positionList.set(i, positionList.get(i) - 1);
            }
        }
    }

    /**
     * Left/right balance from the stored "volumeProgress", scaled by 0.1. Positive values lower
     * the left channel and negative values lower the right. Example: 5 gives (0.5, 1), and -3
     * gives (1, 0.7). Values within -10..10 keep both channels in 0..1.
     */
    public void setVolume() {
        if (null != mediaPlayer) {
            float volume = sharedPreferencesUtil.getFloatFromSharedPreferences("MusicInfo", "volumeProgress");
            volume = volume * 0.1f;
            if (volume >= 0) {
                mediaPlayer.setVolume(1 - volume, 1);
            } else {
                mediaPlayer.setVolume(1, volume + 1);
            }
        }

    }

    /**
     * Reads the mode that a caller stored beforehand. Shuffle builds a fresh permutation of every
     * index in the playlist and persists it. Values other than 0, 1 and 2 change nothing.
     */
    public void changePlayMode() {
        playMode = sharedPreferencesUtil.getInt("MusicInfo", "playMode");
        switch (playMode) {
            case 0://顺序播放
                mediaPlayer.setLooping(false);
                break;
            case 1://单曲循环
                mediaPlayer.setLooping(true);
                break;
            case 2://随机播放
                if (null != mediaPlayer) {
                    mediaPlayer.setLooping(false);
                }
                positionList.clear();
                for (int i = 0; i < musicBeanList.size(); i++) {
                    positionList.add(i);
                }
                Collections.shuffle(positionList);
                sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "randomPositionList", new Gson().toJson(positionList));
                break;
        }
    }

    /**
     * progress is in milliseconds, the unit MediaPlayer.seekTo takes.
     */
    public void changeSeekPosition(int progress) {
        if (null != mediaPlayer) {
            mediaPlayer.seekTo(progress);
        }
    }

    public int getPosition() {
        return position;
    }

    public int getMediaType() {
        return mediaType;
    }

    /**
     * Same balance as setVolume with both channels halved. Example: 4 gives 0.4, so the volume
     * becomes (0.3, 0.5).
     */
    public void setHalfVolume() {
        if (null != mediaPlayer) {
            float volume = sharedPreferencesUtil.getInt("MusicInfo", "volumeProgress");
            volume = volume * 0.1f;
            if (volume >= 0) {
                mediaPlayer.setVolume((1 - volume) / 2, 0.5f);
            } else {
                mediaPlayer.setVolume(0.5f, (volume + 1) / 2);
            }
        }

    }

    /**
     * The playlist is replaced only when the stored JSON parses to a non-empty list, so an empty
     * stored list leaves the in-memory list unchanged. The shuffle order is replaced whenever any
     * non-empty string is stored.
     */
    public void updateList() {
        String musicJson = sharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "playMusicList");
        if (null != musicJson && !TextUtils.isEmpty(musicJson)) {
            List<MusicBean> list = new Gson().fromJson(musicJson, new TypeToken<List<MusicBean>>() {
            }.getType());
            if (null != list && list.size() > 0) {
                musicBeanList.clear();
                musicBeanList.addAll(list);
            }
        }
        String randomPositionList = sharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "randomPositionList");
        if (null != randomPositionList && !TextUtils.isEmpty(randomPositionList)) {
            List<Integer> list = new Gson().fromJson(randomPositionList, new TypeToken<List<Integer>>() {
            }.getType());
            positionList.clear();
            positionList.addAll(list);
        }
    }

    /**
     * Builds and posts the single playback notification. Its two RemoteViews are reused across
     * rebuilds, so any view this pass does not set keeps its earlier value.
     */
    public class myNotificationHolder {
        /**
         * The ID is fixed, so each notify call replaces the previous playback notification instead
         * of adding another.
         */
        private int PUSH_NOTIFICATION_ID = 1;
        private String PUSH_CHANNEL_ID = "PD IQ PLAY MUSIC NOTIFY ID";
        private String PUSH_CHANNEL_NAME = MyApplication.getContext().getResources().getString(R.string.notification_play_music_name);
        private NotificationManager notificationManager = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        private RemoteViews remoteViews = new RemoteViews(MyApplication.getMyPackageName(), R.layout.notification_muisc_duration);
        private RemoteViews remoteViewsSmall = new RemoteViews(MyApplication.getMyPackageName(), R.layout.notification_muisc_duration_small);
        private MusicBean musicBean;
        private Notification mNotification;

        /**
         * Sets content per mediaType, builds the notification through initNotification, then wires
         * the buttons and posts it. A mediaType other than 1, 2 or 3 posts it with a null content
         * intent and the earlier texts.
         */
        public void createMusicNotification() {

            //用于标记是否从播放列表点击的播放，不是的话隐藏播放列表
            sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "isFromPlaylist", false);
            PendingIntent pendingIntent = null;


            if (mediaType == 1) {
                // When mediaType is 1, position must be a valid index here.
                musicBean = musicBeanList.get(position);
                String img = musicBean.getImg();
                if (null != img && !TextUtils.isEmpty(img)) {
                    // img is treated as a file path. If it cannot be decoded, the bitmap is null.
                    Bitmap bitmap = BitmapFactory.decodeFile(img);
                    remoteViews.setImageViewBitmap(R.id.iv_notifi_album, bitmap);
                    remoteViewsSmall.setImageViewBitmap(R.id.iv_notifi_album, bitmap);
                } else {
                    remoteViews.setImageViewResource(R.id.iv_notifi_album, R.drawable.music_photo_demo);
                    remoteViewsSmall.setImageViewResource(R.id.iv_notifi_album, R.drawable.music_photo_demo);
                }
                remoteViews.setTextViewText(R.id.iv_music_name, musicBean.getName().trim());
                remoteViews.setTextViewText(R.id.iv_music_author, musicBean.getAuthor().trim());
                remoteViewsSmall.setTextViewText(R.id.iv_music_name, musicBean.getName().trim());
                remoteViewsSmall.setTextViewText(R.id.iv_music_author, musicBean.getAuthor().trim());
                Intent intent2 = new Intent(MyApplication.getContext(), PlayMusicActivity.class);
                pendingIntent = PendingIntent.getActivity(MyApplication.getContext(), 1, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            } else if (mediaType == 2 || mediaType == 3) {
                String state = "";
                // Maps radioState 0, 1 and 2 to the stopped, connecting and playing texts. Any
                // other value leaves the text empty.
                switch (radioState) {
                    case 0:
                        state = MyApplication.getContext().getResources().getString(R.string.stopped);
                        break;
                    case 1:
                        state = MyApplication.getContext().getResources().getString(R.string.connecting);
                        break;
                    case 2:
                        state = MyApplication.getContext().getResources().getString(R.string.playing);
                        break;
                }
                remoteViewsSmall.setTextViewText(R.id.iv_music_author, state);
                remoteViews.setTextViewText(R.id.iv_music_author, state);
                if(mediaType==2){
                    remoteViews.setTextViewText(R.id.iv_music_name, "Example Radio");
                    remoteViews.setImageViewResource(R.id.iv_notifi_album, R.drawable.pd_radio_back);
                    remoteViewsSmall.setTextViewText(R.id.iv_music_name, "Example Radio");
                    remoteViewsSmall.setImageViewResource(R.id.iv_notifi_album, R.drawable.pd_radio_back);
                }else if(mediaType==3){
                    remoteViews.setTextViewText(R.id.iv_music_name, "Example Seasonal Radio");
                    remoteViews.setImageViewResource(R.id.iv_notifi_album, R.drawable.pd_seaonal_radio);
                    remoteViewsSmall.setTextViewText(R.id.iv_music_name, "Example Seasonal Radio");
                    remoteViewsSmall.setImageViewResource(R.id.iv_notifi_album, R.drawable.pd_seaonal_radio);
                }


                Intent intent2 = new Intent(MyApplication.getContext(), RadioActivity.class);
                pendingIntent = PendingIntent.getActivity(MyApplication.getContext(), 1, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            initNotification(pendingIntent);

            Intent intent = new Intent();
            // The play button action depends on state and source. A paused local track sends
            // ACTION_RESUME and a paused radio sends ACTION_PLAY_RADIO. While playing, a local
            // track sends ACTION_PAUSE and a radio sends ACTION_STOP.
            if (!isPlaying) {
                remoteViews.setImageViewResource(R.id.iv_notifi_play, R.drawable.play_black);
                remoteViewsSmall.setImageViewResource(R.id.iv_notifi_play, R.drawable.play_black);
                if (mediaType == 1) {
                    intent.setAction("ACTION_RESUME");
                } else {
                    intent.setAction("ACTION_PLAY_RADIO");
                }
            }
            if (isPlaying) {
                remoteViews.setImageViewResource(R.id.iv_notifi_play, R.drawable.pause_black);
                remoteViewsSmall.setImageViewResource(R.id.iv_notifi_play, R.drawable.pause_black);
                if (mediaType == 1) {
                    intent.setAction("ACTION_PAUSE");
                } else {
                    intent.setAction("ACTION_STOP");
                }
            }
            // Every PendingIntent here uses request code 1. They stay distinct because their
            // Intent actions differ, and FLAG_UPDATE_CURRENT refreshes an existing one instead of
            // making a new one.
            PendingIntent broadcast = PendingIntent.getBroadcast(MyApplication.getContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_notifi_play, broadcast);
            remoteViewsSmall.setOnClickPendingIntent(R.id.iv_notifi_play, broadcast);
            // Only local tracks get next and previous actions. A radio keeps whatever these
            // buttons were given by an earlier local-track build.
            if (mediaType == 1) {
                Intent intent2 = new Intent();
                intent2.setAction("ACTION_NEXT");
                PendingIntent broadcast2 = PendingIntent.getBroadcast(MyApplication.getContext(), 1, intent2, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.iv_notifi_next, broadcast2);
                remoteViewsSmall.setOnClickPendingIntent(R.id.iv_notifi_next, broadcast2);

                Intent intent3 = new Intent();
                intent3.setAction("ACTION_PREVIOUS");
                PendingIntent broadcast3 = PendingIntent.getBroadcast(MyApplication.getContext(), 1, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.iv_notifi_previous, broadcast3);
                remoteViewsSmall.setOnClickPendingIntent(R.id.iv_notifi_previous, broadcast3);
            }
            Intent intent4 = new Intent();
            intent4.setAction("ACTION_CLOSE");
            PendingIntent broadcast4 = PendingIntent.getBroadcast(MyApplication.getContext(), 1, intent4, PendingIntent.FLAG_UPDATE_CURRENT);
            remoteViews.setOnClickPendingIntent(R.id.iv_notifi_close, broadcast4);
            remoteViewsSmall.setOnClickPendingIntent(R.id.iv_notifi_close, broadcast4);

            // These flags keep the notification from being cleared by the user's clear-all.
            mNotification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
            notificationManager.notify(PUSH_NOTIFICATION_ID, mNotification);


        }

        /**
         * On API 26 and later, posting needs a channel. Creating a channel with an existing ID
         * again does not add a second one, so this can run on every rebuild.
         */
        private void initNotification(PendingIntent pendingIntent) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(PUSH_CHANNEL_ID,
                        PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                channel.enableLights(false);
                channel.enableVibration(false);
                channel.setSound(null, null);
                if (notificationManager != null) {
                    notificationManager.createNotificationChannel(channel);
                }
            }
            // The small view goes into the collapsed layout and the full view into the expanded
            // one. The content intent is the activity PendingIntent chosen in
            // createMusicNotification.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getContext())
                    .setSmallIcon(R.mipmap.ic_launcher_round)
                    .setCustomContentView(remoteViewsSmall)
                    .setCustomBigContentView(remoteViews)
                    .setChannelId(PUSH_CHANNEL_ID)
                    .setVibrate(new long[]{0})//震动
                    .setSound(null)
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setPriority(0)
                    .setContentIntent(pendingIntent);
            mNotification = builder.build();
        }


        /**
         * cancelAll removes every notification this app has posted, not only the playback one. The
         * close_download broadcast goes out first.
         */
        public void cancelNotification() {
            notificationManager = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent();
            intent.setAction("close_download");
            MyApplication.getContext().sendBroadcast(intent);
            notificationManager.cancelAll(); //取消所有的通知
        }
    }

    /**
     * The public entry point for removing the notifications. It checks the holder for null first.
     */
    public void cancelNotification() {
        if (null != notificationHolder) {
            notificationHolder.cancelNotification();
        }
    }

    /**
     * 返回最近的通知
     */
    public android.app.Notification getNotification() {
        // This is null until createMusicNotification has run once.
        return notificationHolder.mNotification;
    }
}
