/*
 * Keeps one shared MakeCDPlayer behind a lazily created singleton and forwards playback commands
 * to it. playMidiFile checks the path and reports the stored track duration through the callback
 * before starting conversion. The listener set here is the same object the player later calls from
 * its worker threads. Pause, resume, stop, close and seek forward directly to the player.
 */
package com.selmetra.pdiq.makecdplayer;

import android.content.Context;

import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.songs.PlayingMusicBean;
import com.selmetra.pdiq.manager.IQController;

import java.lang.ref.WeakReference;

public class MakeCDManager {

    private static MakeCDManager makeCDManager;
    private WeakReference<Context> contextWeakReference;
    private IQController.playCallBack callBack;
    private MakeCDPlayer makeCDPlayer = new MakeCDPlayer();

    public static MakeCDManager getInstance() {
        if (makeCDManager == null) {
            makeCDManager = new MakeCDManager();
        }
        return makeCDManager;
    }

    private MakeCDManager() {
        contextWeakReference = new WeakReference<>(MyApplication.getContext());
    }

    /**
     * Also hands the callback to the player, so errors and progress from both classes reach the
     * same listener.
     */
    public void setListener(IQController.playCallBack callBack) {
        this.callBack = callBack;
        makeCDPlayer.setListener(this.callBack);
    }

    /**
     * 播放音频文件
     */
    public void playMidiFile(String path) {
        // Only the last three characters are checked, case-insensitively, so "song.MID" passes; a
        // bad path gets onError and nothing starts.
        if (path != null && !path.isEmpty() && path.toLowerCase().endsWith("mid")) {

            PlayingMusicBean table_playingMusicBean = SQLiteUtils.getInstance().getPlayingMusicBean();
            if (callBack != null && table_playingMusicBean != null) {
                // onPrepare fires before any audio exists; if no PlayingMusicBean is stored it is
                // skipped, and MakeCDPlayer.play then also returns without playing.
                callBack.onPrepare(table_playingMusicBean.getDuration());
            }
            makeCDPlayer.play(path);
        } else {
            if (callBack != null) {
                callBack.onError("播放路径错误!");
            }
        }
    }

    public void pausePlay() {
        makeCDPlayer.pauseConvert();
    }

    public void resumePlay() {
        makeCDPlayer.resumeConvert();
    }

    public void stopPlay() {
        makeCDPlayer.stopConvert();
    }

    public void closePlayer() {
        makeCDPlayer.closePlayer();
    }

    public void seekTo(int time) {
        makeCDPlayer.seekTo(time);
    }

}
