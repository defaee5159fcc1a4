/*
 * Keeps a queue of downloads in a bound service with at most one active OkDownload task. A bound
 * client drives the queue through MyBinder. New batches also arrive when the string
 * newDownloadFile is posted on EventBus; the service then reads that batch from shared
 * preferences. downloadFile starts a task for one list entry on a new thread. The task's callbacks
 * set that entry's state, update a single shared notification, send broadcasts, call the
 * registered downloadListener, and after completion or error start the next entry in state 2.
 * Almost every state change writes the whole list as JSON to the downloadList preference.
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
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.Constants;
import com.selmetra.pdiq.bean.DownloadInfo;
import com.selmetra.pdiq.net.SendSocketData;
import com.selmetra.pdiq.ui.activity.DownloadActivity;
import com.selmetra.pdiq.utils.NetUtil;
import com.selmetra.pdiq.utils.sharedPreferencesUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DownloadService extends Service {
    /**
     * Read from resources when the class is initialised, so the application context must already
     * exist before this class is first used.
     */
    private static final String PUSH_CHANNEL_NAME = MyApplication.getContext().getResources().getString(R.string.notification_download_name);
    private static final String PUSH_CHANNEL_ID = "PD IQ NOTIFY DOWNLOAD ID";
    /**
     * Every notification this service shows (progress, complete, paused, failed) uses this id, so
     * each one replaces the last and a single cancel clears it.
     */
    private static final int PUSH_NOTIFICATION_ID = 2;
    private NotificationManager notificationManager;
    private RemoteViews remoteViews;
    private Notification mNotification;
    private NotificationCompat.Builder builder;
    private downloadListener downloadListener;
    private int taskId;
    private String fileName;
    private DownloadTask downloadTask;
    /**
     * Time of the last listener and notification update in progress(); it starts at 0, so the
     * first progress callback always passes the one-second throttle.
     */
    private long lastTime;
    private DownloadBroadcast broadcast;
    private MyBinder myBinder = new MyBinder();
    private List<DownloadInfo> downloadInfoList = new ArrayList<>();
    /**
     * Index of the entry most recently passed to downloadFile, or -1 before the first one;
     * removeItem is the only place that shifts it.
     */
    private int mPosition = -1;
    private DecimalFormat decimalFormat = new DecimalFormat("#.00");

    public DownloadService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        broadcast = new DownloadBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("close_download");
        // onDestroy unregisters this receiver and the EventBus subscription, so these
        // registrations must stay paired with that code.
        registerReceiver(broadcast, intentFilter);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (notificationManager != null) {
            notificationManager.cancel(PUSH_NOTIFICATION_ID);
        }
        unregisterReceiver(broadcast);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives every String posted on the default EventBus, including "Online" from the
     * network-check service; only newDownloadFile is acted on.
     */
    @Subscribe
    public void updateList(String msg) {
        if (msg.equals("newDownloadFile")) {
            String str = sharedPreferencesUtil.getStringFromSharedPreferences("downloadInfo", "newDownloadFileList");
            List<DownloadInfo> newDownloadFileList = new Gson().fromJson(str, new TypeToken<List<DownloadInfo>>() {
            }.getType());
            if (newDownloadFileList != null) {
                // If any entry is in state 3 or 4, the batch is appended and runs later through
                // startDownloadNextWaitingItem. Otherwise the batch replaces the list and its
                // first entry starts.
                if (myBinder.checkDownloadingItem()) {
                    myBinder.getDownloadList().addAll(myBinder.getDownloadList().size(), newDownloadFileList);
                } else {
                    myBinder.setDownloadList(newDownloadFileList);
                    myBinder.downloadFile(0);
                }
                for (int i = 0; i< newDownloadFileList.size(); i++){
                    // Sends one GET_LINK socket order for each new entry's path.
                    SendSocketData.getInstance().SendOrder("GET_LINK|" + newDownloadFileList.get(i).getPath() + "|Nothing");
                }
                // The consumed batch is cleared and saved back as an empty JSON array, so a
                // repeated event cannot add the same entries twice.
                newDownloadFileList.clear();
                sharedPreferencesUtil.saveDataToSharedPreferences("downloadInfo", "newDownloadFileList", new Gson().toJson(newDownloadFileList));
            }
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Unbinding cancels the active task and stops the service, so downloads do not continue
        // without a bound client.
        myBinder.stop();
        stopSelf();
        if (notificationManager != null) {
            notificationManager.cancel(PUSH_NOTIFICATION_ID);
        }
        return super.onUnbind(intent);
    }

    public class MyBinder extends Binder {

        public void setDownloadListener(downloadListener listener) {
            downloadListener = listener;
        }

        public void removeDownloadListener() {
            downloadListener = null;
        }

        /**
         * Copies into the existing list object, so references already returned by getDownloadList
         * keep pointing at the live queue.
         */
        public void setDownloadList(List<DownloadInfo> List) {
            downloadInfoList.clear();
            downloadInfoList.addAll(0, List);
        }

        /**
         * position must be a valid index; an empty list returns without changes. Before the worker
         * thread starts, it sets mPosition and fileName, builds a fresh notification, broadcasts
         * pending, marks the entry state 4 and saves the list.
         */
        public void downloadFile(final int position) {
            if (downloadInfoList.size() <= 0) return;
            mPosition = position;
            final DownloadInfo downloadInfo = downloadInfoList.get(position);
            final String localName = baseName(downloadInfo.getName());
            fileName = localName;
            createNotification();
            Intent intent = new Intent();
            intent.setAction("pending");
            sendBroadcast(intent);
            downloadInfo.setState(4);
            sharedPreferencesUtil.saveDataToSharedPreferences("downloadInfo", "downloadList", new Gson().toJson(downloadInfoList));
            // Files go to SelmeTraIQ/Download under the external storage root.
            final String DownloadDir = Environment.getExternalStorageDirectory() + "/SelmeTraIQ/Download/";
            new Thread(new Runnable() {
                @Override
                public void run() {
                    String realUrl = downloadInfo.getPath();
                    if (downloadInfo != null) {
                        String linkUrl = downloadInfo.getPath();
                        // Paths not ending in .zip are resolved through NetUtil.getReallyFileName
                        // on this worker thread before the task is built.
                        if (!linkUrl.endsWith(".zip"))
                            realUrl = NetUtil.getReallyFileName(downloadInfo.getPath());
                    }
                    // The file name from the response may replace localName; connected() copies
                    // the final name back into the entry. Progress callbacks are limited to one
                    // per 500 ms, and setPassIfAlreadyCompleted(false) makes an existing completed
                    // file download again.
                    DownloadTask task = new DownloadTask.Builder(realUrl, DownloadDir, localName).
                            setFilename(localName)
                            .setFilenameFromResponse(true)
                            .setMinIntervalMillisCallbackProcess(500)
                            .setPreAllocateLength(true)
                            .setPassIfAlreadyCompleted(false)
                            .build();
                    // The entry may have been paused or removed while the URL was resolved. In
                    // that case it no longer has state 4 or is no longer in the list, and the task
                    // is dropped without starting.
                    if (downloadInfo.getState() != 4 || !downloadInfoList.contains(downloadInfo)) return;
                    downloadTask = task;
                    downloadTask.enqueue(new DownloadListener3() {
                        @Override
                        protected void started(@NonNull DownloadTask task) {
                            // Resets the notification to 0 percent for the new file.
                            updateProgress(0);
                            if (downloadInfoList.size() > 0 && downloadListener != null) {
                                downloadListener.onStart();
                            }
                        }

                        @Override
                        protected void completed(@NonNull DownloadTask task) {
                            // No longer active, so checkDownloadingItem lets later items start.
                            downloadInfo.setState(0);
                            if (downloadInfoList.size() > 0 && downloadListener != null) {
                                downloadListener.onCompleted();
                            }
                            Intent intent = new Intent();
                            intent.setAction("completed");
                            sendBroadcast(intent);
                            SendSocketData.getInstance().SendOrder("DOWN_OK|" + downloadInfo.getPath() + "|Nothing");
                            // The bar is set to 100 percent first; the text is then replaced with
                            // the complete message, and FLAG_AUTO_CANCEL lets the user dismiss it.
                            updateProgress(100);
                            builder.setContentText(getResources().getString(R.string.download_complete));
                            mNotification = builder.build();
                            mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                            notificationManager.notify(PUSH_NOTIFICATION_ID, mNotification);
                            // Moves on to the first waiting entry, whose own downloadFile call
                            // also saves the list.
                            startDownloadNextWaitingItem();
                            sharedPreferencesUtil.saveDataToSharedPreferences("downloadInfo", "downloadList", new Gson().toJson(downloadInfoList));
                        }

                        @Override
                        protected void canceled(@NonNull DownloadTask task) {
                            Intent intent = new Intent();
                            intent.setAction("paused");
                            sendBroadcast(intent);
                            if (downloadInfoList.size() > 0) {
                                DownloadInfo info = downloadInfo;
                                info.setState(1);
                                info.setSpeed("");
                                builder.setContentText(getResources().getString(R.string.pause_download));
                                mNotification = builder.build();
                                mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                                notificationManager.notify(PUSH_NOTIFICATION_ID, mNotification);
                            } else {
                                // An empty list here means the last entry was removed through
                                // removeItem, so the notification is dropped rather than showing
                                // paused.
                                notificationManager.cancel(PUSH_NOTIFICATION_ID);
                            }
                            sharedPreferencesUtil.saveDataToSharedPreferences("downloadInfo", "downloadList", new Gson().toJson(downloadInfoList));
                        }

                        @Override
                        protected void error(@NonNull DownloadTask task, @NonNull Exception e) {
                            // A failed entry gets state 5, and the queue continues with the next
                            // waiting entry so one failure does not stall it.
                            downloadInfo.setState(5);
                            if (downloadInfoList.size() > 0 && downloadListener != null) {
                                downloadListener.onError();
                            }
                            Intent intent = new Intent();
                            intent.setAction("error");
                            sendBroadcast(intent);
                            builder.setContentText(getResources().getString(R.string.download_failed));
                            mNotification = builder.build();
                            mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                            notificationManager.notify(PUSH_NOTIFICATION_ID, mNotification);
                            startDownloadNextWaitingItem();
                            sharedPreferencesUtil.saveDataToSharedPreferences("downloadInfo", "downloadList", new Gson().toJson(downloadInfoList));
                        }

                        @Override
                        protected void warn(@NonNull DownloadTask task) {
                            Intent intent = new Intent();
                            intent.setAction("warn");
                            sendBroadcast(intent);
                            // Marks the entry at mPosition, the one most recently started, with
                            // state 6.
                            DownloadInfo info = downloadInfoList.get(mPosition);
                            info.setState(6);
                        }

                        @Override
                        public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
                        }

                        @Override
                        public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                            // Copies the final file name into the entry and shows the resumed
                            // offset. For example, 2,500,000 of 10,000,000 bytes gives 25 percent.
                            // A total of 0 shows 0 and avoids dividing by zero.
                            if (downloadInfoList.size() > 0 && downloadListener != null) {
                                downloadListener.onConnected(currentOffset, totalLength);
                            }
                            fileName = task.getFilename();
                            DownloadInfo info = downloadInfoList.get(mPosition);
                            info.setName(fileName);
                            Intent intent = new Intent();
                            intent.setAction("pending");
                            sendBroadcast(intent);
                            if (totalLength != 0) {
                                // The multiplication is done in long before the cast, so large
                                // files do not overflow int.
                                final int progress = (int) (currentOffset * 100 / totalLength);
                                updateProgress(progress);
                            } else
                                updateProgress(0);
                            sharedPreferencesUtil.saveDataToSharedPreferences("downloadInfo", "downloadList", new Gson().toJson(downloadInfoList));
                        }

                        @Override
                        public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                            // The broadcast goes out on every callback with a fixed speed value of
                            // 1024. The listener and notification are updated at most once per
                            // 1000 ms.
                            Intent intent = new Intent();
                            intent.setAction("progress");
                            Bundle bundle = new Bundle();
                            bundle.putInt("speed", 1024);
                            bundle.putLong("soFarBytes", currentOffset);
                            bundle.putLong("totalBytes", totalLength);
                            intent.putExtras(bundle);
                            sendBroadcast(intent);
                            if (System.currentTimeMillis() - lastTime >= 1000) {
                                if (downloadInfoList.size() > 0 && downloadListener != null) {
                                    downloadListener.onProgress(currentOffset, totalLength);
                                }
                                final int progress = totalLength != 0 ? (int) (currentOffset * 100 / totalLength) : 0;
                                updateProgress(progress);
                                lastTime = System.currentTimeMillis();
                            }
                        }
                    });
                }
            }).start();
        }

        /**
         * Starts only the first entry in list order whose state is 2, and does nothing if none is
         * found.
         */
        public void startDownloadNextWaitingItem() {
            if (downloadInfoList.size() > 0) {
                for (int i = 0; i < downloadInfoList.size(); i++) {
                    if (downloadInfoList.get(i).getState() == 2) {
                        downloadFile(i);
                        break;
                    }
                }
            }
        }

        /**
         * Returns the live queue, so callers such as updateList change it directly.
         */
        public List<DownloadInfo> getDownloadList() {
            return downloadInfoList;
        }

        public boolean isDownloading() {
            return mPosition >= 0;
        }

        public int getDownloadPosition() {
            return mPosition;
        }

        /**
         * The entry's state is set to 1 here at once; the canceled callback sets it again when the
         * task stops.
         */
        public void pause() {
            if (downloadTask != null) {
                downloadTask.cancel();
            }
            if (mPosition >= 0 && downloadInfoList.size() > mPosition) {
                downloadInfoList.get(mPosition).setState(1);
            }
        }

        /**
         * States 3 and 4 count as active. When none is found, the notification is also cancelled
         * as a side effect.
         */
        public boolean checkDownloadingItem() {
            boolean isDownloading = false;
            for (int i = 0; i < downloadInfoList.size(); i++) {
                int state = downloadInfoList.get(i).getState();
                if (state == 3 || state == 4) {
                    isDownloading = true;
                    break;
                }
            }
            if (!isDownloading) {
                if (notificationManager != null) {
                    notificationManager.cancel(PUSH_NOTIFICATION_ID);
                }
            }
            return isDownloading;
        }

        public void removeItem(int position) {
            // With a single entry, that entry is removed and everything stops regardless of
            // position.
            if (downloadInfoList.size() == 1) {
                downloadInfoList.remove(position);
                stop();
            } else {
                // Keeps mPosition on the same entry. For example, with mPosition 3, removing index
                // 1 shifts the active entry to index 2, so mPosition becomes 2.
                if (position < mPosition) {
                    downloadInfoList.remove(position);
                    mPosition--;
                } else if (position == mPosition) {
                    // Removing the active entry pauses it first, then starts the next waiting
                    // entry if one exists.
                    pause();
                    downloadInfoList.remove(position);
                    startDownloadNextWaitingItem();
                } else if (position > mPosition) {
                    downloadInfoList.remove(position);
                }
            }
            sharedPreferencesUtil.saveDataToSharedPreferences("downloadInfo", "downloadList", new Gson().toJson(downloadInfoList));
        }

        public void ReDownload(int i) {
            if (checkDownloadingItem()) {
                pause();
            }
            // Resets the shown size and progress and deletes the local copy under
            // Constants.DownloadDir before restarting, so the file is downloaded from the
            // beginning.
            downloadInfoList.get(i).setCurrentSize("0M");
            downloadInfoList.get(i).setProgress(0);
            String filePath = Constants.DownloadDir + baseName(downloadInfoList.get(i).getName());
            File file = new File(filePath);
            if (file.isFile()) {
                file.delete();
            }
            downloadFile(i);
        }

        /**
         * onStop is called only when the list is non-empty and a listener is registered. The list
         * is saved so the state of each entry survives.
         */
        public void stop() {
            if (downloadTask != null) {
                downloadTask.cancel();
            }
            if (downloadInfoList.size() > 0) {
                if (downloadListener != null) {
                    downloadListener.onStop();
                }
            }
            if (notificationManager != null) {
                notificationManager.cancel(PUSH_NOTIFICATION_ID);
            }
            sharedPreferencesUtil.saveDataToSharedPreferences("downloadInfo", "downloadList", new Gson().toJson(downloadInfoList));
        }

    }

    /**
     * Callbacks run from the download listener only while the list is non-empty and a listener is
     * set.
     */
    public interface downloadListener {

        void onStart();

        void onConnected(long currentOffset, long totalLength);

        void onProgress(long currentOffset, long totalLength);

        void onCompleted();

        void onError();

        void onStop();

    }

    /**
     * Strips directory parts using either separator; for example, dir\sub/a.zip becomes a.zip. A
     * name of . or .. becomes empty, and null is returned unchanged.
     */
    private static String baseName(String name) {
        if (name == null) {
            return null;
        }
        String base = new File(name.replace('\\', '/')).getName();
        if (base.equals(".") || base.equals("..")) {
            return "";
        }
        return base;
    }

    /**
     * Needs the builder made by createNotification, so it is only valid after downloadFile has
     * run. The ongoing flags keep the user from dismissing the notification mid-download.
     */
    private void updateProgress(int progress) {
        builder.setContentTitle(getResources().getString(R.string.downloading));
        if (fileName == null) {
            builder.setContentText(getResources().getString(R.string.connecting_resource));
        } else {
            builder.setContentText(fileName + "(" + progress + "%)");
        }
        mNotification = builder.build();
        mNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        notificationManager.notify(PUSH_NOTIFICATION_ID, mNotification);
    }

    public interface RemoveListener {
        void onSuccess();
    }

    /**
     * Creates a new builder for each download, so the title and the opening intent to
     * DownloadActivity start fresh. On Android O and later, the silent channel is registered first
     * because the builder posts to it.
     */
    private void createNotification() {
        Intent intent = new Intent(MyApplication.getContext(), DownloadActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(MyApplication.getContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel mChannel = new NotificationChannel(
                    PUSH_CHANNEL_ID,                     //通道ID
                    PUSH_CHANNEL_NAME,                   //通道名
                    NotificationManager.IMPORTANCE_DEFAULT);
            mChannel.enableLights(false);
            mChannel.enableVibration(false);
            mChannel.setSound(null, null);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel); //创建通道
            }
        }
        builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.ic_launcher_round)
                .setContentTitle(getResources().getString(R.string.downloading) + " (0%)")
                .setContentText(getResources().getString(R.string.current_speed) + " 0M/s")
                .setChannelId(PUSH_CHANNEL_ID)
                .setVibrate(new long[]{0})
                .setSound(null)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(false)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent);
        mNotification = builder.build();
        mNotification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR;
        notificationManager.notify(PUSH_NOTIFICATION_ID, mNotification);
    }

    class DownloadBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Pauses the active task, removes the notification and stops the service.
            if (intent.getAction().equals("close_download")) {
                myBinder.pause();
                notificationManager.cancel(PUSH_NOTIFICATION_ID);
                stopSelf();
            }
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY means the system does not recreate the service after killing it.
        return Service.START_NOT_STICKY;
    }

}
