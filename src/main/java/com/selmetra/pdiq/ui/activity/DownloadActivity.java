/*
 * Shows the download service's task list and lets the user start, pause, queue, delete or
 * re-download entries. It also unpacks finished zip archives into folders behind a progress
 * dialog. Once the service is bound, the binder's list is copied into the inherited
 * downloadInfoList that the adapter displays. A listener is then installed to update entries in
 * place, and a receiver re-copies the list on service broadcasts. Unzipping runs on a worker
 * thread and reports through a main-thread Handler, which moves the progress bar and closes the
 * dialog.
 */
package com.selmetra.pdiq.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.adapter.DownloadAdapter;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.base.Constants;
import com.selmetra.pdiq.bean.DownloadInfo;
import com.selmetra.pdiq.service.DownloadService;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.ZipUtils;
import com.selmetra.pdiq.utils.sharedPreferencesUtil;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

public class DownloadActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener {

    private String TAG = getClass().getSimpleName();
    private RecyclerView recyclerView;
    private android.app.AlertDialog unzipDialog;
    private ProgressBar pb_unzip;

    private LinearLayout ll_download_back;
    private TextView tv_unzip_name, tv_unzip_progress;

    private DownloadAdapter adapter;
    private LinearLayoutManager manager;
    private AlertDialog downloadMoreDialog;
    private DownloadBroadcast downloadBroadcast;
    /**
     * Remembered in onItemClick so that showZIPDialog, which may run later from the overwrite
     * confirmation, reads the same entry.
     */
    private int clickPosition;
    /**
     * outputPath is set in onItemClick and read by the unzip thread and by the Handler after
     * completion; inputPath is set in showZIPDialog.
     */
    private String outputPath, inputPath;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Failure shows the error text and closes the dialog at once, so the user only sees
            // the message if the dialog is reopened.
            if (msg.what == -1) {
                tv_unzip_progress.setText(getResources().getString(R.string.extracting_fail));
                unzipDialog.dismiss();
            } else {
                pb_unzip.setProgress(msg.what);
                tv_unzip_progress.setText(pb_unzip.getProgress() + "%");
            }

