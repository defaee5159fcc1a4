package com.selmetra.pdiq.promode;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;

import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

/**
 * Watches the system music volume through a ContentObserver on the system settings, where the
 * volume levels are stored, and keeps it inside the piano volume range of the playback screen
 * (playback/leftVolumeRange..rightVolumeRange, percent of the maximum level). The range is in
 * force when that screen lets it be set: a MIDI piano is connected and the mode is not
 * MODE_BANNED. ACTION_CHECK_VOLUME_RANGE asks for the same check after the range or the player
 * volume changed.
 */
public class VolumeObserveService extends Service {

    private AudioManager audioManager;
    private ContentObserver volumeObserver;
    private int lastVolume = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        volumeObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                // Any system setting may have changed; only a new volume level is checked.
                if (VolumeManager.getInstance().getCurrentVolume() != lastVolume) {
                    checkVolumeRange();
                }
            }
        };
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && Constant.ACTION_CHECK_VOLUME_RANGE.equals(intent.getAction())) {
            checkVolumeRange();
        }
        return START_STICKY;
    }

    private void checkVolumeRange() {
        int current = VolumeManager.getInstance().getCurrentVolume();
        lastVolume = current;
        boolean midiState = SharedPreferencesUtil.getBooleanFromSharedPreferences("DeviceInfo", "midiState");
        if (!midiState || SharedPreferencesUtil.getInt("playback", "mode") == Constant.MODE_BANNED) {
            return;
        }
        // Same scaling as PromodeManager: percent of the maximum level, integer division.
        int maxLevel = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int low = maxLevel * SharedPreferencesUtil.getInt("playback", "leftVolumeRange") / 100;
        int high = maxLevel * SharedPreferencesUtil.getInt("playback", "rightVolumeRange") / 100;
        int volume = Math.max(low, Math.min(high, current));
        if (volume != current) {
            lastVolume = volume;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getContentResolver().unregisterContentObserver(volumeObserver);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
