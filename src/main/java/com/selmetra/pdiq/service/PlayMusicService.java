/*
 * Plays either a stored playlist of MusicBean tracks or a network radio stream through one shared
 * MediaPlayer, and mirrors the playback state in an ongoing notification. Clients bind and call
 * MyBinder: initMediaPlayer loads the playlist and play mode from shared preferences, then
 * setMusicPosition or setRadioUrl starts playback, and the next, previous, remove and play-mode
 * calls adjust the shared fields position, positionList and playMode. The notification's buttons
 * send ACTION_* broadcasts that MusicBroadcast, registered in onCreate, routes back into the
 * binder before the notification is redrawn. The field type records what is playing and decides
 * the notification's content and whether next/previous buttons act. initMediaPlayer must run
 * before any playlist track is prepared, because prepareMusic(int) uses the audio focus manager it
 * creates.
 */
package com.selmetra.pdiq.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.bean.MusicBean;
import com.selmetra.pdiq.manager.AudioFocusManager;
import com.selmetra.pdiq.ui.activity.PlayMusicActivity;
import com.selmetra.pdiq.ui.activity.RadioActivity;
import com.selmetra.pdiq.utils.sharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlayMusicService extends Service {
    private static final String TAG = "PlayMusicService";
    /**
     * The single binder returned to every client; MusicBroadcast also calls through it, so both
     * paths share the same state.
     */
    private MyBinder binder = new MyBinder();
    /**
     * One player is reused for every track and stream; each prepare step calls reset() on it
     * rather than creating a new instance.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Current playlist, replaced from JSON stored under "MusicInfo"/"playMusicList"; position
     * indexes into it.
     */
    private List<MusicBean> musicBeanList = new ArrayList<>();
    /**
     * -1 means no track is selected; getMaxProgress returns 0 in that state.
     */
    private int position = -1;
    /**
     * The service's own playing flag, set by the binder and by the prepared listeners;
     * createNotification reads it to pick the play or pause icon and the action that button sends.
     */
    private boolean isPlaying = false;
    /**
     * 0 is sequential, 1 is single-track loop, 2 is shuffle, as handled by setPlayMode, nextMusic
     * and the completion listener.
     */
    private int playMode = 0;
    /**
     * Shuffle order: a permutation of playlist indices, filled only by updatePlaylist and by
     * removeMusic's shuffle branch. In mode 2, with [2,0,1] and position 0, nextMusic moves to 1.
     */
    private List<Integer> positionList = new ArrayList<>();
    private AudioFocusManager am;
    /**
     * Becomes true once a track or stream is set and false again in closeMedia; clients read it
     * through isActive().
     */
    private boolean isActive = false;
    /**
     * 0 until something plays, 1 for a playlist track, 2 or 3 for the two recognised radio URLs;
     * createNotification and MusicBroadcast branch on it.
     */
    private int type = 0;
    private MusicBroadcast musicBroadcast;
    private NotificationManager notificationManager;
    /**
     * Large and small notification layouts, rebuilt from scratch on every createNotification call.
     */
    private RemoteViews remoteViews, remoteViewsSmall;
    private String radioUrl;
    private Notification mNotification;
    /**
     * The channel and notification id are shared by both notification builders, so either one
     * replaces the other and a single cancel removes whichever is shown.
     */
    private static final String PUSH_CHANNEL_ID = "PUSH_NOTIFY_ID";
    private static final String PUSH_CHANNEL_NAME = "播放音乐";
    private static final int PUSH_NOTIFICATION_ID = 1;

    /**
     * Every bind gets the same binder instance; nothing per-client is created.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // The receiver handles eight actions; it is unregistered in onDestroy, so the two calls
        // must stay paired.
        musicBroadcast = new MusicBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_CLOSE");
        intentFilter.addAction("ACTION_PAUSE");
        intentFilter.addAction("ACTION_PLAY");
        intentFilter.addAction("ACTION_NEXT");
        intentFilter.addAction("ACTION_PREVIOUS");
        intentFilter.addAction("ACTION_HALFVOLUME");
        intentFilter.addAction("ACTION_RESUME_VOLUME");
        intentFilter.addAction("ACTION_STOP");
        // Not exported, so only this app and its notification's intents reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(musicBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(musicBroadcast, intentFilter);
        }
        super.onCreate();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // notificationManager is only assigned inside the notification builders, so the null check
        // covers a service that never showed a notification.
        super.onDestroy();
        unregisterReceiver(musicBroadcast);
        if (notificationManager != null) {
            notificationManager.cancel(PUSH_NOTIFICATION_ID);
        }
    }


    /**
     * START_NOT_STICKY: if the system kills the service after a start request, it is not recreated
     * on its own; all work arrives through the binder.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_NOT_STICKY;
    }

    /**
     * All playback control lives here and reads and writes the outer service's fields directly, so
     * every method sees the same position, list and flags.
     */
    public class MyBinder extends Binder {
        /**
         * 初始化音频焦点管理、播放列表和播放模式
         */
        public void initMediaPlayer() {
            am = new AudioFocusManager();

            // The saved playlist replaces the current one only when the JSON is non-empty and
            // parses to at least one track; otherwise the in-memory list is kept.
            String playMusicList = sharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "playMusicList");
            if (playMusicList != null && !TextUtils.isEmpty(playMusicList)) {
                Gson gson = new Gson();
                List<MusicBean> localMusicBeanList = gson.fromJson(playMusicList, new TypeToken<List<MusicBean>>() {
                }.getType());
                if (localMusicBeanList != null && localMusicBeanList.size() > 0) {
                    musicBeanList.clear();
                    musicBeanList.addAll(localMusicBeanList);
                }
            }

            // Only the stored value is restored here; looping on the player is applied just by
            // setPlayMode.
            playMode = sharedPreferencesUtil.getInt("MusicInfo", "playMode");
        }

        /**
         * Switches to playlist mode and prepares the track asynchronously; isPlaying is set before
         * preparation finishes so the notification already shows the pause button. The index and
         * path are then persisted; position must be a valid index, since musicBeanList.get throws
         * otherwise.
         */
        public void setMusicPosition(int position) {
            isActive = true;
            type = 1;
            PlayMusicService.this.position = position;
            prepareMusic(PlayMusicService.this.position);
            isPlaying = true;
            createNotification();

            sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo",
                    "playingPosition", position);
            sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo",
                    "playingMusicPath", musicBeanList.get(position).getPath());
        }

        /**
         * type changes only for the two fixed stream URLs; any other URL keeps the previous type.
         * url must be non-null because equals is called on it.
         */
        public void setRadioUrl(String url) {
            mediaPlayer.reset();
            isActive = true;
            if (url.equals("http://203.0.113.10:8295/autodj")) {
                type = 2;
            }
            if (url.equals("http://203.0.113.11:8300/autodj")) {
                type = 3;
            }
            radioUrl = url;

            prepareMusic(radioUrl);
            isPlaying = true;
            createNotification();
        }


        /**
         * Resets the player, loads the URI through the application context and prepares it
         * asynchronously; playback starts in the prepared callback, not here.
         */
        public void prepareMusic(final String url) {
            try {
                mediaPlayer.reset();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                Uri uri = Uri.parse(url);
                //设置播放的网络路径
                mediaPlayer.setDataSource(MyApplication.getContext(), uri);
                //开始缓冲数据
                mediaPlayer.prepareAsync();

                // 准备监听
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    // 准备完成开始播放
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        isPlaying = true;
                        mediaPlayer.start();
                    }
                });
            } catch (Exception e) {
                // Any failure in the set-up steps is only logged; the listeners below are still
                // attached to the player.
                Log.e(TAG, "prepareMusic: " + "准备阶段出错" + e.getMessage());
                e.printStackTrace();
            }
            // 监听缓冲进度
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    System.out.println("===onBufferingUpdate..." + percent);
                }
            });

            // For a stream, completion just redraws the notification; isPlaying is left unchanged.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    createNotification();
                    System.out.println("===radioPlayCompleted...");
                }
            });
            // Returning false makes MediaPlayer also call the completion listener, so a stream
            // error still leads to a notification redraw.
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                    System.out.println("===播放错误=" + i + "=" + i1);
                    return false;
                }
            });
        }


        /**
         * Audio focus is requested only when the stored "hasFocus" flag is false; a failed request
         * is logged and preparation continues anyway.
         */
        public void prepareMusic(int position) {
            if (!sharedPreferencesUtil.getBooleanFromSharedPreferences("MusicInfo", "hasFocus")) {
                if (!am.requestAudioFocus()) {
                    Log.e(TAG, "获取音频焦点失败");
                }
            }


            try {
                mediaPlayer.reset();
                // The track path is passed as a plain string; position must index an existing
                // track.
                mediaPlayer.setDataSource(musicBeanList.get(position).getPath());
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        PlayMusicService.this.isPlaying = true;
                        mediaPlayer.start();
                    }
                });
            } catch (IOException e) {
                Log.e(TAG, "prepareMusic: " + "准备阶段出错" + e.getMessage());
                e.printStackTrace();
            }
            //播放完成的监听
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Mode 1 replays the same position through resetMusic; modes 0 and 2 advance,
                    // and nextMusic itself picks between sequential and shuffle order.
                    if (playMode == 1) {
                        resetMusic();
                    } else {
                        nextMusic();
                    }
                }
            });
            //播放发生错误的监听
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    nextMusic();
                    // Returning true keeps MediaPlayer from also calling the completion listener,
                    // which would skip a second track.
                    return true;
                }
            });
        }

        /**
         * 播放音乐
         */
        public void playMusic() {
            // start() and the focus request happen only when the player is not already playing;
            // the notification is redrawn in every case.
            boolean hasFocus = sharedPreferencesUtil.getBooleanFromSharedPreferences("MusicInfo", "hasFocus");
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                isPlaying = true;
                if(!hasFocus){
                    if (!am.requestAudioFocus()) {
                        Log.e(TAG, "获取音频焦点失败");
                    }
                }
            }


            //修改Notification的状态
            createNotification();
        }

        /**
         * 暂停音乐
         */
        public void pauseMusic() {
            // isPlaying is cleared even when the player was not playing, so the notification
            // switches to the play button either way.
            if (!sharedPreferencesUtil.getBooleanFromSharedPreferences("MusicInfo", "hasFocus")) {
                if (!am.requestAudioFocus()) {
                    Log.e(TAG, "获取音频焦点失败");
                }
            }
            isPlaying = false;
            if (mediaPlayer.isPlaying())
                mediaPlayer.pause();
            //修改Notification的状态
            createNotification();
        }

        /**
         * 重置音乐播放器
         */
        public void resetMusic() {
            // Does nothing while the player is playing; otherwise the current position is prepared
            // again and restarts from its beginning.
            if (mediaPlayer.isPlaying())
                return;
            mediaPlayer.reset();
            binder.prepareMusic(position);
        }

        /**
         * 关闭音乐播放器
         */
        public void closeMedia() {
            // Stops and releases the player, gives up audio focus and removes the notification;
            // isActive false tells clients that nothing is loaded.
            isPlaying = false;
            isActive = false;
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
            }
            if (am != null) {
                am.abandonAudioFocus();
            }
            if (notificationManager != null) {
                notificationManager.cancel(PUSH_NOTIFICATION_ID);
            }
        }


        /**
         * 下一首
         */
        public void nextMusic() {
            //如果是随机播放
            if (playMode == 2) {
                // positionList.get(i) is an Integer that is unboxed for the comparison with the
                // int position, so values are compared. It wraps from the last slot to the first:
                // with [3,0,2,1] and position 1, the next track is 3. If position is not in the
                // list, it stays unchanged and the same track restarts.
                for (int i = 0; i < positionList.size(); i++) {
                    if (positionList.get(i) == position) {
                        if (i == positionList.size() - 1) {
                            position = positionList.get(0);
                            break;
                        }
                        position = positionList.get(i + 1);
                        break;
                    }
                }
            } else if (mediaPlayer != null && position >= 0 && position < musicBeanList.size()) {
                mediaPlayer.reset();
                if (position == musicBeanList.size() - 1) {
                    position = 0;
                } else {
                    position += 1;
                }
            }

            // setMusicPosition plays the new track and redraws the notification; the CHANGE_IMG
            // broadcast then lets listening screens refresh the artwork.
            setMusicPosition(position);

            //发送广播更改图片
            Intent intent = new Intent();
            intent.setAction("CHANGE_IMG");
            sendBroadcast(intent);
        }

        /**
         * 上一首
         */
        public void previousMusic() {

            //如果是随机播放
            if (playMode == 2) {
                // Mirrors nextMusic backwards: with [3,0,2,1] and position 3 (first slot), the
                // previous track is 1.
                for (int i = 0; i < positionList.size(); i++) {
                    if (positionList.get(i) == position) {
                        if (i == 0) {
                            position = positionList.get(positionList.size() - 1);
                            break;
                        }
                        position = positionList.get(i - 1);
                        break;
                    }
                }
            } else if (mediaPlayer != null && position >= 0 && position < musicBeanList.size()) {
                mediaPlayer.reset();
                if (position == 0) {
                    position = musicBeanList.size() - 1;
                } else {
                    position -= 1;
                }
            }

            setMusicPosition(position);

            Intent intent = new Intent();
            intent.setAction("CHANGE_IMG");
            sendBroadcast(intent);
        }

        /**
         * 删除歌曲
         */
        public void removeMusic(int deletePosition) {
            // Keeps position pointing at the same track after a deletion and keeps the shuffle
            // order in line with the shrunk list. With one track left, playback stops,
            // ACTION_NO_PLAYLIST is broadcast and the method returns before the saves at its end.
            if (musicBeanList.size() == 1) {

                //如果播放列表只有一首歌直接停止播放
                mediaPlayer.stop();
                musicBeanList.remove(0);
                positionList.remove(0);
                position = -1;

                //发送即将退出播放器的广播
                Intent intent = new Intent();
                intent.setAction("ACTION_NO_PLAYLIST");
                sendBroadcast(intent);

                if (notificationManager != null) {
                    //删除音乐播放界面的通知
                    notificationManager.cancel(PUSH_NOTIFICATION_ID);
                    return;
                }
                return;
            }

            //如果删除的位置在当前播放篇的前面
            if (deletePosition < position) {

                // A deletion before the current track: with position 3, deleting index 1 removes
                // the track and its shuffle entry, moves higher shuffle entries down by one, and
                // sets position to 2 so the same track stays current. remove(i) with an int
                // removes by index.
                musicBeanList.remove(deletePosition);
                for (int i = 0; i < positionList.size(); i++) {
                    if (positionList.get(i) == deletePosition) {
                        positionList.remove(i);
                        break;
                    }
                }
                shiftPositionList(deletePosition);
                position -= 1;

                //如果删除的位置是在当前播放歌曲的位置
            } else if (deletePosition == position) {
                //如果是随机播放
                if (playMode == 2) {

                    // Deleting the current track while shuffling: the entry that slides into the
                    // removed slot i plays next, or the first entry if the removed one was last.
                    // The shuffle order is then rebuilt and reshuffled over the new list size.
                    musicBeanList.remove(deletePosition);
                    for (int i = 0; i < positionList.size(); i++) {
                        if (positionList.get(i) == deletePosition) {
                            positionList.remove(i);
                            // 删除的是随机顺序中的最后一首时回到第一首
                            if (i == positionList.size()) {
                                setMusicPosition(positionList.get(0));
                            } else {
                                setMusicPosition(positionList.get(i));
                            }
                            break;
                        }
                    }

                    positionList.clear();
                    for (int i = 0; i < musicBeanList.size(); i++) {
                        positionList.add(i);
                    }

                    Collections.shuffle(positionList);
                    System.out.println("===随机播放positionList" + positionList.toString());
                } else {

                    // Sequential deletion of the current track: the track after it slides into the
                    // same index and is played. Deleting the last track plays index 0. With 4
                    // tracks and position 1, the old track 2 becomes index 1 and plays.
                    if (deletePosition == musicBeanList.size() - 1) {
                        musicBeanList.remove(position);
                        setMusicPosition(0);
                    } else {
                        musicBeanList.remove(position);
                        setMusicPosition(position);
                    }

                    for (int i = 0; i < positionList.size(); i++) {
                        if (positionList.get(i) == deletePosition) {
                            positionList.remove(i);
                            break;
                        }
                    }
                    shiftPositionList(deletePosition);
                }

                //发送广播更改图片
                Intent intent = new Intent();
                intent.setAction("CHANGE_IMG");
                sendBroadcast(intent);

                //删除位置在当前播放列表的后面
            } else {
                // A deletion after the current track leaves position unchanged; only the shuffle
                // order and the list shrink.
                for (int i = 0; i < positionList.size(); i++) {
                    if (positionList.get(i) == deletePosition) {
                        positionList.remove(i);
                        break;
                    }
                }
                shiftPositionList(deletePosition);

                musicBeanList.remove(deletePosition);
            }

            System.out.println("===position==" + position);

            // The new position and the reduced playlist are saved so initMediaPlayer and
            // updatePlaylist later reload the same state.
            sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo",
                    "playingPosition", getPosition());

            Gson gson = new Gson();
            String playlist = gson.toJson(musicBeanList);

            sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo",
                    "playMusicList", playlist);
        }

        /**
         * After the track at deletePosition is deleted, the shuffle order's later indices move
         * down by one, as the tracks do.
         */
        private void shiftPositionList(int deletePosition) {
            for (int i = 0; i < positionList.size(); i++) {
                // Example: after the entry for 2 is removed, [4,1,3] becomes [3,1,2].
                if (positionList.get(i) > deletePosition) {
                    positionList.set(i, positionList.get(i) - 1);
                }
            }
        }

        /**
         * Both values are saved so the half- and resume-volume broadcasts can derive new levels
         * from the last set volume.
         */
        public void setVolume(float leftVolume, float rightVolume) {
            if (mediaPlayer != null) {
                // 两个参数分别代表左右声道的音量，0.0为最小值，1.0为最大值
                mediaPlayer.setVolume(leftVolume, rightVolume);

                sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo",
                        "leftVolumeProgress", leftVolume);

                sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo",
                        "RightVolumeProgress", rightVolume);
            }
        }

        /**
         * 获取最大进度
         */
        public int getMaxProgress() {
            // The maximum comes from the track's stored duration, not from the player; 0 is
            // returned when no track is selected.
            if (mediaPlayer == null) {
                return 0;
            }
            if (position < 0) {
                return 0;
            }
            return musicBeanList.get(position).getDuration();
        }

        /**
         * 获取当前进度
         */
        public int getProgress() {
            // Reads the player's position only while isPlaying is true; when paused, 0 is
            // returned.
            if (isPlaying) {
                return mediaPlayer.getCurrentPosition();
            }
            return 0;
        }

        /**
         * 更新进度
         */
        public void seekToPosition(int position) {
            // The parameter shadows the track index field; it is a time offset handed to
            // MediaPlayer.seekTo, in milliseconds.
            if (mediaPlayer != null) {
                mediaPlayer.seekTo(position);
            }
        }

        /**
         * 判断是否在播放
         */
        public boolean isPlaying() {
            return isPlaying;
        }

        /**
         * 判断是否实例化了
         */
        public boolean isActive() {
            return isActive;
        }

        /**
         * 获取播放类型
         */
        public int getPlayingType() {
            // Returns type: 0 before anything plays, 1 for the playlist, 2 or 3 for radio.
            return type;
        }

        public int getPosition() {
            return position;
        }

        /**
         * 更新播放列表
         */
        public void updatePlaylist() {
            // Reloads the playlist in the same way as initMediaPlayer, then rebuilds the shuffle
            // order as a permutation of every index. With 3 tracks, [0,1,2] might become [2,0,1].
            // Shuffle mode needs this call first, or next/previous find nothing to step through.
            String playMusicList = sharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "playMusicList");
            if (playMusicList != null && !TextUtils.isEmpty(playMusicList)) {
                Gson gson = new Gson();
                List<MusicBean> localMusicBeanList = gson.fromJson(playMusicList, new TypeToken<List<MusicBean>>() {
                }.getType());
                if (localMusicBeanList != null && localMusicBeanList.size() > 0) {
                    musicBeanList.clear();
                    musicBeanList.addAll(localMusicBeanList);
                }
            }

            positionList.clear();
            for (int i = 0; i < musicBeanList.size(); i++) {
                positionList.add(i);
            }
            Collections.shuffle(positionList);
            System.out.println("===随机播放positionList" + positionList.toString());
        }

        /**
         * Only mode 1 leaves the player looping. The mode is persisted so
         * initMediaPlayer can restore it.
         */
        public void setPlayMode(int playMode) {
            PlayMusicService.this.playMode = playMode;
            switch (playMode) {
                //顺序播放
                case 0:
                    mediaPlayer.setLooping(false);
                    break;
                //单曲循环
                case 1:
                    mediaPlayer.setLooping(true);
                    break;
                case 2:
                    mediaPlayer.setLooping(false);
                    break;
                // Any other mode value is stored and persisted but leaves the player's looping
                // setting as it was.
                default:
                }
                sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playMode", playMode);
            }

            /**
             * Returns the live list rather than a copy, so a caller's changes alter the service's
             * playlist.
             */
            public List<MusicBean> getPlaylist() {
                return musicBeanList == null ? new ArrayList<MusicBean>() : musicBeanList;
            }

            /**
             * Pauses first so the notification shows the play button, then empties the list and
             * the shuffle order; the playlist saved in preferences is left as it is.
             */
            public void clearPlaylist() {
                if (isPlaying())
                    pauseMusic();
                musicBeanList.clear();
                positionList.clear();
            }

            /**
             * Shows the single-layout radio notification from createRadioNotification instead of
             * the playlist/radio one.
             */
            public void updateNotification() {
                createRadioNotification();
                }
            }

            /**
             * Receives the notification buttons' broadcasts. Each action is tested separately,
             * then the notification is redrawn for every action, and ACTION_CLOSE is handled last.
             */
            class MusicBroadcast extends BroadcastReceiver {

                @Override
                public void onReceive(Context context, Intent intent) {
                    String action = intent.getAction();
                    if (action.equals("ACTION_PLAY")) {
                        binder.playMusic();
                    }
                    if (action.equals("ACTION_PAUSE")) {
                        binder.pauseMusic();
                    }
                    // Next and previous act only in playlist mode; with a radio stream they only
                    // lead to a redraw.
                    if (action.equals("ACTION_NEXT") && type == 1) {
                        binder.nextMusic();
                    }
                    if (action.equals("ACTION_PREVIOUS") && type == 1) {
                        binder.previousMusic();
                    }
                    // Stops and releases the player directly instead of going through closeMedia,
                    // so audio focus and flags are not touched.
                    if (action.equals("ACTION_STOP")) {
                        mediaPlayer.stop();
                        mediaPlayer.release();
                    }

                    //降低音量
                    if (action.equals("ACTION_HALFVOLUME")) {
                        if (mediaPlayer.isPlaying()) {
                            float leftVolumeProgress = sharedPreferencesUtil.getFloatFromSharedPreferences("MusicInfo",
                                    "leftVolumeProgress");
                            float rightVolumeProgress = sharedPreferencesUtil.getFloatFromSharedPreferences("MusicInfo",
                                    "RightVolumeProgress");
                            // Halves the last saved volume; setVolume then saves the halved
                            // values, which ACTION_RESUME_VOLUME doubles back. For example, 0.8
                            // becomes 0.4 and then 0.8 again.
                            binder.setVolume(leftVolumeProgress / 2, rightVolumeProgress / 2);
                        }
                    }

                    if (action.equals("ACTION_RESUME_VOLUME")) {
                        if (mediaPlayer.isPlaying()) {
                            float leftVolumeProgress = sharedPreferencesUtil.getFloatFromSharedPreferences("MusicInfo",
                                    "leftVolumeProgress");
                            float rightVolumeProgress = sharedPreferencesUtil.getFloatFromSharedPreferences("MusicInfo",
                                    "RightVolumeProgress");
                            // Doubles the saved values, restoring the level from before
                            // ACTION_HALFVOLUME; without that earlier halving, the result can
                            // exceed 1.0.
                            binder.setVolume(leftVolumeProgress * 2, rightVolumeProgress * 2);
                        }


                    }

                    // Runs for every action, including ACTION_CLOSE, whose notification is
                    // cancelled right after.
                    createNotification();

                    // Tears down playback and the notification, stops the service, then
                    // System.exit(0) ends the whole app process.
                    if (action.equals("ACTION_CLOSE")) {
                        binder.closeMedia();
                        notificationManager.cancel(PUSH_NOTIFICATION_ID);
                        stopSelf();
                        System.exit(0);
                    }
                }
            }

    /**
     * Rebuilds both layouts each call. Type 1 shows the current track's image decoded from its
     * file path (or a default drawable), name and author, and a tap opens PlayMusicActivity; any
     * other type shows fixed radio text and opens RadioActivity. Type 1 needs a valid position.
     * Each call also stores isFromPlaylist as false.
     */
    public void createNotification() {
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_muisc_duration);
        remoteViewsSmall = new RemoteViews(getPackageName(), R.layout.notification_muisc_duration_small);

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        PendingIntent pi = null;
        if (type == 1) {
            String img = musicBeanList.get(position).getImg();
            if (img != null && !TextUtils.isEmpty(img)) {
                Bitmap bm = BitmapFactory.decodeFile(img);
                remoteViews.setImageViewBitmap(R.id.iv_notifi_album, bm);
                remoteViewsSmall.setImageViewBitmap(R.id.iv_notifi_album, bm);
            } else {
                remoteViews.setImageViewResource(R.id.iv_notifi_album, R.drawable.music_photo_demo);
                remoteViewsSmall.setImageViewResource(R.id.iv_notifi_album, R.drawable.music_photo_demo);
            }
            remoteViews.setTextViewText(R.id.iv_music_name, musicBeanList.get(position).getName().trim());
            remoteViews.setTextViewText(R.id.iv_music_author, musicBeanList.get(position).getAuthor().trim());

            remoteViewsSmall.setTextViewText(R.id.iv_music_name, musicBeanList.get(position).getName().trim());
            remoteViewsSmall.setTextViewText(R.id.iv_music_author, musicBeanList.get(position).getAuthor().trim());
            Intent notificationIntent = new Intent(MyApplication.getContext(), PlayMusicActivity.class);
            sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo",
                    "isFromPlaylist", false);
            pi = PendingIntent.getActivity(MyApplication.getContext(), 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            // Types 2 and 3 choose the text and artwork; type 0 leaves the layout's own defaults
            // in place.
            if (type == 2) {
                remoteViews.setTextViewText(R.id.iv_music_name, "Example Radio");
                remoteViews.setTextViewText(R.id.iv_music_author, "EXAMPLE_VENDOR");
                remoteViews.setImageViewResource(R.id.iv_notifi_album, R.drawable.pd_radio_artwork_dark);

                remoteViewsSmall.setTextViewText(R.id.iv_music_name, "Example Radio");
                remoteViewsSmall.setTextViewText(R.id.iv_music_author, "EXAMPLE_VENDOR");
                remoteViewsSmall.setImageViewResource(R.id.iv_notifi_album, R.drawable.pd_radio_artwork_dark);
            }
            if (type == 3) {
                remoteViews.setTextViewText(R.id.iv_music_name, "Example Seasonal Radio");
                remoteViews.setTextViewText(R.id.iv_music_author, "EXAMPLE_VENDOR");
                remoteViews.setImageViewResource(R.id.iv_notifi_album, R.drawable.pd_seasonal_radio_artwork_dark);

                remoteViewsSmall.setTextViewText(R.id.iv_music_name, "Example Seasonal Radio");
                remoteViewsSmall.setTextViewText(R.id.iv_music_author, "EXAMPLE_VENDOR");
                remoteViewsSmall.setImageViewResource(R.id.iv_notifi_album, R.drawable.pd_seasonal_radio_artwork_dark);
            }
            Intent notificationIntent = new Intent(MyApplication.getContext(), RadioActivity.class);
            sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo",
                    "isFromPlaylist", false);
            pi = PendingIntent.getActivity(MyApplication.getContext(), 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        // Channels exist only from API 26; re-creating an existing channel id keeps its earlier
        // importance and sound settings.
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

        // The button click intents are attached to the same RemoteViews objects after build();
        // they still reach the shown notification because notify is called after them.
        mNotification = new NotificationCompat.Builder(PlayMusicService.this)
                //设置状态栏内的小图标
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setCustomContentView(remoteViewsSmall)
                .setCustomBigContentView(remoteViews)
                .setChannelId(PUSH_CHANNEL_ID)
                .setVibrate(new long[]{0})
                .setSound(null)
                .setAutoCancel(false)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pi)
                .build();


        //播放按钮
        Intent playIntent = new Intent();

        // The play button's icon and action follow isPlaying: paused shows play and sends
        // ACTION_PLAY, playing shows pause and sends ACTION_PAUSE.
        if (!isPlaying) {
            remoteViews.setImageViewResource(R.id.iv_notifi_play, R.drawable.play);
            remoteViewsSmall.setImageViewResource(R.id.iv_notifi_play, R.drawable.play);
            playIntent.setAction("ACTION_PLAY");
        }
        if (isPlaying) {
            remoteViews.setImageViewResource(R.id.iv_notifi_play, R.drawable.pause);
            remoteViewsSmall.setImageViewResource(R.id.iv_notifi_play, R.drawable.pause);
            playIntent.setAction("ACTION_PAUSE");
        }

        // All four broadcasts use request code 1, but Android tells PendingIntents apart by their
        // intent action, so each button keeps its own intent; FLAG_UPDATE_CURRENT refreshes the
        // extras of an existing one.
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(MyApplication.getContext(), 1, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_notifi_play, playPendingIntent);
        remoteViewsSmall.setOnClickPendingIntent(R.id.iv_notifi_play, playPendingIntent);

        //下一首按钮

        Intent nextIntent = new Intent();
        nextIntent.setAction("ACTION_NEXT");
        PendingIntent next = PendingIntent.getBroadcast(this, 1, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_notifi_next, next);
        remoteViewsSmall.setOnClickPendingIntent(R.id.iv_notifi_next, next);

        Intent preIntent = new Intent();
        preIntent.setAction("ACTION_PREVIOUS");
        PendingIntent pre = PendingIntent.getBroadcast(this, 1, preIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_notifi_previous, pre);
        remoteViewsSmall.setOnClickPendingIntent(R.id.iv_notifi_previous, pre);
        //关闭按钮
        Intent closeIntent = new Intent();
        closeIntent.setAction("ACTION_CLOSE");
        PendingIntent close = PendingIntent.getBroadcast(this, 1, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_notifi_close, close);
        remoteViewsSmall.setOnClickPendingIntent(R.id.iv_notifi_close, close);


        //更改状态
        mNotification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        // The fixed id makes each call replace the shown notification in place; FLAG_NO_CLEAR and
        // FLAG_ONGOING_EVENT keep it from being swiped away, so only cancel removes it.
        notificationManager.notify(PUSH_NOTIFICATION_ID, mNotification);
    }


    /**
     * Builds a single-layout notification with fixed text that opens RadioActivity; it uses the
     * same id as createNotification, so it replaces that notification. Only remoteViews is
     * reassigned; remoteViewsSmall keeps its last layout.
     */
    public void createRadioNotification() {
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_muisc_duration);
        remoteViews.setImageViewResource(R.id.iv_notifi_album, R.drawable.music_photo_demo);
        remoteViews.setTextViewText(R.id.iv_music_name, "SDASD");
        remoteViews.setTextViewText(R.id.iv_music_author, "DSADSAD");


        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent notificationIntent = new Intent(MyApplication.getContext(), RadioActivity.class);
        PendingIntent pi = PendingIntent.getActivity(MyApplication.getContext(), 1, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id matches createNotification's; if that channel already exists, its
            // original importance stays in force.
            NotificationChannel channel = new NotificationChannel("PUSH_NOTIFY_ID",
                    "播放音乐", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(false);
            channel.enableVibration(false);
            channel.setSound(null, null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        mNotification = new NotificationCompat.Builder(PlayMusicService.this)
                //设置状态栏内的小图标
                .setSmallIcon(R.mipmap.ic_launcher_round)
                //设置通知内容的标题
                .setContentTitle("title")
                //设置通知内容
                .setContentText("content")
                //设置自定义的布局样式
                .setContent(remoteViews)
                //设置通知的显示等级
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setChannelId("PUSH_NOTIFY_ID")
                .setVibrate(new long[]{0})
                .setSound(null)
                .setContentIntent(pi)
                .build();


        //播放按钮
        Intent playIntent = new Intent();

        // The same play/pause choice as in createNotification, applied to the single layout.
        if (!isPlaying) {
            remoteViews.setImageViewResource(R.id.iv_notifi_play, R.drawable.play);
            playIntent.setAction("ACTION_PLAY");
        }
        if (isPlaying) {
            remoteViews.setImageViewResource(R.id.iv_notifi_play, R.drawable.pause);
            playIntent.setAction("ACTION_PAUSE");
        }

        PendingIntent playPendingIntent = PendingIntent.getBroadcast(MyApplication.getContext(), 1, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_notifi_play, playPendingIntent);

        //下一首按钮

        Intent nextIntent = new Intent();
        nextIntent.setAction("ACTION_NEXT");
        PendingIntent next = PendingIntent.getBroadcast(this, 1, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_notifi_next, next);

        Intent preIntent = new Intent();
        preIntent.setAction("ACTION_PREVIOUS");
        PendingIntent pre = PendingIntent.getBroadcast(this, 1, preIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_notifi_previous, pre);

        //关闭按钮
        Intent closeIntent = new Intent();
        closeIntent.setAction("ACTION_CLOSE");
        PendingIntent close = PendingIntent.getBroadcast(this, 1, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.iv_notifi_close, close);


        //更改状态
        mNotification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        // The same id as createNotification, so this replaces whichever notification is currently
        // shown.
        notificationManager.notify(PUSH_NOTIFICATION_ID, mNotification);
    }
}
