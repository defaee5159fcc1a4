/*
 * Settings screen for playback. It restores saved seek bar positions and sends every drag and
 * release to PlaybackViewModel. It shows the playback mode the ViewModel publishes, and enables or
 * dims the BLE sync bar as connection events arrive over EventBus. onCreate binds the layout and
 * ViewModel and registers with EventBus before loading data and wiring listeners; onDestroy
 * unregisters.
 */
package com.selmetra.pdiq.promode;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.customerView.SelectPlaybackModeDialog;
import com.selmetra.pdiq.databinding.ActivityPlaybackBinding;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlaybackActivity extends BaseActivity implements View.OnClickListener {

    private ActivityPlaybackBinding dataBinding;

    private PlaybackViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_playback);
        viewModel = ViewModelProviders.of(this).get(PlaybackViewModel.class);
        dataBinding.setViewModel(viewModel);
        EventBus.getDefault().register(this);
        initData();
        initListener();
        observeData();
    }


    private void initData() {
        // init RangeSeekBar
        int volTopL = SharedPreferencesUtil.getInt("playback", "leftVolumeRange");
        int volTopR = SharedPreferencesUtil.getInt("playback", "rightVolumeRange");
        dataBinding.rsbPianoVolume.setMinStartValue(volTopL).setMaxStartValue(volTopR).apply();
        int left = SharedPreferencesUtil.getInt("playback", "leftPianoRange");
        int right = SharedPreferencesUtil.getInt("playback", "rightPianoRange");
        dataBinding.rsbPiano.setMinStartValue(left).setMaxStartValue(right).apply();
        int left_synv = SharedPreferencesUtil.getInt("playback", "leftMS");
        int right_synv = SharedPreferencesUtil.getInt("playback", "rightMS");
        dataBinding.rsbSync.setMinStartValue(left_synv).setMaxStartValue(right_synv).apply();
        int bleSync = SharedPreferencesUtil.getInt("playback", "blySyncMS");
        dataBinding.rsbBleSync.setMinStartValue(bleSync).apply();
        viewModel.initData();
        boolean isBleOnline = SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "bleOnline");
        boolean isMidiOn = SharedPreferencesUtil.getBooleanFromSharedPreferences("DeviceInfo", "midiState");
        // The BLE sync bar is usable only when BLE is online and MIDI is on; otherwise it is
        // disabled and dimmed to half opacity.
        if (isBleOnline && isMidiOn) {
            dataBinding.rsbBleSync.setAlpha(1f);
            dataBinding.rsbBleSync.setEnabled(true);
        } else {
            dataBinding.rsbBleSync.setAlpha(0.5f);
            dataBinding.rsbBleSync.setEnabled(false);
        }
    }

    private void observeData() {
        // Maps modes 0, 1 and 2 to the auto, disable and force labels; null or any other value
        // leaves the text unchanged.
        viewModel.getPlaybackLiveData().observe(PlaybackActivity.this, integer -> {
            if (integer != null) {
                switch (integer) {
                    case 0:
                        dataBinding.tvPlaybackMode.setText(getString(R.string.auto));
                        break;
                    case 1:
                        dataBinding.tvPlaybackMode.setText(getString(R.string.disable));
                        break;
                    case 2:
                        dataBinding.tvPlaybackMode.setText(getString(R.string.force));
                        break;
                }
            }
        });
    }


    /**
     * Receives plain string events; view changes go through runOnUiThread because EventBus
     * delivers on the posting thread by default. Loading events show or hide the overlay.
     * Connection events toggle the BLE sync bar, which is enabled only when the other condition,
     * MIDI state or BLE online, also holds.
     */
    @Subscribe
    public void setLoadingDialogTrue(String type) {
        if (type.equals("LoadingDialogTrue")) {
            runOnUiThread(() ->
                    dataBinding.flPlayback.setVisibility(View.VISIBLE));
        } else if (type.equals("LoadingDialogFalse")) {
            runOnUiThread(() ->
                    dataBinding.flPlayback.setVisibility(View.GONE));
        } else if (type.equals("bleOnline")) {
            if (SharedPreferencesUtil.getBooleanFromSharedPreferences("DeviceInfo", "midiState")) {
                runOnUiThread(() -> dataBinding.rsbBleSync.setEnabled(true));
                runOnUiThread(() -> dataBinding.rsbBleSync.setAlpha(1f));
            }
        } else if (type.equals("bleOffline")) {
            runOnUiThread(() -> dataBinding.rsbBleSync.setAlpha(0.5f));
            runOnUiThread(() -> dataBinding.rsbBleSync.setEnabled(false));
        } else if (type.equals("onDeviceAdded")) {
            // Device presence also gates viewModel.canSetValue, which is set before the bar is
            // updated.
            viewModel.canSetValue.set(true);
            if (SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "bleOnline")) {
                runOnUiThread(() -> dataBinding.rsbBleSync.setEnabled(true));
                runOnUiThread(() -> dataBinding.rsbBleSync.setAlpha(1f));
            }
        } else if (type.equals("onDeviceRemoved")) {
            viewModel.canSetValue.set(false);
            runOnUiThread(() -> dataBinding.rsbBleSync.setAlpha(0.5f));
            runOnUiThread(() -> dataBinding.rsbBleSync.setEnabled(false));
        }
    }


    private void initListener() {
        dataBinding.ivBack.setOnClickListener(this);
        dataBinding.tvLoadDefault.setOnClickListener(this);
        dataBinding.rlPlaybackMode.setOnClickListener(this);
        dataBinding.swExternalAudio.setOnClickListener(this);

        // Slider values arrive as objects and are converted to int through their string form. Each
        // drag updates the ViewModel, and only the release calls the matching execute method.
        dataBinding.rsbPianoVolume.setOnRangeSeekbarChangeListener((minValue, maxValue) ->
                viewModel.setVolumeRange(Integer.parseInt(String.valueOf(minValue)), Integer.parseInt(String.valueOf(maxValue))));

        dataBinding.rsbPianoVolume.setOnRangeSeekbarFinalValueListener((minValue, maxValue) -> viewModel.executeVolumeRange());


        dataBinding.rsbPiano.setOnRangeSeekbarChangeListener((minValue, maxValue) ->
                viewModel.setPianoRange(Integer.parseInt(String.valueOf(minValue)), Integer.parseInt(String.valueOf(maxValue))));

        dataBinding.rsbPiano.setOnRangeSeekbarFinalValueListener((minValue, maxValue) -> viewModel.executePianoRange());


        dataBinding.rsbSync.setOnRangeSeekbarChangeListener((minValue, maxValue) ->
                viewModel.setSyncRange(Integer.parseInt(String.valueOf(minValue)), Integer.parseInt(String.valueOf(maxValue))));

        dataBinding.rsbSync.setOnRangeSeekbarFinalValueListener((minValue, maxValue) -> viewModel.executeSyncMS());

        dataBinding.rsbBleSync.setOnSeekbarChangeListener(
                value -> viewModel.setBleSyncRange(Integer.parseInt(String.valueOf(value))));
        dataBinding.rsbBleSync.setOnSeekbarFinalValueListener(
                value -> viewModel.executeBleSyncMS());

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_load_default:
                loadDefault();
                break;
            case R.id.rl_playback_mode:
                showSelectModeDialog();
                break;
            case R.id.sw_external_audio:
                // By the time the click listener runs the switch has already toggled, so isChecked
                // gives the new state.
                viewModel.setExAudi(dataBinding.swExternalAudio.isChecked());
                break;
        }
    }

    /**
     * Puts the bars at fixed defaults: volume 25 to 100, piano 0 to 75, both sync thumbs at half
     * of SYNC_MAX_VALUE, and BLE sync at its default constant. It then lets the ViewModel reset
     * its own values.
     */
    private void loadDefault() {
        dataBinding.rsbPianoVolume.setMinStartValue(25f).setMaxStartValue(100f).apply();
        dataBinding.rsbPiano.setMinStartValue(0f).setMaxStartValue(75f).apply();
        dataBinding.rsbSync.setMinStartValue(Constant.SYNC_MAX_VALUE / 2).setMaxStartValue(Constant.SYNC_MAX_VALUE / 2).apply();
        dataBinding.rsbBleSync.setMinStartValue(Constant.SYNC_BLE_DEFAULT_VALUE).apply();
        viewModel.loadDefault();
    }

    private void showSelectModeDialog() {
        SelectPlaybackModeDialog dialog = new SelectPlaybackModeDialog(this);
        // The mode label changes only through the observer in observeData, not here.
        dialog.setDoneClickListener((d, type) -> viewModel.checkPlaybackMode(type));
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreate, so events stop reaching this activity once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

}
