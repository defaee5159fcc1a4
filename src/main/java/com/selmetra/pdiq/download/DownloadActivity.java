/*
 * Screen that lists download tasks and lets the user start, pause, delete or download them again.
 * onCreate binds the layout and ViewModel, then wires the back button, the RecyclerView, the unzip
 * broadcast receiver and the LiveData observer, in that order. The activity and its adapter share
 * the same downloadInfoList, and the observer replaces its contents in place. A tap on a row goes
 * to viewModel.checkDownloadState; the more button opens a bottom sheet whose delete and
 * re-download actions call DownloadManager. Every unzip broadcast reloads the list from the
 * database.
 */
package com.selmetra.pdiq.download;

import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.databinding.ActivityDownloadBinding;
import com.selmetra.pdiq.download.zip.ZipIntentService;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载
 */
public class DownloadActivity extends BaseActivity {

    /**
     * The adapter keeps this same list object, so it must be changed with clear/addAll; assigning
     * a new list would leave the adapter showing the old one.
     */
    protected List<DownloadInfo> downloadInfoList;

    private DownloadAdapter adapter;
    private AlertDialog downloadMoreDialog;
    private DownloadActivityViewModel viewModel;
    private ActivityDownloadBinding dataBinding;

    //监听解压状态并刷新列表
    private unZipReceiver unZipReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_download);
        viewModel = ViewModelProviders.of(this).get(DownloadActivityViewModel.class);
        dataBinding.setViewModel(viewModel);
        downloadInfoList = new ArrayList<>();

        setListener();
        initRecyclerView();
        registerReceiver();
        observeData();
    }

    /**
     * 注册广播，
     * 当解压状态变化时，更新当前下载item状态
     */
    private void registerReceiver() {
        // All three actions are treated the same way; the receiver does not look at which one
        // arrived.
        unZipReceiver = new unZipReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("startUnzip");
        filter.addAction("unzipComplete");
        filter.addAction("unzipFailed");
        registerReceiver(unZipReceiver, filter);
    }

    /**
     * 监听以及跳转事件
     */
    private void setListener() {
        dataBinding.tvDownloadBack.setOnClickListener(view -> finish());
    }

    /**
     * 根据数据库内容来添加数据
     */
    private void observeData() {
        // When the "downloadSDCard" flag under "AppInfo" is true, the SD card path label is shown;
        // otherwise the internal path label is shown.
        if (SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "downloadSDCard")){
            dataBinding.tvDownloadPath.setText(getString(R.string.download_sdcard_path));
        }else {
            dataBinding.tvDownloadPath.setText(getString(R.string.download_internal_path));
        }

        // initData reloads the list and makes the ViewModel the DownloadManager listener, so
        // progress callbacks reach the observer below.
        viewModel.initData();
        // Each emitted list is copied into the shared list and the whole RecyclerView is redrawn.
        viewModel.getListMutableLiveData().observe(this, list -> {
            downloadInfoList.clear();
            downloadInfoList.addAll(list);
            adapter.notifyDataSetChanged();
        });
    }

    /** 初始化列表*/
    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.VERTICAL, false);
        dataBinding.rvDownload.setLayoutManager(layoutManager);
        // The callback gets the clicked view and the row's bound position; only the more icon
        // opens the dialog, and any other view from the row is routed to checkDownloadState with
        // that position.
        adapter = new DownloadAdapter(this, downloadInfoList, (view, i) -> {
            if (view.getId() == R.id.iv_download_more) {
                //显示下载更多布局
                showDownloadMoreDialog(i);
            } else {
                viewModel.checkDownloadState(i, downloadInfoList.get(i));
            }
        });
        dataBinding.rvDownload.setAdapter(adapter);
    }

    /**
     * The index i is captured when the dialog opens, and both buttons act on that position in
     * DownloadManager and in downloadInfoList.
     */
    private void showDownloadMoreDialog(int i) {
        View view = View.inflate(this, R.layout.dialog_download_item_more, null);
        downloadMoreDialog = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle).create();
        downloadMoreDialog.setView(view);

        downloadMoreDialog.show();
        Window dialogWindow = downloadMoreDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);//设置对话框位置
        downloadMoreDialog.setCanceledOnTouchOutside(true);//设置触摸对话框意外的地方取消对话框
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView deleteView = view.findViewById(R.id.tv_download_delete);
        TextView againView = view.findViewById(R.id.tv_download_again);

        // The item is removed from DownloadManager first, then updateList reloads the list from
        // the database so the row disappears.
        deleteView.setOnClickListener(v -> {
            //删除该下载项
            DownloadManager.getInstance().removeItem(i);
            downloadMoreDialog.dismiss();
            viewModel.updateList();
        });

        againView.setOnClickListener(v -> {
            // For state 7, the unzip of this item is cancelled through ZipIntentService and the
            // re-download runs in its completion callback; in every other state the re-download
            // starts at once.
            if(downloadInfoList.get(i).getState()==7){
                new ZipIntentService().cancelUnzipFile(downloadInfoList.get(i),() -> {
                    DownloadManager.getInstance().reDownload(i);
                    downloadMoreDialog.dismiss();
                });
            }else {
                DownloadManager.getInstance().reDownload(i);
                downloadMoreDialog.dismiss();
            }

        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A registered receiver must be unregistered before the activity goes away, or Android
        // reports a leaked receiver.
        if(unZipReceiver!=null){
            unregisterReceiver(unZipReceiver);
        }
    }

    /**
     * 开始解压、解压完成或失败时收到广播，刷新列表
     */
    private class unZipReceiver extends BroadcastReceiver {

        /**
         * Any of the three unzip actions triggers a full reload from the database instead of a
         * change to a single row.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            viewModel.updateList();
        }
    }
}
