/*
 * Runs the main screen: a row of radio tabs swaps among seven fragments kept in one list, and the
 * title above them also switches the music page between an album view and a song view. A
 * main-thread Handler turns integer message codes into icon updates, so the headset receiver, the
 * Bluetooth proxy callback and EventBus events all change views through it. While the activity is
 * resumed, a receiver for headset-plug and connectivity broadcasts is registered and a runnable
 * polls Bluetooth profiles every 3 seconds; onStop stops the polling. A new intent that carries
 * the exit flag cancels notifications, stops the media service and socket callbacks, and finishes
 * the activity.
 */
package com.selmetra.pdiq.ui.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.base.BaseFragment;
import com.selmetra.pdiq.mediaPlayer.mediaPlayerService;
import com.selmetra.pdiq.net.SendSocketData;
import com.selmetra.pdiq.service.CheckNetService;
import com.selmetra.pdiq.ui.fragment.fragment1;
import com.selmetra.pdiq.ui.fragment.fragment2;
import com.selmetra.pdiq.ui.fragment.fragment3;
import com.selmetra.pdiq.ui.fragment.fragment4;
import com.selmetra.pdiq.ui.fragment.fragment5;
import com.selmetra.pdiq.ui.fragment.fragment6;
import com.selmetra.pdiq.ui.fragment.fragment7;
import com.selmetra.pdiq.utils.ToastUtil;
import com.selmetra.pdiq.utils.sharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements OnClickListener only for the playing-music icon; the title and the popup entries use
 * their own anonymous listeners.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    private RadioGroup radioGroup;
    private TextView tv_top_title;
    private ArrayList<BaseFragment> fragmentArrayList;
    private BaseFragment currentFragment;
    private PopupWindow musicPopupWindow;
    private ImageView iv_change_show_mode;
    private ImageView iv_show_playing_music;
    private ImageView iv_audio;
    private ImageView iv_network;
    /**
     * Index into fragmentArrayList of the page on screen: 0 albums, 1 record, 2 local music, 3 PD,
     * 4 play list, 5 settings, 6 songs; the title click also reads it to decide whether to open
     * the view popup.
     */
    private int position;

    /**
     * One instance is created up front so that removeCallbacks can match the exact runnable that
     * keeps reposting itself.
     */
    private MyRunnable myRunnable = new MyRunnable();
    private HeadsetDetectReceiver receiver;
    private AlertDialog noPlayingMusicDialog;
    /**
     * The "myMusicShowFlag" file holds pageOneFlag, which is 0 or 6 and records the last music
     * view chosen from the popup.
     */
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor edit;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -2:
                    // getState sends -2 when there is no adapter, but the message is handled only
                    // after run() has already reposted the runnable, so removing it here cancels
                    // that pending poll and ends polling.
                    handler.removeCallbacks(myRunnable);
                    break;
                case -1:
                    // -1 means a wired headset was unplugged or the Bluetooth profile service
                    // disconnected.
                    iv_audio.setImageResource(R.drawable.sound);


                    break;
                case 1:
                    // 1 comes from the proxy callback when one of the two named devices is
                    // connected.
                    iv_audio.setImageResource(R.drawable.sound_bt);

                    break;
                case 2:
                    // 2 comes from the receiver when a wired headset is plugged in.
                    iv_audio.setImageResource(R.drawable.sound_usb);
                    break;
                case 4:
                    checkNetState();
                    break;
            }
        }
    };

    /**
     * Combines three flags from "AccountInfo", which other code writes, into the network icon.
     */
    private void checkNetState() {
        boolean netOnline = sharedPreferencesUtil
                .getBooleanFromSharedPreferences("AccountInfo", "net_online");
        String string = sharedPreferencesUtil
                .getStringFromSharedPreferences("AccountInfo", "state");
        boolean b = sharedPreferencesUtil
                .getBooleanFromSharedPreferences("AccountInfo", "networkConnected");
        // The icon shows online only when networkConnected and net_online are true and state
        // equals "action_login_ok"; if any one fails, net_no is shown.
        if (iv_network != null && b && string.equals("action_login_ok") & netOnline) {
            iv_network.setImageResource(R.drawable.net_yes);
        } else {
            iv_network.setImageResource(R.drawable.net_no);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: views must exist before listeners attach, and the fragment list must
        // exist before setListener, because radioGroup.check fires the listener at once and it
        // indexes fragmentArrayList.
        setContentView(R.layout.activity_main);
        // Registered here and unregistered in onDestroy, so changeNetIcon receives String events
        // for the whole life of the activity.
        EventBus.getDefault().register(this);
        sharedPreferences = getSharedPreferences("myMusicShowFlag", MODE_PRIVATE);
        edit = sharedPreferences.edit();
        // Created once here but registered only between onResume and onPause.
        receiver = new HeadsetDetectReceiver();
        initView();
        initFragment();
        setListener();
        Intent intent = new Intent(MainActivity.this, mediaPlayerService.class);
        intent.setAction("ACTION_START");
        startService(intent);

    }

    /**
     * Receives every String posted on EventBus, including the two posted from
     * onConfigurationChanged, and acts only on "Online"; it goes through message 4 so that the
     * icon update runs on the main thread.
     */
    @Subscribe
    public void changeNetIcon(String msg) {
        if (msg.equals("Online")) {
            handler.sendEmptyMessage(4);
        }
    }

    /**
     * Called on each onResume and matched by the unregister in onPause, so the receiver is never
     * registered twice.
     */
    private void RegisterMyReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(receiver, filter);
    }

    /**
     * List order must match the position values set by the tab listener and the popup, since both
     * look fragments up by index.
     */
    private void initFragment() {
        fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(new fragment1());
        fragmentArrayList.add(new fragment2());
        fragmentArrayList.add(new fragment3());
        fragmentArrayList.add(new fragment4());
        fragmentArrayList.add(new fragment5());
        fragmentArrayList.add(new fragment6());
        fragmentArrayList.add(new fragment7());

    }

    private void initView() {
        radioGroup = findViewById(R.id.rg_mian);
        tv_top_title = findViewById(R.id.tv_top_title);
        iv_change_show_mode = findViewById(R.id.iv_change_show_mode);
        iv_show_playing_music = findViewById(R.id.iv_show_playing_music);
        iv_audio = findViewById(R.id.iv_audio);
        iv_network = findViewById(R.id.iv_network);
    }


    private void setListener() {
        iv_show_playing_music.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(new MyOnCheckChangedListener());
        // Checking the music tab fires MyOnCheckChangedListener right away, which shows the first
        // page.
        radioGroup.check(R.id.rb_my_music);
        tv_top_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only positions 0, 2 and 6 open the popup, so the local music tab gets it as well
                // as both music views; on every other tab the title does nothing.
                switch (position) {
                    case 2:
                        showChangeTitleDialog();
                        break;
                    case 0:
                    case 6:
                        showChangeTitleDialog();
                        break;
                }

            }
        });
    }


    /**
     * Reads playback state from "MusicInfo": inactive shows a dialog, mediaType 1 opens
     * PlayMusicActivity with the stored playingPosition, and any other type opens RadioActivity.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_show_playing_music) {
            int currentMediaType = sharedPreferencesUtil.getInt("MusicInfo", "mediaType");
            boolean isActive = sharedPreferencesUtil
                    .getBooleanFromSharedPreferences("MusicInfo", "isActive");


            if (!isActive) {
                showNoPlayingMusicDialog();
            } else {
                if (currentMediaType == 1) {
                    Intent intent = new Intent(MainActivity.this, PlayMusicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("currentPosition", sharedPreferencesUtil.getInt("MusicInfo", "playingPosition"));
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MainActivity.this, RadioActivity.class);

                    startActivity(intent);
                }
            }

        }
    }

    /**
     * Builds a new dialog on every call and replaces the field; the cancel text is its only
     * listener and only dismisses it.
     */
    private void showNoPlayingMusicDialog() {
        View inflate = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_no_playing_music, null, false);
        noPlayingMusicDialog = new AlertDialog.Builder(this).create();
        noPlayingMusicDialog.setView(inflate);
        noPlayingMusicDialog.show();
        // Gravity, background and size are set on the dialog's window after show(): width dp_200,
        // height wrap content.
        Window window = noPlayingMusicDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        noPlayingMusicDialog.setCanceledOnTouchOutside(false);
        window.setBackgroundDrawableResource(R.drawable.rect_round_white_back);
        noPlayingMusicDialog.getWindow().setLayout((int) getResources().getDimension(R.dimen.dp_200), WindowManager.LayoutParams.WRAP_CONTENT);

        TextView tv_dialog_cancel = inflate.findViewById(R.id.tv_dialog_cancel);
        tv_dialog_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                noPlayingMusicDialog.dismiss();
            }
        });

    }


    /**
     * Hides the current fragment and adds or shows the target in one transaction; fragments are
     * never removed, so each keeps its state. Passing the fragment already on screen does nothing,
     * and on the first call currentFragment is null, so only an add happens.
     */
    private void switchFragment(BaseFragment currentFragment, BaseFragment targetFragment) {
        if (currentFragment != targetFragment) {
            // The field is updated before commit, so a later call hides this target even if the
            // transaction has not run yet.
            this.currentFragment = targetFragment;
            FragmentTransaction transaction1 = getSupportFragmentManager()
                    .beginTransaction();
            if (!targetFragment.isAdded()) {// 判断切换过去的fragment是否添加过，如果没有添加过进入这个判断
                if (currentFragment != null) {
                    transaction1.hide(currentFragment);
                }
                if (targetFragment != null) {
                    transaction1.add(R.id.fl_main, targetFragment);
                }

            } else {
                if (currentFragment != null) {
                    transaction1.hide(currentFragment);
                }
                if (targetFragment != null) {
                    transaction1.show(targetFragment);
                }

            }
            transaction1.commit();
        }
    }

    /**
     * Maps each tab to a position and title; the music icon stays visible only on the two music
     * tabs. An unknown id falls to position 0 and leaves the title and icon as they were.
     */
    class MyOnCheckChangedListener implements RadioGroup.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.rb_local_music:
                    iv_change_show_mode.setVisibility(View.VISIBLE);
                    tv_top_title.setText(getResources().getString(R.string.local_music));
                    position = 2;
                    break;
                case R.id.rb_my_music:
                    iv_change_show_mode.setVisibility(View.VISIBLE);
                    // Restores the last view chosen: a stored 6 gives the songs title and fragment
                    // 6, and the default 0 gives albums.
                    position = sharedPreferences.getInt("pageOneFlag", 0);
                    tv_top_title.setText(position == 0 ? getResources().getString(R.string.albums) : getResources().getString(R.string.songs));
                    break;
                case R.id.rb_my_record:
                    iv_change_show_mode.setVisibility(View.GONE);
                    tv_top_title.setText(getResources().getString(R.string.my_record));
                    position = 1;
                    break;
                case R.id.rb_pd_radio:
                    iv_change_show_mode.setVisibility(View.GONE);
                    tv_top_title.setText(getResources().getString(R.string.PD));
                    position = 3;
                    break;
                case R.id.rb_play_list:
                    iv_change_show_mode.setVisibility(View.GONE);
                    tv_top_title.setText(getResources().getString(R.string.play_list));
                    position = 4;
                    break;
                case R.id.rb_setting:
                    iv_change_show_mode.setVisibility(View.GONE);
                    tv_top_title.setText(getResources().getString(R.string.settings));
                    position = 5;
                    break;
                default:
                    position = 0;
                    break;

            }
            // position is 0 to 6 here, so the index is always inside the seven-item list.
            switchFragment(currentFragment, fragmentArrayList.get(position));

        }
    }

    /**
     * The popup is created once and reused; both entries dismiss it and then switch to fragment 6
     * (songs) or 0 (albums).
     */
    private void showChangeTitleDialog() {
        int popWidth = (int) getResources().getDimension(R.dimen.dp_120);
        if (musicPopupWindow == null) {
            View popView = View.inflate(MainActivity.this, R.layout.dialog_my_music_show_type, null);
            musicPopupWindow = new PopupWindow(popView, popWidth, WindowManager.LayoutParams.WRAP_CONTENT, true);
            musicPopupWindow.setOutsideTouchable(true);
            musicPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rect_round_play_mode));
            TextView tv_songs = popView.findViewById(R.id.tv_songs);
            TextView tv_albums = popView.findViewById(R.id.tv_albums);
            tv_songs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (musicPopupWindow != null && musicPopupWindow.isShowing()) {
                        musicPopupWindow.dismiss();
                        // The choice is saved only while on the music pages; from local music
                        // (position 2) the fragment switches but pageOneFlag is left alone.
                        // position itself is not changed in either handler.
                        if (position == 0 || position == 6) {
                            edit.putInt("pageOneFlag", 6);
                            edit.commit();
                        }
                        tv_top_title.setText(getResources().getString(R.string.songs));
                        switchFragment(currentFragment, fragmentArrayList.get(6));
                    }
                }
            });
            tv_albums.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (musicPopupWindow != null && musicPopupWindow.isShowing()) {
                        musicPopupWindow.dismiss();
                        if (position == 0 || position == 6) {
                            edit.putInt("pageOneFlag", 0);
                            edit.commit();
                        }
                        tv_top_title.setText(getResources().getString(R.string.albums));
                        switchFragment(currentFragment, fragmentArrayList.get(0));
                    }
                }
            });
        }
        // Centres the popup under the title: with popWidth 240 px and a 160 px title, off is 40,
        // so the popup shifts 40 px left and drops 10 px below.
        int off = (popWidth - tv_top_title.getWidth()) / 2;
        musicPopupWindow.showAsDropDown(tv_top_title, -off, 10, Gravity.LEFT);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tells other subscribers to rebuild for the new configuration; changeNetIcon also
        // receives both strings and ignores them.
        EventBus.getDefault().post("reloadAdapter");
        EventBus.getDefault().post("resetImageView");
    }

    /**
     * Time of the last back press in ms; it starts at 0, so the first press always shows the
     * toast.
     */
    private long time;

    @Override
    public void onBackPressed() {
        // A second press within 2000 ms sends the user to the home screen instead of finishing, so
        // the activity and its services keep running.
        if ((System.currentTimeMillis() - time) > 2000) {
            ToastUtil.showToast(getResources().getString(R.string.press_again));
            time = System.currentTimeMillis();
        } else {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        }

    }

    /**
     * Reached only through onNewIntent; it stops downloadBinder only when it is non-null, and it
     * finishes after releasing notifications, the service and the socket callbacks.
     */
    private void exitApp() {
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        manager.cancelAll();
        stopService(new Intent(this, mediaPlayerService.class));
        if (downloadBinder != null) {
            downloadBinder.stop();
        }
        SendSocketData.getInstance().removeCallbacks();
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        RegisterMyReceiver();
        // Removing the runnable before running it keeps a single poll chain, even when onResume
        // runs again without onStop in between.
        handler.removeCallbacks(myRunnable);
        if (myRunnable != null) {
            // Runs the first poll at once on the main thread; each run then schedules the next one
            // 3000 ms later.
            myRunnable.run();
        }
        // Called directly so the network icon is refreshed each time the screen comes back.
        changeNetIcon("Online");
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Polling stops only here, so it keeps running while the activity is paused but still
        // visible.
        handler.removeCallbacks(myRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private class MyRunnable implements Runnable {

        @Override
        public void run() {
            getState();
            handler.postDelayed(myRunnable, 3000);
        }
    }

    /**
     * Maps the headset plug state to message codes: 1 sends 2 and 0 sends -1, while a missing
     * extra or any other value is ignored. A connectivity change hands the check to
     * CheckNetService with the "CHECK_NET" action.
     */
    public class HeadsetDetectReceiver extends BroadcastReceiver {
        public HeadsetDetectReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    if (state == 1) {
                        handler.sendEmptyMessage(2);
                    } else if (state == 0) {
                        handler.sendEmptyMessage(-1);
                    }
                }
            } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                Intent netIntent = new Intent(MainActivity.this, CheckNetService.class);
                netIntent.setAction("CHECK_NET");
                startService(netIntent);
            }
        }
    }

    /**
     * 获取蓝牙连接的状态
     */
    public void getState() {
        // -1 means no profile is connected; it stays -1 unless one of the checks below matches.
        int bluetoothHeadset = -1;
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            handler.sendEmptyMessage(-2);
        } else {
            int a2dp = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP);
            int headset = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET);
            int health = mBluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH);

            // The first connected profile wins, checked as A2DP, then HEADSET, then HEALTH.
            // bluetoothHeadset keeps the matching profile, or -1 when none is connected.
            if (a2dp == BluetoothProfile.STATE_CONNECTED) {
                bluetoothHeadset = BluetoothProfile.A2DP;
            } else if (headset == BluetoothProfile.STATE_CONNECTED) {
                bluetoothHeadset = BluetoothProfile.HEADSET;
            } else if (health == BluetoothProfile.STATE_CONNECTED) {
                bluetoothHeadset = BluetoothProfile.HEALTH;
            }
            // The proxy is requested only for the connected profile; when none is connected no
            // message is sent and the audio icon keeps its last image.
            if (-1 != bluetoothHeadset)
                mBluetoothAdapter.getProfileProxy(MyApplication.getContext(), new BluetoothProfile.ServiceListener() {
                    @Override
                    public void onServiceDisconnected(int profile) {
                        handler.sendEmptyMessage(-1);
                    }

                    @SuppressLint("MissingPermission")
                    @Override
                    public void onServiceConnected(int profile, BluetoothProfile proxy) {
                        // Each connected device whose name matches either string sends 1, so two
                        // matches send two messages; the proxy is closed after the list is read.
                        List<BluetoothDevice> devices = proxy.getConnectedDevices();
                        if (devices != null && devices.size() > 0) {
                            for (BluetoothDevice device : devices) {
                                if ("PD SilentDrive BT MIDI".equals(device.getName()) || "PD SilentDrive BT Audio".equals(device.getName())) {
                                    handler.sendEmptyMessage(1);
                                }
                            }
                        }
                        BluetoothAdapter.getDefaultAdapter().closeProfileProxy(profile, proxy);
                    }
                }, bluetoothHeadset);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The exit flag defaults to false, so an intent without it only delivers the new intent
        // and leaves the app running.
        if (intent != null) {
            boolean isExitApp = intent.getBooleanExtra("ACTION_EXIT_APP", false);
            if (isExitApp) {
                exitApp();
            }
        }
    }


}
