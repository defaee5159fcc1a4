/*
 * Keeps one in-memory list of DownloadInfo entries loaded from SQLite and downloads them one at a
 * time through the Downloader singleton. Public methods such as downloadFile, reDownload,
 * pauseDownload, removeItem and setDownloadInfo choose the active entry and set state codes on
 * entries. The callback registered with Downloader then updates the entry at mPosition, stores it
 * through SQLiteUtils, forwards the event to the optional DownloadListener and refreshes a single
 * notification. Entries in state 2 form the waiting queue: after a completion, an error or a user
 * pause of the active entry, startDownloadNextWaitingItem starts the first of them. A completed
 * entry is handed to ZipIntentService by its database id. The callbacks and several public methods
 * read and change the list, mPosition and isDownloading inside blocks synchronized on the manager.
 */
package com.selmetra.pdiq.download;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.download.zip.ZipIntentService;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.manager.MyNotificationManager;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.selmetra.pdiq.utils.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;

public class DownloadManager {
    /**
     * One id is shared by every download notification, so each post replaces the previous one and
     * a single cancel removes it.
     */
    private int PUSH_NOTIFICATION_ID = 2;

    /**
     * Created on the first getInstance call.
     */
    private static DownloadManager instance;
    private Downloader.DownloadCallBack  callBack;
    /**
     * Loaded from SQLite in the constructor and refilled in place by updateList. Positions passed
     * to the public methods index into this list.
     */
    private List<DownloadInfo> downloadInfoList;
    private boolean isDownloading;
    private DownloadListener listener;
    /**
     * Index in downloadInfoList of the entry most recently started; every callback writes its
     * state to this entry.
     */
    private int mPosition;

    /**
     * Holds the application context from MyApplication through a weak reference.
     */
    private WeakReference<Context> contextWeakReference;

    private NotificationManager notificationManager;

