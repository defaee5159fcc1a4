/*
 * Builds and posts the player's ongoing notification, with an expanded and a collapsed custom
 * layout, and a separate storage warning. Callers first store the track name, author, path, media
 * type, radio state, playing flag and tap intent through the setters, then call
 * createMusicNotification. That method fills both layouts, has initNotification rebuild
 * mNotification, wires the buttons to broadcast actions and posts the result under ID 1. One
 * lazily created instance keeps these fields between calls.
 */
package com.selmetra.pdiq.manager;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.utils.ScanMusicUtils;

public class MyNotificationManager {
    /**
     * Created lazily by getManager without locking; the single instance keeps the track fields
     * between calls.
     */
    private static MyNotificationManager myNotificationManager;

    // 推送--播放器内部通知类别
    private final String PUSH_STORAGE_CHANNEL_NAME = MyApplication.getContext().getResources().getString(R.string.other_notification);
    private final String PUSH_CHANNEL_NAME = MyApplication.getContext().getResources().getString(R.string.notification_play_music_name);
    // 推送--播放器内部通知每条通知的ID
    private int PUSH_NOTIFICATION_ID = 1;

    private NotificationManager notificationManager ;
    /**
     * The expanded (remoteViews) and collapsed (remoteViewsSmall) layouts are created once and
     * reused, so each createMusicNotification overwrites the values written by the last call; both
     * always get the same content.
     */
    private RemoteViews remoteViews, remoteViewsSmall;

    private Notification mNotification;

    private String path;
    private String name, author;
    private PendingIntent pendingIntent;
    private boolean isPlaying;
    private int mediaType;
    private int radioState;

    private MyNotificationManager(){
        notificationManager = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        remoteViews = new RemoteViews(MyApplication.getMyPackageName(), R.layout.notification_muisc_duration);
        remoteViewsSmall = new RemoteViews(MyApplication.getMyPackageName(), R.layout.notification_muisc_duration_small);
    }

    public static MyNotificationManager getManager(){
        if(myNotificationManager == null){
            myNotificationManager = new MyNotificationManager();
        }
        return myNotificationManager;
    }

    /**
     * Callers set the fields through the setters before calling; nothing is shown until notify
     * runs at the end.
     */
    public void createMusicNotification(){
        remoteViews.setTextViewText(R.id.iv_music_name, name);
        remoteViewsSmall.setTextViewText(R.id.iv_music_name, name);

        // Media types 2 and 3 take the radio branch, where the author line shows the connection
        // state and the album slot shows a fixed image; all other types load cover art from path.
        if(mediaType != 2 && mediaType != 3) {
            Bitmap bitmap_2 = ScanMusicUtils.getPlayingMusicImg(path);
            remoteViews.setImageViewBitmap(R.id.iv_notifi_album, bitmap_2);
            remoteViewsSmall.setImageViewBitmap(R.id.iv_notifi_album, bitmap_2);
            remoteViews.setTextViewText(R.id.iv_music_author, author);
            remoteViewsSmall.setTextViewText(R.id.iv_music_author, author);
        }else{// 电台
            String stateStr = "";
            // radioState 0, 1 and 2 select the stopped, connecting and playing strings.
            switch (radioState){
                case 0: // stopped
                    stateStr = MyApplication.getContext().getResources().getString(R.string.stopped);
                    break;
                case 1: // connecting
                    stateStr = MyApplication.getContext().getResources().getString(R.string.connecting);
                    break;
                case 2: // playing
                    stateStr = MyApplication.getContext().getResources().getString(R.string.playing);
                    break;
                default:
                    MyApplication.getContext().getResources().getString(R.string.stopped);
                    break;
            }
            remoteViewsSmall.setTextViewText(R.id.iv_music_author, stateStr);
            remoteViews.setTextViewText(R.id.iv_music_author, stateStr);

            // Type 2 and type 3 each get their own fixed background image.
            if(mediaType == 2) {
                remoteViews.setImageViewResource(R.id.iv_notifi_album, R.drawable.pd_radio_back);
                remoteViewsSmall.setImageViewResource(R.id.iv_notifi_album, R.drawable.pd_radio_back);
            }else if(mediaType == 3) {
                remoteViews.setImageViewResource(R.id.iv_notifi_album, R.drawable.pd_seaonal_radio);
                remoteViewsSmall.setImageViewResource(R.id.iv_notifi_album, R.drawable.pd_seaonal_radio);
            }
        }

        // 构建通知
        initNotification(pendingIntent);

        PendingIntent pendingIntent1;
        Intent intentPause = new Intent();
        // The button offers the opposite action: while playing it shows pause and broadcasts
        // ACTION_PAUSE, otherwise it shows play with ACTION_RESUME, the same actions
        // AudioFocusManager sends.
        if(isPlaying){
            remoteViews.setImageViewResource(R.id.iv_notifi_play, R.drawable.pause_black);
            remoteViewsSmall.setImageViewResource(R.id.iv_notifi_play, R.drawable.pause_black);
            // 设置pendingIntent，播放暂停
            intentPause.setAction("ACTION_PAUSE");
        } else {
            remoteViews.setImageViewResource(R.id.iv_notifi_play, R.drawable.play_black);
            remoteViewsSmall.setImageViewResource(R.id.iv_notifi_play, R.drawable.play_black);
            // 设置pendingIntent，播放开启
            intentPause.setAction("ACTION_RESUME");
        }
        pendingIntent1 = PendingIntent.getBroadcast(MyApplication.getContext(), 0, intentPause, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_notifi_play, pendingIntent1);
        remoteViewsSmall.setOnClickPendingIntent(R.id.ll_notifi_play, pendingIntent1);

        Intent intentNext = new Intent();
        // 设置pendingIntent，播放下一首
        intentNext.setAction("ACTION_NEXT");
        // Next, previous and close share request code 1 with FLAG_UPDATE_CURRENT, but they stay
        // separate PendingIntents because their Intent actions differ; request code 0 is used only
        // for play/pause.
        PendingIntent pendingIntent2 = PendingIntent.getBroadcast(MyApplication.getContext(), 1, intentNext, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_notifi_next, pendingIntent2);
        remoteViewsSmall.setOnClickPendingIntent(R.id.ll_notifi_next, pendingIntent2);

        Intent intentPre = new Intent();
        // 设置pendingIntent，播放上一首
        intentPre.setAction("ACTION_PREVIOUS");
        PendingIntent pendingIntent3 = PendingIntent.getBroadcast(MyApplication.getContext(), 1, intentPre, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_notifi_previous, pendingIntent3);
        remoteViewsSmall.setOnClickPendingIntent(R.id.ll_notifi_previous, pendingIntent3);

        Intent intentClose = new Intent();
        // 设置pendingIntent，关闭播放
        intentClose.setAction("ACTION_CLOSE");
        PendingIntent pendingIntent4 = PendingIntent.getBroadcast(MyApplication.getContext(), 1, intentClose, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.ll_notifi_close, pendingIntent4);
        remoteViewsSmall.setOnClickPendingIntent(R.id.ll_notifi_close, pendingIntent4);

        // Assigning with = replaces whatever flags the builder set; FLAG_NO_CLEAR keeps the
        // notification from being removed by the user's clear-all action.
        mNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        notificationManager.notify(PUSH_NOTIFICATION_ID, mNotification);
    }

