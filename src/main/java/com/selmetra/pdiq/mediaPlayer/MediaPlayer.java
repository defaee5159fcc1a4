/*
 * Singleton that plays a path on the shared player from MediaPlayerHolder and reports to an
 * IQController.playCallBack. playMusic resets the player and prepares it asynchronously. Once
 * prepared, the player starts, seeks to the position saved under "progress" in "MusicInfo", stores
 * the real duration in the playing-music record and starts a 500 ms progress loop. The loop writes
 * the position back to the same key, which resumeMusic relies on and stopPlay sets to zero.
 */
package com.selmetra.pdiq.mediaPlayer;

import android.net.Uri;
import android.os.Handler;

import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.songs.PlayingMusicBean;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import java.io.IOException;

public class MediaPlayer {
    private IQController.playCallBack callBack;
    private android.media.MediaPlayer mediaPlayer;
    private static MediaPlayer instance = null;

    private MyRunnable runnable = new MyRunnable();
    private Handler mHandler;

    private MediaPlayer() {
        // new Handler() binds to the looper of the thread that first calls getInstance, and the
        // progress loop runs on that thread.
        mHandler = new Handler();
        mediaPlayer = MediaPlayerHolder.getInstance().getMediaPlayer();
    }

    public static MediaPlayer getInstance() {
        if (instance == null) {
            instance = new MediaPlayer();
        }
        return instance;
    }

    public void setListener(IQController.playCallBack callBack) {
        this.callBack = callBack;
    }

    public void playMusic(String path) {
        if (callBack != null) {
            PlayingMusicBean bean = SQLiteUtils.getInstance().getPlayingMusicBean();
            if (bean != null) {
                // onPrepare gets the duration stored by the previous prepare, before the real
                // duration is known.
                callBack.onPrepare(bean.getDuration());
            }
        }
        // reset returns the player to the idle state, which setDataSource requires, whatever state
        // the previous track left it in.
        mediaPlayer.reset();
        prepareMusic(path);
    }

    /**
     * 准备播放
     *
     */
    private void prepareMusic(String path) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayerHolder.getInstance().getMediaPlayer();
            }

            mediaPlayer.setDataSource(MyApplication.getContext(), Uri.parse(path));
            mediaPlayer.prepareAsync();

            mediaPlayer.setOnPreparedListener(mp -> {
                if (callBack != null) {
                    callBack.onStartPlay();
                }

                mediaPlayer.start();

                int progress = SharedPreferencesUtil.getInt("MusicInfo", "progress");
                // This is the resume point: the saved position, or 0 after stopPlay, so replaying
                // the same path continues where the loop last wrote.
                mediaPlayer.seekTo(progress);

                // 记录最新时长
                PlayingMusicBean bean = SQLiteUtils.getInstance().getPlayingMusicBean();
                if (bean != null) {
                    bean.setDuration(mediaPlayer.getDuration());
                    SQLiteUtils.getInstance().updatePlayingMusicBean(bean);
                }

                // Removing the callback first keeps only one progress loop running when a new
                // track is prepared.
                mHandler.removeCallbacks(runnable);
                mHandler.post(runnable);
            });

            mediaPlayer.setOnCompletionListener(mp -> {
                mediaPlayer.stop();
                if (callBack != null) {
                    callBack.onPlayCompleted();
                }
            });

            // On error the loop stops, the player is reset, and onPlayCompleted follows onError.
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                mHandler.removeCallbacks(runnable);
                mediaPlayer.reset();
                if (callBack != null) {
                    callBack.onError("播放错误");
                    callBack.onPlayCompleted();
                }
                // Returning true keeps the player from calling the completion listener, which
                // would stop the reset player.
                return true;
            });
        } catch (IOException e) {
            if (callBack != null) {
                callBack.onError(e.getMessage());
            }
        }
    }

    /**
     * 从进度处播放；
     */
    public void seekTo(int progress) {
        if(mediaPlayer!=null){
            mediaPlayer.seekTo(progress);
            mediaPlayer.start();
        }
    }

    /**
     * Only stops progress reporting and saving; the player itself is not paused here.
     */
    public void pauseMusic() {
        mHandler.removeCallbacks(runnable);
    }

    /**
     * Replays the stored path from the start of preparation; the prepared listener then seeks to
     * the saved progress.
     */
    public void resumeMusic() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayerHolder.getInstance().getMediaPlayer();
        }

        String path = SharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "playingMusicPath");
        playMusic(path);
    }

    public void stopPlay() {
        // Setting the saved progress to zero makes the next prepare start from the beginning.
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo","progress", 0);
        mHandler.removeCallbacks(runnable);
    }

    /**
     * 每 500 毫秒上报并保存一次播放进度
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            if (callBack != null) {
                callBack.onProgress(mediaPlayer.getCurrentPosition());
                SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo","progress", mediaPlayer.getCurrentPosition());
                // The runnable reposts itself only while a callback is set; with no callback the
                // loop ends after this run.
                mHandler.postDelayed(runnable, 500);
            }
        }
    }
}