    private String PUSH_CHANNEL_NAME;

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    private DownloadManager() {
        callBack = new Downloader.DownloadCallBack() {
            @Override
            public void onStart() {
                // State 3 with the connecting text marks the active entry as started. The change
                // is stored at once, so a reload from the database sees it.
                synchronized (DownloadManager.this) {
                    isDownloading = true;
                    if (downloadInfoList.size() > 0) {
                        downloadInfoList.get(mPosition).setState(3);
                        downloadInfoList.get(mPosition).setStateString(contextWeakReference.get().getString(R.string.connecting_resource));
                        SQLiteUtils.getInstance().updateDownloadInfo(downloadInfoList.get(mPosition));
                    }
                }
                if (listener != null)
                    listener.onStart();
                createDownloadNotification();
            }

            @Override
            public void onConnected(long progress, long max) {
                // The space check runs before any state change. On failure, stopDownload pauses a
                // running download (state 1), and the listener gets an error instead of
                // onConnected.
                if (!checkStorageAvailable(max)) {
                    MyNotificationManager.getManager().createStorageNotEnoughNotification();
                    stopDownload();
                    if (listener != null)
                        listener.onError(contextWeakReference.get().getResources().getString(R.string.check_storage));
                    return;
                }

                synchronized (DownloadManager.this) {
                    isDownloading = true;
                    if (downloadInfoList.size() > 0) {
                        downloadInfoList.get(mPosition).setStateString(contextWeakReference.get().getString(R.string.connecting_resource));
                        downloadInfoList.get(mPosition).setState(4);
                        SQLiteUtils.getInstance().updateDownloadInfo(downloadInfoList.get(mPosition));
                    }
                }

                if (listener != null)
                    listener.onConnected(progress, max);
                createDownloadNotification();
            }

            @Override
            public void onProgress(long progress, long max) {
                synchronized (DownloadManager.this) {
                    // Progress that arrives after a pause or stop, when isDownloading is already
                    // false, is not stored, although the listener below still receives it.
                    if (isDownloading && downloadInfoList.size() > 0) {
                        DownloadInfo info = downloadInfoList.get(mPosition);
                        info.setState(3);
                        downloadInfoList.get(mPosition).setStateString(contextWeakReference.get().getString(R.string.downloading));
                        // Computed in long before the cast, so progress * 100 cannot overflow an
                        // int; for example, 512 of 2048 gives 51200 / 2048 = 25.
                        info.setProgress((int) (((progress * 100) / max)));
                        info.setCurrentSize(FileUtil.getFileSize(progress));
                        info.setTotalSize(FileUtil.getFileSize(max));
                        SQLiteUtils.getInstance().updateDownloadInfo(info);
                    }
                }
                if (listener != null)
                    listener.onProgress(progress, max);
                createDownloadNotification();
            }

            @Override
            public void onCompleted() {
                synchronized (DownloadManager.this) {
                    isDownloading = false;
                    if (downloadInfoList.size() > 0) {
                        downloadInfoList.get(mPosition).setState(0);
                        downloadInfoList.get(mPosition).setStateString(contextWeakReference.get().getString(R.string.download_complete));
                        SQLiteUtils.getInstance().updateDownloadInfo(downloadInfoList.get(mPosition));
                        // startExtraFiles replaces the state 0 just stored with state 8 and starts
                        // ZipIntentService for this entry.
                        startExtraFiles(downloadInfoList.get(mPosition), mPosition);
                    }
                }
                if (listener != null)
                    listener.onCompleted();
                cancelDownloadNotification();
                // Runs after the notification is cancelled, so the next waiting entry, if any,
                // gets a new notification from downloadFile.
                startDownloadNextWaitingItem();
            }

            @Override
            public void onError(String message) {
                synchronized (DownloadManager.this) {
                    isDownloading = false;
                    if (downloadInfoList.size() > 0) {
                        downloadInfoList.get(mPosition).setState(5);
                        downloadInfoList.get(mPosition).setStateString(contextWeakReference.get().getString(R.string.download_failed));
                        SQLiteUtils.getInstance().updateDownloadInfo(downloadInfoList.get(mPosition));
                    }
                    // A "Response_code_500" error drops the entry entirely: removeItem deletes it
                    // from both the list and the database.
                    if (message.equals("Response_code_500")){
                        if (mPosition >= 0)
                            removeItem(mPosition);
                    }
                }
                if (listener != null) {
                    listener.onError(message);
                }
                createDownloadNotification();
                // Both success and failure move the queue on to the next waiting item; for a
                // "Response_code_500" removeItem has already done so.
                if (!message.equals("Response_code_500"))
                    startDownloadNextWaitingItem();
            }

            @Override
            public void onStop() {
                synchronized (DownloadManager.this) {
                    isDownloading = false;
                    if (downloadInfoList.size() > 0) {
                        // State 1 is what pauseDownload also sets. switchItemState toggles between
                        // it and 2, and createDownloadNotification makes the notification
                        // dismissable for it.
                        downloadInfoList.get(mPosition).setState(1);
                        downloadInfoList.get(mPosition).setStateString(contextWeakReference.get().getString(R.string.pause_download));
                        SQLiteUtils.getInstance().updateDownloadInfo(downloadInfoList.get(mPosition));
                    }
                }
                if (listener != null) {
                    listener.onStop();
                }
                createDownloadNotification();

            }
        };
        // Registers this manager's callback as the listener that Downloader reports its events to.
        Downloader.getInstance().setDownloadListener(callBack);
        downloadInfoList = SQLiteUtils.getInstance().getDownloadList();

        contextWeakReference = new WeakReference<>(MyApplication.getContext());
        PUSH_CHANNEL_NAME = contextWeakReference.get().getResources().getString(R.string.notification_download_name);
        notificationManager = (NotificationManager) this.contextWeakReference.get().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Refills the same list object, so references obtained earlier from getDownloadInfoList see
     * the new contents.
     */
    public void updateList() {
        synchronized (this) {
            downloadInfoList.clear();
            downloadInfoList.addAll(SQLiteUtils.getInstance().getDownloadList());
        }
    }

    /**
     * When idle, starts the entry at position. Called with the active position while downloading,
     * it pauses that entry and starts the next waiting one. Called with any other position, it
     * toggles that entry between 2 and 1. For example, with entry 0 downloading and entry 2 in
     * state 2, downloadFile(0) pauses 0 and then starts 2.
     */
    public void downloadFile(int position) {
        if (downloadInfoList.size() > 0 && position >= 0) {
            if (!isDownloading) {
                mPosition = position;
                Downloader.getInstance().downloadFile(downloadInfoList.get(position));
            } else {
                if (position == mPosition) {
                    pauseDownload(mPosition);
                    startDownloadNextWaitingItem();
                } else {
                    switchItemState(position);
                }
            }
            createDownloadNotification();
        }
    }

    /**
     * Any state other than 2, including 0 or 5, becomes 2; only 2 becomes 1.
     */
    private void switchItemState(int position) {
        DownloadInfo info = downloadInfoList.get(position);
        if (info.getState() == 2) {
            info.setState(1);
        } else {
            info.setState(2);
        }
        SQLiteUtils.getInstance().updateDownloadInfo(info);
    }

    /**
     * Pausing first clears isDownloading, so downloadFile below takes its idle branch and starts
     * this entry.
     */
    public void reDownload(int position) {
        if (isDownloading) {
            pauseDownload(mPosition);
        }

        downloadInfoList.get(position).setCurrentSize("0MB");
        downloadInfoList.get(position).setProgress(0);
        // The local file to delete is found from the download directory plus the entry's name, not
        // from its stored path.
        String path = Constant.DownloadDir + downloadInfoList.get(position).getName();

        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        downloadFile(position);
    }

    public void pauseDownload(int position) {
        // Downloader is told to pause before the flag is cleared, and state 1 is stored here
        // without waiting for any callback.
        Downloader.getInstance().pause();
        synchronized (this) {
            isDownloading = false;
            DownloadInfo info = downloadInfoList.get(position);
            info.setState(1);
            SQLiteUtils.getInstance().updateDownloadInfo(info);
        }
    }

    /**
     * Keeps mPosition on the same active entry. Removing an earlier entry shifts it down by one:
     * with mPosition 3, removing 1 leaves 2. Removing the active entry pauses it, clamps mPosition
     * to the new last index and starts the next waiting entry. In every branch the database row is
     * then deleted by path.
     */
    public void removeItem(int position) {
        synchronized (this) {
            DownloadInfo info = downloadInfoList.get(position);
            // Removing the only entry stops any download and resets mPosition to 0 for the now
            // empty list.
            if (downloadInfoList.size() == 1) {
                stopDownload();
                downloadInfoList.remove(position);
                mPosition = 0;
            } else {
                if (position < mPosition) {
                    downloadInfoList.remove(position);
                    mPosition -= 1;
                } else if (position == mPosition) {
                    pauseDownload(mPosition);
                    downloadInfoList.remove(position);
                    if (mPosition >= downloadInfoList.size())
                        mPosition = downloadInfoList.size() - 1;
                    startDownloadNextWaitingItem();
                } else if (position > mPosition) {
                    downloadInfoList.remove(position);
                }
            }
            SQLiteUtils.getInstance().removeDownloadInfo(info.getPath());
        }
    }

    public void removeItem(DownloadInfo info) {
        if (info != null) {
            // The lookup goes through contains and indexOf, so matching uses DownloadInfo's
            // equals.
            if (downloadInfoList.contains(info)) {
                removeItem(downloadInfoList.indexOf(info));
            }
        }
    }

    /**
     * Starts the first entry in list order whose state is 2, and does nothing when none is
     * waiting.
     */
    private void startDownloadNextWaitingItem() {
        if (downloadInfoList.size() > 0) {
            for (int i = 0; i < downloadInfoList.size(); i++) {
                if (downloadInfoList.get(i).getState() == 2) {
                    downloadFile(i);
                    return;
                }
            }
        }
    }

    /**
     * Pauses only when a download is running, but always cancels the notification.
     */
    public void stopDownload() {
        if (isDownloading) {
            pauseDownload(mPosition);
        }
        cancelDownloadNotification();
    }

    /**
     * A stored preference chooses SD card or internal free space. The check then requires more
     * than the download length plus 5,000,000 in the same units; for example, a length of
     * 20,000,000 needs free space above 25,000,000.
     */
    private boolean checkStorageAvailable(long downloadResourceTotalLength) {
        boolean useSDCard = SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "downloadSDCard");
        long value;
        if (useSDCard) {
            value = FileUtil.getSDCardStorageSize();
        } else {
            value = FileUtil.getStorageSize();
        }
        // keep a reserve of free space beyond the download size
        return (value > downloadResourceTotalLength + 5000000L);
    }

