/*
 * Offers a settings screen that can be closed or told to download the five PD1400BNDL bundle
 * archives again. The re-download deletes any local copies, builds fresh entries, pauses the
 * download binder if it is busy, and merges the entries into the JSON download list kept in shared
 * preferences. It then hands that list to the binder, starts index 0 and saves the list back.
 */
package com.selmetra.pdiq.ui.activity;

import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.bean.DownloadInfo;
import com.selmetra.pdiq.utils.sharedPreferencesUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreferencesActivity extends BaseActivity implements View.OnClickListener {


    private RelativeLayout rl_download_again;
    private LinearLayout ll_selmetra_back;
    /**
     * Base folder on external storage; each local archive is this prefix plus its name, e.g.
     * .../SelmeTraIQ/PD1400BNDL_3.zip.
     */
    private String DownloadPath = Environment.getExternalStorageDirectory() + "/SelmeTraIQ/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preferences);
        initView();
        setListener();
    }

    private void setListener() {
        rl_download_again.setOnClickListener(this);
        ll_selmetra_back.setOnClickListener(this);
    }

    private void initView() {
        rl_download_again = findViewById(R.id.rl_download_free_music_again);
        ll_selmetra_back = findViewById(R.id.ll_selmetra_back);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_selmetra_back:
                finish();
                break;
            case R.id.rl_download_free_music_again:
                setDownloadList();
                break;
        }
    }

    private void setDownloadList() {
        List<DownloadInfo> data = new ArrayList<>();
        // The counter is incremented at the top of the body, so the names run from
        // PD1400BNDL_1.zip to PD1400BNDL_5.zip, not from 0 to 4.
        for (int i = 0; i < 5; ) {
            i++;
            File file = new File(DownloadPath + "PD1400BNDL_" + i + ".zip");
            // An existing local copy is deleted before the new download; a missing file is simply
            // skipped.
            if (file.exists()) {
                file.delete();
            }
            // Each entry starts with zeroed progress text and state 2, and its path is the remote
            // address that the merge below uses to match stored entries.
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setName("PD1400BNDL_" + i + ".zip");
            downloadInfo.setSpeed("0kb/s");
            downloadInfo.setCurrentSize("0M");
            downloadInfo.setTotalSize("0M");
            downloadInfo.setPath("https://downloads.example/music/PD1400BNDL_" + i + ".zip");
            downloadInfo.setState(2);
            data.add(downloadInfo);
        }
        // A running transfer is paused before the list it works from is replaced.
        if (downloadBinder != null) {
            if (downloadBinder.isDownloading()) {
                downloadBinder.pause();
            }
        }

        String downloadList = sharedPreferencesUtil.getStringFromSharedPreferences("downloadInfo", "downloadList");
        Gson localGson = new Gson();
        // An absent or empty stored string parses to null, which sends control to the else branch.
        List<DownloadInfo> list1 = localGson.fromJson(downloadList, new TypeToken<List<DownloadInfo>>() {
        }.getType());

        // Replace stored entries that have the same path with the fresh ones.
        if (list1 != null && list1.size() > 0) {
            // Worked example: stored [X, _2] becomes [X, _1, _2, _3, _4, _5], since each fresh
            // entry is appended after any match is removed, so fresh entries end up last and in
            // order 1 to 5.
            for (int i = 0; i < data.size(); i++) {
                for (int j = 0; j < list1.size(); j++) {
                    if (list1.get(j).getPath().equals(data.get(i).getPath())) {
                        list1.remove(j);
                    }
                }
                list1.add(data.get(i));
            }

        } else {
            list1 = new ArrayList<>();
            list1.addAll(data);
        }

        // Index 0 is the first merged entry, which is a surviving stored entry when any remain and
        // otherwise PD1400BNDL_1.zip; the list is saved whether or not a binder exists.
        if (downloadBinder != null) {
            downloadBinder.setDownloadList(list1);
            downloadBinder.downloadFile(0);
        }
        sharedPreferencesUtil.saveDataToSharedPreferences(
                "downloadInfo", "downloadList", localGson.toJson(list1));
    }


}
