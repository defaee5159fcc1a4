/*
 * Downloads one file at a time with OkDownload and passes its events on to the single
 * DownloadCallBack that is registered. downloadFile first checks that external storage is mounted
 * and marks the DownloadInfo. On a pool thread it then picks a target Uri, either
 * Constant.DownloadDir or a SelmeTraIQ folder inside a saved document tree, and builds and
 * enqueues the task. The newest task stays in a shared field so that pause and stop can cancel it.
 * The listener field is read at each event, so it should be set before downloadFile is called, or
 * early errors and events are dropped.
 */
package com.selmetra.pdiq.download;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.provider.DocumentFile;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener3;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.utils.DocumentsUtils;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.selmetra.pdiq.utils.ThreadUtil;
import com.selmetra.pdiq.utils.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class Downloader {

    /**
     * Created lazily by getInstance and then reused, so the task and listener fields are shared by
     * every caller.
     */
    private static Downloader instance;
    /**
     * The WeakReference is dereferenced at once, so this field keeps an ordinary reference to the
     * application context.
     */
    private Context weakContext = new WeakReference<Context>(MyApplication.getContext()).get();
    /**
     * Replaced on each downloadFile call, so pause and stop only reach the most recently built
     * task.
     */
    private DownloadTask downloadTask;
    private String fileName;
    /**
     * Resolved once here and used as the message for every failure to get a target location.
     */
    private final String download_path_error;

    private Downloader() {
    	download_path_error=weakContext.getResources().getString(R.string.download_path_error);
    }

    public static Downloader getInstance() {
        if (instance == null) {
            instance = new Downloader();
        }
        return instance;
    }

    DownloadCallBack downloadListener;

    public void setDownloadListener(DownloadCallBack downloadListener) {
        this.downloadListener = downloadListener;
    }

    /**
     * An unmounted storage state shows a toast and stops; a null downloadInfo stops without any
     * callback; later failures go to the listener.
     */
    public void downloadFile(DownloadInfo downloadInfo) {
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtil.showToast(weakContext.getResources().getString(R.string.check_storage_damage));
            return;
        }

        if (downloadInfo==null){
            return;
        }

        // Kept in a field; the background task reads its own copy taken here.
        fileName = downloadInfo.getName();
        final String taskFileName = fileName;
        // Set before any background work, so the state is changed even when the target location
        // later fails.
        downloadInfo.setState(4);

        // Path resolution and the error callbacks in it run on this pool thread, not on the
        // caller's thread.
        ThreadUtil.getThreadPoolExecutor().execute(() -> {
            Uri downloadUri = null;
            Uri uri = DocumentsUtils.getDownloadTreeUri(weakContext, "downloadUri");
            // With the downloadSDCard preference off, the file goes under Constant.DownloadDir;
            // with it on, into a SelmeTraIQ folder inside the tree stored as downloadUri.
            if (!SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo","downloadSDCard")){
                downloadUri = Uri.fromFile(new File(Constant.DownloadDir));
            } else {
                // With the preference on but no stored tree, downloadUri stays null and the check
                // below reports the path error.
                if (uri != null) {
                    try {
                        DocumentFile pickedDir = DocumentFile.fromTreeUri(weakContext, uri);
                        if (pickedDir != null) {
                            DocumentFile create = pickedDir.findFile("SelmeTraIQ");
                            if (create == null) {
                                create = pickedDir.createDirectory("SelmeTraIQ");
                            }

                            if (create != null) {
                                // An existing document with the same name is deleted first, so the
                                // new document does not sit beside an older one of that name.
                                DocumentFile documentFile = create.findFile(taskFileName);
                                if (documentFile != null && documentFile.exists()) {
                                    documentFile.delete();
                                }
                                // If creation fails, the path error is reported and the method
                                // returns before any task is built.
                                documentFile = create.createFile("*/*", taskFileName);
                                if (documentFile != null) {
                                    downloadUri = documentFile.getUri();
                                }else {
                                    if (downloadListener != null) {
                                        downloadListener.onError(download_path_error);
                                    }
                                    return;
                                }
                            }else {
                                if (downloadListener != null) {
                                    downloadListener.onError(download_path_error);
                                }
                                return;
                            }
                        }else {
                            if (downloadListener != null) {
                                downloadListener.onError(download_path_error);
                            }
                            return;
                        }
                    } catch (Exception e) {
                        if (downloadListener != null) {
                            downloadListener.onError(download_path_error);
                        }
                        return;
                    }
                }
            }

            if (downloadUri==null){
                if (downloadListener != null) {
                    downloadListener.onError(download_path_error);
                }
                return;
            }
            // Uses one connection, progress callbacks at most once per 1000 ms and no
            // preallocation; setPassIfAlreadyCompleted(false) makes a finished file download again
            // instead of being skipped.
            downloadTask = new DownloadTask.Builder(downloadInfo.getPath(), downloadUri).setFilename(taskFileName).setConnectionCount(1).setMinIntervalMillisCallbackProcess(1000).setPreAllocateLength(false).setPassIfAlreadyCompleted(false).build();

            downloadTask.enqueue(new DownloadListener3() {
                @Override
                protected void started(@NonNull DownloadTask task) {
                    if (downloadListener != null) {
                        downloadListener.onStart();
                    }
                }

                @Override
                protected void completed(@NonNull DownloadTask task) {
                    if (downloadListener != null) {
                        downloadListener.onCompleted();
                    }
                }

                @Override
                protected void canceled(@NonNull DownloadTask task) {
                    if (downloadListener != null) {
                        downloadListener.onStop();
                    }
                }

                // For other failures the exception message goes through unchanged, and it may be
                // null.
                @Override
                protected void error(@NonNull DownloadTask task, @NonNull Exception e) {
                    // Server-side 500 responses are reported with a fixed error key
                    if (e.getMessage() != null && e.getMessage().startsWith("Response code can't handled on internal 500 ")) {
                        if (downloadListener != null) {
                            downloadListener.onError("Response_code_500");
                        }
                    } else {
                        if (downloadListener != null) {
                            downloadListener.onError(e.getMessage());
                        }
                    }
                }

                // currentOffset is above zero when the task resumes from earlier data, so a caller
                // can show partial progress right away.
                @Override
                public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
                    if (downloadListener != null) {
                        downloadListener.onConnected(currentOffset, totalLength);
                    }
                }

                @Override
                public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
                    if (downloadListener != null) {
                        downloadListener.onProgress(currentOffset, totalLength);
                    }
                }

                // Warnings and retries are not passed on to the listener.
                @Override
                protected void warn(@NonNull DownloadTask task) {
                }

                @Override
                public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
                }
            });
        });
    }

    /**
     * Cancelling leads the task's canceled callback to report onStop, so pausing is only a cancel.
     */
    public void pause() {
        if (downloadTask != null) {
            downloadTask.cancel();
        }
    }

    /**
     * onStop is called here directly, in addition to any call from the task's canceled callback,
     * so it fires even when no task was ever built.
     */
    public void stop(){
    	if (downloadTask != null) {
            downloadTask.cancel();
        }
    	if (downloadListener != null) {
            downloadListener.onStop();
        }
    }

    /**
     * Implemented by the caller; events after a path failure may arrive on the pool thread or on
     * OkDownload's callback thread.
     */
    public interface DownloadCallBack {
        void onConnected(long currentLength, long totalLength);

        void onProgress(long currentLength, long totalLength);

        void onStart();

        void onCompleted();

        void onStop();

        void onError(String errorMessage);
    }
}