    /**
     * Rebuilds mNotification from the current layouts; the pendingIntent argument becomes the tap
     * action for the whole notification.
     */
    private void initNotification(PendingIntent pendingIntent){
        // android 8.0通知提醒内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 重要性为IMPORTANCE_DEFAULT
            NotificationChannel mChannel = new NotificationChannel("PD_IQ_PLAY_MUSIC_NOTIFY_ID", PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            // 关闭闪灯提醒
            mChannel.enableLights(false);
            // 关闭震动提醒
            mChannel.enableVibration(false);
            // The channel is created on every call under the same fixed ID, with lights, vibration
            // and sound turned off on Android 8.0 and later.
            mChannel.setSound(null, null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        // setVibrate with {0} and setSound(null) silence the notification on versions without
        // channels; setChannelId must match the channel ID created above.
        mNotification = new NotificationCompat.Builder(MyApplication.getContext())
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setCustomContentView(remoteViewsSmall)
                .setCustomBigContentView(remoteViews)
                .setChannelId("PD_IQ_PLAY_MUSIC_NOTIFY_ID")
                .setVibrate(new long[]{0})
                .setSound(null)
                .setAutoCancel(false)
                .setGroupSummary(false)
                .setGroup("music")
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent)
                .build();
    }

    /**
     * Returns the notification from the last createMusicNotification call, or null before the
     * first one.
     */
    public Notification getNotification(){
        return mNotification;
    }


    /**
     * 存储空间不足时的通知，带声音提示
     */
    public void createStorageNotEnoughNotification() {
        // Fetches the system service again if the field is null, since notify below dereferences
        // it.
        if(notificationManager == null)  notificationManager = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        // android 8.0通知提醒内容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //重要性为IMPORTANCE_HIGH，在提醒中最高级别通知
            NotificationChannel mChannel = new NotificationChannel("PD IQ NOTIFY STORAGE ID", PUSH_STORAGE_CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
            //关闭闪灯提醒
            mChannel.enableLights(false);
            //关闭震动提醒
            mChannel.enableVibration(false);
            // Unlike the music channel, this high-importance channel plays the default
            // notification sound.
            mChannel.setSound(Settings.System.DEFAULT_NOTIFICATION_URI, Notification.AUDIO_ATTRIBUTES_DEFAULT);

            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        Notification notification = new NotificationCompat.Builder(MyApplication.getContext())
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(MyApplication.getContext().getString(R.string.storage_not_enough))
                .setChannelId("PD IQ NOTIFY STORAGE ID")
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setGroupSummary(false)
                .setAutoCancel(false)
                .setGroup("storage")
                .setOngoing(true)
                .build();

        // This assignment drops the ongoing flag set by setOngoing(true) and leaves only
        // FLAG_AUTO_CANCEL, so a tap dismisses the warning.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // ID 4 keeps this warning apart from the music notification (ID 1), so neither replaces
        // the other.
        notificationManager.notify(4, notification);
    }

    /**
     * 取消推送，清除所有通知
     */
    public void clearAllNotification() {
        // Cancels every notification this app has posted, both the music one and the storage one.
        notificationManager.cancelAll();
    }

    /**
     * 清除音乐通知
     */
    public void clearMusicNotification() {
        // Removes only the music notification; the storage warning under ID 4 stays.
        notificationManager.cancel(PUSH_NOTIFICATION_ID);
    }

    public String getPath() {
        return path;
    }

    /**
     * The setters only store values; the notification changes on the next createMusicNotification
     * call.
     */
    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    /**
     * Tap action for the whole notification, passed to initNotification as the content intent.
     */
    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    /**
     * Values 2 and 3 select the radio display in createMusicNotification; any other value shows
     * track art and author.
     */
    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * Read only when the media type is 2 or 3.
     */
    public void setRadioState(int radioState) {
        this.radioState = radioState;
    }
}
