/*
 * Shows a full-screen player for one of two streamed radio channels, chosen by a stored media
 * type, and keeps its play button and status text in step with playback. Taps send action intents
 * to mediaPlayerService. State comes back three ways: the stored radioState read on open,
 * broadcasts caught by MusicBroadcast, and playMusicListener callbacks from MediaPlayerManager.
 * The channel artwork feeds Palette, whose colours become a diagonal gradient background. A popup
 * seek bar sets the music stream volume, follows the hardware volume keys while open, and closes
 * itself through the handler after five seconds without dragging.
 */
package com.selmetra.pdiq.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

import com.bumptech.glide.Glide;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.mediaPlayer.MediaPlayerManager;
import com.selmetra.pdiq.mediaPlayer.mediaPlayerService;
import com.selmetra.pdiq.mediaPlayer.playMusicListener;
import com.selmetra.pdiq.utils.GlideRoundTransform;
import com.selmetra.pdiq.utils.ScreenUtils;
import com.selmetra.pdiq.utils.StatusBarUtil;
import com.selmetra.pdiq.utils.sharedPreferencesUtil;

public class RadioActivity extends BaseActivity implements View.OnClickListener, playMusicListener {

    private String TAG = getClass().getSimpleName();

    private ImageView iv_radio_background;
    private ImageView iv_radio_back; // 返回

    private ImageView iv_change_music_volume;// 改变电台音量
    private ImageView iv_play_radio;  //开始，暂停
    private MusicBroadcast musicBroadcast;
    private AudioManager mAudioManager;

