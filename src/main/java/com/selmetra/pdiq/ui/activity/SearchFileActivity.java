/*
 * Lets the user browse storage volumes and folders, check entries, and return the checked paths as
 * a JSON string array. Each listing is produced by SearchFileTask, which gets a JSON array of
 * directories plus a JSON copy of checkedList. It turns those directories into FileBean rows and
 * marks rows whose path is already checked. onPostExecute copies the rows into the activity's
 * beanArrayList, which backs folderAdapter. currentFilePath records the location shown, and
 * STORAGE_PATH stands for the level above two volume roots. onCreate must build views and the
 * adapter before initData starts the first scan.
 */
package com.selmetra.pdiq.ui.activity;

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
import android.view.Window;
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
import com.selmetra.pdiq.bean.FileBean;
import com.selmetra.pdiq.manager.FileManagerHelper;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.ListUtils;
import com.selmetra.pdiq.utils.RecyclerViewUtil;
import com.selmetra.pdiq.utils.ToastUtil;
import com.selmetra.pdiq.utils.sharedPreferencesUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Browses the storage folders and lets the user check folders or files,
 * then returns the checked paths to the caller.
 */
public class SearchFileActivity extends AppCompatActivity
        implements BaseQuickAdapter.OnItemChildClickListener,
        View.OnClickListener {
    /**
     * Mode of the screen: 1 chooses folders to scan, 2 chooses folders to ignore
     */
    private int type = 1;
    private ImageView iv_back;
    private LinearLayout ll_search_parent, ll_search_bottom;
    private TextView tv_search_file_path, tv_add_music_ok, tv_add_music_title, tv_chooseAll;
    private RecyclerView recyclerView;

    /**
     * Most recently started scan task. onStop cancels it, and onRestart checks isCancelled() to
     * decide whether to scan again.
     */
    private SearchFileTask searchFileTask;
    /**
     * The list instance folderAdapter was built with. It is only changed in place with
     * clear/addAll, never reassigned, so the adapter keeps seeing it. Click positions index
     * straight into it.
     */
    private List<FileBean> beanArrayList = new ArrayList<>();
    private FolderAdapter folderAdapter;
    private FileAdapter fileAdapter;
    /**
     * Label for the level that lists both volume roots. It has no leading slash and is never
     * scanned; it is only compared with equals().
     */
    private static final String STORAGE_PATH = "storage/";
    /**
     * Starts at the primary storage root. ScannerFolder and ScannerFiles update it before the task
     * runs, so it names the folder being loaded, not necessarily the one on screen.
     */
    private String currentFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Paths checked by the user or preloaded from the ignore list. It survives folder navigation
     * because each task receives only a JSON copy. It can hold duplicates until SearchFolder
     * removes them.
     */
    private List<String> checkedList = new ArrayList<>();
    private String TAG = this.getClass().getSimpleName();
    /**
     * Holds zero, one or two volume roots. Its size decides what counts as the top level in
     * toParentFolder and onBackPressed.
     */
    private List<String> totalSdCardPathList = new ArrayList<>();
    /**
     * Either can stay null: the internal one when primary storage is not mounted, the external one
     * when no removable root is found.
     */
    private String inSdCardPath, outSdCardPath;
    private RoundWidthNumberProgressBar numberProgressBar;
    private AlertDialog searchProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_file);
        // Defaults to 2 when the extra is absent, unlike the field initializer of 1, so a caller
        // must pass 1 explicitly to get the scan mode.
        type = getIntent().getIntExtra("type", 2);
        // Order matters: initData starts a scan that writes tv_search_file_path and fills
        // folderAdapter, so views and the adapter must exist first.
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
     * 设置监听
     */
    private void setListener() {
        ll_search_parent.setOnClickListener(this);
        ll_search_bottom.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        //全选
        tv_chooseAll.setOnClickListener(this);

    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        RecyclerViewUtil.setRecyclerViewVertical(recyclerView);
        folderAdapter = new FolderAdapter(R.layout.layout_file_item, beanArrayList);
        // Tapping a row navigates; the checkbox child click in onItemChildClick changes the
        // selection.
        folderAdapter.setOnItemClickListener(new SearchFolderClickListener());
        folderAdapter.setOnItemChildClickListener(this);
        recyclerView.setAdapter(folderAdapter);
        // Binding gives the adapter its RecyclerView, which getViewByPosition in the click
        // handlers and setEmptyView by layout id rely on.
        folderAdapter.bindToRecyclerView(recyclerView);
        folderAdapter.setEmptyView(R.layout.layout_empty_view);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        //内部存储路径
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            inSdCardPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            totalSdCardPathList.add(inSdCardPath);
        }
        //外部存储路径
        StorageManager storageManager = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
        // A null or empty result means no removable volume, and nothing is added for it.
        outSdCardPath = FileUtil.getAppRootOfSdCardRemovable(storageManager);
        if (outSdCardPath != null && !outSdCardPath.isEmpty()) {
            totalSdCardPathList.add(outSdCardPath);
        }

        //如果是忽略文件夹设置，首次打开时默认忽略一些固定文件夹
        if (type == 2) {
            tv_add_music_ok.setText(getResources().getString(R.string.ok));
            tv_add_music_title.setText(getResources().getString(R.string.ignore_folder));
            boolean alreadyOpen = sharedPreferencesUtil.getBooleanFromSharedPreferences("ScanMusicInfo", "alreadyOpen");
            String ignoreList = sharedPreferencesUtil.getStringFromSharedPreferences("ScanMusicInfo", "ignoreList");
            //将转换后的json集合转为List集合
            List<String> list = new Gson().fromJson(ignoreList, new TypeToken<List<String>>() {
            }.getType());
            if (list == null) {
                list = new ArrayList<>();
            }
            // Defaults are seeded only once. After this, alreadyOpen is true, so a user who later
            // clears every ignored folder keeps an empty list.
            if (list.isEmpty() && !alreadyOpen) {
                list = new ArrayList<>();
                // These six entries are literal absolute paths under the primary emulated storage.
                // They are not built from inSdCardPath.
                list.add("/storage/emulated/0/Android");
                list.add("/storage/emulated/0/Notifications");
                list.add("/storage/emulated/0/Ringtones");
                list.add("/storage/emulated/0/Tencent");
                list.add("/storage/emulated/0/tencent");
                list.add("/storage/emulated/0/tencent/QQfile_recv");
                sharedPreferencesUtil.saveDataToSharedPreferences("ScanMusicInfo", "ignoreList",
                        new Gson().toJson(list));
                sharedPreferencesUtil.saveDataToSharedPreferences("ScanMusicInfo", "alreadyOpen", true);
            }
            // Preloading makes the ignored folders show as checked, because the task marks rows
            // whose absolute path exactly equals an entry.
            checkedList.addAll(list);
        }

        //扫描存储器根目录：只有一个存储器时直接列出其内容，否则列出所有存储器
        ScannerFolder(new Gson().toJson(totalSdCardPathList));
    }

    /**
     * Only the Log.e calls produce output. csString is built but not used, so this just logs
     * whether the external storage state equals each of three states.
     */
    public void checkSd() {
        String state = Environment.getExternalStorageState();
        String csString = "";
        csString = "Environment.MEDIA_MOUNTED is:" + (state.equals(Environment.MEDIA_MOUNTED)) + "\n";
        csString += "Environment.MEDIA_MOUNTED_READ_ONLY is:" + (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) + "\n";
        csString += "Environment.MEDIA_SHARED is:" + (state.equals(Environment.MEDIA_SHARED)) + "\n";
        Log.e(TAG, "state.equals(Environment.MEDIA_MOUNTED is:" + (state.equals(Environment.MEDIA_MOUNTED)));
        Log.e(TAG, "state.equals(Environment.MEDIA_MOUNTED_READ_ONLY is:" + (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)));
        Log.e(TAG, "state.equals(Environment.MEDIA_SHARED is:" + (state.equals(Environment.MEDIA_SHARED)));
    }

    /**
     * 通过反射获取内部或外部存储路径
     *
     * @param is_removale true if removale sdcard
     */
    public String getStoragePath(Context context, boolean is_removale) {
        //使用getSystemService(String)检索一个StorageManager用于访问系统存储功能。
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        // Uses reflection to call StorageManager.getVolumeList() and
        // StorageVolume.getPath()/isRemovable(). It returns the path of the first volume whose
        // removability equals is_removale, or null if none matches.
        Class<?> storageVolumeClazz;
        try {
            //得到 StorageVolume 类
            storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            //返回有关逻辑卷的信息。
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            //返回此卷的路径。
            Method getPath = storageVolumeClazz.getMethod("getPath");
            //如果卷可移除则返回true，如果卷内置于设备，则返回false。
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            // The result is an array of a type not referenced directly here, so
            // java.lang.reflect.Array reads its length and elements.
            Object result = getVolumeList.invoke(mStorageManager);
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                if (is_removale == removable) {
                    if (is_removale) {
                        String sdcard1Path = "sdcard外部存储路经" + path + "\n";

                    } else {
                        String sdcard1Path = "sdcard内部存储路经" + path + "\n";
                    }
                    // Volumes are checked in the order returned, so a second matching volume is
                    // never reported.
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
        // Reached when no volume matches or one of the four caught reflection exceptions occurs.
        return null;
    }

    /**
     * 扫描具体文件夹下的文件
     */
    private void ScannerFiles(String directory) {
        currentFilePath = directory;
        tv_search_file_path.setText(currentFilePath);
        searchFileTask = new SearchFileTask(this);
        searchFileTask.execute(directory, new Gson().toJson(checkedList));
    }

    /**
     * 扫描所选文件夹下的文件（夹）
     */
    private void ScannerFolder(String directory) {
        // directory is a JSON array of paths, not a single path.
        if (directory == null || directory.isEmpty()) {
            return;
        }
        //将转换后的json集合转为List集合
        List<String> list = new Gson().fromJson(directory, new TypeToken<List<String>>() {
        }.getType());
        if (list == null || list.isEmpty()) {
            return;
        }
        // Example: ["/storage/emulated/0/Music"] sets the label to that path. Two entries set it
        // to STORAGE_PATH, matching how the task lists several roots as rows.
        if (list.size() == 1) {
            currentFilePath = list.get(0);
            tv_search_file_path.setText(currentFilePath);
        } else {
            currentFilePath = STORAGE_PATH;
            tv_search_file_path.setText(currentFilePath);
        }
        // Serialised at this moment, so checks made while the task runs are not seen by that task.
        String checkeds = new Gson().toJson(checkedList);
        searchFileTask = new SearchFileTask(this);
        searchFileTask.execute(directory, checkeds);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.cb_file) {
            // The view's current checked state is taken as the user's choice. Copying it into the
            // bean keeps the box correct when the row is rebound.
            CheckBox checkBox = (CheckBox) adapter.getViewByPosition(recyclerView, position, R.id.cb_file);
            boolean checked = checkBox.isChecked();
            beanArrayList.get(position).setChecked(checked);
            if (checked) {
                checkedList.add(beanArrayList.get(position).getFilePath());
            } else {
                // remove(Object) drops only the first equal entry, so a path added twice keeps one
                // copy here.
                checkedList.remove(beanArrayList.get(position).getFilePath());
            }
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_search_parent_folder:
                toParentFolder();
                break;
            case R.id.ll_search_bottom:
                SearchFolder();
                break;
            case R.id.iv_search_file_back:
                finish();
                break;
            case R.id.tv_chooseAll:
                ChooseAllFile();
                break;
        }
    }

    /**
     * 点击全选按钮执行的相应事件
     */
    private void ChooseAllFile() {

        // Nothing to select on an empty listing.
        if (beanArrayList.isEmpty()) {
            return;
        }
        for (int i = 0; i < beanArrayList.size(); i++) {
            FileBean bean = beanArrayList.get(i);
            String filePath = bean.getFilePath();
            File file = new File(filePath);
            //如果是文件夹，则选中为true，并添加到列表
            if (file.isDirectory()) {
                if (!bean.isChecked()) {
                    checkedList.add(filePath);
                    bean.setChecked(true);
                }
            }
            folderAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 搜索文件夹
     */
    private void SearchFolder() {
        if (checkedList == null) {
            checkedList = new ArrayList<>();
        }
        // In ignore mode an empty selection is allowed and is saved, which clears every ignored
        // folder.
        if (checkedList.isEmpty() && type == 1) {
            ToastUtil.showToast(getResources().getString(R.string.choose_scan_file));
            return;
        }
        // A checked volume root also adds each of its direct children. Example: checking the
        // primary root yields that root plus entries such as its Music and Download folders.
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
        //去除重复数据
        List<String> finalList = ListUtils.removeDuplicate(checkedList);
        checkedList.clear();
        checkedList.addAll(finalList);
        Intent intent = new Intent();
        // The same JSON string goes back to the caller and, in mode 2, is stored under the key
        // initData reads.
        String data = new Gson().toJson(checkedList);
        //返回勾选的路径
        intent.putExtra("checkedList", data);
        intent.putExtra("type", type);
        //保存勾选的路径为忽略文件夹
        if (type == 2) {
            sharedPreferencesUtil.saveDataToSharedPreferences("ScanMusicInfo", "ignoreList", data);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 获取上一级文件夹
     */
    private void toParentFolder() {
        List<String> folderListJson = new ArrayList<>();
        // The pseudo-root has nothing above it.
        if (currentFilePath.equals(STORAGE_PATH)) {
            return;
        }
        // With a single volume, its root is the top level.
        if (totalSdCardPathList.size() == 1 && (currentFilePath.equals(inSdCardPath) || currentFilePath.equals(outSdCardPath))) {
            return;
        }
        // With two volumes, going up from either root leads to the two-root listing. ScannerFolder
        // sets STORAGE_PATH because the list has two entries.
        if (totalSdCardPathList.size() == 2 && (currentFilePath.equals(inSdCardPath) || currentFilePath.equals(outSdCardPath))) {
            folderListJson.add(inSdCardPath);
            folderListJson.add(outSdCardPath);
            ScannerFolder(new Gson().toJson(folderListJson));
            return;
        }
        // A null or empty parent ends navigation without a rescan.
        String parentFile = FileManagerHelper.getParent(currentFilePath);
        if (parentFile == null || TextUtils.isEmpty(parentFile)) {
            return;
        }
        folderListJson.add(parentFile);
        ScannerFolder(new Gson().toJson(folderListJson));
    }

    private class SearchFolderClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter a, View v, int position) {
            // Only directories are opened here. A tap on a file row does nothing in this listener.
            FileBean bean = beanArrayList.get(position);
            boolean checked = bean.isChecked();
            List<String> folderListJson = new ArrayList<>();
            String filePath = bean.getFilePath();
            File file = new File(filePath);
            folderListJson.add(filePath);
            if (file.isDirectory()) {
                ScannerFolder(new Gson().toJson(folderListJson));
            }
        }
    }

    /**
     * 文件被点击事件监听
     */
    private class SearchFileClickListener implements BaseQuickAdapter.OnItemClickListener {
        @Override
        public void onItemClick(BaseQuickAdapter mAdapter, View view, int position) {

            CheckBox checkBox = (CheckBox) mAdapter.getViewByPosition(recyclerView, position, R.id.cb_file);
            FileBean bean = beanArrayList.get(position);
            String filePath = bean.getFilePath();
            File file = new File(filePath);
            boolean checked = checkBox.isChecked();
            if (file.isDirectory()) {
                ScannerFiles(filePath);
            } else if (bean.isFile()) {
                checkBox.setChecked(!checked);
                bean.setChecked(!checked);
                if (!checked) {
                    checkedList.add(filePath);
                } else {
                    checkedList.remove(filePath);
                }
            }
        }
    }

    private void showProgress() {
        // A new dialog is built for every scan, and the field is overwritten so later updates and
        // dismissals target the newest one.
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_search_file, null, false);
        AlertDialog alertDialog = new AlertDialog.Builder(SearchFileActivity.this)
                .create();
        searchProgressDialog = alertDialog;
        alertDialog.setView(inflate);
        alertDialog.show();

        // Gravity and size are applied after show(), so showing the dialog does not replace them.
        // The width is the dp_150 dimension and the height wraps the content.
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        alertDialog.setCanceledOnTouchOutside(false);
        window.setLayout((int) getResources().getDimension(R.dimen.dp_150), ViewGroup.LayoutParams.WRAP_CONTENT);

        // The bar is looked up on the shown dialog, whose content view comes from the layout
        // inflated above.
        numberProgressBar = searchProgressDialog.findViewById(R.id.rnp_searchFile);
    }

    private void setSearchProgress(int progress) {
        // Values run from 0 to 100, as published by the task. They are ignored once the dialog is
        // no longer showing.
        if (numberProgressBar != null && searchProgressDialog.isShowing()) {
            numberProgressBar.setProgress(progress);
        }
    }

    private void closeSearchDialog() {
        // Also covers the case where no scan has started yet and the field is still null.
        if (searchProgressDialog != null && searchProgressDialog.isShowing()) {
            searchProgressDialog.dismiss();
        }
    }

    /**
     * Leaving the screen dismisses the dialog and cancels any running scan. A cancelled AsyncTask
     * does not deliver onPostExecute, so onRestart scans the current folder again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        closeSearchDialog();
        if (searchFileTask != null && searchFileTask.getStatus() != AsyncTask.Status.FINISHED) {
            searchFileTask.cancel(true);
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (searchFileTask != null && searchFileTask.isCancelled()) {
            List<String> folderListJson = new ArrayList<>();
            // STORAGE_PATH is not a real directory, so a scan cut short at the pseudo-root is
            // rebuilt from every volume root.
            if (currentFilePath.equals(STORAGE_PATH)) {
                folderListJson.addAll(totalSdCardPathList);
            } else {
                folderListJson.add(currentFilePath);
            }
            ScannerFolder(new Gson().toJson(folderListJson));
        }
    }

    @Override
    public void onBackPressed() {
        closeSearchDialog();
        //已在根目录时关闭页面，否则返回上一级
        if (totalSdCardPathList.size() == 2 && currentFilePath.equals(STORAGE_PATH)) {
            finish();
        } else if (totalSdCardPathList.size() == 1 && (currentFilePath.equals(inSdCardPath) || currentFilePath.equals(outSdCardPath))) {
            finish();
        }

        toParentFolder();
    }

    /**
     * 在后台扫描文件夹，并在UI线程中显示进度和结果
     */
    private static class SearchFileTask extends AsyncTask<String, Integer, List<FileBean>> {

        /**
         * A weak reference, so a running task does not keep the activity reachable by itself.
         */
        private WeakReference<SearchFileActivity> activityWeakReference;
        /**
         * These lists belong to the task and only share names with the activity's fields. The
         * result is copied across in onPostExecute.
         */
        private List<FileBean> beanArrayList = new ArrayList<>();
        private List<String> checkedList = new ArrayList<>();

        SearchFileTask(SearchFileActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before doInBackground, so the dialog exists before the first
            // progress value arrives.
            activityWeakReference.get().showProgress();
        }

        @Override
        protected List<FileBean> doInBackground(String... strings) {
            List<File> fileList = new ArrayList<>();
            // strings[0] is the JSON array of directories and strings[1] is the JSON array of
            // checked paths.
            String fileDirectoryList = strings[0];
            if (fileDirectoryList == null || fileDirectoryList.isEmpty()) {
                return beanArrayList;
            }
            //将转换后的json集合转为List集合
            List<String> list = new Gson().fromJson(fileDirectoryList, new TypeToken<List<String>>() {
            }.getType());
            if (list == null || list.isEmpty()) {
                return beanArrayList;
            }
            // Several entries become rows themselves (volume roots). A single entry is replaced by
            // its children.
            if (list.size() > 1) {
                for (int i = 0; i < list.size(); i++) {
                    File file = new File(list.get(i));
                    fileList.add(file);
                }
            } else {
                fileList = FileManagerHelper.getFilesByFile(new File(list.get(0)));
            }

            checkedList = new Gson().fromJson(strings[1], new TypeToken<List<String>>() {
            }.getType());
            if (fileList == null) {
                fileList = new ArrayList<>();
                this.publishProgress(100);
            }
            if (checkedList == null) {
                checkedList = new ArrayList<>();
                this.publishProgress(100);
            }

            // An empty folder publishes 100 once and returns an empty list, so the adapter shows
            // its empty view.
            if (fileList == null || fileList.size() == 0) {
                beanArrayList = new ArrayList<>();
                this.publishProgress(100);
            } else {
                beanArrayList.clear();
                for (int i = 0; i < fileList.size(); i++) {
                    // Integer percentage published before each item is built. Example: with 4
                    // entries the values are 25, 50, 75, 100.
                    this.publishProgress(100 * (i + 1) / fileList.size());
                    FileBean fileBean = new FileBean();
                    File file = fileList.get(i);
                    String fileName = FileManagerHelper.getFileName(file);
                    String fileSize = FileManagerHelper.getFileSize(file);
                    String fileLastDate = FileManagerHelper.getFileLastDate(file);
                    // Only files set the flag; directories keep the bean's default.
                    if (file.isFile()) {
                        fileBean.setFile(true);
                    }
                    fileBean.setFileName(fileName);
                    fileBean.setFileSize(fileSize);
                    fileBean.setLastDate(fileLastDate);
                    fileBean.setFilePath(file.getAbsolutePath());
                    //已经被选中的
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
            //取出进度
            activityWeakReference.get().setSearchProgress(values[0]);

        }

        @Override
        protected void onPostExecute(List<FileBean> fileBeanList) {
            SearchFileActivity searchFileActivity = activityWeakReference.get();
            //更新适配器数据
            searchFileActivity.beanArrayList.clear();
            searchFileActivity.beanArrayList.addAll(fileBeanList);
            searchFileActivity.folderAdapter.notifyDataSetChanged();
            // The dialog is dismissed only after the new rows are in place.
            searchFileActivity.closeSearchDialog();

            super.onPostExecute(fileBeanList);
        }
    }
}
