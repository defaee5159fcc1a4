/*
 * Splash screen that waits two seconds, makes sure storage permission is granted, seeds the saved
 * download list on first run, sends a login order over the socket and opens MainActivity.
 * Permission can be granted at once, in the system prompt, or in app settings after a dialog, and
 * each route ends in initPlaylist. A denial either closes the activity or repeats the settings
 * dialog until permission is granted or the user cancels.
 */
package com.selmetra.pdiq.ui.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.google.gson.Gson;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.bean.DownloadInfo;
import com.selmetra.pdiq.net.SendSocketData;
import com.selmetra.pdiq.utils.sharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class LaunchActivity extends AppCompatActivity {
    private AlertDialog dialog;
    /**
     * Only the first entry is ever checked, but all three are requested together.
     */
    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.INTERNET};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        checkPermission();
    }

    private void checkPermission() {
        // The check is posted 2000 ms later so the launch layout stays visible for that time.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ContextCompat.checkSelfPermission(LaunchActivity.this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(LaunchActivity.this, permissions, 1);
                } else {
                    initPlaylist();
                }
            }
        }, 2000);
    }

    private void initPlaylist() {
        SharedPreferences appInfo = getSharedPreferences("AppInfo", MODE_PRIVATE);
        // The flag defaults to true when absent, so a fresh install always seeds the list.
        boolean isFirstRun = appInfo.getBoolean("isFirstRun", true);
        if (isFirstRun) {
            // Init Playlist
            List<DownloadInfo> downloadInfoList = new ArrayList<>();
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setName("PD1400BNDL_1.zip");
            downloadInfo.setSpeed("0kb/s");
            downloadInfo.setCurrentSize("0M");
            downloadInfo.setTotalSize("0M");
            downloadInfo.setPath("https://downloads.example/music/PD1400BNDL_1.zip");
            downloadInfo.setState(2);
            downloadInfoList.add(downloadInfo);
            sharedPreferencesUtil.saveDataToSharedPreferences("downloadInfo", "downloadList", new Gson().toJson(downloadInfoList));
        }
        // Login server
        String userEmail = sharedPreferencesUtil.getStringFromSharedPreferences("AccountInfo", "email");
        String phoneNumber = sharedPreferencesUtil.getStringFromSharedPreferences("AccountInfo", "phone");
        // The login order is pipe-separated: the command name, then the stored email, then the
        // phone number.
        SendSocketData.getInstance().SendOrder("LOGIN|" + userEmail + "|" + phoneNumber);
        startActivity(new Intent(LaunchActivity.this, MainActivity.class));
        // Finishing removes the splash screen, so Back from MainActivity does not return here.
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled; an empty result array, which Android returns when a
        // request is interrupted, is ignored.
        if (requestCode == 1 && grantResults.length > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // A false rationale after a denial means the system will not prompt again, so
                    // only app settings can grant the permission. A true rationale is a plain
                    // refusal, and the app closes.
                    boolean showRequestPermission = shouldShowRequestPermissionRationale(permissions[0]);
                    if (!showRequestPermission) {
                        showDialogTipUserGoToAppSettting();
                    } else {
                        finish();
                    }
                } else {
                    initPlaylist();
                }
            }
        }
    }

    private void showDialogTipUserGoToAppSettting() {
        // The dialog cannot be dismissed by Back or an outside tap, so the user must choose
        // settings or cancel, and cancel closes the app.
        dialog = new AlertDialog.Builder(this)
                .setTitle(getResources().getString(R.string.no_storage_permission))
                .setMessage(getResources().getString(R.string.set_storage_permission))
                .setPositiveButton(getResources().getString(R.string.open_storage_permission), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        goToAppSetting();
                    }
                })
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setCancelable(false)
                .show();
    }

    private void goToAppSetting() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", getPackageName(), null);
        intent.setData(uri);
        // Request code 2 brings the user back through onActivityResult, which rechecks the
        // permission.
        startActivityForResult(intent, 2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Still denied shows the settings dialog again, so the user loops until they grant
                // the permission or cancel.
                if (ContextCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                    showDialogTipUserGoToAppSettting();
                } else {
                    // The earlier dialog may still be showing, so it is closed before moving on.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    initPlaylist();
                }
            }
        }
    }
}
