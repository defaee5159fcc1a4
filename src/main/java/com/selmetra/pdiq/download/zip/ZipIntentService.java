/*
 * Unpacks a downloaded zip in the background when an intent supplies a saved download record's id,
 * after checking that enough free space exists. onHandleIntent loads the record into the shared
 * downloadInfo field, prepareExtraFiles checks space, and startExtraFiles hands the archive to
 * ZipFileUtil, whose listener callbacks drive everything else. Each callback sets mProgress and
 * the record's status text, then updates the database, the download list, a broadcast and an
 * ongoing progress notification. cancelUnzipFile sets ZipFileUtil's cancel flag and stores a
 * static listener that onCancel calls. onDestroy removes the notification.
 */
package com.selmetra.pdiq.download.zip;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.download.DownloadInfo;
import com.selmetra.pdiq.download.DownloadManager;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MainActivity;
import com.selmetra.pdiq.manager.MyNotificationManager;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

/**
 * An {@link IntentService} subclass that extracts a downloaded zip file
 * on a separate handler thread.
 */
public class ZipIntentService extends IntentService {

    /**
     * Fetched lazily by createUnzipNotification; until then cancelUnzipNotification does nothing.
     */
    private NotificationManager notificationManager;
    /**
     * Resolved once per instance from the application context, so the channel name follows the
     * locale at construction time.
     */
    private final String PUSH_UNZIP_CHANNEL_NAME = MyApplication.getContext().getString(R.string.notification_unzip_name);
    /**
     * Last progress reported by the unzip listener, drawn by createUnzipNotification as a value
     * out of 100.
     */
    private int mProgress;
    private DownloadInfo downloadInfo;
    /**
     * One fixed id, so each notify call replaces the previous progress notification and a single
     * cancel removes it.
     */
    private final int PUSH_UNZIP_NOTIFICATION_ID = 3;

    public ZipIntentService() {
        super("ExtraFilesThread");
    }

