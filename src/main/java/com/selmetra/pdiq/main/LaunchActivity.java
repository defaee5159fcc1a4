/*
 * Runs the launch screen as a chain of gates. First, privacy consent is stored once under
 * "AppInfo". Next, the read-storage permission is checked, with a route through system settings if
 * the user has blocked it. Only then does initData run. initData records a file path handed in by
 * another app's ACTION_VIEW intent, seeds first-run data, configures OkDownload and starts three
 * services. It then posts message 1, and MyHandler answers by opening MainActivity and finishing
 * this activity. The 2000 ms delay on that message serves as the splash duration.
 */
package com.selmetra.pdiq.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.liulishuo.okdownload.OkDownload;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.customerView.ConfirmDialog;
import com.selmetra.pdiq.download.DownloadInfo;
import com.selmetra.pdiq.download.DownloadUri2SDCardOutputStream;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.mididevices.MidiService;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.mediaPlayer.mediaPlayerService;
import com.selmetra.pdiq.promode.VolumeObserveService;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.LanguageUtil;
import com.selmetra.pdiq.utils.LogUtil;
import com.selmetra.pdiq.utils.ScreenUtils;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import java.lang.ref.WeakReference;

public class LaunchActivity extends AppCompatActivity {

    /**
     * Only index 0, read storage, is checked or tested on the result, but all three permissions
     * are requested together.
     */
    private String[] permissions = new String[]{
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.INTERNET
    };

