/*
 * Full-screen player screen that shows the current song, its progress and a colour background, and
 * lets the user switch songs, seek, change play mode and volume, and edit the playlist. State is
 * shared through the "MusicInfo" preferences (playlist JSON, playing path, media type, play mode,
 * playing flag, progress, volumeProgress) and through MediaPlayerManager, whose position is copied
 * back into currPosition after each change. Commands go out as action intents to
 * mediaPlayerService or as direct MediaPlayerManager calls. Updates come back through
 * playMusicListener callbacks, a broadcast receiver and a String EventBus event. onCreate reads
 * the preferences before initView, and initView runs before setListener and initData.
 */
package com.selmetra.pdiq.ui.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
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
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.adapter.MyPlaylistDialogAdapter;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.bean.MusicBean;
import com.selmetra.pdiq.mediaPlayer.MediaPlayerManager;
import com.selmetra.pdiq.mediaPlayer.mediaPlayerService;
import com.selmetra.pdiq.mediaPlayer.playMusicListener;
import com.selmetra.pdiq.ui.customerView.ClickImageView;
import com.selmetra.pdiq.ui.customerView.marqueeText;
import com.selmetra.pdiq.utils.FileUtil;
import com.selmetra.pdiq.utils.RecyclerViewUtil;
import com.selmetra.pdiq.utils.ScreenUtils;
import com.selmetra.pdiq.utils.StatusBarUtil;
import com.selmetra.pdiq.utils.TimeFormat;
import com.selmetra.pdiq.utils.sharedPreferencesUtil;
import com.warkiz.widget.IndicatorSeekBar;
import com.warkiz.widget.OnSeekChangeListener;
import com.warkiz.widget.SeekParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the click listener for its own views and for the popup rows, as the playlist adapter's
 * item and child listener, as the song progress bar's listener and as the playback listener
 * registered with MediaPlayerManager.
 */
public class PlayMusicActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.OnItemChildClickListener, SeekBar.OnSeekBarChangeListener, playMusicListener {

