/*
 * Builds the radio screen. It binds the ViewModel, paints a gradient background from the saved
 * station's artwork, and turns radioState into the play button's look and the state text. The play
 * button switches IQController between pause and resume. The volume popup closes itself through a
 * delayed Handler message. While the popup shows, the hardware volume keys move the slider one
 * step; otherwise they get default handling.
 */
package com.selmetra.pdiq.main.radio;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.graphics.Palette;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.databinding.ActivityRadioBinding;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.utils.ScreenUtils;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.selmetra.pdiq.utils.StatusBarUtil;

/**
 * Full-screen player for the radio picked in RadioFragment. Play state comes from PlayRadioViewModel,
 * and volume comes from a popup slider on STREAM_MUSIC.
 */
public class RadioActivity extends BaseActivity implements View.OnClickListener {
	private PlayRadioViewModel viewModel;
	private ActivityRadioBinding dataBinding;

	private ImageView iv_radio_background, iv_radio_img, iv_radio_back, iv_change_music_volume,
			iv_play_radio;//播放,停止
	private TextView tv_radio_state;

	private PopupWindow popupWindow;//音量切换弹框
	private boolean isSeeking;//是否在拖动滑动条
	private boolean hasRunning;//是否正在运行handler
	private AudioManager mAudioManager;
	private SeekBar sb_volume;
	/**
	 * Set by setBackgroundColor. It stays null when the saved media type is neither 2 nor 3, and
	 * then a flat fallback color is used.
	 */
	private Bitmap bgBitmap;

	/**
	 * Auto-dismiss for the volume popup. Message 1 closes the popup after 5 s. If the slider is
	 * still being dragged, the check is pushed back another 5 s. hasRunning is cleared when the
	 * check ends, also when the popup was closed before it, so the next open schedules a fresh check.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				if (!isSeeking) {//如果没有在拖动滑动条
					if (popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					hasRunning = false;
				} else {
					handler.sendEmptyMessageDelayed(1, 5000);
				}
			} else {
				// Any message code other than 1 schedules the close check instead of closing.
				handler.sendEmptyMessageDelayed(1, 5000);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_radio);
		// The ViewModel outlives configuration changes, so a recreated activity gets the same
		// instance and its constructor does not seed the state again.
		viewModel = ViewModelProviders.of(this).get(PlayRadioViewModel.class);
		dataBinding.setViewModel(viewModel);
		StatusBarUtil.setStatusBarDarkTheme(this, false);
		StatusBarUtil.setStatusBarColor(this, 0);
		overridePendingTransition(R.anim.dialog_bottom_enter, 0);
		// Views and click listeners are set up before initData, because the state observer and the
		// background code write to these views.
		initView();
		setListener();
		initData();

	}

	private void initView() {
		iv_radio_background = (ImageView) findViewById(R.id.iv_radio_background);
		iv_radio_img = (ImageView) findViewById(R.id.iv_radio_img);
		iv_radio_back = (ImageView) findViewById(R.id.iv_radio_back);
		iv_change_music_volume = (ImageView) findViewById(R.id.iv_change_radio_volume);
		iv_play_radio = (ImageView) findViewById(R.id.iv_play_radio);
		tv_radio_state = (TextView) findViewById(R.id.tv_radio_state);

	}

	private void setListener() {
		iv_radio_back.setOnClickListener(this);
		iv_change_music_volume.setOnClickListener(this);
		iv_play_radio.setOnClickListener(this);
	}

	private void initData() {
		setBackgroundColor();
		// Registers the controller listener before observing; observe then passes the
		// constructor's seeded state to the lambda at once.
		viewModel.initData();

		// State 0 shows the stop icon and 2 shows the pause icon. State 1 dims the button to alpha
		// 125 of 255, about half, and disables it while connecting. Any other value keeps the
		// stopped text and leaves the button as it was.
		viewModel.getRadioState().observe(this, (value) -> {
			String str = getString(R.string.stopped);
			switch (value) {
				case 0:
					str = getString(R.string.stopped);
					iv_play_radio.setClickable(true);
					iv_play_radio.setImageAlpha(255);
					iv_play_radio.setImageResource(R.drawable.stop);
					break;
				case 1:
					str = getString(R.string.connecting);
					iv_play_radio.setClickable(false);
					iv_play_radio.setImageAlpha(125);
					iv_play_radio.setImageResource(R.drawable.play);
					break;
				case 2:
					str = getString(R.string.playing);
					iv_play_radio.setClickable(true);
					iv_play_radio.setImageAlpha(255);
					iv_play_radio.setImageResource(R.drawable.pause);
					break;
			}

			dataBinding.tvRadioState.setText(str);
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.iv_play_radio:
				changePlayState();
				break;
			case R.id.iv_radio_back:
				finish();
				break;
			case R.id.iv_change_radio_volume:
				showChangeVolumeWindow();
				break;
		}
	}

	/**
	 * 切换播放状态
	 */
	private void changePlayState() {
		// Decides from the controller rather than radioState, so the toggle follows the player
		// even when a posted state has not arrived yet.
		if (IQController.getInstance().isPlaying()) {
			IQController.getInstance().pauseMusic();
		} else {
			IQController.getInstance().resumeMusic();
		}
	}

