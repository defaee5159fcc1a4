/*
 * Lets the user browse storage volumes and folders and tick paths, in one of three modes chosen by
 * the "type" extra: mode 1 needs at least one ticked path, mode 2 edits the ignore list kept in
 * shared preferences, and mode 3 picks exactly one download folder. initData collects the volume
 * roots and any preselected paths, then ScannerFolder or ScannerFiles start a SearchFileTask. The
 * task lists entries off the main thread while a progress dialog shows, then copies them into the
 * list that folderAdapter displays. checkedList keeps the ticked paths while the user moves
 * between folders, and SearchFolder returns it in the result intent.
 */
package com.selmetra.pdiq.main.songs.add_music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.fingerth.supdialogutils.progressbar.round.RoundWidthNumberProgressBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.adapter.FileAdapter;
import com.selmetra.pdiq.adapter.FolderAdapter;
import com.selmetra.pdiq.filebrowser.FileManagerHelper;
import com.selmetra.pdiq.utils.ListUtils;
import com.selmetra.pdiq.utils.RecyclerViewUtil;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.selmetra.pdiq.utils.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 用来选择扫描乐曲时忽略的文件夹
 * 或者  下载位置选择
 **/
public class SearchFileActivity extends AppCompatActivity implements BaseQuickAdapter.OnItemChildClickListener,
        View.OnClickListener {

    /**
     * onRestart compares currentFilePath with this value to decide whether to list every root
     * again or only the current folder.
     */
    private static final String STORAGE_PATH = "";
    private RecyclerView recyclerView;
    private TextView tv_search_file_path;
    private LinearLayout ll_search_parent, ll_search_bottom;
    /**
     * Set in initData from the first two volume paths; they mark the roots where navigation upward
     * stops and where a ticked root is expanded in SearchFolder.
     */
    private String inSdCardPath, outSdCardPath;
    private FolderAdapter folderAdapter;
    private FileAdapter fileAdapter;
    /**
     * This same list instance is handed to folderAdapter, so it is only cleared and refilled in
     * place, never reassigned.
     */
    private List<FileBean> beanArrayList = new ArrayList<>();
    /**
     * ScannerFolder overwrites this with the single folder being listed, or clears it when several
     * roots are listed side by side.
     */
    private String currentFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Ticked paths. Mode 2 seeds it from the stored ignore list. Checkbox taps can add the same
     * path more than once; SearchFolder removes duplicates before returning.
     */
    private List<String> checkedList = new ArrayList<>();
    private ImageView iv_back;
    private TextView tv_chooseAll;
    private AlertDialog searchProgressDialog;
    private RoundWidthNumberProgressBar numberProgressBar;
    private String TAG = getClass().getSimpleName();
    private SearchFileTask searchFileTask;
    /**
     * Distinct, non-empty volume roots; its size (1 or 2) drives the top-level checks in
     * toParentFolder and onBackPressed.
     */
    private List<String> totalSdCardPathList = new ArrayList<>();
    private int type = 1;
    private TextView tv_add_music_ok, tv_add_music_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_file);
        // When the extra is missing the mode becomes 2, so the field's initial value of 1 is
        // always replaced here.
        type = getIntent().getIntExtra("type", 2);
        // Views must be found before listeners and the adapter use them, and initData runs last
        // because it starts the first scan, whose result fills the adapter.
        initView();
        setListener();
        initRecyclerView();
        initData();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        recyclerView = findViewById(R.id.rv_add_music);
        ll_search_parent = findViewById(R.id.ll_search_parent_folder);
        ll_search_bottom = findViewById(R.id.ll_search_bottom);
        tv_search_file_path = findViewById(R.id.tv_search_file_path);
        iv_back = findViewById(R.id.iv_search_file_back);
        tv_chooseAll = findViewById(R.id.tv_chooseAll);
        tv_add_music_ok = findViewById(R.id.tv_add_music_ok);
        tv_add_music_title = findViewById(R.id.tv_add_music_title);
    }

    /**
     * 设置监听事件
     */
    private void setListener() {
        ll_search_parent.setOnClickListener(this);
        ll_search_bottom.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        tv_chooseAll.setOnClickListener(this);
    }

    /**
     * 初始化recyclerView及其条目点击事件
     */
    private void initRecyclerView() {
        RecyclerViewUtil.setRecyclerViewVertical(recyclerView);
        // The adapter is built over beanArrayList, so SearchFileTask results reach the screen by
        // changing that list and notifying.
        folderAdapter = new FolderAdapter(R.layout.layout_file_item, beanArrayList);
        // Tapping a row opens a folder; tapping its checkbox goes to onItemChildClick to tick or
        // untick the path.
        folderAdapter.setOnItemClickListener(new SearchFolderClickListener());
        folderAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(folderAdapter);
        folderAdapter.bindToRecyclerView(recyclerView);
        folderAdapter.setEmptyView(R.layout.layout_empty_view);
    }

    /**
     * 获取到设备根目录下所有文件
     */
    private void initData() {
        // The primary external storage root is added only while it is mounted.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            // 有存储的SDCard
            inSdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            totalSdCardPathList.add(inSdCardPath);
        }
        // Null when the reflective volume lookup fails; the adapter then lists only the primary
        // root, if any.
        String[] extSDCardPath = getExtSDCardPath();
        if (extSDCardPath != null && extSDCardPath.length > 0) {
            for (int i = 0; i < extSDCardPath.length; i++) {
                String path = extSDCardPath[i];
                // For volumes [A, B], A becomes inSdCardPath and B becomes outSdCardPath,
                // replacing the value set above; volumes after the second are listed but get no
                // name.
                if (i == 0) {
                    inSdCardPath = path;
                } else if (i == 1) {
                    outSdCardPath = path;
                }
                // Null, empty and already-present paths are skipped, so a primary root that also
                // appears as volume 0 is kept once.
                if (path != null && !path.isEmpty() && !totalSdCardPathList.contains(path)) {
                    totalSdCardPathList.add(path);
                }
            }
            // Saved only when the volume list was obtained; with a single volume outSdCardPath
            // stays null and that null is what gets stored.
            SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "inSdCardPath", inSdCardPath);
            SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "outSdCardPath", outSdCardPath);
        }
        if (type == 2) {
            tv_add_music_ok.setText(getResources().getString(R.string.ok));
            tv_add_music_title.setText(getResources().getString(R.string.ignore_folder));
            boolean alreadyOpen = SharedPreferencesUtil.getBooleanFromSharedPreferences("ScanMusicInfo", "alreadyOpen");
            String ignoreListJson = SharedPreferencesUtil.getStringFromSharedPreferences("ScanMusicInfo", "ignoreList");
            // Gson yields null for a missing stored string, which the next check turns into an
            // empty list.
            List<String> ignoreList = new Gson().fromJson(ignoreListJson, new TypeToken<List<String>>() {
            }.getType());
            if (ignoreList == null) {
                ignoreList = new ArrayList<>();
            }
            // Defaults are seeded only when nothing is stored and the alreadyOpen flag is unset;
            // once the flag is saved, a list the user empties stays empty.
            if (ignoreList.isEmpty() && !alreadyOpen) {  //第一次进入
                ignoreList = new ArrayList<>();
                ignoreList.add("/storage/emulated/0/Android");
                ignoreList.add("/storage/emulated/0/Notifications");
                ignoreList.add("/storage/emulated/0/Ringtones");
                ignoreList.add("/storage/emulated/0/Tencent");
                ignoreList.add("/storage/emulated/0/tencent");
                ignoreList.add("/storage/emulated/0/tencent/QQfile_recv");
                SharedPreferencesUtil.saveDataToSharedPreferences("ScanMusicInfo", "ignoreList", new Gson().toJson(ignoreList));
                SharedPreferencesUtil.saveDataToSharedPreferences("ScanMusicInfo", "alreadyOpen", true);
            }
            checkedList.addAll(ignoreList);
        } else if (type == 3) {
            // Mode 3 hides choose-all because SearchFolder accepts exactly one folder in this
            // mode.
            tv_add_music_ok.setText(getResources().getString(R.string.ok));
            tv_add_music_title.setText(getResources().getString(R.string.download_path_setting));
            tv_chooseAll.setVisibility(View.GONE);
        }
        // With one root the task lists that root's contents; with two it shows the two roots
        // themselves as rows.
        String json = new Gson().toJson(totalSdCardPathList);
        ScannerFolder(json);
    }

    /**
     * 获取本机内、外存卡路径
     */
    public String[] getExtSDCardPath() {
        // getVolumePaths is reached through reflection; any failure is printed and null is
        // returned.
        String[] lResult = null;
        StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);//调用系统私有StorageManage服务类
        try {
            Method getVolumePathsMethod = StorageManager.class.getMethod("getVolumePaths");
            getVolumePathsMethod.setAccessible(true);
            lResult = (String[]) getVolumePathsMethod.invoke(sm);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lResult;
    }

    /**
     * 判断内外存卡是否可用
     */
    public void checkSd() {
        // Only logs whether the primary storage state equals mounted, mounted read-only or shared.
        String state = Environment.getExternalStorageState();
        String stateStr = "Environment.MEDIA_MOUNTED is:" + state.equals(Environment.MEDIA_MOUNTED) + "\n";
        stateStr += "Environment.MEDIA_MOUNTED_READ_ONLY is:" + state.equals(Environment.MEDIA_MOUNTED_READ_ONLY) + "\n";
        stateStr += "Environment.MEDIA_SHARED is:" + state.equals(Environment.MEDIA_SHARED) + "\n";
        Log.e(TAG, "state.equals(Environment.MEDIA_MOUNTED is:" + state.equals(Environment.MEDIA_MOUNTED));
        Log.e(TAG, "state.equals(Environment.MEDIA_MOUNTED_READ_ONLY is:" + state.equals(Environment.MEDIA_MOUNTED_READ_ONLY));
        Log.e(TAG, "state.equals(Environment.MEDIA_SHARED is:" + state.equals(Environment.MEDIA_SHARED));
    }

    /**
     * 获取存储根目录路径
     *
     * @param context
     * @param isRemoveable 区分外置SD/内置SD
     * @return
     */
    public String getStoragePath(Context context, boolean isRemoveable) {
        // Returns the root of the first volume whose removable flag equals isRemoveable, or null
        // when none matches or a reflective call fails.
        String path = null;
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = sm.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");

            Object result = getVolumeList.invoke(sm);

            // The volume array's element type is only reachable through reflection, so it is read
            // with java.lang.reflect.Array.
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String root = (String) getPath.invoke(storageVolumeElement);

                // 判断内置 or 外置
                if (isRemoveable == (Boolean) isRemovable.invoke(storageVolumeElement)) {
                    path = root;
                    if (isRemoveable) {
                        String aa = "sdcard外部存储路经" + path + "\n";
                    } else {
                        String bb = "sdcard内部存储路经" + path + "\n";
                    }

                    return path;

                }
            }

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 调用文件扫描线程,后续的过滤可以在里面直接处理
     */
    private void ScannerFiles(String path) {
        // Shows the path at once, then starts a task whose arguments are the path and the ticked
        // list as JSON.
        currentFilePath = path;
        tv_search_file_path.setText(currentFilePath);
        searchFileTask = new SearchFileTask(this);
        searchFileTask.execute(new String[]{path, new Gson().toJson(checkedList)});
    }

    /**
     * 获取根目录所有可访问文件
     */
    private void ScannerFolder(String json) {
        // Empty or unparsable input starts no task and leaves the current listing unchanged.
        if (json == null || json.isEmpty()) {
            return;
        }
        List<String> folderList = new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
        if (folderList == null || folderList.isEmpty()) {
            return;
        }
        // Input ["/x"] lists the contents of /x and shows "/x"; ["/a","/b"] lists both roots and
        // clears currentFilePath, which marks the top level.
        if (folderList.size() == 1) {
            currentFilePath = folderList.get(0);
            tv_search_file_path.setText(currentFilePath);
        } else {
            currentFilePath = "";
            tv_search_file_path.setText(currentFilePath);
        }
        // The ticked list goes with the request so the task can mark rows that are already chosen.
        String checked = new Gson().toJson(checkedList);
        searchFileTask = new SearchFileTask(this);
        searchFileTask.execute(new String[]{json, checked});
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            case R.id.cb_file:
                // The checkbox has already toggled when this runs, so its new state is copied into
                // the row's bean and into checkedList; unticking removes one matching entry.
                CheckBox viewByPosition = (CheckBox) adapter.getViewByPosition(recyclerView, position, R.id
                        .cb_file);
                boolean checked = viewByPosition.isChecked();
                beanArrayList.get(position).setChecked(checked);
                if (checked) {
                    checkedList.add(beanArrayList.get(position).getFilePath());
                } else {
                    checkedList.remove(beanArrayList.get(position).getFilePath());
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search_file_back:
                this.finish();
                break;
            case R.id.tv_chooseAll:
                ChooseAllFile();
                break;
            case R.id.ll_search_bottom:
                SearchFolder();
                break;
            case R.id.ll_search_parent_folder:
                toParentFolder();
                break;
            default:
                break;
        }
    }


    private class SearchFileClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            CheckBox viewByPosition = (CheckBox) adapter.getViewByPosition(recyclerView, position, R.id
                    .cb_file);
            // A directory row opens through ScannerFiles; a file row toggles its own checkbox and
            // updates the bean and checkedList to match.
            final FileBean bean = beanArrayList.get(position);
            String path = bean.getFilePath();
            File file = new File(path);
            boolean checked = viewByPosition.isChecked();
            if (file.isDirectory()) {
                ScannerFiles(path);
            } else {
                if (bean.isFile()) {
                    viewByPosition.setChecked(!checked);
                    bean.setChecked(!checked);
                    if (!checked) {
                        checkedList.add(path);
                    } else {
                        checkedList.remove(path);
                    }
                }
            }
        }
    }

    private class SearchFolderClickListener implements BaseQuickAdapter.OnItemClickListener {

        @Override
        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            // Only directories react; the tapped folder is sent as a one-element list, so the task
            // lists its contents.
            final FileBean bean = beanArrayList.get(position);
            boolean checked = bean.isChecked();
            final List<String> list = new ArrayList<>();
            String path = bean.getFilePath();
            list.add(path);
            File file = new File(path);
            if (file.isDirectory()) {
                String json = new Gson().toJson(list);
                ScannerFolder(json);
            }
        }
    }

    /**
     * 选择根目录中所有的文件
     */
    private void ChooseAllFile() {
        // Only directories that are not yet ticked are added, so repeated presses add no
        // duplicates; file rows are left alone.
        if (beanArrayList.isEmpty()) {
            return;
        }
        for (int i = 0; i < beanArrayList.size(); i++) {
            FileBean fileBean = beanArrayList.get(i);
            String filePath = fileBean.getFilePath();
            File file = new File(filePath);
            if (file.isDirectory()) {
                if (!fileBean.isChecked()) {
                    checkedList.add(filePath);
                    fileBean.setChecked(true);
                }
            }
            folderAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 所有歌曲搜索完成
     */
    private void SearchFolder() {
        Intent intent = new Intent();
        // Mode 3 needs exactly one ticked path, which is returned as the "path" extra; zero or
        // several show a toast and keep the screen open.
        if (type == 3) {
            if (checkedList == null || checkedList.size() == 0) {
                ToastUtil.showToast(getString(R.string.select_dir));
                return;
            }
            if (checkedList.size() > 1) {
                ToastUtil.showToast(getString(R.string.select_one_dir));
                return;
            }
            String downloadPath = checkedList.get(0);
            intent.putExtra("path", downloadPath);
        } else {
            if (checkedList == null) {
                checkedList = new ArrayList<>();
            }
            // Only mode 1 rejects an empty selection; mode 2 may return and store an empty ignore
            // list.
            if (checkedList.isEmpty() && type == 1) {
                ToastUtil.showToast(getResources().getString(R.string.choose_scan_file));
                return;
            }
            // A ticked root also adds every entry FileManagerHelper.getFilesByFile returns for it,
            // so the result holds the root and those entries.
            if (checkedList.contains(inSdCardPath)) {
                List<File> filesByFile = FileManagerHelper.getFilesByFile(new File(inSdCardPath));
                for (int i = 0; i < filesByFile.size(); i++) {
                    checkedList.add(filesByFile.get(i).getAbsolutePath());
                }
            }
            if (checkedList.contains(outSdCardPath)) {
                List<File> filesByFile = FileManagerHelper.getFilesByFile(new File(outSdCardPath));
                for (int i = 0; i < filesByFile.size(); i++) {
                    checkedList.add(filesByFile.get(i).getAbsolutePath());
                }
            }
            // Duplicates from repeated ticks or root expansion are removed, and checkedList is
            // refilled with that result before it is serialized.
            List<String> list = ListUtils.removeDuplicate(checkedList);
            checkedList.clear();
            checkedList.addAll(list);
            String choosePath = new Gson().toJson(checkedList);
            intent.putExtra("checkedList", choosePath);
            intent.putExtra("type", type);
            // Only type 2 overwrites the stored ignore list with this selection.
            if (type == 2) {
                SharedPreferencesUtil.saveDataToSharedPreferences("ScanMusicInfo", "ignoreList", choosePath);
            }
        }
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }


    /**
     * 返回上一级目录
     */
    private void toParentFolder() {
        List<String> list = new ArrayList<>();
        // At the top level, where several roots are listed, there is no parent to open.
        if (currentFilePath.equals("")) {
            return;
        }
        //只有单内存条，并且已在其根目录的情况
        if (totalSdCardPathList.size() == 1 && (currentFilePath.equals(inSdCardPath) || currentFilePath.equals(outSdCardPath))) {
            return;
        }
        //存在双内存条，并且已在其中一个根目录的情况
        if (totalSdCardPathList.size() == 2 && (currentFilePath.equals(inSdCardPath) || currentFilePath.equals(outSdCardPath))) {
            list.add(inSdCardPath);
            list.add(outSdCardPath);
            String json = new Gson().toJson(list);
            ScannerFolder(json);
            return;
        }
        // Otherwise the parent folder from FileManagerHelper.getParent is listed, if one is
        // returned.
        String parent = FileManagerHelper.getParent(currentFilePath);
        if (parent != null && !TextUtils.isEmpty(parent)) {
            list.add(parent);
            String json = new Gson().toJson(list);
            ScannerFolder(json);
        }
    }

    /**
     * 启动进度条
     */
    private void showProgress() {
        // Each scan builds a new dialog; the width is set after show() so it applies to the window
        // that now exists.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_search_file, null, false);
        searchProgressDialog = new AlertDialog.Builder(this).create();
        searchProgressDialog.setView(dialogView);
        searchProgressDialog.show();
        searchProgressDialog.getWindow().setGravity(Gravity.CENTER);
        searchProgressDialog.setCanceledOnTouchOutside(false);
        searchProgressDialog.getWindow().setLayout((int) getResources().getDimension(R.dimen.dp_150), ViewGroup.LayoutParams.WRAP_CONTENT);
        // The progress bar is looked up after show(), once the dialog's content view exists.
        numberProgressBar = searchProgressDialog.findViewById(R.id.rnp_searchFile);
    }

    /**
     * 设置进度
     */
    private void setSearchProgress(int search_progress) {
        // Progress that arrives with no dialog showing is dropped.
        if (numberProgressBar == null || !searchProgressDialog.isShowing()) {
            return;
        }
        numberProgressBar.setProgress(search_progress);
    }

    /**
     * 关闭进度条
     */
    private void closeSearchDialog() {
        if (searchProgressDialog == null || !searchProgressDialog.isShowing()) {
            return;
        }
        searchProgressDialog.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // cancel(true) interrupts a running scan. A cancelled AsyncTask does not call
        // onPostExecute, so onRestart scans the current folder again.
        closeSearchDialog();
        if (searchFileTask != null && searchFileTask.getStatus() != AsyncTask.Status.FINISHED) {
            searchFileTask.cancel(true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Rescans only when onStop cancelled the last task; a finished task leaves the listing as
        // it was.
        if (searchFileTask != null && searchFileTask.isCancelled()) {
            List<String> folderList = new ArrayList<>();
            if (currentFilePath.equals(STORAGE_PATH)) {
                folderList.addAll(totalSdCardPathList);
            } else {
                folderList.add(currentFilePath);
            }
            ScannerFolder(new Gson().toJson(folderList));
        }
    }

    @Override
    public void onBackPressed() {
        closeSearchDialog();
        // In both cases that call finish, toParentFolder then returns without scanning, because
        // the path is empty or already a single root.
        if (totalSdCardPathList.size() == 2 && currentFilePath.equals("")) {
            this.finish();
        } else if (totalSdCardPathList.size() == 1 && (currentFilePath.equals(inSdCardPath) || currentFilePath.equals(outSdCardPath))) {
            this.finish();
        }
        toParentFolder();
    }

    /**
     * 搜索歌曲的线程
     */
    private static class SearchFileTask extends AsyncTask<String, Integer, List<FileBean>> {
        /**
         * The activity is held only weakly, so the running task does not keep it reachable.
         */
        private WeakReference<SearchFileActivity> activityWeakReference;
        /**
         * Working copies inside the task; the activity's lists are changed only in onPostExecute
         * on the main thread.
         */
        private List<FileBean> beanArrayList = new ArrayList<>();
        private List<String> checkedList = new ArrayList<>();

        SearchFileTask(SearchFileActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            activityWeakReference.get().showProgress();
        }

        @Override
        protected List<FileBean> doInBackground(String... strings) {
            List<File> fileArrayList = new ArrayList<>();
            // strings[0] is a JSON array of paths and strings[1] is a JSON array of ticked paths;
            // empty or unparsable input returns an empty list without reporting progress.
            String path = strings[0];
            if (path == null || path.isEmpty()) {
                return beanArrayList;
            }
            List<String> scrList = new Gson().fromJson(path, new TypeToken<List<String>>() {
            }.getType());
            if (scrList == null || scrList.isEmpty()) {
                return beanArrayList;
            }
            // Several paths become rows themselves, such as the volume roots, while one path is
            // replaced by the entries getFilesByFile returns for it.
            if (scrList.size() > 1) {
                for (int i = 0; i < scrList.size(); i++) {
                    File file = new File(scrList.get(i));
                    fileArrayList.add(file);
                }
            } else {
                fileArrayList = FileManagerHelper.getFilesByFile(new File(scrList.get(0)));
            }
            String checked = strings[1];
            checkedList = new Gson().fromJson(checked, new TypeToken<List<String>>() {
            }.getType());
            // A null listing or ticked list is replaced by an empty one, and progress jumps to 100
            // so the bar reads full.
            if (fileArrayList == null) {
                fileArrayList = new ArrayList<>();
                this.publishProgress(100);
            }
            if (checkedList == null) {
                checkedList = new ArrayList<>();
                this.publishProgress(100);
            }
            if (fileArrayList == null || fileArrayList.size() == 0) {
                beanArrayList = new ArrayList<>();
                this.publishProgress(100);
            } else {
                beanArrayList.clear();
                for (int i = 0; i < fileArrayList.size(); i++) {
                    // Integer percentage after each entry; with 3 entries the bar reads 33, 66,
                    // then 100.
                    this.publishProgress((i + 1) * 100 / fileArrayList.size());
                    FileBean fileBean = new FileBean();
                    File file = fileArrayList.get(i);
                    String filename = FileManagerHelper.getFileName(file);
                    String filesize = FileManagerHelper.getFileSize(file);
                    String lastdate = FileManagerHelper.getFileLastDate(file);
                    if (file.isFile()) {
                        fileBean.setFile(true);
                    }
                    fileBean.setFileName(filename);
                    fileBean.setFileSize(filesize);
                    fileBean.setLastDate(lastdate);
                    fileBean.setFilePath(file.getAbsolutePath());
                    // Rows whose path is in the ticked list start checked, so ticks survive moving
                    // between folders.
                    if (checkedList.contains(fileBean.getFilePath())) {
                        fileBean.setChecked(true);
                    }
                    beanArrayList.add(fileBean);
                }
            }
            return beanArrayList;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // Runs on the main thread and forwards each percentage to the dialog.
            activityWeakReference.get().setSearchProgress(values[0]);
        }

        @Override
        protected void onPostExecute(List<FileBean> fileBeans) {
            SearchFileActivity searchFileActivity = activityWeakReference.get();
            // Refilled in place because folderAdapter holds this exact list instance.
            searchFileActivity.beanArrayList.clear();
            searchFileActivity.beanArrayList.addAll(fileBeans);
            searchFileActivity.folderAdapter.notifyDataSetChanged();
            searchFileActivity.closeSearchDialog();
            super.onPostExecute(fileBeans);
        }
    }

}
