/*
 * Screen for adding music. One button starts or stops a scan in AddMusicViewModel while a ripple
 * animation plays, and each scan result opens ChooseMusicDialog so the user can confirm what to
 * add. A settings popup stores the scan filters (ignore under 60 s, ignore under 100 KB) and opens
 * SearchFileActivity, either to pick audio files, which are then scanned, or to choose folders,
 * whose list is saved as the ignore list. While a scan runs, leaving by the back button or by the
 * system back key needs confirmation.
 */
package com.selmetra.pdiq.main.songs.add_music;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.customerView.CircleProgressDialog;
import com.selmetra.pdiq.customerView.ConfirmDialog;
import com.selmetra.pdiq.databinding.ActivityAddMusicBinding;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.utils.ScreenUtils;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.selmetra.pdiq.utils.StatusBarUtil;
import com.selmetra.pdiq.utils.ToastUtil;
import com.skyfishjy.library.RippleBackground;

import java.util.ArrayList;
import java.util.List;

public class AddMusicActivity extends BaseActivity implements View.OnClickListener {

    private ActivityAddMusicBinding dataBinding;
    private RippleBackground rb_scan_file;
    private TextView tv_start_scan, tv_back;
    private ImageView iv_scan_setting;
    private PopupWindow settingPopWindow;
    /**
     * Request code that links startActivityForResult in toSearchFileActivity to the check in
     * onActivityResult.
     */
    private static final int CHOOSE_MUSIC_CODE = 1001;
    private CircleProgressDialog circleProgressDialog;