    private TextView tv_radio_name;
    private TextView tv_radio_state;
    private PopupWindow popupWindow;
    private SeekBar sb_volume;//音量进度条
    /**
     * True only while a finger is on the volume bar; the handler checks it and postpones
     * auto-dismissal until the drag ends.
     */
    private boolean isSeeking;
    /**
     * Marks that an auto-dismiss message is pending for the current popup; the handler clears it
     * once the popup is dismissed.
     */
    private boolean hasRunning;
    private ImageView iv_radio_img;
    private Bitmap bgBitmap;
    private String radioUrl;
    private Handler mHandler = new Handler();
    private Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radio);
        // The enter animation set here is paired with the exit animation in finish, so the page
        // slides in and out from the bottom.
        StatusBarUtil.setStatusBarDarkTheme(this, true);
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);
        overridePendingTransition(R.anim.dialog_bottom_enter, 0);
        // Created before initData, which may start the service with it; changePlayState reuses the
        // same intent and only changes its action.
        intent = new Intent(this, mediaPlayerService.class);
        initView();
        setListener();
        initData();
    }

    private void initView() {
        iv_radio_background = findViewById(R.id.iv_radio_background);
        iv_radio_img = findViewById(R.id.iv_radio_img);
        iv_radio_back = findViewById(R.id.iv_radio_back);
        iv_change_music_volume = findViewById(R.id.iv_change_radio_volume);
        iv_play_radio = findViewById(R.id.iv_play_radio);
        tv_radio_name = findViewById(R.id.tv_radio_name);
        tv_radio_state = findViewById(R.id.tv_radio_state);
    }

    private void setListener() {
        iv_radio_back.setOnClickListener(this);
        iv_change_music_volume.setOnClickListener(this);
        iv_play_radio.setOnClickListener(this);
        // Registered here and removed in onDestroy. Registration comes before initData, which may
        // start playback, so the page is already listening when that happens.
        MediaPlayerManager.getInstance().setListener(this);
    }

    private void initData() {
        setBackgroundColor();
        registerBoardCast();
        int mediaType = sharedPreferencesUtil.getInt("MusicInfo", "mediaType");
        // Types 2 and 3 are the two channels this page knows about; any other stored value leaves
        // the name text unchanged.
        if (mediaType == 3) {
            tv_radio_name.setText("Demo Seasonal Radio");
            radioUrl = "http://203.0.113.10:8300/autodj";
        } else if (mediaType == 2) {
            tv_radio_name.setText("Demo Radio");
            radioUrl = "http://203.0.113.11:8295/autodj";
        }
        int mediaType1 = MediaPlayerManager.getInstance().getMediaType();
        // The manager is playing some other media type than the stored one, so the stored state is
        // reset to stopped (0) and radio playback is started for the selected channel.
        if (mediaType1 != mediaType) {
            sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "radioState", 0);
            intent.setAction("ACTION_PLAY_RADIO");
            startService(intent);
        }
        updateUI();
    }


    /**
     * Builds the initial UI from the stored radioState: 0 shows stopped, 1 shows connecting with a
     * dimmed button (alpha 125), 2 shows playing with the pause icon. Any other value shows the
     * play icon and an empty label. Only case 1 sets alpha, so later changes come from the
     * listener callbacks.
     */
    private void updateUI() {
        int state = sharedPreferencesUtil.getInt("MusicInfo", "radioState");
        String[] loadState = new String[1];
        String loadState01 = "";
        String loadState02 = MyApplication.getContext().getResources().getString(R.string.playing);
        String loadState03 = MyApplication.getContext().getResources().getString(R.string.connecting);
        String loadState04 = MyApplication.getContext().getResources().getString(R.string.stopped);
        switch (state) {
            case 0:
                iv_play_radio.setImageResource(R.drawable.play);
                loadState[0] = loadState04;
                break;
            case 1:
                iv_play_radio.setImageResource(R.drawable.play);
                iv_play_radio.setImageAlpha(125);
                loadState[0] = loadState03;
                break;
            case 2:
                iv_play_radio.setImageResource(R.drawable.pause);
                loadState[0] = loadState02;
                break;
            default:
                iv_play_radio.setImageResource(R.drawable.play);
                loadState[0] = loadState01;
                break;
        }
        tv_radio_state.setText(loadState[0]);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_radio_back://返回
                finish();
                break;
            case R.id.iv_change_radio_volume: //改变音量
                showChangeVolumeWindow();
                break;
            case R.id.iv_play_radio: //暂停
                changePlayState();
                break;
        }
    }

    /**
     * Maps stopped (0) to a play request and playing (2) to a stop request. While connecting,
     * onPlayMusic has already made the button unclickable.
     */
    private void changePlayState() {
        int radioState = sharedPreferencesUtil.getInt("MusicInfo", "radioState");
        if (radioState == 0) {
            intent.setAction("ACTION_PLAY_RADIO");
        } else if (radioState == 2) {
            intent.setAction("ACTION_STOP");
        }
        startService(intent);
    }

    /**
     * 注册广播
     */
    private void registerBoardCast() {
        // ACTION_PLAY_RADIO and ACTION_PAUSE update the UI in MusicBroadcast. The receiver must be
        // unregistered in onDestroy.
        musicBroadcast = new MusicBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CLOSE");
        filter.addAction("ACTION_PAUSE");
        filter.addAction("ACTION_PLAY_RADIO");
        registerReceiver(musicBroadcast, filter);
    }

    /**
     * 显示改变电台音量的对话框
     */
    private void showChangeVolumeWindow() {
        int width = ScreenUtils.getScreenWidth(MyApplication.getContext()) - (int) getResources().getDimension(R.dimen.dp_45);
        // Shifting the popup left by half the width difference centres it under the status text.
        // For example, with a 1080px screen, dp_45 at 135px and a 300px text view: width 945, xOff
        // 322, so the popup centre lands at left + 150, the text's centre.
        int xOff = (width - tv_radio_state.getWidth()) / 2;
        int yOff = (int) getResources().getDimension(R.dimen.dp_10);
        View contentView = View.inflate(this, R.layout.dialog_volume, null);
        // A new popup and seek bar are built each time, so sb_volume and mAudioManager always
        // refer to the window most recently shown.
        popupWindow = new PopupWindow(contentView, width, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_rect_round));
        popupWindow.setOutsideTouchable(true);
        sb_volume = contentView.findViewById(R.id.sb_volume);
        //声音管理器
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        //获得最大音量
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //获得当前音量
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        //手动设置当前拖动条上的音量
        sb_volume.setMax(maxVolume);
        sb_volume.setProgress(currentVolume);
        sb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Passing 0 as flags changes the volume without the system volume panel.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sb_volume.getProgress(), 0);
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
        // With focus turned off, key events keep going to the activity, so onKeyDown can drive the
        // bar with the volume keys while the popup is open.
        popupWindow.setFocusable(false);
        // popupWindow在tv_radio_state下方show出来
        // 减法在于设置在居中的位置
        // 加法在于设置在距离下方的位置
        handler.removeMessages(1);
        hasRunning = false;
        popupWindow.showAsDropDown(tv_radio_state, -xOff, yOff, Gravity.LEFT);

        if (!hasRunning) {
            hasRunning = true;
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }


    /**
     * Inner class, so it updates this activity's views directly. It runs only between
     * registerBoardCast and onDestroy.
     */
    class MusicBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_PLAY_RADIO")) {
                iv_play_radio.setImageResource(R.drawable.play);
                tv_radio_state.setText(getResources().getString(R.string.connecting));
            }
            if (action.equals("ACTION_PAUSE")) {
                tv_radio_state.setText(getResources().getString(R.string.stopped));
                iv_play_radio.setImageResource(R.drawable.play);
            }
        }
    }


    @Override
    public void onPrepare(int id) {
        iv_play_radio.setImageResource(R.drawable.pause);
        iv_play_radio.setClickable(true);
        iv_play_radio.setImageAlpha(255);
        tv_radio_state.setText(getResources().getString(R.string.playing));
    }


    @Override
    public void onPlayMusic() {
        iv_play_radio.setImageAlpha(125);
        iv_play_radio.setClickable(false);
        tv_radio_state.setText(getResources().getString(R.string.connecting));
    }

    @Override
    public void onPauseMusic() {
        iv_play_radio.setImageResource(R.drawable.play);
        tv_radio_state.setText(getResources().getString(R.string.stopped));
        iv_play_radio.setImageAlpha(255);
        iv_play_radio.setClickable(true);
    }

    @Override
    public void onProgress(int currentPosition, int duration) {
        iv_play_radio.setImageResource(R.drawable.pause);
        tv_radio_state.setText(getResources().getString(R.string.playing));
        iv_play_radio.setImageAlpha(255);
        iv_play_radio.setClickable(true);
    }

    @Override
    public void onStopPlay() {
        iv_play_radio.setImageResource(R.drawable.play);
        tv_radio_state.setText(getResources().getString(R.string.stopped));
        iv_play_radio.setImageAlpha(255);
        iv_play_radio.setClickable(true);
    }

    @Override
    public void onError(String msg) {
        iv_play_radio.setImageResource(R.drawable.play);
        tv_radio_state.setText(getResources().getString(R.string.stopped));
        iv_play_radio.setImageAlpha(255);
        iv_play_radio.setClickable(true);
    }

    /**
     * Loads rounded artwork for channel 2 or 3 and decodes the same drawable for colour
     * extraction. With no known channel, or a failed decode, bgBitmap stays null and a fixed blue
     * background is used instead.
     */
    private void setBackgroundColor() {
        int resID = 0;
        int mediaType = sharedPreferencesUtil.getInt("MusicInfo", "mediaType");
        if (mediaType == 2) {
            Glide.with(this)
                    .load(R.drawable.pd_radio_back)
                    .bitmapTransform(new GlideRoundTransform(this, 10))
                    .into(iv_radio_img);
            resID = R.drawable.pd_radio_back;
            bgBitmap = BitmapFactory.decodeResource(getResources(), resID);
        } else if (mediaType == 3) {
            Glide.with(this)
                    .load(R.drawable.pd_seaonal_radio)
                    .bitmapTransform(new GlideRoundTransform(this, 10))
                    .into(iv_radio_img);
            resID = R.drawable.pd_seaonal_radio;
            bgBitmap = BitmapFactory.decodeResource(getResources(),resID);
        }
        if (bgBitmap == null) {
            iv_radio_background.setBackgroundColor(Color.parseColor("#1296db"));
            return;
        }
        // generate runs asynchronously and delivers the palette to the listener later. Each getter
        // falls back to the same blue when the image has no matching swatch.
        Palette.from(bgBitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                if (null == palette) {
                    iv_radio_background.setBackgroundColor(Color.parseColor("#1296db"));
                } else {
                    // Palette提取到的颜色
                    int headerColors = palette.getDarkVibrantColor(Color.parseColor("#1296db"));
                    int footerColors = palette.getMutedColor(Color.parseColor("#1296db"));
                    createLinearGradientBitmap(headerColors, footerColors);
                }
            }
        });
    }

    /**
     * @param topColor   上面颜色
     * @param bottomColor   底部颜色
     */
    private void createLinearGradientBitmap(int topColor, int bottomColor) {
        // Top, bottom, top: along the diagonal from the top-left to the bottom-right corner, both
        // corners get the dark vibrant colour and the middle gets the muted colour.
        final int[] colors = new int[]{topColor, bottomColor, topColor};// 需要渐变的颜色数组
        // The bitmap is screen-sized, so the gradient spans the whole background; the 16-bit
        // config halves the memory of ARGB_8888.
        Bitmap bg = Bitmap.createBitmap(ScreenUtils.getScreenWidth(MyApplication.getContext()), ScreenUtils.getScreenHeight(MyApplication.getContext()), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas();
        Paint paint = new Paint();
        canvas.setBitmap(bg);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        LinearGradient linearGradient = new LinearGradient(0, 0, bg.getWidth(), bg.getHeight(), colors, null, Shader.TileMode.REPEAT);
        paint.setShader(linearGradient);
        canvas.drawRect(new RectF(0, 0, bg.getWidth(), bg.getHeight()), paint);
        iv_radio_background.setImageBitmap(bg);
    }

    @Override
    public void finish() {
        super.finish();
        // Must follow super.finish so the exit animation replaces the default transition.
        overridePendingTransition(0, R.anim.dialog_bottom_exit);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the pending auto-dismiss so the handler cannot touch the popup after the activity
        // is gone; the popup is also dismissed so its window does not outlive the activity.
        handler.removeCallbacksAndMessages(null);
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        unregisterReceiver(musicBroadcast);
        MediaPlayerManager.getInstance().removeListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            // The volume keys are handled here only while the popup is showing; otherwise the
            // default handling applies.
            if (null != popupWindow && popupWindow.isShowing() && null != sb_volume) {
                // The stream volume is read back after the write, so the bar shows the value the
                // system actually applied at the top or bottom of the range. Returning true keeps
                // the system from changing the volume a second time.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sb_volume.getProgress() + 1, 0);
                sb_volume.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                popupWindow.update();
                return true;
            }
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (null != popupWindow && popupWindow.isShowing() && null != sb_volume) {
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sb_volume.getProgress() - 1, 0);
                sb_volume.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                popupWindow.update();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * An anonymous, non-static handler keeps a reference to the activity; onDestroy clears its
     * messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 closes the popup unless a drag is in progress. Otherwise it checks again
            // in another five seconds, so the popup closes five to ten seconds after the drag
            // ends.
            if (msg.what == 1 && !isSeeking) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                hasRunning = false;
            } else {
                handler.sendEmptyMessageDelayed(1, 5000);
            }
        }
    };

    @Override
    public void onBackPressed() {
        // The first back press only closes an open volume popup; a later one closes the page.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            finish();
        }
    }
}