    private ImageView iv_playMusic_back;
    private ImageView iv_change_play_type;
    private ImageView iv_change_music_volume;
    private ImageView iv_playlist;
    private ImageView iv_tone_setting;
    private ImageView iv_more;
    private RelativeLayout rl_playMusic_center;
    private ClickImageView iv_playMusic;
    private ImageView iv_previous;
    private ImageView iv_next;
    private SeekBar sb_music_duration;
    private TextView tv_music_duration_total;
    private TextView tv_music_duration_current;
    private marqueeText tv_musicName;
    private marqueeText tv_playMusic_info;
    private PopupWindow playModePopupWindow;
    private PopupWindow volumePopWindow;
    private PopupWindow removePopupWindow;
    private SeekBar sb_volume;
    private AudioManager mAudioManager;
    private MyPlaylistDialogAdapter playlistAdapter;
    private LinearLayout ll_bottom;
    private AlertDialog playlistDialog;
    private AlertDialog moreDialog;
    private PopupWindow playlistPopWindow;
    private PopupWindow tonePopupWindow;
    private boolean isFromPlaylist = false;
    private ImageView iv_albumImg;
    private ImageView iv_playMusic_background;
    /**
     * Play mode as stored in preferences: 0 is loop, 1 is loop one, 2 is random, matching the
     * icons chosen in initView and setPlayMode.
     */
    private int playMode;
    /**
     * Index into musicBeanList of the song shown; it is overwritten with
     * MediaPlayerManager.getPosition() after songs are played, removed or switched, so the screen
     * follows the manager.
     */
    private int currPosition;
    /**
     * One service intent reused by next, previous and seek; its action is overwritten before each
     * startService call.
     */
    private Intent intent;
    /**
     * Snapshot of the stored playing flag taken in onCreate; changePlayState reads the stored flag
     * again before toggling.
     */
    private boolean isPlaying;
    private MusicBroadcast musicBroadcast;
    /**
     * Holds the media type stored before this screen overwrites it with 1 in onCreate, so initData
     * can tell whether another media type was playing.
     */
    private int mediaType;
    private String playingMusicPath;
    /**
     * Filled in place with clear and addAll, never replaced, because the playlist adapter holds
     * this same list and must see the changes.
     */
    private List<MusicBean> musicBeanList = new ArrayList<>();
    /**
     * True while the user drags the song bar or the volume bar; setTimeProgress then leaves the
     * bar and current-time label alone, and the volume auto-close keeps its window open.
     */
    private boolean isSeeking = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_music_test);

        // 设置 activity 进入的动画
        overridePendingTransition(R.anim.dialog_bottom_enter, 0);

        // 设置透明状态栏
        StatusBarUtil.setStatusBarColor(this, Color.TRANSPARENT);

        // 设置状态栏为非深色主题
        StatusBarUtil.setStatusBarDarkTheme(this, false);

        // 注册 EventBus
        EventBus.getDefault().register(this);

        // 设置播放监听
        MediaPlayerManager.getInstance().setListener(this);

        // 获取当前播放歌曲的位置、路径、媒体类型等信息
        if (getIntent().getExtras() != null) {
            // Falls back to 0 when the extra is missing.
            currPosition = getIntent().getExtras().getInt("currentPosition", 0);
        }

        // These reads must come before initView, which picks the mode icon and play or pause icon
        // from playMode and isPlaying.
        playingMusicPath = sharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "playingMusicPath");
        mediaType = sharedPreferencesUtil.getInt("MusicInfo", "mediaType");
        // The previous media type is already in the field, so writing 1 here does not affect the
        // comparison in initData.
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "mediaType", 1);
        playMode = sharedPreferencesUtil.getInt("MusicInfo", "playMode");
        isPlaying = sharedPreferencesUtil.getBooleanFromSharedPreferences("MusicInfo", "isPlaying");

        intent = new Intent(PlayMusicActivity.this, mediaPlayerService.class);

        // Views must be bound before listeners are attached and before initData writes song
        // details into them.
        initView();

        setListener();

        initData();
    }

    private void initView() {
        iv_playMusic_background = (ImageView) findViewById(R.id.iv_playMusic_background);
        iv_playMusic_back = (ImageView) findViewById(R.id.iv_playMusic_back);
        iv_change_play_type = (ImageView) findViewById(R.id.iv_change_play_type);
        iv_change_music_volume = (ImageView) findViewById(R.id.iv_change_music_volume);
        iv_playlist = (ImageView) findViewById(R.id.iv_playlist);
        iv_tone_setting = (ImageView) findViewById(R.id.iv_tone_setting);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        rl_playMusic_center = (RelativeLayout) findViewById(R.id.rl_playMusic_center);
        iv_playMusic = (ClickImageView) findViewById(R.id.iv_playMusic);
        iv_previous = (ImageView) findViewById(R.id.iv_previous_music);
        iv_next = (ImageView) findViewById(R.id.iv_next_music);
        sb_music_duration = (SeekBar) findViewById(R.id.sb_music_duration);
        tv_music_duration_total = (TextView) findViewById(R.id.tv_music_duration_total);
        tv_music_duration_current = (TextView) findViewById(R.id.tv_music_duration_current);
        tv_musicName = findViewById(R.id.tv_playMusic_name);
        tv_playMusic_info = findViewById(R.id.tv_playMusic_info);
        iv_albumImg = (ImageView) findViewById(R.id.iv_playMusic_img);

        // 设置播放模式
        switch (playMode) {
            case 0:
                iv_change_play_type.setImageResource(R.drawable.loop);
                break;
            case 1:
                iv_change_play_type.setImageResource(R.drawable.loop_one);
                break;
            case 2:
                iv_change_play_type.setImageResource(R.drawable.random);
                break;
        }

        // 根据当前的播放状态改变播放图标
        if (isPlaying) {
            iv_playMusic.setImageResource(R.drawable.pause);
        } else {
            iv_playMusic.setImageResource(R.drawable.play);
        }
    }


    private void setListener() {
        iv_playMusic_back.setOnClickListener(this);
        iv_change_play_type.setOnClickListener(this);
        iv_change_music_volume.setOnClickListener(this);
        iv_playlist.setOnClickListener(this);
        iv_tone_setting.setOnClickListener(this);
        iv_more.setOnClickListener(this);

        iv_playMusic.setOnClickListener(this);
        iv_previous.setOnClickListener(this);
        iv_next.setOnClickListener(this);

        sb_music_duration.setOnSeekBarChangeListener(this);
    }


    private void initData() {
        // The receiver is registered before any playback is started below, so broadcasts sent for
        // that start can reach it.
        registerBoardCast();

        //  判断是否从播放列表跳转过来
        boolean isFromHomeActivity = sharedPreferencesUtil.getBooleanFromSharedPreferences("MusicInfo", "isFromPlaylist");
        String playlist = sharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "playMusicList");

        // An empty string, or JSON that decodes to no songs, leaves musicBeanList as it was, which
        // is empty on a fresh screen.
        if (playlist != null && !TextUtils.isEmpty(playlist)) {
            Gson gson = new Gson();
            List<MusicBean> music = gson.fromJson(playlist, new TypeToken<List<MusicBean>>() {
            }.getType());
            if (music != null && music.size() > 0) {
                musicBeanList.clear();
                musicBeanList.addAll(0, music);
            }
        }

        // 获取所选歌曲路径
        String filePath = musicBeanList.get(currPosition).getPath();

        // 判断媒体类型和路径是否相同，如果不相同则播放 musicBeanList 中目标位置的歌曲
        if (isFromHomeActivity && (mediaType != 1 || !filePath.equals(playingMusicPath))) {
            // The saved progress is zeroed first so the new song is not resumed from the old
            // song's position.
            sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "progress", 0);
            MediaPlayerManager.getInstance().playMusic(currPosition);
        }

        // Re-read from the manager so the screen shows what the manager actually plays, not just
        // the requested index.
        currPosition = MediaPlayerManager.getInstance().getPosition();

        // Only fills the bar from saved values when nothing is playing; during playback onProgress
        // callbacks keep it current.
        setTimeProgress();

        setUiInfo();
    }

    /**
     * Every action in this filter is one that MusicBroadcast.onReceive checks.
     */
    private void registerBoardCast() {
        musicBroadcast = new MusicBroadcast();

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_CLOSE");
        filter.addAction("ACTION_PAUSE");
        filter.addAction("ACTION_PLAY");
        filter.addAction("ACTION_RESUME");
        filter.addAction("ACTION_NEXT");
        filter.addAction("ACTION_PREVIOUS");
        filter.addAction("CHANGE_IMG");
        filter.addAction("ACTION_NO_PLAYLIST");
        filter.addAction("ACTION_PROGRESS");
        filter.addAction("ACTION_CHANGE_STATE");
        registerReceiver(musicBroadcast, filter);
    }


    /**
     * 接收 updateMusicInfo event 以刷新 music 信息
     */
    @Subscribe
    public void updateMusicInfo(String eventType) {
        // Any String posted on the default EventBus reaches this method; only "updateMusicInfo"
        // refreshes the screen.
        if (eventType.equals("updateMusicInfo")) {
            setMusicInfo();
        }
    }

    /**
     * 设置 music 信息从上一首 下一首切歌
     */
    public void setMusicInfo() {
        // updateList must run first so currPosition and the list are fresh before setUiInfo
        // indexes into them.
        updateList();
        setUiInfo();
    }

    /**
     * Refreshes the open playlist, the title and artist, the album picture and the gradient
     * background for the song at currPosition.
     */
    private void setUiInfo() {
        if (playlistAdapter != null) {
            playlistAdapter.notifyDataSetChanged();
        }
        MusicBean musicBean = musicBeanList.get(currPosition);
        String imgPath = musicBean.getImg();
        // The decoded bitmap only feeds the background colour; the visible album picture is loaded
        // separately by Glide below.
        Bitmap bitmap = BitmapFactory.decodeFile(imgPath);
        if (bitmap == null) {
            // 如果读取不了图片则显示默认图片
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pd_radio_back);
        }
        tv_musicName.setText((musicBean.getName()).trim());
        tv_playMusic_info.setText(musicBean.getAuthor());

        // 判断 imgPath 是否存在
        if (imgPath != null && imgPath.length() > 0) {
            // 音乐文件中存在图片文件
            if (new File(imgPath).exists()) {
                Glide.with(MyApplication.getContext()).load(imgPath)
                        .error(R.drawable.music_photo_demo)
                        .bitmapTransform(new CenterCrop(MyApplication.getContext()), new RoundedCornersTransformation(MyApplication.getContext(), 20, 0))
                        .into(iv_albumImg);
            }
        } else {
            // 音乐文件中不存在图片文件，设置默认图片
            Glide.with(MyApplication.getContext()).load(R.drawable.music_photo_demo)
                    .bitmapTransform(new CenterCrop(MyApplication.getContext()), new RoundedCornersTransformation(MyApplication.getContext(), 20, 0))
                    .into(iv_albumImg);
        }

        setBackgroundColor(bitmap);
    }

    /**
     * Without arguments, shows the stored progress and maximum, and only when the stored playing
     * flag was false.
     */
    private void setTimeProgress() {
        // 设置播放进度
        if (!isPlaying) {
            setTimeProgress(sharedPreferencesUtil.getInt("MusicInfo", "progress"), sharedPreferencesUtil.getInt("MusicInfo", "maxProgress"));
        }
    }


    @Override
    public void onClick(View view) {
        // Handles ids from the main layout and also from views created later: the three mode rows
        // of the play mode popup and the clear button of the playlist dialog.
        switch (view.getId()) {
            case R.id.iv_playMusic_back:
                finish();
                break;
            case R.id.iv_change_play_type:
                showPlayModeWindow();
                break;
            case R.id.iv_change_music_volume:
                showChangeVolumeWindow();
                break;
            case R.id.iv_playlist:
                initPlaylistDialog();
                break;
            case R.id.iv_tone_setting:
                showToneSettingDialog();
                break;
            case R.id.iv_more:
                showDeleteFromListDialog();
                break;
            case R.id.iv_playMusic:
                changePlayState();
                break;
            case R.id.iv_previous_music:
                previousMusic();
                break;
            case R.id.iv_next_music:
                nextMusic();
                break;
            case R.id.iv_clear_list:
                showClearAllDialog();
                break;
            // Rows pass codes 3, 2 and 1, which setPlayMode turns into stored modes 2, 1 and 0.
            case R.id.ll_random_play:
                setPlayMode(3);
                break;
            case R.id.ll_loop_one_play:
                setPlayMode(2);
                break;
            case R.id.ll_loop_play:
                setPlayMode(1);
                break;
        }
    }

    /**
     * Asks for confirmation before emptying the whole playlist. The clear button exists only
     * inside the playlist dialog, so playlistAdapter is already set when this runs.
     */
    private void showClearAllDialog() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.warning))
                .setMessage(getResources().getString(R.string.clear_playlist))
                .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        musicBeanList.clear();
                        // An empty list is stored as "[]", which updateList and initData treat
                        // like no playlist and do not load.
                        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playMusicList", new Gson().toJson(musicBeanList));
                        playlistAdapter.notifyDataSetChanged();
                        dialog.dismiss();

                        // 更新后停止播放
                        MediaPlayerManager.getInstance().stopPlay();
                        MediaPlayerManager.getInstance().cancelNotification();
                        // After playback stops, the screen closes because there is no song left to
                        // show.
                        setPausePlayMusic();
                    }
                })
                .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Asks the service to switch to the next song, then refreshes the screen with the position the
     * manager reports at that moment; the ACTION_NEXT broadcast and the updateMusicInfo event call
     * setMusicInfo again.
     */
    private void nextMusic() {
        intent.setAction("ACTION_NEXT");
        startService(intent);
        setMusicInfo();

        // 切歌后设置播放时间
        sb_music_duration.setProgress(0);
        tv_music_duration_current.setText("0:00");
    }

    /**
     * Same flow as nextMusic with ACTION_PREVIOUS; the reset and the refresh are in the other
     * order, with the same result.
     */
    private void previousMusic() {
        intent.setAction("ACTION_PREVIOUS");
        startService(intent);

        // 切歌后设置播放时间
        sb_music_duration.setProgress(0);
        tv_music_duration_current.setText("0:00");

        setMusicInfo();
    }

    /**
     * Toggles play and pause based on the stored flag, not the field captured in onCreate. The
     * icon is switched at once, and the service's callbacks and broadcasts set it again. It builds
     * a fresh intent, so the shared intent and its extras are not involved.
     */
    private void changePlayState() {
        Intent intent = new Intent(PlayMusicActivity.this, mediaPlayerService.class);
        isPlaying = sharedPreferencesUtil.getBooleanFromSharedPreferences("MusicInfo", "isPlaying");
        if (isPlaying) {
            iv_playMusic.setImageResource(R.drawable.play);
            intent.setAction("ACTION_PAUSE");
        } else {
            iv_playMusic.setImageResource(R.drawable.pause);
            intent.setAction("ACTION_RESUME");
        }
        startService(intent);
    }

    /**
     * Builds a new bottom-sheet dialog on each tap, with delete actions and the same vocal tract
     * bar as the tone popup.
     */
    private void showDeleteFromListDialog() {
        View view = View.inflate(this, R.layout.dialog_delete_music, null);
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, R.style.ActionSheetDialogStyle);
        alertBuilder.setView(view);
        moreDialog = alertBuilder.create();

        moreDialog.show();
        // Gravity and layout are changed after show(), because the dialog window's size is applied
        // when it is shown.
        moreDialog.getWindow().setGravity(Gravity.BOTTOM);
        moreDialog.setCanceledOnTouchOutside(true);
        moreDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tv_delete_from_list = view.findViewById(R.id.tv_delete_from_playlist);
        TextView tv_delete_from_storage = view.findViewById(R.id.tv_delete_from_storage);
        IndicatorSeekBar sb_vocal_tract = view.findViewById(R.id.isb_vocal_tract);
        // Starts from the float stored by setVocalTract.
        sb_vocal_tract.setProgress(sharedPreferencesUtil.getFloatFromSharedPreferences("MusicInfo", "volumeProgress"));
        TextView tv_reset_vocal_tract = view.findViewById(R.id.tv_reset_vocal_tract);

        tv_delete_from_list.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both delete actions work on the song currently shown, not on a row chosen in a
                // list.
                removeMusicFromPlaylist(currPosition);
                moreDialog.dismiss();
            }
        });

        tv_delete_from_storage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeMusicFromStorage(currPosition);
                moreDialog.dismiss();
            }
        });

        tv_reset_vocal_tract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sb_vocal_tract.setProgress(0);
            }
        });

        sb_vocal_tract.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
                // Every drag step stores the value and notifies the service.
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

    /**
     * Removes the song from the playlist and deletes its file, only if the file exists. It then
     * rescans the parent folder, for example "/sdcard/Music/a.mp3" gives "/sdcard/Music". A path
     * without "/" gives lastIndexOf -1, and substring then throws.
     */
    private void removeMusicFromStorage(int position) {
        MusicBean musicBean = musicBeanList.get(position);
        String musicPath = musicBean.getPath();
        String musicName = musicBean.getName();
        File file = new File(musicPath);
        if (file.exists()) {
            removeMusicFromPlaylist(currPosition);
            file.delete();
            FileUtil.updateDirectory(musicPath.substring(0, musicPath.lastIndexOf("/")));
        }
    }

    /**
     * Shows a full-width popup of height dp_85 holding the vocal tract bar, placed above the tone
     * button.
     */
    private void showToneSettingDialog() {
        int height = (int) getResources().getDimension(R.dimen.dp_85);
        View view = View.inflate(this, R.layout.dialog_tone_setting, null);
        tonePopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, height, true);
        tonePopupWindow.setOutsideTouchable(true);
        tonePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.search_rect_round));
        // A drop-down normally starts at the anchor's bottom, so shifting it up by anchor height
        // plus popup height plus 10 puts its bottom 10 px above the anchor. For example, a 48 px
        // anchor and a 170 px popup give an offset of -228.
        int yOffset = iv_tone_setting.getHeight() + height + 10;
        tonePopupWindow.showAsDropDown(iv_tone_setting, 0, -yOffset, Gravity.LEFT);


        IndicatorSeekBar sb_vocal_tract = view.findViewById(R.id.isb_vocal_tract);
        sb_vocal_tract.setProgress(sharedPreferencesUtil.getFloatFromSharedPreferences("MusicInfo", "volumeProgress"));
        TextView tv_reset_vocal_tract = view.findViewById(R.id.tv_reset_vocal_tract);
        tv_reset_vocal_tract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sb_vocal_tract.setProgress(0);
            }
        });

        sb_vocal_tract.setOnSeekChangeListener(new OnSeekChangeListener() {
            @Override
            public void onSeeking(SeekParams seekParams) {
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

    /**
     * The intent carries no value; the new level reaches the service only through the stored
     * volumeProgress, which is why it is saved before startService.
     */
    private void setVocalTract(float volumeProgress) {
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "volumeProgress", volumeProgress);
        Intent intent = new Intent(PlayMusicActivity.this, mediaPlayerService.class);
        intent.setAction("ACTION_CHANGE_VOLUME");
        startService(intent);
    }


    /**
     * Creates a new playlist dialog on each tap. In landscape it is full height at the right edge.
     * In portrait it is a bottom sheet two thirds of the screen high, for example 1280 px on a
     * 1920 px screen.
     */
    private void initPlaylistDialog() {
        View view = View.inflate(PlayMusicActivity.this, R.layout.dialog_playlist, null);
        int height = ScreenUtils.getScreenHeight(this);
        int width = ScreenUtils.getScreenWidth(this);
        ll_bottom = findViewById(R.id.ll_playMusic_bottom);

        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(PlayMusicActivity.this, R.style.RightInDialogStyle);
            alertBuilder.setView(view);
            playlistDialog = alertBuilder.create();
            playlistDialog.show();
            playlistDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT);
            playlistDialog.getWindow().setGravity(Gravity.RIGHT);
        } else {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(PlayMusicActivity.this, R.style.ActionSheetDialogStyle);
            alertBuilder.setView(view);
            playlistDialog = alertBuilder.create();

            playlistDialog.show();
            Window dialogWindow = playlistDialog.getWindow();
            dialogWindow.setLayout(width, height * 2 / 3);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
        playlistDialog.setCanceledOnTouchOutside(true);
        // Each call builds a new adapter, and playlistAdapter then points to the one shown in this
        // dialog.
        initRecyclerView(view);
    }

    /**
     * 更新当前 playlist
     */
    private void updateList() {
        // 检查 playlist 是否为空
        String playlist = sharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "playMusicList");
        currPosition = MediaPlayerManager.getInstance().getPosition();
        if (playlist != null && !TextUtils.isEmpty(playlist)) {
            Gson gson = new Gson();
            List<MusicBean> music = gson.fromJson(playlist, new TypeToken<List<MusicBean>>() {
            }.getType());
            if (music != null && music.size() > 0) {
                musicBeanList.clear();
                musicBeanList.addAll(0, music);
            }
        }
    }


    /**
     * Binds a vertical list to musicBeanList itself, so notifyDataSetChanged calls elsewhere
     * reflect in-place edits. The empty view is shown once the list has no items.
     */
    private void initRecyclerView(View view) {
        RecyclerView rv_playlist = (RecyclerView) view.findViewById(R.id.rv_playlist_dialog);
        ImageView iv_clear_list = (ImageView) view.findViewById(R.id.iv_clear_list);

        RecyclerViewUtil.setRecyclerViewVertical(rv_playlist);

        playlistAdapter = new MyPlaylistDialogAdapter(R.layout.layout_playlist_dialog_item, musicBeanList);
        rv_playlist.setAdapter(playlistAdapter);
        playlistAdapter.setOnItemClickListener(this);
        playlistAdapter.setOnItemChildClickListener(this);
        playlistAdapter.bindToRecyclerView(rv_playlist);
        playlistAdapter.setEmptyView(R.layout.layout_empty_view);

        iv_clear_list.setOnClickListener(this);
    }

    /**
     * The popup is created once and reused; its rows report to onClick, which calls setPlayMode.
     */
    private void showPlayModeWindow() {
        if (playModePopupWindow == null) {
            // 如果 popupWindow 尚未创建则初始化 popupWindow
            View view = View.inflate(PlayMusicActivity.this, R.layout.dialog_play_mode, null);
            int width = (int) getResources().getDimension(R.dimen.dp_110);
            playModePopupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            playModePopupWindow.setOutsideTouchable(true);

            playModePopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rect_round_play_mode));

            View ll_loop_play = view.findViewById(R.id.ll_loop_play);
            View ll_loop_one_play = view.findViewById(R.id.ll_loop_one_play);
            View ll_random_play = view.findViewById(R.id.ll_random_play);

            ll_loop_play.setOnClickListener(this);
            ll_loop_one_play.setOnClickListener(this);
            ll_random_play.setOnClickListener(this);
        }
        // 展示popupWindow
        int height = (int) getResources().getDimension(R.dimen.dp_130);
        // dp_130 is used as the popup height, so the negative y offset lifts the popup above the
        // button, and the x offset of button width minus 10 shifts it left. For example, a 60 px
        // button gives -50 px.
        int windowHeight = height + iv_change_play_type.getHeight();
        int windowWidth = iv_change_play_type.getWidth() - 10;
        playModePopupWindow.showAsDropDown(iv_change_play_type, -windowWidth, -windowHeight, Gravity.LEFT);
    }

    /**
     * Turns a row code into a stored mode (1 to loop 0, 2 to loop one 1, 3 to random 2), saves it
     * and sends ACTION_CHANGE_PLAYMODE without extras, so the mode reaches the service only
     * through preferences. Any other code leaves playMode as it was, which is saved and sent
     * again.
     */
    private void setPlayMode(int mode) {
        switch (mode) {
            case 3:
                playModePopupWindow.dismiss();
                iv_change_play_type.setImageResource(R.drawable.random);
                playMode = 2;
                break;
            case 1:
                playModePopupWindow.dismiss();
                iv_change_play_type.setImageResource(R.drawable.loop);
                playMode = 0;
                break;
            case 2:
                playModePopupWindow.dismiss();
                iv_change_play_type.setImageResource(R.drawable.loop_one);
                playMode = 1;
                break;
        }
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playMode", playMode);
        Intent intent = new Intent(PlayMusicActivity.this, mediaPlayerService.class);
        intent.setAction("ACTION_CHANGE_PLAYMODE");
        startService(intent);
    }

    /**
     * Creates a new volume popup on each tap, as wide as the screen minus dp_45, whose bar runs
     * from 0 to the music stream's maximum.
     */
    private void showChangeVolumeWindow() {
        int width = ScreenUtils.getScreenWidth(MyApplication.getContext()) - (int) getResources().getDimension(R.dimen.dp_45);
        int popuWindowPosition = (int) getResources().getDimension(R.dimen.dp_20);
        int popuWindowOffest = (int) getResources().getDimension(R.dimen.dp_10);


        View view = View.inflate(this, R.layout.dialog_volume, null);

        volumePopWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        volumePopWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.search_rect_round));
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
                // Every change is written straight to the music stream with flags 0, so no system
                // volume panel appears.
                mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sb_volume.getProgress(), 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Shares isSeeking with the song bar, so song progress updates also pause while
                // the volume bar is dragged.
                isSeeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isSeeking = false;
            }
        });

        // The popup is not focusable, so volume key presses keep reaching onKeyDown, which steps
        // this bar.
        volumePopWindow.setFocusable(false);
        volumePopWindow.showAsDropDown(tv_playMusic_info, -popuWindowPosition, popuWindowOffest, Gravity.LEFT);

        // 每隔五秒判断进度条是否滑动如果没有则关闭 popupWindow
        runnable.run();
        handler.post(runnable);
    }


    private MyRunnable runnable = new MyRunnable();

    /**
     * Only schedules the five-second check; the decision whether to close is made in the handler.
     */
    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            handler.sendEmptyMessageDelayed(1, 5000);
        }
    }

    /**
     * Palette works asynchronously and picks the muted and light-muted swatches, with #1296db for
     * any swatch it cannot find. A null palette leaves a plain white background colour instead of
     * a gradient.
     */
    private void setBackgroundColor(Bitmap bitmap) {
        if (bitmap == null) {
            // Only a null bitmap reaches this fallback image.
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pd_seaonal_radio);
        }
        Palette.from(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(@Nullable Palette palette) {
                if (palette == null) {
                    iv_playMusic_background.setBackgroundColor(Color.WHITE);
                    return;
                }
                int mutedColor = palette.getMutedColor(Color.parseColor("#1296db"));
                int lightMutedColor = palette.getLightMutedColor(Color.parseColor("#1296db"));
                createLinearGradientBitmap(mutedColor, lightMutedColor);
            }
        });
    }

    /**
     * Paints a screen-sized diagonal gradient from top-left to bottom-right going color1, color2,
     * color1. Null positions spread them evenly at 0, 0.5 and 1.
     */
    private void createLinearGradientBitmap(int color1, int color2) {
        int colors[] = {color1, color2, color1};
        int width, height;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        // ARGB_4444 uses 2 bytes a pixel, so a 1080 by 1920 screen needs about 4 MB.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas();
        Paint paint = new Paint();
        canvas.setBitmap(bitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        paint.setShader(new LinearGradient(0, 0, bitmap.getWidth(), bitmap.getHeight(), colors, null, Shader.TileMode.REPEAT));
        canvas.drawRect(new RectF(0, 0, bitmap.getWidth(),
                bitmap.getHeight()), paint);
        iv_playMusic_background.setImageBitmap(bitmap);
    }


    /**
     * Tapping another row resets the saved progress, plays that song and refreshes the screen;
     * tapping the row already playing only redraws the list.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (position != currPosition) {
            // The chosen index is also stored as "playingPosition".
            sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playingPosition", position);
            sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "progress", 0);
            MediaPlayerManager.getInstance().playMusic(position);
            currPosition = position;
            setUiInfo();
        }
        adapter.notifyDataSetChanged();
    }

    // 删除按钮的点击事件
    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only the row's delete icon is acted on; other child views are ignored.
        if (view.getId() == R.id.iv_playlist_dialog_delete) {
            removeMusicFromPlaylist(position);
        }
    }


    /**
     * Requires a position inside the list.
     */
    private void removeMusicFromPlaylist(int position) {
        // The toast text is built before removal because the song's name is gone afterwards.
        String removeString = musicBeanList.get(position).getName() + getResources().getString(R.string.remove_song);
        musicBeanList.remove(position);
        MediaPlayerManager.getInstance().removeMusic(position);
        // Removing a song can shift the playing index, so it is read back from the manager instead
        // of being kept.
        currPosition = MediaPlayerManager.getInstance().getPosition();
        if (playlistAdapter != null) {
            playlistAdapter.notifyDataSetChanged();
        }
        Toast.makeText(this, removeString, Toast.LENGTH_SHORT).show();
    }


    /**
     * Handles the five-second volume check. Messages are only queued after the volume popup is
     * created, so volumePopWindow is set here. While the user still drags, posting the runnable
     * re-arms another check; otherwise the popup is dismissed. A popup that is already closed is
     * left alone.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                if (volumePopWindow.isShowing()) {
                    if (isSeeking) {
                        handler.post(runnable);
                    } else {
                        volumePopWindow.dismiss();
                    }
                }
            }

        }
    };


    /**
     * Plays the slide-down exit that matches the slide-up entry set in onCreate;
     * overridePendingTransition has to follow finish to apply to this exit.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.dialog_bottom_exit);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user update the label and set isSeeking, so playback callbacks do not
        // move the thumb under the finger.
        if (fromUser) {
            isSeeking = true;
            if (tv_music_duration_current != null) {
                String time = TimeFormat.formatTime(progress);
                tv_music_duration_current.setText(time);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The shared service intent gets the seek action and the target position as the "progress"
        // extra.
        intent.setAction("ACTION_SEEK_POSITION");
        intent.putExtra("progress", seekBar.getProgress());
        tv_music_duration_current.setText(TimeFormat.formatTime(seekBar.getProgress()));
        startService(intent);

        // 设置图片和文字
        setMusicInfo();
        // The position is also saved, so a screen opened while paused shows it through
        // setTimeProgress.
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "progress", seekBar.getProgress());
        // Cleared last so progress callbacks resume only after the seek has been sent.
        isSeeking = false;
    }

    /**
     * 更新 playlist
     */
    @Override
    protected void onResume() {
        // Picks up playlist and position changes made while this screen was in the background.
        super.onResume();
        updateList();
    }

    @Override
    protected void onDestroy() {
        // Undoes the EventBus, broadcast and listener registrations made during creation and drops
        // the posted runnable.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(musicBroadcast);
        MediaPlayerManager.getInstance().removeListener(this);
        handler.removeCallbacks(runnable);
    }

    /**
     * Checks the action against each known string in turn; play and resume show the pause icon,
     * pause and stop show the play icon, song changes and CHANGE_IMG refresh the screen, and
     * ACTION_NO_PLAYLIST closes it.
     */
    class MusicBroadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("ACTION_PLAY")) {
                iv_playMusic.setImageResource(R.drawable.pause);
            }

            if (action.equals("ACTION_RESUME")) {
                iv_playMusic.setImageResource(R.drawable.pause);
            }

            if (action.equals("ACTION_PAUSE")) {
                iv_playMusic.setImageResource(R.drawable.play);
            }
            if (action.equals("ACTION_STOP")) {
                iv_playMusic.setImageResource(R.drawable.play);
            }
            if (action.equals("ACTION_NEXT")) {
                setMusicInfo();
            }
            if (action.equals("ACTION_PREVIOUS")) {
                setMusicInfo();
            }
            if (action.equals("ACTION_PROGRESS")) {

            }

            if (action.equals("ACTION_CHANGE_STATE")) {

            }

            if (action.equals("update_playlist")) {

            }

            if (action.equals("ACTION_CLOSE")) {

            }

            if (action.equals("CHANGE_IMG")) {
                setMusicInfo();
            }

            if (action.equals("ACTION_NO_PLAYLIST")) {
                setPausePlayMusic();
            }
        }
    }

    /**
     * Called when a song is ready; its length becomes the bar maximum and the total-time label.
     */
    @Override
    public void onPrepare(int max) {
        String total = TimeFormat.formatTime(max);
        sb_music_duration.setMax(max);
        tv_music_duration_total.setText(total);
    }

    @Override
    public void onPlayMusic() {
        iv_playMusic.setImageResource(R.drawable.pause);
    }

    @Override
    public void onPauseMusic() {
        iv_playMusic.setImageResource(R.drawable.play);
    }

    @Override
    public void onProgress(int progress, int max) {
        setTimeProgress(progress, max);
    }

    /**
     * The playback listener is registered in onCreate before initView binds the views, so each
     * view is null-checked. While isSeeking is true, the bar and current-time label are left alone
     * so the thumb stays where the user holds it; the total label is always updated.
     */
    private void setTimeProgress(int progress, int max) {

        String progressText = TimeFormat.formatTime(progress);
        String totalText = TimeFormat.formatTime(max);

        if (sb_music_duration != null && !isSeeking) {
            sb_music_duration.setMax(max);
            sb_music_duration.setProgress(progress);
        }

        if (tv_music_duration_current != null && !isSeeking) {
            tv_music_duration_current.setText(progressText);
        }

        if (tv_music_duration_total != null) {
            tv_music_duration_total.setText(totalText);
        }
    }

    @Override
    public void onError(String error) {
    }

    @Override
    public void onStopPlay() {
        iv_playMusic.setImageResource(R.drawable.play);
    }

    /**
     * Storing the text "null" as the playing path makes the next initData see a different path and
     * start the selected song. An open playlist dialog is dismissed before the activity finishes.
     */
    private void setPausePlayMusic() {
        sharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playingMusicPath", "null");
        if (playlistDialog != null && playlistDialog.isShowing()) {
            playlistDialog.dismiss();
        }
        finish();
    }

    /**
     * Only while the volume popup is showing, each volume key moves the music stream one step from
     * the bar's value. The bar then takes the stream's actual volume, and returning true consumes
     * the key. In every other case the key gets default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (volumePopWindow != null && volumePopWindow.isShowing()) {
                if (sb_volume != null) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sb_volume.getProgress() + 1, 0);
                    sb_volume.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    volumePopWindow.update();
                    return true;
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            if (volumePopWindow != null && volumePopWindow.isShowing()) {
                if (sb_volume != null) {
                    mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, sb_volume.getProgress() - 1, 0);
                    sb_volume.setProgress(mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
                    volumePopWindow.update();
                    return true;
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first back press closes an open volume popup and a second one leaves; calling finish
     * directly keeps the custom exit animation.
     */
    @Override
    public void onBackPressed() {
        if (volumePopWindow != null && volumePopWindow.isShowing()) {
            volumePopWindow.dismiss();
        } else {
            finish();
        }
    }

    /**
     * Open popups and dialogs are dismissed because their sizes and offsets were worked out for
     * the old screen shape; the song info is then refreshed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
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
}
