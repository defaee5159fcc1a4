/*
 * Keeps the app running as a foreground service with an ongoing notification and turns app-wide
 * broadcast actions into calls on IQController and MediaPlayerHolder. onCreate sets up the
 * receiver, the location handler and then the notification. onDestroy undoes this: it removes the
 * notification, closes the player if it is playing and unregisters the receiver. Audio online and
 * offline broadcasts toggle a flag inside LocationHandler, and a later SEND_LOCATION_MSG uses that
 * flag to decide whether LocationSender plays a region MIDI clip. ACTION_CLOSE shuts the player,
 * reopens MainActivity with an exit extra and stops the service.
 */
package com.selmetra.pdiq.mediaPlayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.main.MainActivity;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.midiplayer.LocationSender;
import com.selmetra.pdiq.midiplayer.MidiSender;
import com.selmetra.pdiq.utils.LanguageUtil;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

public class mediaPlayerService extends Service {

    /**
     * Set by the audio online and offline broadcasts; the handler keeps its own copy, and that
     * copy is the one that gates the region clip.
     */
    private boolean audioOnline; //连上设备播放音乐

    private MusicBroadcast musicBroadcast;
    /**
     * Built in onCreate with the no-argument Handler constructor, so it binds to the main thread's
     * looper and handles messages there in the order they are sent.
     */
    private LocationHandler locationHandler;
    private final String PUSH_CHANNEL_NAME = MyApplication.getContext().getResources().getString(R.string.pdiq_is_running);
    private final String PUSH_CHANNEL_ID = "PD_IQ_NOTIFY_ID";
    private NotificationManager notificationManager;
    private int PUSH_NOTIFICATION_ID = 547;
    private IQController iqController;

