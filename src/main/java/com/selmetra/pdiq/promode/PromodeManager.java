/*
 * Wraps one PromodePlayer as a lazily created singleton and turns settings from the view model
 * into player calls. The constructor reads the maximum level of the music stream and applies the
 * saved volume and piano percentages, so the player starts with stored ranges. Percentages are
 * scaled to volume steps, and sync values are saved with a half-maximum offset. Before each player
 * call that needs it, the shared field current is refreshed from the music stream volume. The sync
 * setters call the player only when the saved value actually changes.
 */
package com.selmetra.pdiq.promode;

import android.content.Context;
import android.media.AudioManager;

import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.songs.PlayingMusicBean;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

public class PromodeManager {
    private static PromodeManager manager;
    private PromodePlayer promodePlayer;
    private IQController.playCallBack callBack;
    private AudioManager audioManager;
    private int current;
    private int maxLevel;

    public static PromodeManager getInstance() {
        if (manager == null) {
            manager = new PromodeManager();
        }
        return manager;
    }


    private PromodeManager() {
        promodePlayer = new PromodePlayer();
        // The first getInstance call needs MyApplication's context to be available, because the
        // audio service is looked up here.
        audioManager = (AudioManager) MyApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        maxLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        setPlayVolumeRange(SharedPreferencesUtil.getInt("playback", "leftVolumeRange"), SharedPreferencesUtil.getInt("playback", "rightVolumeRange"));
        setPianoVolumeRange(SharedPreferencesUtil.getInt("playback", "leftPianoRange"), SharedPreferencesUtil.getInt("playback", "rightPianoRange"));
    }

    public void setListener(IQController.playCallBack callBack) {
        this.callBack = callBack;
        promodePlayer.setListener(callBack);
    }

    /*播放c d flac audio*/
    public void playPianoCD(String path, long start) {
        // With no current song in the database, the callback gets an empty error and the player is
        // never started. Otherwise onPrepare receives the song's duration before initPlayer runs.
        PlayingMusicBean playing = SQLiteUtils.getInstance().getPlayingMusicBean();
        if (playing == null) {
            if (callBack != null) {
                callBack.onError("");
            }
            return;
        }
        if (callBack != null) {
            callBack.onPrepare(playing.getDuration());
        }
        promodePlayer.initPlayer(path, start);
    }

    public void startConvertPcmData() {
        promodePlayer.startConvertPcmData();
    }

    public void sendPcmData(byte[] pcmData, int size) {
        promodePlayer.getPcmDataFromFFmpeg(pcmData, size);
    }

    public void seekTo(int time) {
        //seek 时要将midi所有状态恢复
        VolumeManager.getInstance().setAllNoteOff();
        promodePlayer.seekTo(time);
    }

    /**
     * The arguments are signed offsets, such as -30 from executeSyncMS, and are saved as
     * SYNC_MAX_VALUE / 2 + offset. The previous values are read first so the change check can
     * compare against them.
     */
    void setSyncValue(int left, int right) {
        int l = SharedPreferencesUtil.getInt("playback", "leftMS");
        int r = SharedPreferencesUtil.getInt("playback", "rightMS");

        SharedPreferencesUtil.saveDataToSharedPreferences("playback", "leftMS", Constant.SYNC_MAX_VALUE / 2 + left);
        SharedPreferencesUtil.saveDataToSharedPreferences("playback", "rightMS", Constant.SYNC_MAX_VALUE / 2 + right);
        // changeSync and midiDelay are reset on every call, even when the offsets are unchanged
        // and the method returns early.
        SharedPreferencesUtil.saveDataToSharedPreferences("playback", "changeSync", Constant.SYNC_MAX_VALUE / 2);
        SharedPreferencesUtil.saveDataToSharedPreferences("playback", "midiDelay", 0);
        if (l == left + Constant.SYNC_MAX_VALUE / 2 && r == right + Constant.SYNC_MAX_VALUE / 2) {
            return;

        }

        current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        promodePlayer.setSyncValue2(current);
    }

    public void setBleSyncValue(int value) {
        // Unlike setSyncValue, the value is saved without an offset.
        int bleMS = SharedPreferencesUtil.getInt("playback", "blySyncMS");
        SharedPreferencesUtil.saveDataToSharedPreferences("playback", "blySyncMS", value);
        if (value == bleMS) {
            return;
        }
        current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        promodePlayer.setBleSyncValue(value, current);
    }

    void setPlayVolumeRange(int left, int right) {
        current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Multiplying before dividing keeps precision. With a maximum level of 15, a range of 25
        // to 100 percent becomes 15 * 25 / 100 = 3 and 15 steps, with integer division truncating
        // the lower bound.
        promodePlayer.setPlayVolumeRange(maxLevel * left / 100, maxLevel * right / 100, current);
    }

    void setPianoVolumeRange(int left, int right) {
        current = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        promodePlayer.setPianoVolumeRange(maxLevel * left / 100, maxLevel * right / 100, current);
    }


    public void stop() {
        promodePlayer.stop();
    }

    public void resumeMusic() {
        promodePlayer.resume();
    }

    public void pause() {
        promodePlayer.pause();
    }



    public void setAudioTrackVolume() {
        promodePlayer.setAudioTrackVolume();
    }

    public void setBluetoothConnected(boolean connected) {
        promodePlayer.setBluetoothConnected(connected);
    }
}
