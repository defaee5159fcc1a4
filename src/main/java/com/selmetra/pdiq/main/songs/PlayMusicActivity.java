/*
 * Full-screen player that mirrors the playback state held by IQController and an activity-scoped
 * PlayMusicViewModel. onCreate binds the layout and registers with EventBus, then runs initView,
 * setListener and initData in that order; initData registers a broadcast receiver, handles an
 * ACTION_VIEW launch from another app and attaches LiveData observers that redraw the play icon,
 * times, seek bar, mode icon, title and artwork. Button taps go to IQController or the view model,
 * while broadcasts and EventBus strings either reload the playlist or close the screen. A handler
 * and runnable close the volume popup after five idle seconds, and onDestroy undoes the
 * registrations.
 */
package com.selmetra.pdiq.main.songs;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.graphics.Palette;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.customerView.ClickImageView;
import com.selmetra.pdiq.customerView.PlayingMusicListDialog;
import com.selmetra.pdiq.databinding.ActivityPlayingMusicBinding;
import com.selmetra.pdiq.main.LaunchActivity;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.mediaPlayer.MediaPlayerHolder;
import com.selmetra.pdiq.utils.BackGroundBitmapUtil;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.ScreenUtils;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.selmetra.pdiq.utils.StatusBarUtil;
import com.selmetra.pdiq.utils.TimeFormat;
import com.selmetra.pdiq.utils.ToastUtil;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Every button, and every item in the play-mode popup, routes to onClick. The SeekBar callbacks
 * here serve only the duration bar, because the volume bar has its own anonymous listener.
 */