    /**
     * Holds the latest scan result, which is the list shown in ChooseMusicDialog.
     */
    private List<MusicBean> addMusicList = new ArrayList<>();
    private AddMusicViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_add_music);
        viewModel=ViewModelProviders.of(this).get(AddMusicViewModel.class);
        dataBinding.setViewModel(viewModel);

        initView();
        setListener();
        observe();


    }

    private void observe() {
        // A non-null result replaces addMusicList and opens the selection dialog; the ripple stops
        // whether or not a result arrived.
        viewModel.getListMutableLiveData().observe(this, list -> {
            if (list != null){
                addMusicList.clear();
                addMusicList.addAll(list);
                ShowSearchResultDialog();
            }
            rb_scan_file.stopRippleAnimation();

        });

        // isAdding drives the progress dialog while chosen songs are being added.
        viewModel.getIsAdding().observe(this, isAdding -> {
            if (isAdding){
                showProgress(true);
            }else {
                showProgress(false);
            }
        });
    }

    private void initView() {
        rb_scan_file = dataBinding.rbScanFile;
        tv_start_scan = dataBinding.tvStartScan;
        iv_scan_setting = dataBinding.ivScanSetting;
        tv_back = dataBinding.tvAddMusicBack;
    }

    private void setListener() {
        tv_start_scan.setOnClickListener(this);
        iv_scan_setting.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_scan:
                // The start button toggles: during a scan it stops the scan and the ripple,
                // otherwise it starts both.
                if (viewModel.isScanning.get()) {
                    viewModel.StopScanLocalMusic();
                    rb_scan_file.stopRippleAnimation();
                } else {
                    rb_scan_file.startRippleAnimation();
                    viewModel.startScanMusic();
                }
                break;
            case R.id.iv_scan_setting:
                ShowSettingWindow();
                break;

            case R.id.tv_add_music_back:
                checkScanning();
                break;

            // These two ids are rows in the settings popup, which gets this activity as its click
            // listener in ShowSettingWindow; the type passed (2 for folders, 1 for files) comes
            // back in the result.
            case R.id.ll_add_music_folder:
                toSearchFileActivity(2);
                break;

            case R.id.ll_add_music_files:
                toSearchFileActivity(1);
                break;


        }
    }

    /**
     * While scanning, the user must confirm before the scan is stopped and the screen closed;
     * otherwise the screen finishes at once.
     */
    private void checkScanning() {
        if (viewModel.isScanning.get()) {
            showConfirmDialog();
        } else {
            finish();
        }
    }

    private void showConfirmDialog() {
        new ConfirmDialog.Builder(this)
                .setContentTxt(getString(R.string.cancel_scanning))
                .setConfirmListener(v -> {
                    viewModel.StopScanLocalMusic();
                    finish();
                })
                .build().show();
    }

    private void ShowSettingWindow() {
        // The settings can't be opened during a scan.
        if (viewModel.isScanning.get()) {
            ToastUtil.showToast(getResources().getString(R.string.scanning_waite));
            return;
        }

        View contentView = View.inflate(this, R.layout.layout_scan_setting, null);

        //横向用右侧弹窗 竖向用底部弹窗
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横向
            View relativeLayout = findViewById(R.id.rl_addmusic_top);
            // In landscape the popup fills the height below the top bar; for example a 1080 px
            // screen, a 144 px bar and a 72 px status bar give 864 px.
            int windowHeight = ScreenUtils.getScreenHeight(this) -relativeLayout.getHeight() - StatusBarUtil.getStatusBarHeight(this);
            // The final true makes the popup focusable, so it takes touch and key input while
            // shown.
            settingPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, windowHeight, true);
            settingPopWindow.setAnimationStyle(R.style.RightInDialogStyle);
            settingPopWindow.showAtLocation(tv_start_scan, Gravity.BOTTOM | Gravity.RIGHT, 0, 0);
            //底部弹窗
        } else {
            // In portrait the popup is a full-width sheet anchored to the bottom.
            settingPopWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            //设置动画
            settingPopWindow.setAnimationStyle(R.style.ActionSheetDialogStyle);
            settingPopWindow.showAtLocation(tv_start_scan, Gravity.CENTER_VERTICAL | Gravity.BOTTOM, 0, 0);
        }
        //设置点击事件消失
        settingPopWindow.setOutsideTouchable(true);
        //获取到id
        Switch sw_ignore_60 = contentView.findViewById(R.id.sw_ignore_60);
        Switch sw_ignore_100 = contentView.findViewById(R.id.sw_ignore_100);
        RelativeLayout ll_add_music_folder = contentView.findViewById(R.id.ll_add_music_folder);
        RelativeLayout ll_add_music_files = contentView.findViewById(R.id.ll_add_music_files);

        ll_add_music_folder.setOnClickListener(this);
        ll_add_music_files.setOnClickListener(this);
        // Each switch change is saved at once under "ScanMusicInfo". These listeners are attached
        // before the setChecked calls below, so restoring a stored true also writes true again.
        sw_ignore_60.setOnCheckedChangeListener((buttonView, isChecked) -> SharedPreferencesUtil.saveDataToSharedPreferences("ScanMusicInfo", "ignore60s", isChecked));
        sw_ignore_100.setOnCheckedChangeListener((buttonView, isChecked) -> SharedPreferencesUtil.saveDataToSharedPreferences("ScanMusicInfo", "ignore100kb", isChecked));
        boolean ignore60 = SharedPreferencesUtil.getBooleanFromSharedPreferences("ScanMusicInfo", "ignore60s");
        boolean ignore100 = SharedPreferencesUtil.getBooleanFromSharedPreferences("ScanMusicInfo", "ignore100kb");
        // Only stored true values are applied; otherwise the switch keeps its layout default.
        if (ignore60) {
            sw_ignore_60.setChecked(true);
        }
        if (ignore100) {
            sw_ignore_100.setChecked(true);
        }
    }

    private void ShowSearchResultDialog() {
        ChooseMusicDialog dialog = new ChooseMusicDialog(AddMusicActivity.this, addMusicList);
        // When the choice is complete, addMusicList is passed to the ViewModel, and the progress
        // dialog then follows isAdding.
        dialog.setOnChooseCompletedListener(list -> {
            viewModel.addMusicToList(addMusicList);
        });
        dialog.show();
    }


    private void showProgress(boolean isShow) {
        // Created on first use and reused for later shows.
        if (circleProgressDialog == null) {
            circleProgressDialog = new CircleProgressDialog(this);
        }
        if (isShow) {
            circleProgressDialog.show();
        } else {
            circleProgressDialog.dismiss();
        }

    }

    private void toSearchFileActivity(int type) {
        // Closes the settings popup before the file picker opens.
        if (settingPopWindow != null && settingPopWindow.isShowing())
            settingPopWindow.dismiss();


        Intent intent = new Intent(this, SearchFileActivity.class);
        intent.putExtra("type", type);
        startActivityForResult(intent, CHOOSE_MUSIC_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with data is handled; a cancelled pick changes nothing.
        if (requestCode == CHOOSE_MUSIC_CODE
                && resultCode == Activity.RESULT_OK
                && data != null) {

            // A result without a type is treated as type 1, a file pick.
            int type = data.getIntExtra("type", 1);
            String list = data.getStringExtra("checkedList");
            if (type == 1) {
                //选取音频文件

                if (list != null) {
                    // Picked files are scanned, and their results arrive through the same LiveData
                    // observed in observe().
                    viewModel.scanLocalMusic(list);
                }
            } else if (type == 2) {
                //屏蔽文件夹
                SharedPreferencesUtil.saveDataToSharedPreferences("ScanMusicInfo", "ignoreList", list);
            }

        }

    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same confirmation as the back button.
        checkScanning();
    }
}
