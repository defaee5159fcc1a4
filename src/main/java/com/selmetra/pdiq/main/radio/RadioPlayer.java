/*
 * Streams a radio URL through the shared MediaPlayer from MediaPlayerHolder, using a single
 * instance created on first use. It keeps a state code (0 stopped, 1 preparing or buffering, 2
 * playing), saves each change under MusicInfo/radioState in shared preferences, and reports
 * through one IQController.playCallBack. playRadioUrl sets state 1, prepares the stream
 * asynchronously and starts playback when preparation completes.
 */
package com.selmetra.pdiq.main.radio;

import android.media.MediaPlayer;
import android.net.Uri;

import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.mediaPlayer.MediaPlayerHolder;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

public class RadioPlayer {

	private MediaPlayer mediaPlayer;
	private IQController.playCallBack callBack;
	private static RadioPlayer instance;
	private int radioState;

	private RadioPlayer() {
		init();
	}

	/**
	 * Creates the instance on first call; the constructor takes the holder's MediaPlayer at that
	 * moment.
	 */
	public static RadioPlayer getInstance() {
		if (instance == null) {
			instance = new RadioPlayer();
		}
		return instance;
	}

	private void init() {
		mediaPlayer = MediaPlayerHolder.getInstance().getMediaPlayer();
	}

	/**
	 * Replaces any earlier callback. Passing null turns reporting off, because every use checks
	 * for null.
	 */
	public void setListener(IQController.playCallBack listener) {
		this.callBack = listener;
	}

	public void playRadioUrl(String radioUrl) {
		radioState = 1;
		SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "radioState", radioState);

		if (mediaPlayer == null) {
			mediaPlayer = MediaPlayerHolder.getInstance().getMediaPlayer();
		}
		prepareRadio(radioUrl);
	}

	//准备音乐
	private void prepareRadio(String radioUrl) {
		try {
			if (callBack != null) {
				// onPrepare(0) is sent before the source is set, so listeners show connecting even
				// when setup then throws and onError follows.
				callBack.onPrepare(0);
			}
			Uri uri = Uri.parse(radioUrl);
			mediaPlayer.setDataSource(MyApplication.getContext(), uri);
			mediaPlayer.prepareAsync();
			// When preparation completes, playback starts and state 2 is saved before onStartPlay,
			// so the stored state already reads playing when the callback runs.
			mediaPlayer.setOnPreparedListener((MediaPlayer mp) -> {
				mediaPlayer.start();
				radioState = 2;
				SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "radioState", radioState);
				if (callBack != null) {
					callBack.onStartPlay();
				}
			});
		} catch (Exception e) {
			// A failure while setting the source or preparing resets the state to 0 and passes the
			// exception message, which may be null, to onError.
			radioState = 0;
			SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "radioState", radioState);
			if (callBack != null) {
				callBack.onError(e.getMessage());
			}
			e.printStackTrace();
		}

		// These listeners are attached whether or not the setup above threw. Each buffering update
		// received while not playing sets state 1 again and calls onPrepare.
		mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
			if (mp.isPlaying()) {
				return;
			}
			radioState = 1;
			if (callBack != null) {
				callBack.onPrepare(0);
			}
			SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "radioState", radioState);
		});
		mediaPlayer.setOnCompletionListener((mp) -> {
			if (callBack != null) {
				callBack.onPlayCompleted();
			}
		});

		mediaPlayer.setOnErrorListener((mp, arg1, arg2) -> {
			radioState = 0;
			SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "radioState", radioState);
			if (callBack != null) {
				callBack.onError("");
			}
			// Returning false makes MediaPlayer also call the completion listener, so
			// onPlayCompleted can follow onError.
			return false;
		});
	}

	//停止音乐播放
	public void stopPlay() {
		// Records state 0 in the field and in preferences without calling the MediaPlayer.
		radioState = 0;
		SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "radioState", radioState);
	}
}
