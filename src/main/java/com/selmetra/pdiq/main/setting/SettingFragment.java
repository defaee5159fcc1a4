/*
 * Backs the settings screen: each row tap either opens another activity or starts a confirm flow,
 * and most of the logic serves changing where downloads are stored. A tap on the download path row
 * asks the view model whether saved download tasks exist and keeps the answer in downdlistEmpty.
 * If tasks exist it warns first, then shows the switch dialog to pick phone memory or the external
 * SD card. Picking the SD card checks whether its root is writable and, if not, opens the system
 * folder picker, whose result arrives in onActivityResult. CheckDownloadPath ends every successful
 * path and restarts downloads only when tasks were pending.
 */
package com.selmetra.pdiq.main.setting;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.v4.provider.DocumentFile;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.account.orders.OrderListActivity;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.BaseFragment;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.customerView.ConfirmDialog;
import com.selmetra.pdiq.customerView.SwtichDialog;
import com.selmetra.pdiq.databinding.LayoutFragment6Binding;
import com.selmetra.pdiq.main.mididevices.MidiDevicesActivity;
import com.selmetra.pdiq.main.songs.add_music.AddMusicActivity;
import com.selmetra.pdiq.promode.PlaybackActivity;
import com.selmetra.pdiq.utils.DocumentsUtils;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in initView; setListener and every dialog flow read it, so they need initView to have
     * run first.
     */
    private LayoutFragment6Binding dataBinding;

    private SettingFragmentViewModel viewModel;

    /**
     * Written by CheckDownloadList before any dialog opens and read later by CheckDownloadPath,
     * also after the folder picker returns, to decide whether downloads restart.
     */
    private boolean downdlistEmpty = true;

    /**
     * Kept as a field so onActivityResult can close it after the picker is cancelled; each
     * ShowSwitchDialog call replaces it.
     */
    private SwtichDialog switchDialog;

    @Override
    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        dataBinding = (LayoutFragment6Binding) DataBindingUtil.inflate(inflater, R.layout.layout_fragment6, container, false);
        // Scoped to the host activity under the key "fragment6", so other fragments asking with
        // the same key get this same instance.
        viewModel = ViewModelProviders.of(getActivity()).get("fragment6", SettingFragmentViewModel.class);

        return dataBinding.getRoot();
    }

    @Override
    protected void initData() {
        super.initData();

        setListener();
    }

    private void setListener() {
        dataBinding.rlSelmetraAccount.setOnClickListener(this);
        dataBinding.rlDownloadFreeMusicAgain.setOnClickListener(this);
        dataBinding.rlDownloadPath.setOnClickListener(this);
        dataBinding.rlMidiDevices.setOnClickListener(this);
        dataBinding.rlAddMusic.setOnClickListener(this);
        dataBinding.rlPlayback.setOnClickListener(this);
        dataBinding.rlSelmetraExit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views whose ids are not listed here fall through and do nothing.
        switch (v.getId()){
            //订单列表
            case R.id.rl_selmetra_account:{
                startActivity(new Intent(getContext(), OrderListActivity.class));
                break;
            }

            //免费版曲目重下载
            case R.id.rl_download_free_music_again:{

                showConfirmRedownloadDialog();

                break;
            }

            //下载地址改下
            case R.id.rl_download_path:{
                CheckDownloadList();
                break;
            }

            //midi设备配置
            case R.id.rl_midi_devices:{

                startActivity(new Intent(getContext(), MidiDevicesActivity.class));
                break;
            }

            //添加曲目
            case R.id.rl_add_music:{
                startActivity(new Intent(getContext(), AddMusicActivity.class));
                break;
            }

            //回放
            case R.id.rl_playback: {

                startActivity(new Intent(getContext(), PlaybackActivity.class));
                break;
            }

            //退出APP
            case R.id.rl_selmetra_exit:{

                showConfirmExitDialog();
                break;
            }
        }
    }

    //显示重新下载确认对话框
    private void showConfirmRedownloadDialog() {

        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());

        confirmDialog.setMessage(getString(R.string.delete_toast));

        confirmDialog.setConfirmClickListener(v -> {

            // Runs only when the user confirms, so a dismissed dialog leaves downloads and files
            // untouched.
            viewModel.ReDownloadMusic();
        });

        confirmDialog.show();
    }

    //显示退出确认框
    private void showConfirmExitDialog() {

        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());

        confirmDialog.setMessage(getString(R.string.delete_toast));

        confirmDialog.setConfirmClickListener(v -> {
            Intent intent1 = new Intent();
            intent1.setAction("ACTION_CLOSE");
            // The fragment does nothing else to exit; receivers registered for "ACTION_CLOSE" must
            // handle the broadcast.
            getActivity().sendBroadcast(intent1);
        });

        confirmDialog.show();
    }

    private void CheckDownloadList(){

        // True means the saved list holds tasks, despite the method's name.
        boolean hasTasks = viewModel.CheckDownloadListEmpty();
        if (hasTasks){

            // Pending tasks: the user is warned before the location can change.
            downdlistEmpty = false;

            showConfirmDialog();

        }else {

            downdlistEmpty = true;

            ShowSwitchDialog();
        }
    }

    /**
     * Warns about changing the folder; only confirming goes on to the switch dialog.
     */
    private void showConfirmDialog() {

        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());

        confirmDialog.setMessage(getString(R.string.change_dir_waring));

        confirmDialog.setConfirmClickListener(v -> {
            ShowSwitchDialog();
        });
        confirmDialog.show();
    }

    private void ShowSwitchDialog(){

        switchDialog = new SwtichDialog(getActivity());

        // Shows the currently saved download path as the dialog message.
        String downloadPath = (String) SharedPreferencesUtil.getStringFromSharedPreferences("AppInfo", "downloadPath");

        switchDialog.setMessage(downloadPath);
        // Confirming with 0 (phone memory) clears the SD flag and sets the path to
        // Constant.DownloadDir; confirming with 1 only stores the flag.
        switchDialog.setConfirmClickListener((dialog, which) -> {
            //点击确认按钮
            if(which == 0){
                //手机内存
                SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "downloadSDCard", false);
                CheckDownloadPath(Constant.DownloadDir);
            }else if(which == 1){
                //外置内存
                SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "downloadSDCard", true);
            }
        });
        // Fires on selection, before any confirm, so choosing the SD card starts the permission
        // check and maybe the picker right away.
        switchDialog.setOnCheckedChangeListener(which -> {
            //手机内存
            if(which == 0){
                SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "downloadSDCard", false);
            }else if(which == 1){
                //外置内存
                checkStoragePermission();
                // Stored as true at once; onActivityResult sets it back to false if the picker
                // returns no folder.
                SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "downloadSDCard", true);
            }
        });

        switchDialog.show();
    }

    //判断SD卡写入权限
    private void checkStoragePermission() {
        // Check for permission
        String sdCardPath = FileUtil.getSDCardPath();

        // Creates the directory if missing so the writability check below runs against an existing
        // path.
        File file = new File(sdCardPath);
        if (!file.exists()){
            file.mkdirs();
        }
        // True means the app must get access through the folder picker before writing there.
        boolean needsAccess = DocumentsUtils.checkWritableRootPath(MyApplication.getContext(), sdCardPath);

        if (needsAccess){
            // Trigger Storage Access Framework.
            showOpenDocumentTree(sdCardPath);
        }else {
            // Already writable, so the SD path is saved directly.
            CheckDownloadPath(sdCardPath);
        }
    }

    private void CheckDownloadPath(String downloadPath){

        // The path is always saved; the download restart below depends on the earlier list check.
        SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "downloadPath", downloadPath);

        if (!downdlistEmpty) {

            // Posts the plain string "StartDownloadTask" on the default bus for its subscribers.
            EventBus.getDefault().post("StartDownloadTask");
        }
    }

    private void showOpenDocumentTree(String sdCardPath) {
        Intent intent = null;
        // createAccessIntent works from API 24 to 28 and needs a known volume; from API 29 its
        // intent is cancelled at once. Otherwise the generic tree picker is used.
        if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT < 29) {
            final StorageManager sm = MyApplication.getContext().getSystemService(StorageManager.class);
            final StorageVolume volume = sm.getStorageVolume(new File(sdCardPath));
            if (volume != null) {
                intent = volume.createAccessIntent(null);
            }
        }

        if (intent == null) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        }
        // The same request code 8000 is matched in onActivityResult.
        startActivityForResult(intent, 8000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 8000) {
            // No data or no URI means the picker was cancelled, handled by the else branch.
            if (data != null && data.getData() != null) {
                Uri treeUri = data.getData();
                DocumentFile documentFile = DocumentFile.fromTreeUri(getContext(), treeUri);
                // Reuses a SelmeTraIQ folder in the chosen tree. A missing folder, or a file with
                // that name, leads to a new directory.
                DocumentFile dir = documentFile.findFile("SelmeTraIQ");
                if (dir == null || dir.isFile()){
                    dir = documentFile.createDirectory("SelmeTraIQ");
                }
                // Creating the folder can fail; then nothing is saved and the method returns.
                if (dir == null){
                    return;
                }

                // The chosen folder is stored as a tree URI under "downloadUri".
                DocumentsUtils.saveTreeUri(MyApplication.getContext(), "downloadUri", dir.getUri());
                // The saved path is Constant.DownloadDir; the SD card location itself is kept as
                // the tree URI above.
                CheckDownloadPath(Constant.DownloadDir);

            }else {

                // Reverts the SD flag set on selection and closes the still-open switch dialog.
                SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "downloadSDCard", false);
                if (switchDialog != null && switchDialog.isShowing()){
                    switchDialog.dismiss();
                    switchDialog = null;
                }
            }
        }
    }
}
