/*
 * Keeps the download list for the screen in a LiveData. The constructor and initData load the list
 * from SQLiteUtils. initData also registers this object as DownloadManager's listener, and each
 * listener callback posts DownloadManager's in-memory list without using its own arguments.
 * checkDownloadState decides which DownloadManager call a tapped row makes, and onCleared removes
 * the listener again.
 */
package com.selmetra.pdiq.download;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.selmetra.pdiq.greendao.SQLiteUtils;

import java.util.List;

/**
 * 下载
 */
public class DownloadActivityViewModel extends ViewModel implements DownloadManager.DownloadListener {

    /**
     * setValue is used for loads started on the main thread; the listener callbacks use postValue,
     * which may be called from any thread.
     */
    private MutableLiveData<List<DownloadInfo>> listMutableLiveData = new MutableLiveData<>();

    /**
     * 初始化数据
     */
    public DownloadActivityViewModel() {
        // Loading here means the observer already has a value when it first attaches, before
        // initData runs.
        List<DownloadInfo> infoList = SQLiteUtils.getInstance().getDownloadList();
        listMutableLiveData.setValue(infoList);
    }

    public void initData() {
        //加载数据
        List<DownloadInfo> infoList = SQLiteUtils.getInstance().getDownloadList();
        listMutableLiveData.setValue(infoList);
        //观察下载状态，并且将值上传回去
        DownloadManager.getInstance().setDownloadListener(this);
    }

    /**
     * Reloads from the database; it is called from click handlers and from broadcast onReceive,
     * both of which run on the main thread, which setValue requires.
     */
    public void updateList(){
        listMutableLiveData.setValue(SQLiteUtils.getInstance().getDownloadList());
    }

    /**
     * 判断下载状态
     *
     * @param i            下标
     * @param downloadInfo 当前对应download的信息
     */
    public void checkDownloadState(int i, DownloadInfo downloadInfo) {
        // States 7 and 8 do nothing; 0 or 9 goes to startExtraFiles; any other state toggles or
        // switches the download, e.g. while position 2 is downloading, tapping 2 calls
        // downloadFile(2) and tapping 5 calls setDownloadInfo(5).
        int state = downloadInfo.getState();
        if (state == 7 || state == 8) {
            //状态7和8时不做处理
            return;
        } else if (state == 0 || state == 9) {
            DownloadManager.getInstance().startExtraFiles(downloadInfo,i);
        } else {
            if (DownloadManager.getInstance().isDownloading()) {    //如果当前正在下载
                if (i == DownloadManager.getInstance().getDownloadPosition()) {   //如果点击的是正在下载文件本身
                    DownloadManager.getInstance().downloadFile(i);
                } else {
                    DownloadManager.getInstance().setDownloadInfo(i);
                }
            } else {
                //当前不在下载，开始下载
                DownloadManager.getInstance().downloadFile(i);
            }
        }
    }

    public MutableLiveData<List<DownloadInfo>> getListMutableLiveData() {
        return listMutableLiveData;
    }

    @Override
    public void onStart() {
        // All six callbacks behave the same way: they ignore their arguments and post the
        // manager's current list, so the row text comes from the DownloadInfo objects themselves.
        listMutableLiveData.postValue(DownloadManager.getInstance().getDownloadInfoList());
    }

    @Override
    public void onConnected(long total, long isResume) {
        listMutableLiveData.postValue(DownloadManager.getInstance().getDownloadInfoList());
    }

    @Override
    public void onProgress(long progress, long total) {
        listMutableLiveData.postValue(DownloadManager.getInstance().getDownloadInfoList());
    }

    @Override
    public void onCompleted() {
        listMutableLiveData.postValue(DownloadManager.getInstance().getDownloadInfoList());
    }

    @Override
    public void onError(String msg) {
        listMutableLiveData.postValue(DownloadManager.getInstance().getDownloadInfoList());
    }

    @Override
    public void onStop() {
        listMutableLiveData.postValue(DownloadManager.getInstance().getDownloadInfoList());
    }

    /**
     * Clearing the listener stops the DownloadManager singleton from calling this ViewModel, and
     * holding on to it, after the screen is gone.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        DownloadManager.getInstance().setDownloadListener(null);
    }

}
