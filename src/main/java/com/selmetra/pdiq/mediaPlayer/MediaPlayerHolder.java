/*
 * Owns the single android MediaPlayer the app plays through and applies pause, reset, release and
 * left/right volume to it. getMediaPlayer creates a new player after clearMediaPlayer has released
 * the old one. Both volume methods read the balance from the "MusicInfo" key "volumeProgress",
 * scaled by 0.1. They then start VolumeObserveService with ACTION_CHECK_VOLUME_RANGE.
 */
package com.selmetra.pdiq.mediaPlayer;

import android.content.Intent;

import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.dualsync.DualSyncManager;
import com.selmetra.pdiq.promode.VolumeObserveService;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

// 持有mediaPlayer实例
public class MediaPlayerHolder {
    private static MediaPlayerHolder instance = null;
    private android.media.MediaPlayer mediaPlayer;

    private MediaPlayerHolder() {
        mediaPlayer = new android.media.MediaPlayer();
    }

    public static MediaPlayerHolder getInstance() {
        if (instance == null) {
            instance = new MediaPlayerHolder();
        }
        return instance;
    }

    // 获取实例公共方法
    public android.media.MediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new android.media.MediaPlayer();
        }
        return mediaPlayer;
    }


    /**
     * 暂停播放
     */
    public void pauseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /**
     * 停止播放
     */
    public void stopPlayMediaPlayer() {
        if (mediaPlayer != null) {
            // reset keeps the player usable for a new data source, unlike clearMediaPlayer, which
            // releases it.
            mediaPlayer.reset();
        }
    }

    /**
     * 清空MediaPlayer
     */
    public void clearMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            // Nulling the field lets getMediaPlayer build a fresh player on the next call.
            mediaPlayer = null;
        }
    }

    /**
     * 按均衡进度设置减半后的音量
     */
    public void setHalfVolume() {
        if (mediaPlayer != null) {
            float volume = SharedPreferencesUtil.getFloatFromSharedPreferences("MusicInfo", "volumeProgress") * 0.1f;
            // Half volume with balance: progress 4 gives 0.4, so left is (1 - 0.4) / 2 = 0.3 and
            // right is 0.5; progress -4 gives left 0.5 and right 0.3.
            if (volume >= 0) {
                mediaPlayer.setVolume((1 - volume) / 2, 0.5f);
            } else {
                mediaPlayer.setVolume(0.5f, (1 + volume) / 2);
            }
        }
        // The service is started even when no player exists.
        MyApplication.getContext().startService(new Intent(MyApplication.getContext(),VolumeObserveService.class).setAction("ACTION_CHECK_VOLUME_RANGE"));
    }

    /**
     * 设置映射比例后的音量
     */
    public void setVolume() {
        // 按均衡进度设置左右声道音量，进度为正时减小左声道，为负时减小右声道
        if (mediaPlayer != null) {
            float volume = SharedPreferencesUtil.getFloatFromSharedPreferences("MusicInfo", "volumeProgress") * 0.1f;
            if (volume >= 0) {
                // Progress 4 gives left 0.6 and right 1; at -4 the else branch gives left 1 and
                // right 0.6.
                mediaPlayer.setVolume(1 - volume, 1f);
                DualSyncManager.getInstance().setAccVolumePercent();
            } else {
                mediaPlayer.setVolume(1f, 1 + volume);

                DualSyncManager.getInstance().setAccVolumePercent();
            }
        }

        MyApplication.getContext().startService(new Intent(MyApplication.getContext(),VolumeObserveService.class).setAction("ACTION_CHECK_VOLUME_RANGE"));
    }
}