public class PlayMusicActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private TextView tv_playMusic_info,tv_music_duration_current;
    private ImageView iv_change_music_volume, iv_albumImg, iv_playlist, iv_more,iv_change_play_type;
    private ClickImageView iv_playMusic;
    private ImageView iv_next,iv_previous;
    private SeekBar sb_music_duration;
    private PopupWindow playModePopupWindow;
    //播放列表
    private List<PlayingMusicListBean> playingMusicList;
    private PlayMusicListAdapter playlistAdapter;
    private Dialog playlistDialog;

    private SeekBar sb_volume;
    private PopupWindow volumePopWindow;
    private MusicBroadcast musicBroadcast;
    private AudioManager mAudioManager;//声音

    /**
     * Together with handler, drives the volume popup auto-close: the runnable queues message 1
     * five seconds ahead, and the handler then decides whether to dismiss.
     */
    private MyRunnable runnable;
    private MyHandler handler;
    /**
     * Set only by an ACTION_VIEW launch; leaving via back then opens LaunchActivity before
     * finishing.
     */
    private boolean isFromThirdApp = false;
    /**
     * True while the user drags the duration bar or the volume bar; while it is true, the handler
     * reschedules its check instead of closing the volume popup.
     */
    private boolean isSeeking = false;
    private AlertDialog moreDialog;
    private PlayMusicViewModel viewModel;
    private ActivityPlayingMusicBinding dataBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must be set before initView reads views from dataBinding.
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_playing_music);
        // Slide-up entry; the finish override plays the matching exit animation.
        overridePendingTransition(R.anim.dialog_bottom_enter, 0);
        StatusBarUtil.setStatusBarColor(this, 0);
        StatusBarUtil.setStatusBarDarkTheme(this, false);
        // Lets updateMusicInfo receive posted Strings; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        viewModel = ViewModelProviders.of(this).get(PlayMusicViewModel.class);
        dataBinding.setViewModel(viewModel);

        // Both must exist before showChangeVolumeWindow or onDestroy touch them.
        runnable = new MyRunnable();
        handler = new MyHandler(this);
        // Runs before observeData attaches observers; LiveData hands each observer the latest
        // value once the activity is started.
        viewModel.initData();
        initView();
        setListener();
        initData();
    }


    private void initView() {
        tv_music_duration_current = dataBinding.tvMusicDurationCurrent;
        iv_change_music_volume = dataBinding.ivChangeMusicVolume;
        iv_change_play_type = dataBinding.ivChangePlayType;
        sb_music_duration = dataBinding.sbMusicDuration;
        tv_playMusic_info = dataBinding.tvPlayMusicInfo;
        iv_previous = dataBinding.ivPreviousMusic;
        iv_albumImg = dataBinding.ivPlayMusicImg;
        iv_playMusic = dataBinding.ivPlayMusic;
        iv_playlist = dataBinding.ivPlaylist;
        iv_next = dataBinding.ivNextMusic;
        iv_more = dataBinding.ivMore;

        // Gives the correct icon right away; the getIsPlaying observer keeps it in sync
        // afterwards.
        if (IQController.getInstance().isPlaying()) {
            iv_playMusic.setImageResource(R.drawable.pause);
        } else {
            iv_playMusic.setImageResource(R.drawable.play);
        }
    }

    private void setListener() {
        dataBinding.ivPlayMusicBack.setOnClickListener(this);
        iv_change_play_type.setOnClickListener(this);
        iv_change_music_volume.setOnClickListener(this);
        iv_playlist.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        iv_playMusic.setOnClickListener(this);

        iv_previous.setOnClickListener(this);
        iv_next.setOnClickListener(this);
        sb_music_duration.setOnSeekBarChangeListener(this);
    }

    private void initData() {
        // The receiver is registered before checkStartWithThirdApp may call finish(), and finish()
        // does not stop the rest of onCreate, so onDestroy can always unregister it.
        registerBoardCast();
        checkStartWithThirdApp();
        observeData();
    }

    private void observeData() {
        // A null emission leaves the previous list in place.
        viewModel.getPlayingMusicBeanList().observe(this, playingMusicListBeans -> {
            if(playingMusicListBeans != null){
                playingMusicList = new ArrayList<>();
                playingMusicList.addAll(playingMusicListBeans);
                if (playlistAdapter != null) {
                    playlistAdapter.notifyDataSetChanged();
                }
            }
        });

        viewModel.getIsPlaying().observe(this, aBoolean -> {
            if (aBoolean) {
                iv_playMusic.setImageResource(R.drawable.pause);
            } else {
                iv_playMusic.setImageResource(R.drawable.play);
            }
        });
        // The total sets the duration bar's maximum, in the same unit as the current time and as
        // the seekTo value sent on release.
        viewModel.getTotalTimeProgress().observe(this, totalTime -> {
            sb_music_duration.setMax(totalTime);
            String s = TimeFormat.formatTime(totalTime);
            dataBinding.tvMusicDurationTotal.setText(s);
        });
        viewModel.getCurrentTimeProgress().observe(this, currentTime -> {
            sb_music_duration.setProgress(currentTime);
            String s = TimeFormat.formatTime(currentTime);
            dataBinding.tvMusicDurationCurrent.setText(s);
        });
        // Mode codes are 0 loop all, 1 loop one, 2 random, the same values onClick passes to
        // changePlayMode; any other value leaves the icon unchanged.
        viewModel.getPlayMode().observe(this, integer -> {
            switch (integer) {
                case 0:
                    dataBinding.ivChangePlayType.setImageResource(R.drawable.loop);
                    break;
                case 1:
                    dataBinding.ivChangePlayType.setImageResource(R.drawable.loop_one);
                    break;
                case 2:
                    dataBinding.ivChangePlayType.setImageResource(R.drawable.random);
                    break;
                default:
                    break;
            }
        });
        // A null song is ignored; setUiInfo writes the name again, trimmed, and starts marquee
        // scrolling.
        viewModel.getPlayingMusicBean().observe(this, playingMusicBean -> {
            if (null == playingMusicBean) return;
            dataBinding.tvPlayMusicName.setText(playingMusicBean.getName());
            dataBinding.tvPlayMusicInfo.setText(playingMusicBean.getAuthor());
            setUiInfo(playingMusicBean);
        });
        // Loading overlay shown only while the player prepares.
        viewModel.getIsOnPrepare().observe(this, aBoolean -> {
            dataBinding.flPlayMusic.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
        });
    }

    /**
     * Only ACTION_VIEW launches are handled: a missing data URI closes the screen, and so does a
     * path the view model fails to add to the database.
     */
    private void checkStartWithThirdApp() {
        Intent intent = getIntent();
        if(null != intent){
            String action = intent.getAction();
            if (action != null && action.equals(Intent.ACTION_VIEW)) {
                isFromThirdApp = true;
                Uri uri = intent.getData();
                if (null == uri) {
                    finish();
                } else {
                    String filePath = FileUtil.getFilePathFromUri(uri, PlayMusicActivity.this);
                    boolean musicToDatabase = viewModel.addMusicToDatabase(filePath);
                    if(!musicToDatabase){
                        finish();
                    }
                }
            }
        }
    }

    /**
     * 注册广播
     */
    private void registerBoardCast() {
        // Both actions are plain strings: update_playlist reloads the list, and ACTION_NO_PLAYLIST
        // closes the screen.
        musicBroadcast = new MusicBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_playlist");
        filter.addAction("ACTION_NO_PLAYLIST");
        registerReceiver(musicBroadcast, filter);
    }

    class MusicBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("update_playlist")) {
                updateList();
            } else if (action.equals("ACTION_NO_PLAYLIST")) {
                setPausePlayMusic();
            }
        }
    }


    /**
     * Receives every String posted on the default bus; only the two known values act and the rest
     * are ignored.
     */
    @Subscribe
    public void updateMusicInfo(String str) {
        if (str.equals("updateMusicInfo")) {
            setMusicInfo();
        } else if (str.equals("setPausePlayMusic")) {
            setPausePlayMusic();
        }
    }

    /**
     * Reloads through the view model; the observers then redraw the screen.
     */
    public void setMusicInfo() {
        updateList();
    }


    /**
     * The adapter is refreshed first so the list can mark the new song.
     */
    private void setUiInfo(PlayingMusicBean playingMusicBean) {
        if (playlistAdapter != null) {
            playlistAdapter.notifyDataSetChanged();
        }
        dataBinding.tvPlayMusicName.setText(playingMusicBean.getName().trim());
        // A marquee scrolls only on a single line and only while the view is selected, so all of
        // these settings are needed together.
        dataBinding.tvPlayMusicName.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        dataBinding.tvPlayMusicName.setSingleLine(true);
        dataBinding.tvPlayMusicName.setSelected(true);
        dataBinding.tvPlayMusicName.setFocusable(true);
        dataBinding.tvPlayMusicName.setFocusableInTouchMode(true);
        dataBinding.tvPlayMusicInfo.setText(playingMusicBean.getAuthor());
        dataBinding.tvPlayMusicInfo.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        dataBinding.tvPlayMusicInfo.setSingleLine(true);
        dataBinding.tvPlayMusicInfo.setSelected(true);
        dataBinding.tvPlayMusicInfo.setFocusable(true);
        dataBinding.tvPlayMusicInfo.setFocusableInTouchMode(true);
        setImgResource(playingMusicBean);
    }


    //根据歌曲的路径更新背景
    private void setImgResource(PlayingMusicBean playingMusicBean) {
        // The cover bytes for the song path are fetched by the task. The callback then shows them,
        // falling back to music_photo_demo, and derives the background from the same bytes.
        // A screen closed before the bytes arrive shows nothing.
        getBitmapImageBytesTask task = new getBitmapImageBytesTask(bytes -> {
            if (isDestroyed()) {
                return;
            }
            Glide.with(PlayMusicActivity.this).load(bytes).error(R.drawable.music_photo_demo).crossFade().into(iv_albumImg);
            setBackgroundColor(bytes);
        });
        // The song's file path is the task's only input; its result arrives in the callback above.
        task.execute(playingMusicBean.getPath());
    }

    //根据歌曲的图片设置背景颜色
    private void setBackgroundColor(byte[] bytes) {
        // Null bytes fall back to the demo drawable. Undecodable bytes give a null bitmap, which
        // Palette rejects, so the catch retries with the demo drawable.
        Bitmap bitmap;
        if (null == bytes) {
            bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.music_photo_demo);
        } else {
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
        try {
            // Palette runs asynchronously and calls back with the extracted swatches.
            Palette.from(bitmap).generate(palette -> getColorFromBitmap(palette));
        } catch (Exception e) {
            Palette.from(BitmapFactory.decodeResource(this.getResources(), R.drawable.music_photo_demo)).generate(palette -> getColorFromBitmap(palette));
        }

    }

    //根据歌曲的图片设置背景颜色
    private void getColorFromBitmap(Palette palette) {
        // A null palette gives a plain gray fill; otherwise a gradient runs from the dark vibrant
        // to the muted swatch, and each falls back to the same fixed gray when its swatch is
        // missing.
        if (palette == null) {
            dataBinding.ivPlayMusicBackground.setBackgroundColor(Color.GRAY);
        } else {
            //根据palette获取所需的颜色
            Bitmap bitmap = BackGroundBitmapUtil.createLinearGradientBitmap(PlayMusicActivity.this, palette.getDarkVibrantColor(Color.parseColor("#8a8a8a")), palette.getMutedColor(Color.parseColor("#8a8a8a")));
            dataBinding.ivPlayMusicBackground.setImageBitmap(bitmap);
        }
    }


    @Override
    public void onClick(View v) {
        // The ll_* ids belong to the play-mode popup, whose items are wired to this listener only
        // in showPlayModeWindow, so playModePopupWindow is non-null when they fire.
        switch (v.getId()) {
            case R.id.iv_playMusic_back:
                // Launched from another app there may be no screen beneath, so the app's launch
                // screen is opened before closing.
                if (isFromThirdApp) {
                    startActivity(new Intent(this, LaunchActivity.class));
                }
                finish();
                break;
            case R.id.iv_change_music_volume:
                showChangeVolumeWindow();
                break;
            case R.id.iv_playlist:
                initPlaylistDialog();
                break;
            case R.id.ll_loop_play:
                // Mode codes match the getPlayMode observer: 0 loop all, 1 loop one, 2 random.
                viewModel.changePlayMode(0);
                playModePopupWindow.dismiss();
                break;
            case R.id.ll_loop_one_play:
                viewModel.changePlayMode(1);
                playModePopupWindow.dismiss();
                break;
            case R.id.ll_random_play:
                viewModel.changePlayMode(2);
                playModePopupWindow.dismiss();
                break;
            case R.id.iv_more:
                showDeleteFromListDialog();
                break;
            case R.id.iv_next_music:
                IQController.getInstance().nextMusic();
                break;
            case R.id.iv_previous_music:
                IQController.getInstance().previousMusic();
                break;
            case R.id.iv_change_play_type:
                showPlayModeWindow();
                break;
            case R.id.iv_playMusic:
                viewModel.changePlayState();
                break;
        }
    }

    //弹出删除歌曲的dialog
    private void showDeleteFromListDialog() {
        // A new dialog is built on each tap and replaces moreDialog, so only the latest one can be
        // dismissed on a configuration change.
        View view = View.inflate(this, R.layout.dialog_delete_music, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle);
        builder.setView(view);
        moreDialog = builder.create();
        moreDialog.show();
        // Window settings are applied after show(), making the sheet full-width and pinned to the
        // bottom.
        moreDialog.getWindow().setGravity(Gravity.BOTTOM);
        moreDialog.setCanceledOnTouchOutside(true);
        moreDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView delete_playlist = view.findViewById(R.id.tv_delete_from_playlist);
        TextView delete_storage = view.findViewById(R.id.tv_delete_from_storage);
        IndicatorSeekBar mSeekBar = view.findViewById(R.id.isb_vocal_tract);
        // The slider reopens at the value last written by setVocalTract.
        float saveProgress = SharedPreferencesUtil.getFloatFromSharedPreferences("MusicInfo", "volumeProgress");
        mSeekBar.setProgress(saveProgress);
        TextView resetProgress = view.findViewById(R.id.tv_reset_vocal_tract);
        delete_playlist.setOnClickListener(v -> {
            IQController.getInstance().removeCurrentPlayingMusic();
            moreDialog.dismiss();
        });

        delete_storage.setOnClickListener(v -> {
            removeMusicFromStorage();
            moreDialog.dismiss();
        });

        resetProgress.setOnClickListener(v -> {
            mSeekBar.setProgress(0);
        });

        mSeekBar.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Each drag step is saved and applied immediately, not only on release.
                setVocalTract(seekParams.progress);
            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });
    }

    //从存储空间删除歌曲
    private void removeMusicFromStorage() {
        // The view model deletes the file. On success the controller's current song is removed
        // from the playlist; on failure only a toast is shown.
        boolean musicFromStorage = viewModel.removeMusicFromStorage();
        if (musicFromStorage) {
            PlayingMusicListBean playingMusicBean = IQController.getInstance().getPlayingMusicBean();
            removeMusicFromPlaylist(playingMusicBean);
        } else {
            ToastUtil.showToast(getResources().getString(R.string.delete_failed));
        }
    }

    //从播放列表中删除该歌曲
    private void removeMusicFromPlaylist(PlayingMusicListBean playingMusicBean) {
        // The message is built before removeMusic, so it names the song being removed.
        String showMsg = playingMusicBean.getName() + this.getResources().getString(R.string.remove_song);
        IQController.getInstance().removeMusic(playingMusicBean);
        updateList();
        ToastUtil.showToast(showMsg);
    }

    //设置声部
    private void setVocalTract(float progress) {
        // The same value goes under two preference files and keys; the slider restores from the
        // MusicInfo one.
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "volumeProgress", progress);
        SharedPreferencesUtil.saveDataToSharedPreferences("playback", "panValue", progress);
        MediaPlayerHolder.getInstance().setVolume();
    }

    //初始化playlist
    private void initPlaylistDialog() {
        // A new dialog is created on each tap; the field lets setPausePlayMusic and
        // onConfigurationChanged dismiss it.
        playlistDialog = new PlayingMusicListDialog(PlayMusicActivity.this);
        playlistDialog.show();
    }

    /**
     * Every playlist refresh goes through here, and the result arrives through the
     * getPlayingMusicBeanList observer.
     */
    private void updateList() {
        viewModel.initPlayingMusicList();
    }

    //弹出播放模式选择框
    private void showPlayModeWindow() {
        // Built once and reused, so its item listeners are attached only once.
        if (playModePopupWindow == null) {
            View view = View.inflate(this, R.layout.dialog_play_mode, null);
            int translation = (int) this.getResources().getDimension(R.dimen.dp_130);
            playModePopupWindow = new PopupWindow(view, translation, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            playModePopupWindow.setOutsideTouchable(true);
            playModePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rect_round_play_mode));
            View loop_mode = view.findViewById(R.id.ll_loop_play);
            View loop_one_mode = view.findViewById(R.id.ll_loop_one_play);
            View random_mode = view.findViewById(R.id.ll_random_play);
            loop_mode.setOnClickListener(this);
            loop_one_mode.setOnClickListener(this);
            random_mode.setOnClickListener(this);
        }
        // The popup opens above and to the left of the button. For example, with dp_130 at 390 px
        // and a 120 px-tall, 96 px-wide button, it moves up 510 px and left 86 px.
        int translation = (int) this.getResources().getDimension(R.dimen.dp_130);
        int height = iv_change_play_type.getHeight();
        int yOffset = translation + height;
        int xOffset = iv_change_play_type.getWidth() - 10;
        playModePopupWindow.showAsDropDown(iv_change_play_type, -xOffset, -yOffset, Gravity.LEFT);
    }


    //更改声音的弹框
    private void showChangeVolumeWindow() {
        // Popup width is the screen width minus dp_45.
        int widthPixels = ScreenUtils.getScreenWidth(MyApplication.getContext()) - (int) this.getResources().getDimension(R.dimen.dp_45);
        int offsetX = (int) this.getResources().getDimension(R.dimen.dp_20);
        int offsetY = (int) this.getResources().getDimension(R.dimen.dp_10);
        View view = View.inflate(PlayMusicActivity.this, R.layout.dialog_volume, null);
        // A new popup is made on each tap, so sb_volume and mAudioManager always refer to the one
        // most recently shown.
        volumePopWindow = new PopupWindow(view, widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        volumePopWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_rect_round));
        volumePopWindow.setOutsideTouchable(true);
        sb_volume = (SeekBar) view.findViewById(R.id.sb_volume);
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        sb_volume.setMax(maxVolume);
        sb_volume.setProgress(currentVolume);
        sb_volume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Writes the slider value to the music stream with no flags, so no system volume
                // UI appears.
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
        // Not focusable, so key events reach the activity and onKeyDown can handle the volume
        // keys.
        volumePopWindow.setFocusable(false);
        volumePopWindow.showAsDropDown(tv_playMusic_info, -offsetX, offsetY, Gravity.LEFT);
        // Starts the 5-second auto-dismiss check; one left from an earlier popup is dropped.
        handler.removeMessages(1);
        handler.removeCallbacks(runnable);
        runnable.run();
        handler.post(runnable);
    }

    @Override
    public void finish() {
        // Every path that closes the screen gets the slide-down exit animation.
        super.finish();
        overridePendingTransition(0, R.anim.dialog_bottom_exit);
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags change the label; programmatic updates from the observer already set it.
        if (fromUser) {
            isSeeking = true;
            //拖动的时才更新textView视图
            if (tv_music_duration_current != null) {
                String s = TimeFormat.formatTime(progress);
                tv_music_duration_current.setText(s);
            }
        }

    }


    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    //暂停拖动
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The seek is sent only on release, using the bar's value in the same unit as the total
        // time.
        IQController.getInstance().seekTo(seekBar.getProgress());
        tv_music_duration_current.setText(TimeFormat.formatTime(seekBar.getProgress()));
        isSeeking = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //更新视图
        updateList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus and receiver registrations from onCreate and clears the controller's
        // listener.
        EventBus.getDefault().unregister(this);
        unregisterReceiver(musicBroadcast);
        IQController.getInstance().setPlayMusicListenerNull();
        handler.removeCallbacks(runnable);
    }

    //如果播放列表中没有歌曲，则将该界面关闭
    private void setPausePlayMusic() {
        // Closes the playlist dialog before leaving when the playlist has emptied.
        if (playlistDialog != null && playlistDialog.isShowing()) {
            playlistDialog.dismiss();
        }
        finish();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume keys are taken over only while the volume popup is open. The volume steps one
        // level from the slider, and the stream's actual volume is read back so the slider shows
        // what the stream holds.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (volumePopWindow != null && volumePopWindow.isShowing()) {
                if (sb_volume != null) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sb_volume.getProgress() + 1, 0);
                    sb_volume.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    volumePopWindow.update();
                    return true;
                }
            }
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (volumePopWindow != null && volumePopWindow.isShowing()) {
                if (sb_volume != null) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sb_volume.getProgress() - 1, 0);
                    sb_volume.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    volumePopWindow.update();
                    return true;
                }
            }
        }
        // Any other key, or volume keys with no popup shown, get the default handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes the volume popup, and the next one leaves the screen.
        if (volumePopWindow != null && volumePopWindow.isShowing()) {
            volumePopWindow.dismiss();
        } else {
            if (isFromThirdApp) {
                startActivity(new Intent(this, LaunchActivity.class));
            }
            finish();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Popup sizes and offsets were computed for the old screen, so every open popup and dialog
        // is closed and the screen info is reloaded.
        if (volumePopWindow != null && volumePopWindow.isShowing()) {
            volumePopWindow.dismiss();
        }
        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }
        if (playlistDialog != null && playlistDialog.isShowing()) {
            playlistDialog.dismiss();
        }
        if (playModePopupWindow != null && playModePopupWindow.isShowing()) {
            playModePopupWindow.dismiss();
        }
        setMusicInfo();
    }

    /**
     * Each run schedules one five-second check; the handler reposts it while the user is dragging.
     */
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    //静态内部类防止内存泄漏
    static class MyHandler extends Handler {
        private WeakReference<PlayMusicActivity> contextWeakReference;

        public MyHandler(PlayMusicActivity context) {
            contextWeakReference = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayMusicActivity context = contextWeakReference.get();
            // After five seconds the popup closes unless a drag is in progress, in which case the
            // check is scheduled again.
            if (msg.what == 1 && context != null) {
                if (context.volumePopWindow.isShowing()) {
                    if (context.isSeeking) {
                        context.handler.post(context.runnable);
                    } else {
                        context.volumePopWindow.dismiss();
                    }
                }
            }
        }
    }
}
