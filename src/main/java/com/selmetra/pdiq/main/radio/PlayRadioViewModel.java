/*
 * Holds what the radio screen shows: a station name and stream URL chosen from the saved media
 * type, and a numeric play state (0 stopped, 1 connecting, 2 playing) plus a playing flag, both as
 * LiveData. The constructor seeds the state from IQController, and initData then registers an
 * inner listener on the controller whose callbacks push later changes. RadioActivity observes
 * radioState, so it gets the seeded value first and then each change the listener sends.
 */
package com.selmetra.pdiq.main.radio;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.databinding.ObservableField;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.manager.PlayMusicListener;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

public class PlayRadioViewModel extends ViewModel {

	private final String CONNECTING = MyApplication.getContext().getResources().getString(R.string.connecting);
	private final String PLAYING = MyApplication.getContext().getResources().getString(R.string.playing);
	private final String STOPPED = MyApplication.getContext().getResources().getString(R.string.stopped);

	/**
	 * 电台地址
	 */
	public ObservableField<String> radioUrl = new ObservableField<>();
	public ObservableField<String> radioName = new ObservableField<>();

	public MutableLiveData<Boolean> isPlayingLiveData = new MutableLiveData<>();
	public MutableLiveData<Integer> radioState = new MutableLiveData<>();

	/**
	 * Seeds the state before any listener exists. Preparing is checked before playing, so a
	 * controller that reports both gives 1.
	 */
	public PlayRadioViewModel() {
		if (IQController.getInstance().isOnPrepare()) {
			radioState.setValue(1);
		} else if (IQController.getInstance().isPlaying()) {
			radioState.setValue(2);
		} else {
			radioState.setValue(0);
		}
	}

	/**
	 * RadioFragment saves mediaType before opening RadioActivity. Values other than 2 or 3 leave name
	 * and URL unset. Setting the listener replaces any listener the controller held.
	 */
	public void initData() {
		int mediaType = SharedPreferencesUtil.getInt("MusicInfo", "mediaType");
		if (mediaType == 3) {
			radioName.set("Acme Seasonal Radio");
			radioUrl.set("http://radio.acme.example:8295/autodj");
		} else if (mediaType == 2) {
			radioName.set("Acme Radio");
			radioUrl.set("http://xmas.acme.example:8261/autodj");
		}

		IQController.getInstance().setPlayMusicListener(listener);
	}

	/**
	 * Maps controller callbacks to states: onPrepare gives 1, onPlayMusic gives 2, and pause,
	 * stop, finish and error give 0 with the playing flag false. postValue queues the value for
	 * the main thread, so several quick posts can collapse into the last one.
	 */
	private PlayMusicListener listener = new PlayMusicListener() {
		@Override
		public void onPrepare(long startPlayTime) {
			isPlayingLiveData.postValue(false);
			radioState.postValue(1);
		}

		@Override
		public void onPlayMusic() {
			isPlayingLiveData.postValue(true);
			radioState.postValue(2);
		}

		@Override
		public void onPauseMusic() {
			isPlayingLiveData.setValue(false);
			radioState.postValue(0);

		}

		@Override
		public void onStopPlay() {
			isPlayingLiveData.postValue(false);
			radioState.postValue(0);
		}

		@Override
		public void onFinish() {
			isPlayingLiveData.postValue(false);
			radioState.postValue(0);
		}

		// Progress is not shown on this screen, so this callback does nothing.
		@Override
		public void onProgress(long total, long progress) {

		}

		@Override
		public void onError(String error) {
			isPlayingLiveData.postValue(false);
			radioState.postValue(0);
		}

	};

	public MutableLiveData<Boolean> getIsPlayingLiveData() {
		return isPlayingLiveData;
	}

	public MutableLiveData<Integer> getRadioState() {
		return radioState;
	}
}