	/**
	 * 设置音量
	 */
	private void showChangeVolumeWindow() {
		// Popup width is the screen width minus a 45 dp margin. For example, a 1080 px screen at
		// 3x density gives 1080 - 135 = 945 px.
		int popupWindowWidth = ScreenUtils.getScreenWidth(MyApplication.getContext()) - (int) getResources().getDimension(R.dimen.dp_45);
		int xOff = (popupWindowWidth - tv_radio_state.getWidth()) / 2;
		int yOff = (int) getResources().getDimension(R.dimen.dp_15);

		// The popup, slider and AudioManager are built only on the first open. Later opens just
		// show it again, so the slider starts from the volume read at that first open.
		if (popupWindow == null) {
			View view = View.inflate(RadioActivity.this, R.layout.dialog_volume, null);
			popupWindow = new PopupWindow(view, popupWindowWidth, LinearLayout.LayoutParams.WRAP_CONTENT, true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_rect_round));
			popupWindow.setOutsideTouchable(false);
			sb_volume = view.findViewById(R.id.sb_volume);

			mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
			int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			sb_volume.setMax(maxVolume);
			sb_volume.setProgress(currentVolume);
			sb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Writes the bar's value straight to the music stream with no flags, so the
					// system volume panel does not appear. setProgress calls from the key handler
					// also end up here.
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sb_volume.getProgress(),
							0);
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					isSeeking = true;
				}

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					isSeeking = false;
				}
			});
			popupWindow.setFocusable(true);
		}
		// Opening the popup restarts the timer. Any pending close is removed and hasRunning is
		// cleared, so the block below schedules a full 5 s from now.
		if (!popupWindow.isShowing()) {
			handler.removeMessages(1);
			hasRunning = false;
			popupWindow.showAsDropDown(iv_radio_back, 0, yOff, Gravity.LEFT);
		}

		// A tap while the popup is open and a check is pending does not lengthen the 5 s window.
		if (!hasRunning) {
			hasRunning = true;
			handler.sendEmptyMessageDelayed(1, 5000);
		}
	}

	/**
	 * 设置背景底色
	 */
	private void setBackgroundColor() {
		// Reads the same saved media type as the ViewModel, so the background and the station name
		// both follow RadioFragment's choice.
		int m = SharedPreferencesUtil.getInt("MusicInfo", "mediaType");
		if (m == 2) {
			bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pd_radio_back);
		} else if (m == 3) {
			bgBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pd_seaonal_radio);
		}
		if (bgBitmap == null) {
			iv_radio_background.setBackgroundColor(Color.parseColor("#1296db"));
			return;
		}

		// Palette works in the background and calls back on the main thread, so the gradient
		// appears after onCreate has returned.
		Palette.from(bgBitmap)
				.generate(palette -> {
					if (palette == null) {
						iv_radio_background.setBackgroundColor(Color.parseColor("#1296db"));
						return;
					}
					// Both swatches default to the fallback color, so a bitmap that lacks them
					// still gives a gradient. If both are missing, the gradient is a single flat
					// color.
					createLinearGradientBitmap(palette.getDarkVibrantColor(Color.parseColor("#1296db")), palette.getMutedColor(Color.parseColor("#1296db")));
				});
	}

	/**
	 * 根据两个颜色值创建一个渐变的bitmap
	 *
	 * @param color1 颜色值
	 * @param color2 颜色值
	 */
	private void createLinearGradientBitmap(int color1, int color2) {
		// The colors mirror each other, so the diagonal runs dark vibrant, muted, dark vibrant.
		// With null positions they sit evenly at 0, 0.5 and 1.
		int[] mColors = new int[]{color1, color2, color1};
		int width = ScreenUtils.getScreenWidth(MyApplication.getContext());
		int height = ScreenUtils.getScreenHeight(MyApplication.getContext());
		// ARGB_4444 takes 2 bytes per pixel. A 1080x1920 screen needs 1080 × 1920 × 2 = 4,147,200
		// bytes, about 4 MB.
		Bitmap output = Bitmap
				.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas();
		Paint paint = new Paint();
		canvas.setBitmap(output);
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		// The gradient runs corner to corner over a rectangle the size of the bitmap, so the
		// REPEAT tiling is never reached in the drawn area.
		LinearGradient gradient = new LinearGradient(0, 0, output.getWidth(), output.getHeight(),
				mColors, null, Shader.TileMode.REPEAT);
		paint.setShader(gradient);
		canvas.drawRect(
				new RectF(0, 0, output.getWidth(), output.getHeight()),
				paint);
		iv_radio_background.setImageBitmap(output);
	}

	@Override
	public void finish() {
		super.finish();
		// Called after super.finish, so the bottom exit animation replaces the default one. The
		// back icon and onBackPressed both finish through here.
		overridePendingTransition(0, R.anim.dialog_bottom_exit);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 调高音量
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
			// The keys are consumed only while the popup shows. The slider is then reset from the
			// level AudioManager reports, so it shows the stream's actual value.
			if (popupWindow != null && popupWindow.isShowing()) {
				if (sb_volume != null) {
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sb_volume.getProgress() + 1,
							0);
					sb_volume.setProgress(mAudioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC));
					popupWindow.update();
					return true;
				}
			}
		}
		// 减低音量
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (popupWindow != null && popupWindow.isShowing()) {
				if (sb_volume != null) {
					mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sb_volume.getProgress() - 1,
							0);
					sb_volume.setProgress(mAudioManager
							.getStreamVolume(AudioManager.STREAM_MUSIC));
					popupWindow.update();
					return true;
				}
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open popup; a second back leaves the screen.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}else{
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the controller's callback so it stops posting to this screen's ViewModel, and
		// drops pending close messages so none run after the activity is gone.
		IQController.getInstance().setPlayMusicListenerNull();
		handler.removeCallbacksAndMessages(null);
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
