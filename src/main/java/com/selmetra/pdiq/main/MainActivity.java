/*
 * Hosts the main screen: a bottom navigation bar and an album/songs toggle swap six fragments held
 * in one list, and a header shows audio-output, network and MIDI icons. Broadcasts (headset plug,
 * connectivity, Bluetooth, play start/stop) and String events on the EventBus feed the
 * headSetState and bleState flags and post numbered messages to a Handler, which is the single
 * place the audio icon changes and the audio online/offline broadcasts go out. onCreate registers
 * the bus and the receiver, builds the views and fragments, then attaches listeners, and onDestroy
 * undoes both registrations. On resume it refreshes icons and plays a file left in preferences by
 * another app, and an exit intent stops services and ends the process.
 */
package com.selmetra.pdiq.main;

import android.app.NotificationManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.base.BaseFragment;
import com.selmetra.pdiq.customerView.PlayMusicCircleButton;
import com.selmetra.pdiq.download.DownloadManager;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.albums.AlbumsFragment;
import com.selmetra.pdiq.main.mididevices.MidiService;
import com.selmetra.pdiq.main.playlists.PlaylistFragment;
import com.selmetra.pdiq.main.radio.RadioActivity;
import com.selmetra.pdiq.main.radio.RadioFragment;
import com.selmetra.pdiq.main.recordings.RecordingsFragment;
import com.selmetra.pdiq.main.setting.SettingFragment;
import com.selmetra.pdiq.main.songs.PlayMusicActivity;
import com.selmetra.pdiq.main.songs.PlayingMusicListBean;
import com.selmetra.pdiq.main.songs.SongsFragment;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.mediaPlayer.mediaPlayerService;
import com.selmetra.pdiq.promode.PromodeManager;
import com.selmetra.pdiq.retorfit.CheckNetService;
import com.selmetra.pdiq.utils.ScanMusicUtils;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.selmetra.pdiq.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MainActivity extends BaseActivity {

    private PlayMusicCircleButton pmcb_playing_music;
    private TextView tv_top_title;
    private RadioGroup rg_album;
    private AlertDialog noPlayingMusicDialog;
    private HeadsetDetectReceiver receiver;
    private BottomNavigationView bnv_main;
    /**
     * Index into fragmentArrayList of the fragment picked by the last navigation or toggle event:
     * 0 albums, 1 recordings, 2 radio, 3 playlist, 4 settings, 5 songs.
     */
    private int position;
    private ArrayList<BaseFragment> fragmentArrayList;
    /**
     * Fragment now shown in fl_main; it is null until the first switchFragment call, which then
     * only adds the new fragment without hiding anything.
     */
    private BaseFragment currentFragment;
    private ImageView iv_audio, iv_network, iv_midi;
    /**
     * Time in milliseconds of the back press that last showed the exit hint; it starts at 0, so
     * the first press always shows the hint.
     */
    private long time;
    //记录有线是否连接
    private boolean headSetState;
    //记录蓝牙是否连接
    private boolean bleState;

    /**
     * Created with the default constructor while the activity is built on the main thread, so
     * messages are handled there. Codes: 1 means Bluetooth output and 2 wired output, both
     * broadcasting audio online; -1 means neither and broadcasts audio offline; 4 refreshes the
     * network and MIDI icons.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    iv_audio.setImageResource(R.drawable.sound_bt);
                    sendBroadcast(new Intent("ACTION_AUDIO_ONLINE"));
                    break;
                case 2:
                    iv_audio.setImageResource(R.drawable.sound_usb);
                    sendBroadcast(new Intent("ACTION_AUDIO_ONLINE"));
                    break;
                case -1:
                    iv_audio.setImageResource(R.drawable.sound);
                    sendBroadcast(new Intent("ACTION_AUDIO_OFFLINE"));
                    break;
                // Code 4 comes from changeNetIcon, which may run on whatever thread posted the bus
                // event, so the view update is deferred to this handler.
                case 4:
                    checkNetState();
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Registered before checkBluetoothState posts, so this activity's String subscriber also
        // receives the 'bleOnline'/'bleOffline' posts and ignores them because they match none of
        // its values.
        EventBus.getDefault().register(this);

        RegisterMyReceiver();
        initView();
        // initFragment must run before setListener: the rg_album.check call inside setListener
        // fires the listener, which reads fragmentArrayList at once.
        initFragment();
        setListener();
        // Reads the current Bluetooth state once; later changes arrive through the receiver.
        checkBluetoothState();
    }

    /**
     * Treats Bluetooth as connected if any of the headset, A2DP or health profiles reports
     * STATE_CONNECTED, then sets bleState, the audio icon, the 'bleOnline' preference, a bus event
     * and PromodeManager to match. On a device with no adapter nothing changes and bleState stays
     * false.
     */
    private void checkBluetoothState() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter != null) {
            int bleState1 = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            int bleState2 = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
            int bleState3 = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);
            if (bleState1 == BluetoothProfile.STATE_CONNECTED
                    || bleState2 == BluetoothProfile.STATE_CONNECTED
                    || bleState3 == BluetoothProfile.STATE_CONNECTED) {
                bleState = true;
                handler.sendEmptyMessage(1);
                EventBus.getDefault().post("bleOnline");
                SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "bleOnline", true);
                PromodeManager.getInstance().setBluetoothConnected(true);
            } else {
                bleState = false;
                SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "bleOnline", false);
                EventBus.getDefault().post("bleOffline");
                PromodeManager.getInstance().setBluetoothConnected(false);
                // Called from onCreate, headSetState is still false because receiver callbacks run
                // on the main thread only after onCreate returns, so this falls back to the plain
                // icon.
                if (headSetState) {
                    handler.sendEmptyMessage(2);
                } else {
                    handler.sendEmptyMessage(-1);
                }
            }
        }
    }

    /**
     * List order fixes the indexes used by position; the songs fragment is last at index 5 and is
     * reached only through the rb_music toggle.
     */
    private void initFragment() {
        fragmentArrayList = new ArrayList<>();

        fragmentArrayList.add(new AlbumsFragment());
        fragmentArrayList.add(new RecordingsFragment());
        fragmentArrayList.add(new RadioFragment());
        fragmentArrayList.add(new PlaylistFragment());
        fragmentArrayList.add(new SettingFragment());
        fragmentArrayList.add(new SongsFragment());
    }

    private void initView() {
        pmcb_playing_music = findViewById(R.id.pmcb_playing_music);
        tv_top_title = findViewById(R.id.tv_top_title);
        iv_network = findViewById(R.id.iv_network);
        rg_album = findViewById(R.id.rg_album);
        bnv_main = findViewById(R.id.bnv_main);
        iv_audio = findViewById(R.id.iv_audio);
        iv_midi = findViewById(R.id.iv_midi);

    }

    /**
     * Wires three controls; the selection calls at the end of the method fire their listeners
     * immediately, which shows the first fragment.
     */
    private void setListener() {
        rg_album.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_album:
                    position = 0;
                    break;
                case R.id.rb_music:
                    position = 5;
                    break;
                default:
                    break;
            }
            // An unknown checkedId leaves position unchanged, so the fragment already chosen is
            // requested again and switchFragment ignores it.
            switchFragment(currentFragment, fragmentArrayList.get(position));
        });
        rg_album.check(R.id.rb_album);

        // With no saved playing path this shows a hint dialog. While something plays it opens the
        // radio or music player screen, chosen by play type. While paused it only resumes playback
        // and opens nothing.
        pmcb_playing_music.setOnClickListener(view -> {
            String path = SharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "playingMusicPath");
            if (path == null || TextUtils.isEmpty(path)) {
                showNoPlayingMusicDialog();
            } else {
                if (IQController.getInstance().isPlaying()) {
                    if (IQController.getInstance().getPlayType() == IQController.playTypeEnum.RADIO) {
                        startActivity(new Intent(this, RadioActivity.class));
                    } else {
                        startActivity(new Intent(this, PlayMusicActivity.class));
                    }
                } else {
                    IQController.getInstance().resumeMusic();
                }
            }
        });

        // Each tab sets the header (title text or the album/songs toggle) and a position. The
        // music tab takes its position from the toggle: for example, rb_music checked gives 5, the
        // songs fragment.
        bnv_main.setOnNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {
                case R.id.item_music:
                    // needUpdate is a one-shot flag: when set, the album and music lists are told
                    // to reload and the flag is cleared, so later visits skip the reload.
                    boolean needUpdate = SharedPreferencesUtil.getBooleanFromSharedPreferences("MusicInfo", "needUpdate");
                    if (needUpdate) {
                        EventBus.getDefault().post("updateAlbumList");
                        EventBus.getDefault().post("updateMusicList");
                        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "needUpdate", false);
                    }
                    int checkedRadioButtonId = rg_album.getCheckedRadioButtonId();
                    switch (checkedRadioButtonId) {
                        case R.id.rb_album:
                            position = 0;
                            break;
                        case R.id.rb_music:
                            position = 5;
                            break;
                        default:
                            break;
                    }
                    tv_top_title.setVisibility(View.INVISIBLE);
                    rg_album.setVisibility(View.VISIBLE);
                    break;
                case R.id.item_record:
                    rg_album.setVisibility(View.INVISIBLE);
                    tv_top_title.setVisibility(View.VISIBLE);
                    tv_top_title.setText(getResources().getString(R.string.my_record));
                    position = 1;
                    break;
                case R.id.item_radio:
                    rg_album.setVisibility(View.INVISIBLE);
                    tv_top_title.setVisibility(View.VISIBLE);
                    tv_top_title.setText(getResources().getString(R.string.PD));
                    position = 2;
                    break;
                case R.id.item_playlist:
                    tv_top_title.setVisibility(View.VISIBLE);
                    rg_album.setVisibility(View.INVISIBLE);
                    tv_top_title.setText(getResources().getString(R.string.play_list));
                    position = 3;
                    break;
                case R.id.item_setting:
                    tv_top_title.setVisibility(View.VISIBLE);
                    rg_album.setVisibility(View.INVISIBLE);
                    tv_top_title.setText(getResources().getString(R.string.settings));
                    position = 4;
                    break;
                // Unknown items fall back to the albums fragment.
                default:
                    position = 0;
                    break;
            }
            switchFragment(currentFragment, fragmentArrayList.get(position));
            return true;
        });
        // Selects the first menu item; if that resolves to the fragment the toggle already showed,
        // switchFragment does nothing.
        bnv_main.setSelectedItemId(bnv_main.getMenu().getItem(0).getItemId());
    }

    /**
     * Receives every String posted on the default bus, but only the three listed values trigger a
     * refresh. The work goes through the handler because a default EventBus subscriber runs on the
     * posting thread.
     */
    @Subscribe
    public void changeNetIcon(String msg) {
        if (msg.equals("Online") || msg.equals("onDeviceAdded") || msg.equals("onDeviceRemoved")) {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * The network icon shows 'yes' only when the stored account state is 'action_login_ok' and
     * networkConnected is true; any other combination shows 'no'. The MIDI icon follows the
     * DeviceInfo midiState flag, which exitApp resets to false.
     */
    private void checkNetState() {
        String state = SharedPreferencesUtil.getStringFromSharedPreferences("AccountInfo", "state");
        boolean netState = SharedPreferencesUtil.getBooleanFromSharedPreferences("AccountInfo", "networkConnected");
        if (iv_network != null && state.equals("action_login_ok") && netState) {
            iv_network.setImageResource(R.drawable.net_yes);
        } else if (iv_network != null) {
            iv_network.setImageResource(R.drawable.net_no);
        }
        boolean midiState = SharedPreferencesUtil.getBooleanFromSharedPreferences("DeviceInfo", "midiState");
        if (midiState) {
            iv_midi.setImageResource(R.drawable.piano_midi);
        } else {
            iv_midi.setImageResource(R.drawable.piano);
        }
    }

    /**
     * Registers one receiver for headset, connectivity and Bluetooth events and the app's own play
     * start/stop broadcasts; an existing receiver is reused, and onDestroy unregisters it.
     */
    private void RegisterMyReceiver() {
        if (receiver == null) {
            receiver = new HeadsetDetectReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction("ACTION_START_PLAY");
        filter.addAction("ACTION_STOP_PLAY");
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");
        filter.addAction(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED);
        registerReceiver(receiver, filter);
    }

    /**
     * Runs on the main thread, so it sets views and the two connection flags directly but still
     * sends audio-icon changes through the handler.
     */
    public class HeadsetDetectReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    // The 'state' extra is 1 when a wired headset is plugged in and 0 when it is
                    // unplugged; other values, or a missing extra, change nothing. Plugging in
                    // always shows the wired icon, and unplugging falls back to Bluetooth if
                    // bleState is set.
                    if (intent.hasExtra("state")) {
                        int state = intent.getIntExtra("state", 0);
                        if (state == 1) {
                            headSetState = true;
                            handler.sendEmptyMessage(2);
                        } else if (state == 0) {
                            headSetState = false;
                            if (bleState) {
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(-1);
                            }
                        }
                    }
                    break;
                // Any connectivity change starts CheckNetService with action CHECK_NET rather than
                // reading the network here.
                case ConnectivityManager.CONNECTIVITY_ACTION:
                    Intent serviceIntent = new Intent(MainActivity.this, CheckNetService.class);
                    serviceIntent.setAction("CHECK_NET");
                    startService(serviceIntent);
                    break;
                // The app's own play broadcasts only swap the play button's image.
                case "ACTION_START_PLAY":
                    pmcb_playing_music.setPlayingMusicImageResource();
                    break;
                case "ACTION_STOP_PLAY":
                    pmcb_playing_music.setPauseMusicImageResource();
                    break;
                // Only STATE_OFF is handled: bleState is cleared and the icon falls back to wired
                // or none. Unlike the A2DP branch below, this leaves the 'bleOnline' preference,
                // the bus event and PromodeManager as they were.
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_OFF:
                            bleState = false;
                            if (headSetState) {
                                handler.sendEmptyMessage(2);
                            } else {
                                handler.sendEmptyMessage(-1);
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                case BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED:
                    intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, BluetoothA2dp.STATE_NOT_PLAYING);
                    break;
                // A2DP connect and disconnect repeat the two branches of checkBluetoothState;
                // in-between states such as connecting are ignored.
                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                    int action_connect = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, 0);
                    switch (action_connect) {
                        case BluetoothA2dp.STATE_CONNECTED:
                            bleState = true;
                            handler.sendEmptyMessage(1);
                            EventBus.getDefault().post("bleOnline");
                            SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "bleOnline", true);
                            PromodeManager.getInstance().setBluetoothConnected(true);
                            break;
                        case BluetoothA2dp.STATE_DISCONNECTED:
                            bleState = false;
                            if (headSetState) {
                                handler.sendEmptyMessage(2);
                            } else {
                                handler.sendEmptyMessage(-1);
                            }
                            SharedPreferencesUtil.saveDataToSharedPreferences("AppInfo", "bleOnline", false);
                            EventBus.getDefault().post("bleOffline");
                            PromodeManager.getInstance().setBluetoothConnected(false);
                            break;
                        default:
                            break;
                    }

                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a new dialog on each call and stores it in noPlayingMusicDialog, so the cancel button
     * dismisses the instance just shown. Gravity, background and a fixed dp_200 width are set on
     * the window after show(), and taps outside the dialog do not close it.
     */
    private void showNoPlayingMusicDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_no_playing_music, null, false);
        noPlayingMusicDialog = new AlertDialog.Builder(this).create();
        noPlayingMusicDialog.setView(dialogView);
        noPlayingMusicDialog.show();
        Window window = noPlayingMusicDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        noPlayingMusicDialog.setCanceledOnTouchOutside(false);
        window.setBackgroundDrawableResource(R.drawable.rect_round_white_back);
        noPlayingMusicDialog.getWindow().setLayout((int) getResources().getDimension(R.dimen.dp_200), ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_dialog_cancel = dialogView.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_cancel.setOnClickListener(v -> noPlayingMusicDialog.dismiss());
    }

    /*
     *  切换Fragment
     * */
    private void switchFragment(BaseFragment from, BaseFragment to) {
        // Switching to the fragment already shown does nothing. Fragments are hidden and shown
        // rather than replaced, so each keeps its view and state once added; the first visit adds
        // it to fl_main.
        if (from != to) {
            // currentFragment changes at once, while the commit below is carried out later, so the
            // screen changes after this method returns.
            currentFragment = to;
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (!to.isAdded()) {    // 先判断是否被add过
                if (from != null) {
                    transaction.hide(from);
                }
                transaction.add(R.id.fl_main, to); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                if (from != null) {
                    transaction.hide(from);
                }
                transaction.show(to); // 隐藏当前的fragment，显示下一个
            }
            transaction.commit();
        }
    }

    /**
     * Runs only for configuration changes the activity handles itself instead of being recreated;
     * subscribers are told over the bus to reload adapters and reset image views.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        EventBus.getDefault().post("reloadAdapter");
        EventBus.getDefault().post("resetImageView");
    }

    /**
     * A scan in progress is asked to stop on every press. Two presses within 2000 ms send the user
     * to the home screen without finishing the activity. For example, presses at 10000 and 11500
     * ms differ by 1500, so the second goes home, while a press at 12500 after one at 10000 (2500
     * ms) only shows the hint again.
     */
    @Override
    public void onBackPressed() {
        boolean isScanning = SharedPreferencesUtil.getBooleanFromSharedPreferences("ScanMusicInfo", "isScanning");
        if (isScanning) {
            EventBus.getDefault().post("StopScanning");
        }

        if ((System.currentTimeMillis() - time) > 2000) {
            ToastUtil.showToast(getResources().getString(R.string.press_again));
            time = System.currentTimeMillis();
        } else {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startActivity(startMain);
        }
    }

    /**
     * Reached only through onNewIntent with the ACTION_EXIT_APP extra. It stops downloads, cancels
     * the app's notifications, stops the player and MIDI services and clears midiState, so the
     * next start shows the plain MIDI icon. It then finishes and kills the process, and nothing
     * after killProcess runs.
     */
    private void exitApp() {
        DownloadManager manager = DownloadManager.getInstance();
        manager.stopDownload();
        // 清除所有通知
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        stopService(new Intent(this, mediaPlayerService.class));
        stopService(new Intent(this, MidiService.class));
        SharedPreferencesUtil.saveDataToSharedPreferences("DeviceInfo", "midiState", false);
        finish();
        // 杀掉当前进程
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Each resume forces a network/MIDI icon refresh through changeNetIcon, plays any file shared
     * from another app and broadcasts SEND_LOCATION_MSG.
     */
    @Override
    protected void onResume() {
        super.onResume();
        changeNetIcon("Online");

        checkStartWithThirdApp();
        sendBroadcast(new Intent("SEND_LOCATION_MSG"));
    }

    /**
     * The stored path is cleared before it is handled, so a file is taken up once even though
     * onResume runs again later.
     */
    private void checkStartWithThirdApp() {
        String shareMusicPath = SharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "sharedMusicPath");
        if (shareMusicPath != null && !shareMusicPath.isEmpty()) {
            SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "sharedMusicPath", "");
            checkDatabase(shareMusicPath);
        }
    }

    private void checkDatabase(String path) {
        File file = new File(path);
        String playingMusicPath = Uri.fromFile(file).toString();
        if (!file.exists()) {
            ToastUtil.showToast(getString(R.string.file_not_exist));
            return;
        }
        MusicBean musicBean = SQLiteUtils.getInstance().selectMusicByPath(playingMusicPath);
        // An unknown file is converted, stored, added to the user's music list and read back by
        // path, so the stored row is used from here on.
        if (musicBean == null) {
            musicBean = ScanMusicUtils.File2MusicBean(file);
            SQLiteUtils.getInstance().addMusicBean(musicBean);
            SQLiteUtils.getInstance().addMusicBeanToMyMusicList(musicBean);
            musicBean = SQLiteUtils.getInstance().selectMusicByPath(musicBean.getPath());
        } else {
            SQLiteUtils.getInstance().addMusicBeanToMyMusicList(musicBean);
        }
        // If the shared file is already the current track, it is only resumed when paused;
        // otherwise it joins the playing list and starts.
        String lastPlayPath = SharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "playingMusicPath");
        if (lastPlayPath.equals(playingMusicPath)) {
            if (!IQController.getInstance().isPlaying()) {
                IQController.getInstance().resumeMusic();
            }
        } else {
            List<PlayingMusicListBean> musicList = SQLiteUtils.getInstance().getPlayingMusicList();
            // A non-empty playing list gets the shared song appended. With an empty list the song
            // is played as the list's first entry, which playMusic adds.
            if (musicList != null && musicList.size() > 0) {
                PlayingMusicListBean musicListBean = new PlayingMusicListBean();
                musicListBean.setPath(musicBean.getPath());
                musicListBean.setAuthor(musicBean.getAuthor());
                musicListBean.setName(musicBean.getName());
                SQLiteUtils.getInstance().addMusicListBean(musicListBean);
                SQLiteUtils.getInstance().addMusicBeanToMyMusicList(musicBean);
                // The controller's list is refreshed before playMusic, so it includes the entry
                // just stored.
                IQController.getInstance().updateList();
                IQController.getInstance().playMusic(playingMusicPath);
            } else {
                SQLiteUtils.getInstance().addMusicBeanToMyMusicList(musicBean);
                IQController.getInstance().updateList();
                IQController.getInstance().playMusic(playingMusicPath, 0);
            }
        }
    }

    /**
     * Undoes the receiver and bus registrations made in onCreate; nulling receiver means a later
     * RegisterMyReceiver call would build a new one.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (receiver != null) {
            unregisterReceiver(receiver);
            receiver = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * An intent whose ACTION_EXIT_APP extra is true shuts the whole app down through exitApp;
     * other new intents are ignored here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && intent.getBooleanExtra("ACTION_EXIT_APP", false)) {
            exitApp();
        }
    }
}
