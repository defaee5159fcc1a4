/*
 * Backs a playback settings screen by turning stored "playback" preferences into display strings
 * ending in "%" or "ms" and pushing edited values to PromodeManager. initData loads every field,
 * the set methods update the strings, and the execute methods parse those same strings back into
 * integers for the manager. The displayed text is therefore what gets applied, so an execute
 * method needs its field filled first, or requireNonNull throws. Sync values are kept as offsets
 * above SYNC_MAX_VALUE / 2 but shown as signed milliseconds. Mode 1 turns off editing and skips
 * the pan change in setExAudi.
 */
package com.selmetra.pdiq.promode;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.content.Intent;
import android.databinding.ObservableField;

import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.mediaPlayer.MediaPlayerHolder;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import java.util.Objects;

public class PlaybackViewModel extends ViewModel {
    public String TAG = getClass().getSimpleName();
    public ObservableField<String> leftVolumeProgress = new ObservableField<>();
    public ObservableField<String> rightVolumeProgress = new ObservableField<>();
    public ObservableField<String> leftPianoProgress = new ObservableField<>();
    public ObservableField<String> rightPianoProgress = new ObservableField<>();
    public MutableLiveData<Integer> playbackLiveData = new MutableLiveData<>();

    public ObservableField<Boolean> canSetValue = new ObservableField<>();


    public ObservableField<String> rightSyncMS = new ObservableField<>();
    public ObservableField<String> leftSyncMS = new ObservableField<>();

    public ObservableField<String> bleSyncMS = new ObservableField<>();

    public MutableLiveData<Boolean> exAudio = new MutableLiveData<>();

    public void initData() {
        int currentMode = SharedPreferencesUtil.getInt("playback", "mode");
        playbackLiveData.setValue(currentMode);
        // This returns at once, because the mode passed in equals the stored one, so only the
        // LiveData value set above takes effect here.
        checkPlaybackMode(currentMode);
        getSettingValues();
        checkCanSetValue();
    }

    private void getSettingValues() {
        getExAudioData();
        getVolumeRange();
        getPianoRange();
        getSyncRange();
        // The key "blySyncMS" is the same one PromodeManager.setBleSyncValue writes, so the field
        // shows the last value applied.
        setBleSyncRange(SharedPreferencesUtil.getInt("playback", "blySyncMS"));
    }

    private void getExAudioData() {
        boolean exaudio = SharedPreferencesUtil.getBooleanFromSharedPreferences("playback", "exAudio");
        exAudio.setValue(exaudio);
    }

    private void checkCanSetValue() {
        // The LiveData value is unboxed, so it must already be set, which initData and
        // checkPlaybackMode both do before calling here. Mode 1 always blocks editing, and any
        // other mode follows the stored midiState flag.
        if (playbackLiveData.getValue() != 1) {
            boolean b = SharedPreferencesUtil.getBooleanFromSharedPreferences("DeviceInfo", "midiState");
            canSetValue.set(b);
        } else {
            canSetValue.set(false);
        }

    }


    public void getVolumeRange() {
        int left = SharedPreferencesUtil.getInt("playback", "leftVolumeRange");
        int right = SharedPreferencesUtil.getInt("playback", "rightVolumeRange");
        leftVolumeProgress.set(left + "%");
        rightVolumeProgress.set(right + "%");
    }

    public void getPianoRange() {
        int left = SharedPreferencesUtil.getInt("playback", "leftPianoRange");
        int right = SharedPreferencesUtil.getInt("playback", "rightPianoRange");
        leftPianoProgress.set(left + "%");
        rightPianoProgress.set(right + "%");
    }

    public void getSyncRange() {
        int left = SharedPreferencesUtil.getInt("playback", "leftMS");
        int right = SharedPreferencesUtil.getInt("playback", "rightMS");
        // The stored value is shifted down by half the sync maximum, so a stored value of exactly
        // SYNC_MAX_VALUE / 2 shows as "0ms" and one 30 above it shows as "30ms".
        leftSyncMS.set((left - Constant.SYNC_MAX_VALUE / 2) + "ms");
        rightSyncMS.set((right - Constant.SYNC_MAX_VALUE / 2) + "ms");
    }


    public MutableLiveData<Boolean> getExAudio() {
        return exAudio;
    }

    public MutableLiveData<Integer> getPlaybackLiveData() {
        return playbackLiveData;
    }

    /**
     * Nothing happens when the mode is unchanged. Otherwise the LiveData is updated before
     * checkCanSetValue, because that method reads it. The mode is then saved. Only 0, 1 and 2
     * reach the repository, and any other value is stored but not forwarded.
     */
    public void checkPlaybackMode(int mode) {
        if (mode == SharedPreferencesUtil.getInt("playback", "mode")) {
            return;
        }
        playbackLiveData.setValue(mode);
        checkCanSetValue();
        SharedPreferencesUtil.saveDataToSharedPreferences("playback", "mode", mode);
        switch (mode) {

            case 0:
                PlaybackRepository.getInstance().changeMode(0);
                break;
            case 1:
                PlaybackRepository.getInstance().changeMode(1);
                break;
            case 2:
                PlaybackRepository.getInstance().changeMode(2);
                break;
        }
    }