    /**
     * A null info removes the entry at position. Otherwise the entry is taken from the list by
     * position rather than from the argument, set to state 8 and stored, and ZipIntentService
     * receives only its database id under extraDownloadInfoId.
     */
    public void startExtraFiles(DownloadInfo info, int position){
        if (info == null){
            ToastUtil.showToast(contextWeakReference.get().getResources().getString(R.string.file_not_exist));
            removeItem(position);
            return;
        }
        if (downloadInfoList.size() <= 0) {
            return;
        }
        DownloadInfo downloadInfo = downloadInfoList.get(position);
        downloadInfo.setState(8);
        SQLiteUtils.getInstance().updateDownloadInfo(downloadInfo);

        Intent intent = new Intent(contextWeakReference.get(), ZipIntentService.class);
        intent.putExtra("extraDownloadInfoId", downloadInfo.getId());
        contextWeakReference.get().startService(intent);
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    public int getDownloadPosition() {
        return mPosition;
    }

    public List<DownloadInfo> getDownloadInfoList() {
        // Returns the live list itself, not a copy, so callers see every change the manager makes
        // to it.
        return downloadInfoList;
    }

    public void setDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Puts the entry in state 2 so that startDownloadNextWaitingItem picks it up when the current
     * download ends.
     */
    public void setDownloadInfo(int position) {
        synchronized (this) {
            DownloadInfo info = downloadInfoList.get(position);
            if (info != null) {
                info.setState(2);
                SQLiteUtils.getInstance().updateDownloadInfo(info);
            }
        }
    }

    /**
     * Receives each Downloader event after the manager has updated and stored the active entry; a
     * failed storage check arrives as onError instead of onConnected.
     */
    public interface DownloadListener {
        void onStart();

        void onConnected(long progress, long max);

        void onProgress(long progress, long max);

        void onCompleted();

        void onError(String message);

        void onStop();

    }

    class DownloadBroadcast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // requireNonNull makes an intent without an action throw rather than be ignored.
            if (Objects.requireNonNull(intent.getAction()).equals("close_download")) {
                pauseDownload(mPosition);
                notificationManager.cancel(PUSH_NOTIFICATION_ID);
            }
        }
    }

    private void createDownloadNotification() {
        // No notification is posted while the list is empty.
        if (downloadInfoList.size() <= 0 || mPosition < 0){
            return;
        }
        DownloadInfo info = downloadInfoList.get(mPosition);
        if (info == null) {
            return;
        }

        Intent intent = new Intent(contextWeakReference.get(), DownloadActivity.class);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one PendingIntent, which opens
        // DownloadActivity.
        PendingIntent pendingIntent = PendingIntent.getActivity(contextWeakReference.get(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // On Android 8.0 and later a notification needs a channel. It is created without sound,
        // lights or vibration because the notification is reposted on every progress event.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel("PD IQ NOTIFY DOWNLOAD ID", PUSH_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setSound(null,null);
            channel.enableLights(false);
            channel.enableVibration(false);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }

        Notification notification = new NotificationCompat.Builder(contextWeakReference.get())
                .setSmallIcon(R.drawable.download)
                .setContentTitle(info.getStateString())
                .setContentText(info.getName())
                .setChannelId("PD IQ NOTIFY DOWNLOAD ID")
                .setOngoing(true)
                .setProgress(100, info.getProgress(), false)
                .setGroupSummary(false)
                .setGroup("download")
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setAutoCancel(false)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setWhen(System.currentTimeMillis())
                .setContentIntent(pendingIntent)
                .build();
        // Assigning flags replaces those the builder set. States 0 (complete), 1 (paused) and 5
        // (failed) get a notification that can be dismissed; every other state gets a
        // non-clearable ongoing one.
        if (info.getState() == 5 || info.getState() == 0 || info.getState() == 1){
            notification.flags = Notification.FLAG_AUTO_CANCEL;
        }else {
            notification.flags = Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
        }
        notificationManager.notify(PUSH_NOTIFICATION_ID, notification);
    }

    private void cancelDownloadNotification(){
        if (notificationManager != null) {
            notificationManager.cancel(PUSH_NOTIFICATION_ID);
        }
    }

}