            // A value of 100 first passes through the else branch above, which fills the bar to
            // 100 and shows "100%". This block then clears the text, closes the dialog and rescans
            // the output folder on a separate thread.
            if (msg.what == 100) {
                tv_unzip_progress.setText("");
                unzipDialog.dismiss();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FileUtil.updateDirectory(outputPath);
                    }
                }).start();
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        initView();
        setListener();
        initRecyclerView();
    }

    private void setListener() {
        ll_download_back.setOnClickListener(this);
    }

    /**
     * Called only after the service is bound, because the receiver's updateList reads
     * downloadBinder.
     */
    private void registerBroadCast() {
        downloadBroadcast = new DownloadBroadcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("pending");
        intentFilter.addAction("progress");
        intentFilter.addAction("paused");
        intentFilter.addAction("completed");
        intentFilter.addAction("error");
        intentFilter.addAction("warn");
        intentFilter.addAction("update_my_download");
        // Any of these actions triggers the same full list refresh; onDestroy unregisters the
        // receiver only if it was created.
        registerReceiver(downloadBroadcast, intentFilter);
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_download);
        ll_download_back = findViewById(R.id.ll_download_back);
    }

    @Override
    protected void onDownloadServiceBound(IBinder downloadBinder) {
        super.onDownloadServiceBound(downloadBinder);
        // The listener looks up entries through downloadBinder, so it is set only once the binder
        // exists.
        this.downloadBinder.setDownloadListener(new myDownloadListener());
        List<DownloadInfo> downloadList = this.downloadBinder.getDownloadList();
        // A null list leaves the current contents unchanged, but the adapter is still refreshed.
        if (downloadList != null) {
            downloadInfoList.clear();
            // The list is emptied and refilled rather than replaced, because the adapter was built
            // on this same list object.
            downloadInfoList.addAll(0, downloadList);
        }
        adapter.notifyDataSetChanged();
        registerBroadCast();
    }

    private void initRecyclerView() {
        manager = new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new DownloadAdapter(R.layout.layout_download_item, downloadInfoList);
        recyclerView.setAdapter(adapter);
        adapter.bindToRecyclerView(recyclerView);
        adapter.setEmptyView(R.layout.layout_empty_download);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ll_download_back) {
            finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        clickPosition = position;
        List<DownloadInfo> downloadList = downloadBinder.getDownloadList();
        // State 0 is a finished archive, which is unpacked. Any other state is handled as a
        // download action: start this item if nothing is downloading, pause the active item and
        // move on if it was tapped, or set any other item to state 2.
        if (downloadList.get(position).getState() == 0) {
            // Extracting the completed zip package
            outputPath = Constants.DownloadDir + FileUtil.getFileNameNoEx(downloadList.get(position).getName());
            File exist = new File(outputPath);
            // An existing output folder asks for overwrite confirmation before unzipping;
            // otherwise unzipping starts directly.
            if (exist.exists()) {
                showConfirmDialog();
            } else {
                showZIPDialog();
            }
        } else {
            // Check if have download tasks
            if (!downloadBinder.checkDownloadingItem()) {
                // No more download tasks
                downloadBinder.downloadFile(position);
            } else {
                // There are download tasks
                if (position == downloadBinder.getDownloadPosition()) {
                    // clicked download item
                    // Pause and download the next one
                    downloadBinder.pause();
                    // Pausing frees the download slot, so the service can begin the next item that
                    // is waiting.
                    downloadBinder.startDownloadNextWaitingItem();
                } else {
                    // Click on an item that is not a downloading task
                    downloadList.get(position).setState(2);
                }
            }
        }
        // Refreshed after every branch, because each one changes entry states through the binder
        // or directly.
        adapter.notifyDataSetChanged();
    }

    private void showConfirmDialog() {
        // Cancel only closes the prompt; OK goes on to unzip into the existing folder.
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.warning));
        builder.setMessage(getResources().getString(R.string.overwrite_exist_files));
        builder.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showZIPDialog();
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showZIPDialog() {
        unzipDialog = new android.app.AlertDialog.Builder(DownloadActivity.this).create();
        View view = View.inflate(DownloadActivity.this, R.layout.dialog_unzip_file, null);
        unzipDialog.setView(view);
        // The dialog ignores outside touches and onKeyDown swallows Back, so only the Handler's
        // 100 or -1 message closes it.
        unzipDialog.setCanceledOnTouchOutside(false);
        unzipDialog.show();
        pb_unzip = view.findViewById(R.id.pb_unzip);
        tv_unzip_name = view.findViewById(R.id.tv_unzip_name);
        tv_unzip_progress = view.findViewById(R.id.tv_unzip_progress);
        tv_unzip_name.setText(downloadInfoList.get(clickPosition).getName());
        // The archive is read from the download directory under the entry's name, at the same
        // position used for outputPath.
        inputPath = Constants.DownloadDir + downloadInfoList.get(clickPosition).getName();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Callbacks run on this worker thread, so each one only posts a Message and leaves
                // the views alone.
                ZipUtils.UnZipFolder(inputPath, outputPath, new ZipUtils.zipProgressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int percent) {
                        Message msg = Message.obtain();
                        msg.what = percent;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onComplete() {
                        Message msg = Message.obtain();
                        msg.what = 100;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onFailed(String err) {
                        Message msg = Message.obtain();
                        msg.what = -1;
                        handler.sendMessage(msg);
                    }
                });
            }
        }).start();
    }

    private void sendRefreshBroadcast() {
        Intent intent = new Intent(this, DownloadService.class);
        intent.setAction("update_my_download");
        sendBroadcast(intent);
    }

    class DownloadBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent i) {
            // Each broadcast, whatever its action, rebuilds the whole list from the binder.
            updateList();
        }
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        showDownloadMoreDialog(position);
    }

    private void showDownloadMoreDialog(final int position) {
        View view = View.inflate(this, R.layout.dialog_download_item_more, null);
        // Shown as a full-width sheet at the bottom of the screen that closes on an outside tap.
        downloadMoreDialog = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).create();
        downloadMoreDialog.setView(view);
        downloadMoreDialog.show();
        Window window = downloadMoreDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        downloadMoreDialog.setCanceledOnTouchOutside(true);
        window.setBackgroundDrawableResource(R.drawable.rect_top_round_white_back);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tv_download_delete = view.findViewById(R.id.tv_download_delete);
        TextView tv_download_again = view.findViewById(R.id.tv_download_again);
        tv_download_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is removed by adapter position, then the list is re-copied so positions
                // match the binder again.
                downloadBinder.removeItem(position);
                updateList();
                downloadMoreDialog.dismiss();
            }
        });

        tv_download_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After the binder restarts the item, the same refresh and dismiss follow as for
                // delete.
                downloadBinder.ReDownload(position);
                updateList();
                downloadMoreDialog.dismiss();
            }
        });
    }

    /**
     * Requires downloadBinder to be set. It is reached only from the receiver registered after
     * binding, or from dialog buttons on a list filled after binding.
     */
    private void updateList() {
        downloadInfoList.clear();
        downloadInfoList.addAll(0, downloadBinder.getDownloadList());
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Removing the listener stops service callbacks from touching this activity's adapter
        // after it is gone.
        super.onDestroy();
        if (downloadBroadcast != null) {
            unregisterReceiver(downloadBroadcast);
        }
        if (downloadBinder != null) {
            downloadBinder.removeDownloadListener();
        }
    }

    /**
     * Each callback finds its entry at the binder's current download position. Start and connect
     * set state 4, progress sets 3, completion 0, error 5 and stop 1.
     */
    private class myDownloadListener implements DownloadService.downloadListener {
        private DecimalFormat decimalFormat;
        public myDownloadListener() {
            // "#.00" drops the leading zero, so 0.5 formats as ".50". The handlers switch to
            // "0.00" below 1 MiB to get "0.50".
            decimalFormat = new DecimalFormat("#.00");
        }

        @Override
        public void onStart() {
            int downloadPosition = downloadBinder.getDownloadPosition();
            List<DownloadInfo> downloadInfoList = downloadBinder.getDownloadList();
            DownloadInfo downloadInfo = downloadInfoList.get(downloadPosition);
            downloadInfo.setState(4);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onConnected(long total, long currentLength) {
            int downloadPosition = downloadBinder.getDownloadPosition();
            List<DownloadInfo> downloadInfoList = downloadBinder.getDownloadList();
            DownloadInfo downloadInfo = downloadInfoList.get(downloadPosition);
            downloadInfo.setState(4);
            if (currentLength != 0) {
                // Percent is 100 times the first argument divided by the second. For example, 5
                // MiB and 20 MiB give 25. A zero second argument skips the update instead of
                // dividing by zero.
                downloadInfo.setProgress((int) ((100 * total) / currentLength));
            }
            String current = decimalFormat.format((double) total / 1024 / 1024) + "M";
            String Total = decimalFormat.format((double) currentLength / 1024 / 1024) + "M";
            // For example, 524288 bytes gives 0.5, which prints as "0.50M" here instead of ".50M".
            if (total < 1024 * 1024) {
                current = new DecimalFormat("0.00").format((double) total / 1024 / 1024) + "M";
            }
            downloadInfo.setCurrentSize(current);
            downloadInfo.setTotalSize(Total);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onProgress(long total, long currentLength) {
            int downloadPosition = downloadBinder.getDownloadPosition();
            List<DownloadInfo> downloadInfoList = downloadBinder.getDownloadList();
            DownloadInfo downloadInfo = downloadInfoList.get(downloadPosition);
            downloadInfo.setState(3);
            // Sizes are shown in MiB with two decimals. For example, 3145728 bytes becomes "3.00"
            // and then "3.00M".
            String current = decimalFormat.format((double) total / 1024 / 1024);
            String Total = decimalFormat.format((double) currentLength / 1024 / 1024);
            if (total < 1024 * 1024) {
                current = new DecimalFormat("0.00").format((double) total / 1024 / 1024);
            }
            downloadInfo.setCurrentSize(current + "M");
            downloadInfo.setTotalSize(Total + "M");
            if (currentLength != 0)
                downloadInfo.setProgress((int) ((total * 100) / currentLength));
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onCompleted() {
            int downloadPosition = downloadBinder.getDownloadPosition();
            List<DownloadInfo> downloadInfoList = downloadBinder.getDownloadList();
            DownloadInfo downloadInfo = downloadInfoList.get(downloadPosition);
            downloadInfo.setState(0);
            // A finished item shows its full size as the current size, with speed cleared and
            // progress reset to 0.
            downloadInfo.setCurrentSize(downloadInfo.getTotalSize());
            downloadInfo.setSpeed("");
            downloadInfo.setProgress(0);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError() {
            int downloadPosition = downloadBinder.getDownloadPosition();
            List<DownloadInfo> downloadInfoList = downloadBinder.getDownloadList();
            DownloadInfo downloadInfo = downloadInfoList.get(downloadPosition);
            downloadInfo.setState(5);
            downloadInfo.setSpeed("");
            adapter.notifyDataSetChanged();
        }

        /**
         * Every entry not in state 0 is set to state 1 with its speed cleared. The list is then
         * saved as JSON under the same preferences file and key that LaunchActivity seeds on first
         * run.
         */
        @Override
        public void onStop() {
            List<DownloadInfo> downloadInfoList = downloadBinder.getDownloadList();
            if (downloadInfoList.size() > 0) {
                for (int i = 0; i < downloadInfoList.size(); i++) {
                    DownloadInfo downloadInfo = downloadInfoList.get(i);
                    if (downloadInfo.getState()!= 0) {
                        downloadInfo.setState(1);
                        downloadInfo.setSpeed("");
                    }
                }
            }
            sharedPreferencesUtil.saveDataToSharedPreferences("downloadInfo", "downloadList",
                    new Gson().toJson(downloadInfoList));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed while unzipping so that the dialog stays open until the Handler
            // closes it.
            if (unzipDialog != null && unzipDialog.isShowing()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