    /**
     * The LiveData and the stored exAudio flag are updated in every case, but the pan value is
     * written and the volume reapplied only when the mode is not 1 and midiState is true.
     */
    public void setExAudi(boolean exAudi) {
        exAudio.setValue(exAudi);
        int mode = SharedPreferencesUtil.getInt("playback", "mode");
        boolean b = SharedPreferencesUtil.getBooleanFromSharedPreferences("DeviceInfo", "midiState");
        if (mode == 1 || !b) {

        } else {
            // Switching on saves a pan of -10, and switching off saves 0. setVolume runs after the
            // save, so the new pan is already stored when it is called.
            if (exAudi) {
                //on
                SharedPreferencesUtil.saveDataToSharedPreferences("playback", "panValue", -10f);
            } else {
                SharedPreferencesUtil.saveDataToSharedPreferences("playback", "panValue", 0f);
            }
            MediaPlayerHolder.getInstance().setVolume();
        }

        SharedPreferencesUtil.saveDataToSharedPreferences("playback", "exAudio", exAudi);

    }

    /**
     * Unlike setSyncRange and setBleSyncRange, this saves the percentages straight away. The
     * manager only receives them when executeVolumeRange runs.
     */
    public void setVolumeRange(int left, int right) {
        leftVolumeProgress.set(left + "%");
        rightVolumeProgress.set(right + "%");
        SharedPreferencesUtil.saveDataToSharedPreferences("playback", "leftVolumeRange", left);
        SharedPreferencesUtil.saveDataToSharedPreferences("playback", "rightVolumeRange", right);
    }

    public void setPianoRange(int left, int right) {
        leftPianoProgress.set(left + "%");
        rightPianoProgress.set(right + "%");
        SharedPreferencesUtil.saveDataToSharedPreferences("playback", "leftPianoRange", left);
        SharedPreferencesUtil.saveDataToSharedPreferences("playback", "rightPianoRange", right);
    }

    /**
     * This only updates the display. The sync offsets are saved when executeSyncMS passes them to
     * PromodeManager.setSyncValue.
     */
    public void setSyncRange(int left, int right) {
        leftSyncMS.set((left - Constant.SYNC_MAX_VALUE / 2) + "ms");
        rightSyncMS.set((right - (Constant.SYNC_MAX_VALUE / 2)) + "ms");
    }

    public void setBleSyncRange(int value) {
        bleSyncMS.set(value + "ms");
    }

    public void executeVolumeRange() {
        // The "%" suffix is stripped before parsing, so "25%" becomes 25. Text without a number
        // would make parseInt throw.
        int left = Integer.parseInt(Objects.requireNonNull(leftVolumeProgress.get()).replace("%", ""));
        int right = Integer.parseInt(Objects.requireNonNull(rightVolumeProgress.get()).replace("%", ""));
        PromodeManager.getInstance().setPlayVolumeRange(left, right);
        // After the manager gets the new range, the volume service is started with the range-check
        // action.
        MyApplication.getContext().startService(new Intent(MyApplication.getContext(), VolumeObserveService.class).setAction("ACTION_CHECK_VOLUME_RANGE"));

    }

    public void executePianoRange() {
        int left = Integer.parseInt(Objects.requireNonNull(leftPianoProgress.get()).replace("%", ""));
        int right = Integer.parseInt(Objects.requireNonNull(rightPianoProgress.get()).replace("%", ""));
        PromodeManager.getInstance().setPianoVolumeRange(left, right);
        MyApplication.getContext().startService(new Intent(MyApplication.getContext(), VolumeObserveService.class).setAction("ACTION_CHECK_VOLUME_RANGE"));
    }

    public void executeSyncMS() {
        // parseInt accepts a leading minus, so "-30ms" becomes -30. setSyncValue adds the half
        // maximum back before saving, which undoes the shift made for display.
        int left = Integer.parseInt(Objects.requireNonNull(leftSyncMS.get()).replace("ms", ""));
        int right = Integer.parseInt(Objects.requireNonNull(rightSyncMS.get()).replace("ms", ""));
        PromodeManager.getInstance().setSyncValue(left, right);
    }

    public void executeBleSyncMS() {
        int ble = Integer.parseInt(Objects.requireNonNull(bleSyncMS.get()).replace("ms", ""));
        PromodeManager.getInstance().setBleSyncValue(ble);
    }

    /**
     * The set calls must come before the execute calls, because each execute method parses the
     * strings those set calls just wrote. Sync values are passed at the half maximum so they show
     * as "0ms".
     */
    public void loadDefault() {
        setVolumeRange(25, 100);
        setPianoRange(0, 75);
        setSyncRange(Constant.SYNC_MAX_VALUE / 2, Constant.SYNC_MAX_VALUE / 2);
        setBleSyncRange(Constant.SYNC_BLE_DEFAULT_VALUE);
        //ex audio
        setExAudi(false);
        executeVolumeRange();
        executePianoRange();
        executeSyncMS();
        executeBleSyncMS();
    }
}
