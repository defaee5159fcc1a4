/*
 * Provides the settings screen's two download operations and keeps no state of its own.
 * ReDownloadMusic stops the download manager, clears the free music from the database, deletes
 * five local bundle zips, re-queues one waiting record for each, reloads the manager's list and
 * starts entry 0. CheckDownloadListEmpty parses the JSON download list saved in preferences and
 * reports whether it holds any entry. It also stores the current SD card path each time it runs.
 */
package com.selmetra.pdiq.main.setting;

import android.arch.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.download.DownloadInfo;
import com.selmetra.pdiq.download.DownloadManager;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import java.io.File;
import java.util.List;

public class SettingFragmentViewModel extends ViewModel {

    public void ReDownloadMusic(){
        // Stops active transfers before the zips they may be writing are deleted below.
        DownloadManager.getInstance().stopDownload();

        //清除DB
        SQLiteUtils.getInstance().removeFreeMusic();

        boolean isChina = (boolean) SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "isChina");

        // Five bundles, numbered from 1: i = 0 gives PD1400BNDL_1.zip and i = 4 gives
        // PD1400BNDL_5.zip.
        for (int i = 0; i < 5; i++){
            File file = new File(Constant.DownloadDir+"PD1400BNDL_"+(i+1)+".zip");
            if (file.exists()){
                file.delete();
            }

            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setName("PD1400BNDL_"+(i+1)+".zip");
            downloadInfo.setSpeed("0kb/s");
            downloadInfo.setCurrentSize("0MB");
            downloadInfo.setTotalSize("0MB");
            // The isChina flag picks one of two hosts; both serve the same file name.
            if(isChina) {
                downloadInfo.setPath("https://selmetra.oss-cn-chengdu.aliyuncs.com/selmetra/pdiq/music/PD1400BNDL_" + (i + 1) + ".zip");
            }else {
                downloadInfo.setPath("https://s3.amazonaws.com/SelmeTra_Music/PD1400BNDL_" + (i + 1) + ".zip");
            }
            // 2: waiting for download
            downloadInfo.setState(2);
            // The text matches the waiting state number set above.
            downloadInfo.setStateString(MyApplication.getContext().getString(R.string.waiting_for_download));
            SQLiteUtils.getInstance().addDownloadInfo(downloadInfo);
        }

        // Reloads the list so it includes the records just added, then starts the entry at index
        // 0.
        DownloadManager.getInstance().updateList();
        DownloadManager.getInstance().downloadFile(0);
    }

    // Returns true when the saved download list still holds tasks
    public boolean CheckDownloadListEmpty(){

        // Saves the current SD card path under "sdcardPath" on every check.
        SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "sdcardPath", FileUtil.getSDCardPath());

        String downloadTasks = SharedPreferencesUtil.getStringFromSharedPreferences("downloadInfo", "downloadList");
        Gson gson = new Gson();
        // Gson returns null for a null string, and "[]" gives an empty list; both lead to false
        // below.
        List<DownloadInfo> downloadInfos = gson.fromJson(downloadTasks, new TypeToken<List<DownloadInfo>>() {
        }.getType());

        boolean hasTasks = false;
        if (downloadInfos != null && downloadInfos.size() > 0){
            hasTasks = true;
        }

        return hasTasks;
    }
}
