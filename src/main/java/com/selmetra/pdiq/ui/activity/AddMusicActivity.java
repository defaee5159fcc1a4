/*
 * Lets the user scan device storage for audio files and pick which ones to add to the app's music
 * list. Tapping the start button collects storage roots in checkSdCard, and ScanLocalMusic passes
 * them as JSON to a background ScanFileTask. The task walks the folders breadth-first, applies the
 * ignore list and size and duration filters, then hands its results to addMusicList and
 * ShowSearchResultDialog. There the user ticks songs, and addMusicToList merges their paths into
 * shared preferences. The settings popup saves the filter switches, and its SearchFileActivity
 * results either start a scan of chosen files or replace the ignore list.
 */
package com.selmetra.pdiq.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.adapter.AddMusicAdapter;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.bean.MusicBean;
import com.selmetra.pdiq.manager.FileManagerHelper;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.ScanMusicUtils;
import com.selmetra.pdiq.utils.ScreenUtils;
import com.selmetra.pdiq.utils.StatusBarUtil;
import com.selmetra.pdiq.utils.ToastUtil;
import com.selmetra.pdiq.utils.sharedPreferencesUtil;
import com.skyfishjy.library.RippleBackground;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AddMusicActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Request code for SearchFileActivity; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int CHOOSE_MUSIC_CODE = 1001;


    private RippleBackground rb_scan_file;
    private TextView tv_start_scan;
    private ImageView iv_scan_setting;
    private PopupWindow settingPopWindow;
    /**
     * Decides whether the start button and back actions mean stop or start. ScanLocalMusic sets it
     * to true and StopScanLocalMusic sets it to false.
     */
    private boolean isScanning = false;
    private PopupWindow addMusicPopWindow;
    private RecyclerView rv_add_songs;
    /**
     * Results of the latest scan, shared with the adapter. ScanLocalMusic clears it, onPostExecute
     * fills it, and each bean's collection flag records whether it is ticked.
     */
    private ArrayList<MusicBean> addMusicList = new ArrayList<>();
    private AddMusicAdapter addMusicAdapter;
    private TextView tv_scan_fileNum;
    private TextView tv_scanPath;
    private TextView tv_scan_total_num;
    private TextView tv_scan_choose_num;
    private CheckBox cb_scan_music;
    private ScanFileTask scanTask;
    private LinearLayout ll_scanPath;
    private LinearLayout ll_scanNum;
    private RelativeLayout rl_add_music_folder;
    private RelativeLayout rl_add_music_files;
    private Map<Integer, Integer> progressMap;
    private int currentThreadNum = 0;
    private Map<Integer, ScanFileTask> taskMap;
    private static final int MAX_SINGLE_NUM = 100;
    private static final int MAX_THREAD_NUM = Runtime.getRuntime().availableProcessors() * 2;
    /**
     * Paths of songs already in the stored music list, loaded once in initData. The scan skips
     * these paths and initRecyclerView uses them to pre-tick rows.
     */
    private List<String> savedPathList;
    private TextView tv_scanProgress;
    private LinearLayout ll_back;

    /**
     * initView must run before setListener, because the listeners attach to views that initView
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_music);
        StatusBarUtil.setTranslucentStatus(this);
        StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.blue_light));
        initView();
        initData();
        setListener();
    }

    private void initView() {
        rb_scan_file = (RippleBackground) findViewById(R.id.rb_scan_file);
        tv_start_scan = (TextView) findViewById(R.id.tv_start_scan);
        iv_scan_setting = (ImageView) findViewById(R.id.iv_scan_setting);
        ll_back = (LinearLayout) findViewById(R.id.ll_sign_in_back);
        tv_scanPath = (TextView) findViewById(R.id.tv_scanPath);
        tv_scan_fileNum = (TextView) findViewById(R.id.tv_scan_fileNum);
        tv_scanProgress = (TextView) findViewById(R.id.tv_scanProgress);
        ll_scanPath = (LinearLayout) findViewById(R.id.ll_scanPath);
        ll_scanNum = (LinearLayout) findViewById(R.id.ll_scanNum);
    }

    private void setListener() {
        tv_start_scan.setOnClickListener(this);
        iv_scan_setting.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    /**
     * Reads the JSON list under MusicInfo/musicList. When Gson yields null or an empty list,
     * savedPathList ends up empty and no song is treated as already saved.
     */
    private void initData() {
        String musicListJson = sharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "musicList");
        List<MusicBean> musicList = new Gson().fromJson(musicListJson, new TypeToken<List<MusicBean>>() {
        }.getType());
        if (musicList == null || musicList.size() <= 0) {
            musicList = new ArrayList<>();
        }
        savedPathList = new LinkedList<>();
        for (int i = 0; i < musicList.size(); i++) {
            savedPathList.add(musicList.get(i).getPath());
        }
    }

    /**
     * Shared handler for the main screen and for both popups, since the settings and result popups
     * register this activity for their own view ids.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_scan:
                // One button serves both purposes: it stops a running scan, or otherwise starts a
                // new scan of the default storage roots.
                if (isScanning) {
                    StopScanLocalMusic();
                } else {
                    checkSdCard();
                }
                break;
            case R.id.iv_scan_setting:
                ShowSettingWindow();
                break;
            case R.id.ll_sign_in_back:
                // Leaving during a scan goes through a confirmation dialog; if no scan is running,
                // the activity closes at once.
                if (isScanning) {
                    showConfirmDialog();
                } else {
                    finish();
                }
                break;
            case R.id.ll_add_music_files:
                toSearchFileActivity(1);
                break;
            case R.id.iv_scan_cancel:
                if (addMusicPopWindow != null && addMusicPopWindow.isShowing()) {
                    addMusicPopWindow.dismiss();
                }
                break;
            case R.id.tv_scan_done:
                addMusicToList();
                break;
            case R.id.ll_add_music_folder:
                toSearchFileActivity(2);
                break;
        }
    }

    /**
     * Builds the scan roots as a JSON list, the same form SearchFileActivity returns for chosen
     * files. The primary external storage is added only when mounted, and the removable card root
     * only when FileUtil returns a non-empty path. If neither is available the list serializes to
     * [], the walk visits nothing, and the result popup shows 0.
     */
    private void checkSdCard() {
        List<String> pathList = new ArrayList<>();
        String sdCardPath = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            sdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            pathList.add(sdCardPath);
        }
        StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        String appRootOfSdCardRemovable = FileUtil.getAppRootOfSdCardRemovable(storageManager);
        if (appRootOfSdCardRemovable != null && !appRootOfSdCardRemovable.isEmpty()) {
            pathList.add(appRootOfSdCardRemovable);
        }
        Gson gson = new Gson();
        String json = gson.toJson(pathList);
        ScanLocalMusic(json);
    }

    /**
     * Confirming cancels the task and closes the activity; cancelling only dismisses the dialog,
     * so the scan keeps running.
     */
    private void showConfirmDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.warning))
                .setMessage(getResources().getString(R.string.cancel_scanning))
                .setPositiveButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StopScanLocalMusic();
                        finish();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create()
                .show();
    }

    /**
     * Refused while a scan runs. In landscape the popup height fills the space below the top bar,
     * for example 1080 screen minus 150 bar minus 60 status bar gives 870 px, and it slides in
     * from the right. In portrait it is a full-width sheet at the bottom.
     */
    private void ShowSettingWindow() {
        if (isScanning) {
            ToastUtil.showToast(getResources().getString(R.string.scanning_waite));
            return;
        }
        View settingView = View.inflate(this, R.layout.layout_scan_setting, null);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            View topView = findViewById(R.id.rl_addmusic_top);
            int settingWindowHeight = ScreenUtils.getScreenHeight(this) - topView.getHeight() - StatusBarUtil.getStatusBarHeight(this);
            settingPopWindow = new PopupWindow(settingView, ViewGroup.LayoutParams.WRAP_CONTENT, settingWindowHeight, true);
            settingPopWindow.setAnimationStyle(R.style.RightInDialogStyle);
            settingPopWindow.showAtLocation(tv_start_scan, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
        } else {
            settingPopWindow = new PopupWindow(settingView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            settingPopWindow.setAnimationStyle(R.style.ActionSheetDialogStyle);
            settingPopWindow.showAtLocation(tv_start_scan, Gravity.BOTTOM, 0, 0);
        }
        settingPopWindow.setOutsideTouchable(true);

        Switch sw_ignore_60 = (Switch) settingView.findViewById(R.id.sw_ignore_60);
        Switch sw_ignore_100 = (Switch) settingView.findViewById(R.id.sw_ignore_100);
        // Kept in fields only so that onClick can route their ids to toSearchFileActivity with
        // type 2 (folder) or 1 (files).
        rl_add_music_folder = (RelativeLayout) settingView.findViewById(R.id.ll_add_music_folder);
        rl_add_music_files = (RelativeLayout) settingView.findViewById(R.id.ll_add_music_files);
        rl_add_music_folder.setOnClickListener(this);
        rl_add_music_files.setOnClickListener(this);

        // Each switch writes its state at once. doInBackground reads these keys at the start of
        // the next scan, so a change does not affect a scan already running.
        sw_ignore_60.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton scan, boolean isChecked) {
                sharedPreferencesUtil.saveDataToSharedPreferences("ScanMusicInfo", "ignore60s", isChecked);
            }
        });
        sw_ignore_100.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton scan, boolean isChecked) {
                sharedPreferencesUtil.saveDataToSharedPreferences("ScanMusicInfo", "ignore100kb", isChecked);
            }
        });

        // The listeners are attached first, so restoring a true value also writes true back to the
        // same key.
        boolean isChecked_60 = sharedPreferencesUtil.getBooleanFromSharedPreferences("ScanMusicInfo", "ignore60s");
        boolean isChecked_100 = sharedPreferencesUtil.getBooleanFromSharedPreferences("ScanMusicInfo", "ignore100kb");
        if (isChecked_60) {
            sw_ignore_60.setChecked(true);
        }

        if (isChecked_100) {
            sw_ignore_100.setChecked(true);
        }
    }

    /**
     * The json argument is a list of roots, from checkSdCard or from the files chosen in
     * SearchFileActivity. Previous results are cleared before the new task starts.
     */
    private void ScanLocalMusic(String json) {
        tv_start_scan.setText(getResources().getString(R.string.stop_now));
        isScanning = true;
        rb_scan_file.setVisibility(View.VISIBLE);
        rb_scan_file.startRippleAnimation();

        addMusicList.clear();
        String rawIgnoreList = sharedPreferencesUtil.getStringFromSharedPreferences("ScanMusicInfo", "ignoreList");
        boolean isAlreadyOpen = sharedPreferencesUtil.getBooleanFromSharedPreferences("ScanMusicInfo", "alreadyOpen");
        // On first use, seed the ignore list with default system and messenger folders
        if (!isAlreadyOpen) {
            List<String> pathList = new ArrayList<>();
            pathList.add("/storage/emulated/0/Android");
            pathList.add("/storage/emulated/0/Notifications");
            pathList.add("/storage/emulated/0/Ringtones");
            pathList.add("/storage/emulated/0/Tencent");
            pathList.add("/storage/emulated/0/tencent");
            pathList.add("/storage/emulated/0/tencent/QQfile_recv");
            Gson gson = new Gson();
            rawIgnoreList = gson.toJson(pathList);
            sharedPreferencesUtil.saveDataToSharedPreferences("ScanMusicInfo", "ignoreList", rawIgnoreList);
            sharedPreferencesUtil.saveDataToSharedPreferences("ScanMusicInfo", "alreadyOpen", true);
        }
        final String ignoreList = rawIgnoreList;
        scanTask = new ScanFileTask(this);
        Gson gson = new Gson();
        // Passes the saved paths as JSON, so the task receives all of its inputs as strings.
        String savedPaths = gson.toJson(savedPathList);
        scanTask.execute(json, ignoreList, savedPaths);
    }

    /**
     * A static nested class that holds the activity only through a WeakReference. Its UI-thread
     * callbacks read and write the activity's view fields through that reference.
     */
    private static class ScanFileTask extends AsyncTask<String, String, List<MusicBean>> {

        private WeakReference<AddMusicActivity> activityReference;

        ScanFileTask(AddMusicActivity activity) {
            activityReference = new WeakReference<>(activity);
        }

        /**
         * Shows the path and count rows before the background work begins.
         */
        @Override
        protected void onPreExecute() {
            activityReference.get().tv_scanProgress.setText(activityReference.get().getResources().getString(R.string.scanning));
            activityReference.get().tv_start_scan.setText(activityReference.get().getResources().getString(R.string.stop_now));
            activityReference.get().ll_scanPath.setVisibility(View.VISIBLE);
            activityReference.get().ll_scanNum.setVisibility(View.VISIBLE);
            activityReference.get().tv_scanProgress.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        /**
         * strings[0]: JSON list of root paths to scan,
         * strings[1]: JSON list of ignored paths,
         * strings[2]: JSON list of already saved song paths.
         */
        @Override
        protected List<MusicBean> doInBackground(String... strings) {
            // Paths known to ScanMusicUtils.getTotalData. Any found file not in this list is
            // passed to MediaScannerConnection.scanFile.
            List<String> totalAudioList = ScanMusicUtils.getTotalData();

            List<String> checkedPathList = new ArrayList<>();
            LinkedList<File> rawScanFilesList = new LinkedList<>();
            List<MusicBean> rawScanMusicFileList = new LinkedList<>();
            List<File> scanFilesList = new LinkedList<>();

            String musicSourcePathsJson = strings[0];
            // When the roots JSON is null or empty the root list stays empty, so the walk below
            // does nothing and an empty list is returned.
            if (musicSourcePathsJson != null && !TextUtils.isEmpty(musicSourcePathsJson)) {
                Gson gson = new Gson();
                checkedPathList = gson.fromJson(musicSourcePathsJson, new TypeToken<List<String>>() {
                }.getType());
            }

            if (checkedPathList == null) {
                checkedPathList = new ArrayList<>();
            }

            // Every root seeds the work queue. Roots are never checked against the ignore list;
            // only entries found inside a directory are.
            for (int i = 0; i < checkedPathList.size(); i++) {
                File file = new File(checkedPathList.get(i));
                rawScanFilesList.add(file);
            }

            String ignoreListJson = strings[1];
            // Ignoring works by exact match on the absolute path. An ignored directory is never
            // queued, so its whole subtree is skipped; for example, /storage/emulated/0/Android
            // hides everything below it.
            List<String> ignoreList = new Gson().fromJson(ignoreListJson, new TypeToken<List<String>>() {
            }.getType());
            if (ignoreList == null) {
                ignoreList = new ArrayList<>();
            }

            String json = strings[2];
            List<String> list = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());

            // Filter settings are read here for each scan, not passed in as arguments.
            boolean isIgnore60 = sharedPreferencesUtil.getBooleanFromSharedPreferences("ScanMusicInfo", "ignore60s");
            boolean isIgnore100 = sharedPreferencesUtil.getBooleanFromSharedPreferences("ScanMusicInfo", "ignore100kb");

            File[] scanFiles = rawScanFilesList.toArray(new File[rawScanFilesList.size()]);
            int scanFileNum = 0;
            if (scanFiles != null) {
                File rawScanFile = null;
                // Breadth-first walk: sub-directories are appended to the queue
                while (!rawScanFilesList.isEmpty()) {
                    rawScanFile = rawScanFilesList.removeFirst();
                    if (rawScanFile.isDirectory()) {
                        File[] scanFilesArrayByFile = FileManagerHelper.getFilesArrayByFile(rawScanFile);

                        File tmpFile = null;
                        for (int i = 0; i < scanFilesArrayByFile.length; i++) {
                            tmpFile = scanFilesArrayByFile[i];
                            // A continue here skips both the cancel check and the progress update
                            // for that entry.
                            if (ignoreList.size() > 0) {
                                String tmpPath = tmpFile.getAbsolutePath();
                                if (ignoreList.contains(tmpPath)) {
                                    continue;
                                }
                            }
                            if (tmpFile.isDirectory()) {
                                rawScanFilesList.add(tmpFile);
                            } else {
                                String songPath = tmpFile.getAbsolutePath();
                                // The && binds tighter than ||, so a file is skipped if it is
                                // already saved, or if the 100 KB switch is on and it is under
                                // 102400 bytes. For example, an 80000-byte file is dropped only
                                // when the switch is on.
                                if (list.contains(songPath) || isIgnore100 && tmpFile.length() < 102400) {
                                    continue;
                                }

                                // Fire-and-forget request with no callback; the scan does not wait
                                // for the media scanner.
                                if (!totalAudioList.contains(songPath)) {
                                    MediaScannerConnection.scanFile(MyApplication.getContext(), new String[]{songPath}, null, null);
                                }

                                scanFilesList.add(tmpFile);

                                // Files that File2MusicBean cannot turn into a bean are not
                                // counted. Duration is in milliseconds, so with the switch on a
                                // 45000 ms track fails the 60000 ms test and is skipped.
                                MusicBean musicBean = ScanMusicUtils.File2MusicBean(tmpFile);
                                if (musicBean != null) {
                                    if (isIgnore60 && musicBean.getDuration() < 60 * 1000) {
                                        continue;
                                    }
                                    rawScanMusicFileList.add(musicBean);
                                    scanFilesList.add(tmpFile);
                                    scanFileNum++;
                                }
                            }
                            // Cancellation is checked after each entry in the current directory's
                            // listing, and break leaves that listing's loop.
                            if (isCancelled()) {
                                break;
                            }
                            // Sends the current path and the running count of accepted songs to
                            // onProgressUpdate, which runs on the UI thread.
                            publishProgress(tmpFile.getAbsolutePath(), "" + scanFileNum);
                        }
                        tmpFile = null;
                    } else {
                        String songPath = rawScanFile.getAbsolutePath();
                        if (!list.contains(songPath)) {
                            if (isIgnore100 && rawScanFile.length() < 102400) {
                                continue;
                            }

                            if (!totalAudioList.contains(songPath)) {
                                MediaScannerConnection.scanFile(MyApplication.getContext(), new String[]{songPath}, null, null);
                            }

                            scanFilesList.add(rawScanFile);
                            MusicBean musicBean = ScanMusicUtils.File2MusicBean(rawScanFile);
                            if (musicBean != null) {
                                if (isIgnore60 && musicBean.getDuration() < 60 * 1000) {
                                    continue;
                                }
                                rawScanMusicFileList.add(musicBean);
                                scanFilesList.add(rawScanFile);
                                scanFileNum++;
                            }
                        }
                    }
                }
            }
            // Beans are returned in the order they were found; onPostExecute receives this list.
            return rawScanMusicFileList;
        }

        /**
         * values[0] is the path just handled and values[1] is the count as text, matching the
         * order used in publishProgress.
         */
        @Override
        protected void onProgressUpdate(String... values) {
            activityReference.get().tv_scanPath.setText(activityReference.get().getResources().getString(R.string.current_scan) + values[0]);
            activityReference.get().tv_scan_fileNum.setText(values[1]);
            super.onProgressUpdate(values);
        }

        /**
         * Under the AsyncTask contract this runs only when the task was not cancelled. It appends
         * to the list that ScanLocalMusic cleared, then opens the result popup.
         */
        @Override
        protected void onPostExecute(List<MusicBean> musicBeen) {
            activityReference.get().tv_start_scan.setText(activityReference.get().getResources().getString(R.string.scan_completed));
            activityReference.get().ll_scanPath.setVisibility(View.INVISIBLE);
            activityReference.get().tv_scanProgress.setText(activityReference.get().getResources().getString(R.string.scan_completed));
            activityReference.get().addMusicList.addAll(musicBeen);
            activityReference.get().ShowSearchResultDialog();
            super.onPostExecute(musicBeen);
        }

        /**
         * Runs in place of onPostExecute after cancel, hiding the progress rows and showing the
         * failed-scan text.
         */
        @Override
        protected void onCancelled() {
            activityReference.get().ll_scanPath.setVisibility(View.INVISIBLE);
            activityReference.get().ll_scanNum.setVisibility(View.INVISIBLE);
            activityReference.get().tv_scanProgress.setText(activityReference.get().getResources().getString(R.string.scan_failed));
            super.onCancelled();
        }
    }

    /**
     * Calls StopScanLocalMusic first to reset the button text, the ripple and isScanning before
     * showing the results.
     */
    private void ShowSearchResultDialog() {
        StopScanLocalMusic();
        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_search_files, null, false);
        addMusicPopWindow = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        addMusicPopWindow.setAnimationStyle(R.style.ActionSheetDialogStyle);
        addMusicPopWindow.setOutsideTouchable(true);
        addMusicPopWindow.showAtLocation(ll_back, Gravity.BOTTOM, 0, 0);
        rv_add_songs = (RecyclerView) dialogView.findViewById(R.id.rv_scan_songs);
        tv_scan_total_num = (TextView) dialogView.findViewById(R.id.tv_scan_total_num);
        tv_scan_choose_num = (TextView) dialogView.findViewById(R.id.tv_scan_choose_num);
        ImageView iv_scan_cancel = (ImageView) dialogView.findViewById(R.id.iv_scan_cancel);
        TextView tv_scan_done = (TextView) dialogView.findViewById(R.id.tv_scan_done);
        cb_scan_music = (CheckBox) dialogView.findViewById(R.id.cb_scan_music);
        tv_scan_total_num.setText("" + addMusicList.size());
        // Hides the done button when the scan found nothing, so there is nothing to confirm.
        if (addMusicList != null && addMusicList.size() != 0) {
            tv_scan_done.setVisibility(View.VISIBLE);
        } else {
            tv_scan_done.setVisibility(View.GONE);
        }
        // Must come after cb_scan_music and tv_scan_choose_num are looked up, because
        // initRecyclerView sets both.
        initRecyclerView();
        iv_scan_cancel.setOnClickListener(this);
        tv_scan_done.setOnClickListener(this);
        // The select-all box passes its state to the adapter, then shows either the full result
        // count or 0 as the chosen count.
        cb_scan_music.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addMusicAdapter.changeAllCheckBoxVisibility(cb_scan_music.isChecked());
                addMusicAdapter.notifyDataSetChanged();
                if (cb_scan_music.isChecked()) {
                    if (tv_scan_choose_num != null) {
                        tv_scan_choose_num.setText(addMusicList.size() + getResources().getString(R.string.songs_num));
                    }
                } else {
                    if (tv_scan_choose_num != null) {
                        tv_scan_choose_num.setText("0" + getResources().getString(R.string.songs_num));
                    }
                }
            }
        });
    }

    /**
     * Pre-ticks rows whose path is already in savedPathList and counts them. For example, with 5
     * results of which 2 are saved, the count is 2 and select-all is off. With no results the flag
     * stays true, so select-all shows checked.
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MyApplication.getContext(), LinearLayoutManager.VERTICAL, false);
        rv_add_songs.setLayoutManager(linearLayoutManager);
        addMusicAdapter = new AddMusicAdapter(R.layout.layout_edit_playlist_item, addMusicList);
        int num = 0;
        boolean isAllChecked = true;
        for (int i = 0; i < addMusicList.size(); i++) {
            if (savedPathList.contains(addMusicList.get(i).getPath())) {
                addMusicList.get(i).setCollection(true);
                num++;
            } else {
                isAllChecked = false;
            }
        }
        if (cb_scan_music != null) {
            cb_scan_music.setChecked(isAllChecked);
        }

        if (tv_scan_choose_num != null) {
            tv_scan_choose_num.setText(num + getResources().getString(R.string.songs_num));
        }

        addMusicAdapter.showAllCheckBox();
        rv_add_songs.setAdapter(addMusicAdapter);
        addMusicAdapter.setOnItemClickListener(this);
        addMusicAdapter.bindToRecyclerView(rv_add_songs);
        // Binding to the RecyclerView first lets the empty layout appear when addMusicList has no
        // items.
        addMusicAdapter.setEmptyView(R.layout.layout_empty_view);
    }

    /**
     * Merges the paths of ticked songs into the stored addMusicPathList, skipping duplicates; for
     * example, stored [a] plus ticked a and b gives [a, b]. The flags written with it are for
     * readers elsewhere in the app.
     */
    private void addMusicToList() {
        String json = sharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "addMusicPathList");
        if (addMusicList != null) {
            List<String> addMusicPathList = new Gson().fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            if (addMusicPathList == null) {
                addMusicPathList = new ArrayList<>();
            }
            for (int i = 0; i < addMusicList.size(); i++) {
                if (addMusicList.get(i).isCollection()) {
                    String musicPath = addMusicList.get(i).getPath();
                    if (!addMusicPathList.contains(musicPath)) {
                        addMusicPathList.add(musicPath);
                    }
                }
            }
            // If nothing was stored and nothing is ticked, the popup stays open and preferences
            // are left unchanged.
            if (addMusicPathList != null && addMusicPathList.size() > 0) {
                if (addMusicPopWindow != null && addMusicPopWindow.isShowing()) {
                    addMusicPopWindow.dismiss();
                }
                sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "addMusicPathList", new Gson().toJson(addMusicPathList));
                sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "needUpdate", true);
                sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "musicUpdate", false);
                sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "albumUpdate", false);
            }
        }

    }

    /**
     * cancel(true) may interrupt the background thread; cancelling triggers onCancelled instead of
     * onPostExecute. The UI reset runs even when no task exists.
     */
    private void StopScanLocalMusic() {
        if (scanTask != null && !scanTask.isCancelled()) {
            scanTask.cancel(true);
        }
        tv_start_scan.setText(getResources().getString(R.string.scan_now));
        isScanning = false;
        rb_scan_file.stopRippleAnimation();
        rb_scan_file.setVisibility(View.INVISIBLE);
    }

    /**
     * Tag 1 asks for files to scan and tag 2 for folders to ignore; onActivityResult reads the
     * same type extra back.
     */
    private void toSearchFileActivity(int tag) {
        if (settingPopWindow != null && settingPopWindow.isShowing()) {
            settingPopWindow.dismiss();
        }
        Intent intent = new Intent(AddMusicActivity.this, SearchFileActivity.class);
        intent.putExtra("type", tag);
        startActivityForResult(intent, CHOOSE_MUSIC_CODE);
    }

    /**
     * Toggles the tapped song, then recounts the whole list so the chosen count and the select-all
     * box agree with every row.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MusicBean musicBean = addMusicList.get(position);
        boolean isChecked = musicBean.isCollection();
        musicBean.setCollection(!isChecked);
        addMusicAdapter.notifyItemChanged(position);
        int num = 0;
        boolean isAllChecked = true;
        for (int i = 0; i < addMusicList.size(); i++) {
            if (addMusicList.get(i).isCollection()) {
                num++;
            } else {
                isAllChecked = false;
            }
        }

        if (cb_scan_music != null) {
            cb_scan_music.setChecked(isAllChecked);
        }

        if (tv_scan_choose_num != null) {
            tv_scan_choose_num.setText(num + getResources().getString(R.string.songs_num));
        }
    }

    /**
     * A missing type extra defaults to 1. Type 1 starts a scan of the chosen paths in place of the
     * default roots, and type 2 replaces the stored ignore list used by later scans.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_MUSIC_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                int type = data.getIntExtra("type", 1);
                String checkedFilePathListJson = data.getStringExtra("checkedList");
                // 1: chosen files to scan, 2: folders to ignore
                if (type == 1) {
                    if (checkedFilePathListJson != null) {
                        ScanLocalMusic(checkedFilePathListJson);
                    }
                } else if (type == 2) {
                    sharedPreferencesUtil.saveDataToSharedPreferences("ScanMusicInfo", "ignoreList", checkedFilePathListJson);
                }
            }
        }
    }

    /**
     * Matches the on-screen back button: while scanning, the user must confirm before leaving.
     */
    @Override
    public void onBackPressed() {
        if (isScanning) {
            showConfirmDialog();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Cancels any running task so it stops walking the file system after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scanTask != null && !scanTask.isCancelled()) {
            scanTask.cancel(true);
        }
    }
}