    public ZipIntentService(String name) {
        super(name);
    }


    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            // A missing extra gives id 0; if no record matches, the intent is dropped silently.
            long downloadInfoId = intent.getLongExtra("extraDownloadInfoId", 0);
            // Kept in a field because checkStorageAvailable and the state helpers read the field,
            // not a parameter, so this must be set before prepareExtraFiles runs.
            downloadInfo = SQLiteUtils.getInstance().getDownloadInfoById(downloadInfoId);
            if (downloadInfo != null) {
                prepareExtraFiles(downloadInfo);
            }
        }
    }

    public void prepareExtraFiles(DownloadInfo info) {
        if (info == null) return;
        if (checkStorageAvailable()) {
            startExtraFiles(info);
        } else {
            MyNotificationManager.getManager().createStorageNotEnoughNotification();
        }
    }

    private boolean checkStorageAvailable() {
        // Takes a size string such as "12.5MB", lowercases it and strips "mb" to get 12.5. Any
        // other text left over makes parseFloat throw NumberFormatException.
        float fileSize = Float.parseFloat(downloadInfo.getTotalSize().toLowerCase().replace("mb", ""));
        float storageAvailableSize;
        // The saved preference decides which volume is measured: the SD card when true, otherwise
        // internal storage.
        if(SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "downloadSDCard")){
            storageAvailableSize = FileUtil.getSDCardStorageSize();
        }else{
            storageAvailableSize = FileUtil.getStorageSize();
        }

        // Example: a size of 12.5 becomes 12,500,000 plus a 5,000,000 margin, so at least
        // 17,500,000 must be free. An exact match also counts as too little space.
        float extraStorage = 5 * 1000 * 1000;
        return !(storageAvailableSize <= (fileSize * 1000 * 1000 + extraStorage));
    }

    private void startExtraFiles(final DownloadInfo downloadInfo) {

        if (downloadInfo != null) {
            String fileName = downloadInfo.getName();
            String outFilePath = SharedPreferencesUtil.getStringFromSharedPreferences("AppInfo", "downloadPath") + FileUtil.getFileNameNoEx(fileName);

            if (fileName != null) {
                // Reads the zip at Constant.DownloadDir plus its name and unpacks it into
                // Constant.DownloadDir itself. Every later state change happens only in the
                // callbacks below.
                ZipFileUtil.decompressZip(fileName, Constant.DownloadDir + fileName, Constant.DownloadDir, new ZipFileUtil.zipProgressListener() {
                    @Override
                    public void onStart() {
                        mProgress = 0;
                        downloadInfo.setStateString(getApplicationContext().getString(R.string.extracting_files));
                        setDownloadInfoStateStart();
                        createUnzipNotification();
                    }

                    @Override
                    public void onProgress(int progress) {
                        mProgress = progress;
                        // Values above 100 are still stored in mProgress, but they do not trigger
                        // a refresh of the notification.
                        if (progress <= 100) {
                            downloadInfo.setStateString(getApplicationContext().getString(R.string.extracting_files));
                            createUnzipNotification();
                        }
                    }

                    @Override
                    public void onComplete() {
                        mProgress = 100;
                        downloadInfo.setStateString(getApplicationContext().getString(R.string.extracting_completed));
                        // On success the record is removed from the download list rather than
                        // given a new state. The notification is then cleared.
                        deleteDownloadInfo();
                        cancelUnzipNotification();

                    }

                    @Override
                    public void onFailed(String error) {
                        mProgress = 0;
                        downloadInfo.setStateString(getApplicationContext().getString(R.string.extracting_fail));
                        // Failure and cancel share the same state and status text; only cancel
                        // also notifies the listener.
                        setDownloadInfoState();
                        cancelUnzipNotification();
                    }

                    @Override
                    public void onCancel() {
                        mProgress = 0;
                        downloadInfo.setStateString(getApplicationContext().getString(R.string.extracting_fail));
                        setDownloadInfoState();
                        cancelUnzipNotification();
                        // Static, so a listener given to cancelUnzipFile on another instance is
                        // still seen here.
                        if (cancelUnzipListener != null) {
                            cancelUnzipListener.onComplete();
                        }

                    }
                });
            }
        }
    }

    private void setDownloadInfoStateStart() {
        if (downloadInfo != null) {
            // Saves state code 7 and refreshes the list before broadcasting. The broadcast is sent
            // even when no record is loaded.
            downloadInfo.setState(7);
            SQLiteUtils.getInstance().updateDownloadInfo(downloadInfo);
            DownloadManager.getInstance().updateList();
        }
        //通知正在解压
        Intent startIntent = new Intent().setAction("startUnzip");
        sendBroadcast(startIntent);
    }

    private void setDownloadInfoState() {
        if (downloadInfo != null) {
            // State code 9 is written for both failure and cancellation.
            downloadInfo.setState(9);
            SQLiteUtils.getInstance().updateDownloadInfo(downloadInfo);
            DownloadManager.getInstance().updateList();
        }
        Intent unZipFailedIntent = new Intent().setAction("unzipFailed");
        sendBroadcast(unZipFailedIntent);//通知解压失败
    }

    // Static: the screen sets it through a new instance, and the running service reads it.
    private static CancelUnzipListener cancelUnzipListener;

    public interface CancelUnzipListener {
        void onComplete();
    }

    /**
     * A null listener keeps any earlier listener. Writing through this still sets the shared
     * static field.
     */
    public void cancelUnzipFile(DownloadInfo downloadInfo, CancelUnzipListener cancelUnzipListener) {
        if (cancelUnzipListener != null) {
            this.cancelUnzipListener = cancelUnzipListener;
        }
        ZipFileUtil.setIsCancel(true);
    }

    private void deleteDownloadInfo() {
        if (downloadInfo != null) {
            DownloadManager.getInstance().removeItem(downloadInfo);
        }
        //解压成功发通知
        Intent intent = new Intent().setAction("unzipComplete");
        sendBroadcast(intent);

    }


    /**
     * Runs on start and on each progress step. It rebuilds the whole notification every time from
     * downloadInfo's name, its status text and mProgress.
     */
    private void createUnzipNotification() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        }
        Intent mainIntent = new Intent(getApplicationContext(), MainActivity.class);
        // Request code 2 with FLAG_UPDATE_CURRENT reuses one PendingIntent that opens
        // MainActivity.
        PendingIntent contentIntent = PendingIntent.getActivity(MyApplication.getContext(), 2, mainIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // On Android O and later a channel is required. Creating one with an id that already
            // exists adds no second channel. Lights, vibration and sound are off so frequent
            // updates stay silent.
            NotificationChannel notificationChannel = new NotificationChannel("PD IQ NOTIFY UNZIP ID", PUSH_UNZIP_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            //关闭指示灯
            notificationChannel.enableLights(false);
            //关闭震动
            notificationChannel.enableVibration(false);
            //静音
            notificationChannel.setSound(null, null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        Notification notification = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.zip_file)
                .setContentText(downloadInfo.getStateString())
                .setContentTitle(downloadInfo.getName())
                .setChannelId("PD IQ NOTIFY UNZIP ID")
                .setVibrate(new long[]{0})
                .setSound(null)
                .setProgress(100, mProgress, false)
                .setOngoing(true)
                .setGroupSummary(false)
                .setDefaults(0)
                .setGroup("unzip")
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(false)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(contentIntent)
                .build();
        // Assigning flags replaces those set by the builder, so the notification can't be swiped
        // away and stays until cancelUnzipNotification runs.
        notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        notificationManager.notify(PUSH_UNZIP_NOTIFICATION_ID, notification);

    }

    public void cancelUnzipNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(PUSH_UNZIP_NOTIFICATION_ID);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the notification when the service stops, so an ongoing notification is not left
        // behind if the unzip never reached a callback that cancels it.
        cancelUnzipNotification();
    }

}