    /**
     * The handler holds the activity through a WeakReference, so a delayed message does not keep a
     * destroyed activity alive. If the activity is gone, the message does nothing.
     */
    private Handler handler = new MyHandler(this);
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        boolean agree = SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "AgreePrivacyPolicy");
        // Until the user accepts, every launch shows the dialog before any permission or startup
        // work.
        if (!agree) {
            showPrivacyPolicyDialog();
        } else {
            checkPermission();
        }
    }

    private void showPrivacyPolicyDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setTitle(getResources().getString(R.string.privacy_policy));
        confirmDialog.setMessage(getString(R.string.privacy_policy_info));
        confirmDialog.setCancelable(false);
        confirmDialog.setConfirmClickListener(clickedDialog -> {
            // The flag is saved before checkPermission, so the dismiss listener below sees true
            // and does not close the activity.
            SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "AgreePrivacyPolicy", true);
            checkPermission();
        });

        confirmDialog.setCancelClickListener(clickedDialog -> {
             finish();
        });

        // If the dialog is dismissed by any path while the flag is still unsaved, the activity
        // closes, so the app cannot be entered without consent.
        confirmDialog.setOnDismissListener(dialog -> {
            boolean agree = SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "AgreePrivacyPolicy");
            if (!agree) {
                finish();
            }
        });

        confirmDialog.show();
        // Multiplication happens before division, which keeps integer precision. For example, a
        // screen width of 1080 gives 1080 * 4 / 5 = 864.
        confirmDialog.setLayoutSize(ScreenUtils.getScreenWidth(this) * 4/5, ScreenUtils.getScreenHeight(this) * 2/3);
        confirmDialog.setButtonConfirmText(getString(R.string.accept));
        confirmDialog.setButtonCancelText(getString(R.string.decline));
    }

    private void checkPermission() {
        // 申请权限，0代表读取权限，1代表写入权限，2代表网络权限
        if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
            //申请权限
            ActivityCompat.requestPermissions(LaunchActivity.this, permissions, 1);
        } else {
            //有权限
            initData();
        }
    }

    /**
     * If the app is opened with a usable file while it is already running, it saves the path and
     * jumps straight to MainActivity, skipping all setup below.
     */
    private void initData() {
        // 从第三方app启动
        Uri uri = checkStartWithThirdApp();
        if (uri != null) {
            String path = getMusicPath(uri);
            if(path != null && !path.isEmpty()) {
                // 获取到文件路径
                SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "sharedMusicPath", path);
                if (IQController.getInstance().isAppStarted()) {
                    // The early return skips the first-run seeding, the service starts and the
                    // 2000 ms delay.
                    handler.sendEmptyMessage(1);
                    return;
                }
            }else {
                LogUtil.e("获取路径失败");
                // This message is only provisional: initData continues, and removeMessages(1)
                // below cancels it and posts it again.
                handler.sendEmptyMessageDelayed(1, 2000L);
            }
        }

        // 第一次进来(内地用户与国际用户的下载链接不同，区分出是否是国内用户)
        boolean isChina = LanguageUtil.isInChina();
        // The region is recalculated and saved on every launch. Only the first-run record below
        // uses it directly, to pick its download source.
        SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "isChina", isChina);
        // The flag is set only after the record is inserted, so exactly one waiting download,
        // state 2, is seeded per install unless the preferences are cleared.
        if (!SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "alreadyDownload")){

            // 设置默认路径下载
            SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "downloadPath", Constant.DownloadDir);
            SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "downloadSDCard", false);

            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setName("PD1400BNDL_1.zip");
            downloadInfo.setSpeed("0kb/s");
            downloadInfo.setCurrentSize("0MB");
            downloadInfo.setTotalSize("0MB");
            if (isChina) {
                downloadInfo.setPath("https://cdn-cn.example/music/PD1400BNDL_1.zip");
            } else {
                downloadInfo.setPath("https://cdn.example/music/PD1400BNDL_1.zip");
            }

            // 2为等待下载
            downloadInfo.setState(2);
            SQLiteUtils.getInstance().addDownloadInfo(downloadInfo);
            SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "alreadyDownload", true);
        }

        // 初始化OKDownload
        initOKDownload();

        // 重置MIDI状态
        SharedPreferencesUtil.saveDataToSharedPreferences("DeviceInfo", "midiState", false);

        // 保存播放的默认设置
        if (!SharedPreferencesUtil.getBooleanFromSharedPreferences("playback", "alreadySetting")) {
            SharedPreferencesUtil.saveDataToSharedPreferences("playback", "leftVolumeRange", 25);
            SharedPreferencesUtil.saveDataToSharedPreferences("playback", "rightVolumeRange", 100);
            SharedPreferencesUtil.saveDataToSharedPreferences("playback", "leftPianoRange", 0);
            SharedPreferencesUtil.saveDataToSharedPreferences("playback", "rightPianoRange", 75);
            SharedPreferencesUtil.saveDataToSharedPreferences("playback", "leftMS", Constant.SYNC_MAX_VALUE /2);
            SharedPreferencesUtil.saveDataToSharedPreferences("playback", "rightMS", Constant.SYNC_MAX_VALUE /2);
            SharedPreferencesUtil.saveDataToSharedPreferences("playback", "alreadySetting", true);
            SharedPreferencesUtil.saveDataToSharedPreferences("playback", "changeSync", Constant.SYNC_MAX_VALUE /2);
            SharedPreferencesUtil.saveDataToSharedPreferences("playback", "blySyncMS", Constant.SYNC_BLE_DEFAULT_VALUE);
            SharedPreferencesUtil.saveDataToSharedPreferences("playback", "promodeState", true);
        }

        //启动音频播放服务
        Intent intent = new Intent(this, mediaPlayerService.class);
        intent.setAction("ACTION_START");
        startService(intent);

        //启动MIDI服务
        Intent midiService = new Intent(this, MidiService.class);
        startService(midiService);

        //启动VolumeObserveService_ContentObserver
        Intent volumeObserveService = new Intent(this, VolumeObserveService.class);
        startService(volumeObserveService);

        // Clearing before posting leaves exactly one pending launch message, so MainActivity
        // starts once, 2000 ms after setup, even if the failure path above already posted one.
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, 2000L);
    }

    /**
     * Only ACTION_VIEW intents return their data URI. A normal launcher start, or any other
     * action, gives null.
     */
    private Uri checkStartWithThirdApp() {
        Intent intent = getIntent();
        if(intent != null) {
            String action = intent.getAction();
            if(action != null && action.equals(Intent.ACTION_VIEW)) {
                return intent.getData();
            }
        }
        return null;
    }

    private String getMusicPath(Uri uri) {
        return FileUtil.getFilePathFromUri(uri,this);
    }

    /**
     * Any exception is caught and printed, so failing to install the downloader singleton does not
     * stop the launch sequence.
     */
    private void initOKDownload() {
        try {
            OkDownload.setSingletonInstance(new OkDownload.Builder(LaunchActivity.this)
                    .outputStreamFactory(new DownloadUri2SDCardOutputStream.Factory())
                    .build());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static class MyHandler extends Handler {
        WeakReference<Activity> weakReference;

        public MyHandler(LaunchActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Activity activity = weakReference.get();
            if (activity == null) {
                return;
            }
            Intent intent = new Intent(activity, MainActivity.class);
            // The flag is set before MainActivity starts, so a later ACTION_VIEW launch in the
            // same process takes the early shortcut in initData.
            IQController.getInstance().setIsAppStarted(true);
            activity.startActivity(intent);
            activity.finish();
        }
    }

    /**
     * 权限申请结果回调
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissionName, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissionName, grantResults);
        // Only request code 1 from checkPermission is handled. Below API 23, permissions are
        // granted at install time, so this path is not reached with a denial there.
        if (requestCode == 1 && grantResults.length > 0){
            if (Build.VERSION.SDK_INT>=23){
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED){
                    // 判断用户是否勾选了不再提示
                    boolean showRequestPermission = shouldShowRequestPermissionRationale(permissionName[0]);
                    if (!showRequestPermission) {
                        // 弹出对话框提示用户跳转到应用设置界面开启读写文件权限
                        showDialogTipUserGoToAppSettting();
                    } else {
                        finish();
                    }
                }else {
                    // 有权限
                    initData();
                }
            }
        }
    }

    // 用户拒绝了权限弹出对话框告知用户原因并可选择再次获取权限
    private void showDialogTipUserGoToAppSettting(){
        // The dialog is kept in a field so onActivityResult can dismiss it once the permission is
        // granted.
        dialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.no_storage_permission))
                .setMessage(getResources().getString(R.string.set_storage_permission)).setPositiveButton(getResources().getString(R.string.open_storage_permission), (dialog, which) -> {
                    goToAppSetting();
                }).setNegativeButton(getResources().getString(R.string.cancel), (dialog, which) -> {
                    finish();
                }).setCancelable(false).show();
    }

    /**
     * 跳转到当前应用的设置界面
     */
    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 2 makes onActivityResult check the permission again when the user returns
        // from settings.
        startActivityForResult(intent, 2);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // If the permission is still denied, another dialog is built and replaces the field.
        // Otherwise the dialog is closed and startup continues.
        if (requestCode == 2) {
            if (Build.VERSION.SDK_INT >= 23) {
                int result = ContextCompat.checkSelfPermission(LaunchActivity.this, permissions[0]);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    showDialogTipUserGoToAppSettting();
                }else {
                    // 有权限停止dialog提示
                    if(dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    initData();
                }
            }
        }
    }
}
