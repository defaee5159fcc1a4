/*
 * Tracks whether the app holds audio focus for music and turns focus changes from the system into
 * app broadcasts. The focus state lives in the "MusicInfo" preferences under "hasFocus" rather
 * than in memory, so every instance reads and writes the same flag. onAudioFocusChange writes that
 * flag and sends ACTION_RESUME, ACTION_RESUME_VOLUME, ACTION_STOP, ACTION_PAUSE or
 * ACTION_HALFVOLUME. isPausedByFocusLossTransient carries a transient pause forward to the next
 * gain.
 */
package com.selmetra.pdiq.manager;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

/**
 * 音频焦点变化的管理类
 */
public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {
    /**
     * The stored "hasFocus" flag, not this field, is what requestAudioFocus checks; the
     * constructor, abandonAudioFocus and onAudioFocusChange write that flag.
     */
    private AudioManager audioManager;
    // 记录是否因短暂失去焦点而暂停，重新获得焦点时据此恢复播放
    private boolean isPausedByFocusLossTransient = false;

    /**
     * Each new instance clears the stored flag, so the first requestAudioFocus call asks the
     * system for focus again.
     */
    public AudioFocusManager() {
        audioManager = (AudioManager) MyApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "hasFocus", false);
    }


    /**
     * 获取焦点
     */
    public boolean requestAudioFocus() {
        if (hasFocus()) {
            return true;
        } else {
            //请求获取音频焦点
            int result = audioManager.requestAudioFocus(this,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            // A granted request does not write the flag; the flag turns true only when
            // onAudioFocusChange later receives AUDIOFOCUS_GAIN.
            return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
        }
    }

    // 释放焦点
    public void abandonAudioFocus() {
        audioManager.abandonAudioFocus(this);
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "hasFocus", false);
    }

    // 获取当前是否有焦点
    public boolean hasFocus() {
        return SharedPreferencesUtil.getBooleanFromSharedPreferences("MusicInfo", "hasFocus");
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        Intent intent = new Intent();
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "hasFocus", true);
                // Only a pause caused by transient loss is undone here; after a permanent loss the
                // field stays false, so regaining focus restores volume without restarting
                // playback.
                if (isPausedByFocusLossTransient) {
                    intent.setAction("ACTION_RESUME");
                    MyApplication.getContext().sendBroadcast(intent);
                }
                intent.setAction("ACTION_RESUME_VOLUME");
                MyApplication.getContext().sendBroadcast(intent);
                isPausedByFocusLossTransient = false;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "hasFocus", false);

                // After the stop broadcast, abandonAudioFocus unregisters this listener and writes
                // the flag false once more.
                intent.setAction("ACTION_STOP");
                MyApplication.getContext().sendBroadcast(intent);

                // 释放焦点
                this.abandonAudioFocus();

                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "hasFocus", false);
                intent.setAction("ACTION_PAUSE");
                MyApplication.getContext().sendBroadcast(intent);
                isPausedByFocusLossTransient = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "hasFocus", false);
                // Ducking leaves isPausedByFocusLossTransient unchanged, so the next gain only
                // restores volume unless a transient pause came first.
                intent.setAction("ACTION_HALFVOLUME");
                MyApplication.getContext().sendBroadcast(intent);
                break;
        }
    }
}