    public mediaPlayerService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        audioOnline = false;
        locationHandler = new LocationHandler();
        iqController = IQController.getInstance();
        musicBroadcast = new MusicBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ACTION_NEXT");
        intentFilter.addAction("ACTION_STOP");
        intentFilter.addAction("ACTION_CLOSE");
        intentFilter.addAction("ACTION_PAUSE");
        intentFilter.addAction("ACTION_RESUME");
        intentFilter.addAction("ACTION_PREVIOUS");
        intentFilter.addAction("ACTION_HALFVOLUME");
        intentFilter.addAction("ACTION_RESUME_VOLUME");
        intentFilter.addAction("ACTION_AUDIO_ONLINE");
        intentFilter.addAction("ACTION_AUDIO_OFFLINE");
        intentFilter.addAction("SEND_LOCATION_MSG");
        // Registered once per onCreate and unregistered in onDestroy. A second registration
        // without the matching unregister would deliver each broadcast twice. Not exported, so
        // other apps cannot drive playback; the notification's own intents still arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(musicBroadcast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(musicBroadcast, intentFilter);
        }
        startFore();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // The intent is null when the system recreates the sticky service after killing it, hence
        // the null checks; only ACTION_START refreshes the list, and any other start just keeps
        // the service alive.
        if(null != intent && null != intent.getAction() && intent.getAction().equals("ACTION_START")){
            //启动后，自动读取手机中的音乐
            IQController.getInstance().updateList();
        }

        return START_STICKY;
    }

    private void startFore() {
        startForeground(PUSH_NOTIFICATION_ID, getNotification());

    }

    private Notification getNotification() {
        Intent intent = new Intent(MyApplication.getContext(), MainActivity.class);
        intent.putExtra("setting", true);
        // Request code 0 with FLAG_UPDATE_CURRENT makes each rebuild reuse one PendingIntent and
        // replace its extras; a tap opens MainActivity with setting set to true.
        PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 通知渠道的id
            String id = PUSH_CHANNEL_ID;
            // 用户可以看到的通知渠道的名字.
            CharSequence name = PUSH_CHANNEL_NAME;
            // Default importance with lights, vibration and sound all off lets the running notice
            // appear without alerting the user.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            // 配置通知渠道的属性
            // 设置通知出现时的闪灯（如果 android 设备支持的话）
            mChannel.enableLights(false);
            // 设置通知出现时的震动（如果 android 设备支持的话）
            mChannel.enableVibration(false);
            mChannel.setSound(null, null);
            //最后在notificationmanager中创建该通知渠道
            if (null == notificationManager) {
                notificationManager = (NotificationManager) MyApplication.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            }

            notificationManager.createNotificationChannel(mChannel);
        }
        // Ongoing stops the user from swiping the notice away, and the channel id ties it to the
        // channel created above on Android O and later.
        Notification notification;
        // 创建通知并指定通知渠道的id
        notification = new NotificationCompat.Builder(MyApplication.getContext())
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setChannelId(PUSH_CHANNEL_ID)
                .setGroupSummary(false)
                .setContentText(getString(R.string.is_running))
                .setGroup("pdiq")
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(pendingIntent).build();

        return notification;
    }

    /**
     * The player is closed before MainActivity is launched with the exit extra.
     * FLAG_ACTIVITY_NEW_TASK is required because a service has no activity task to start into.
     * stopSelf then leads to onDestroy.
     */
    private void exitApp() {
        iqController.closeMediaPlayer();
        Intent intent1 = new Intent(mediaPlayerService.this, MainActivity.class);
        intent1.putExtra("ACTION_EXIT_APP", true);
        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent1);
        stopSelf();
    }


    class MusicBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) return;
            switch (action) {
                case "ACTION_RESUME":
                    iqController.resumeMusic();
                    break;
                case "ACTION_PAUSE":
                    iqController.pauseMusic();
                    break;
                case "ACTION_NEXT":
                    iqController.nextMusic();
                    break;
                case "ACTION_PREVIOUS":
                    iqController.previousMusic();
                    break;
                // STOP only pauses and leaves the player open; closing happens on ACTION_CLOSE or
                // in onDestroy.
                case "ACTION_STOP":
                    iqController.pauseMusic();
                    break;
                case "ACTION_HALFVOLUME":
                    MediaPlayerHolder.getInstance().setHalfVolume();
                    break;
                case "ACTION_RESUME_VOLUME":
                    MediaPlayerHolder.getInstance().setVolume();
                    break;
                // Online, offline and location requests reach the handler as messages 2, -1 and 1,
                // so it sees them in broadcast order.
                case "ACTION_AUDIO_ONLINE":
                    audioOnline = true;
                    locationHandler.sendEmptyMessage(2);
                    break;
                case "ACTION_AUDIO_OFFLINE":
                    audioOnline = false;
                    locationHandler.sendEmptyMessage(-1);
                    break;
                case "SEND_LOCATION_MSG":
                    locationHandler.sendEmptyMessage(1);
                    break;
                case "ACTION_CLOSE":
                    exitApp();
                    break;
            }
        }
    }


    /**
     * Static, so it holds no reference to the service; its audioOnline flag changes only through
     * messages 2 and -1.
     */
    static class LocationHandler extends Handler {
        private boolean audioOnline;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 2) {
                audioOnline = true;
            } else if (msg.what == -1) {
                audioOnline = false;
            } else if (msg.what == 1) {
                if (SharedPreferencesUtil.getBooleanFromSharedPreferences("DeviceInfo", "midiState")) {
                    MidiSender.sendLocalMessage();
                }
                if (audioOnline) {
                    // The clip is chosen by LanguageUtil.isInChina; LocationSender itself drops
                    // the request if music or an earlier clip is playing.
                    if (LanguageUtil.isInChina()) {
                        LocationSender.getInstance().sendLocationMid("cn_region.mid");
                    } else {
                        LocationSender.getInstance().sendLocationMid("us_region.mid");
                    }
                }
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);// 停止前台服务--参数：表示是否移除之前的通知
        if (iqController.isPlaying()) {
            IQController.getInstance().closeMediaPlayer();
        }
        // Pairs with the registration in onCreate; unregistering a receiver that is not registered
        // throws, so the two must stay one-to-one.
        unregisterReceiver(musicBroadcast);
        if (locationHandler != null) {
            locationHandler = null;
        }
    }

}
