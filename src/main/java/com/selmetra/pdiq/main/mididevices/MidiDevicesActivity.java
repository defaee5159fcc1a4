/*
 * Screen for finding and opening MIDI devices; the Bluetooth scanning, device opening and port
 * closing are handed to MidiService as startService intents whose action names the command.
 * Replies come back as broadcasts to MyListReceiver, which refills the Bluetooth and MIDI device
 * lists in place and notifies their adapters. A scan passes the location permission check, the
 * Bluetooth and BLE checks and, if needed, the system enable request before the service is told to
 * scan. A delayed handler message ends each scan after ten seconds by resetting the button label
 * and clearing the found devices. Tapping a row sends its position to the service.
 */
package com.selmetra.pdiq.main.mididevices;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.midi.MidiDeviceInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.adapter.MyBluetoothMidiAdapter;
import com.selmetra.pdiq.adapter.MyMidiDevicesAdapter;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.customerView.ConfirmDialog;
import com.selmetra.pdiq.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class MidiDevicesActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_dis_midi;
    private RecyclerView rv_bluetooth;
    private List<BluetoothDevice> bluetoothDeviceList;
    private BluetoothAdapter bluetoothAdapter;
    private MyBluetoothMidiAdapter bluetoothMidiAdapter;
    private List<MidiDeviceInfo> midiDeviceInfoList;
    private MyMidiDevicesAdapter midiDevicesAdapter;
    /**
     * REQUEST_BLUETOOTH_CODE tags the location permission request; REQUEST_ENABLE_BT tags the
     * system enable-Bluetooth activity.
     */
    private static final int REQUEST_BLUETOOTH_CODE = 2;
    private static final int REQUEST_ENABLE_BT = 4;
    private MyListReceiver myListReceiver;
    private RecyclerView rv_midi_devices;
    private TextView iv_midi_back;
    private TextView tv_scan_bluetooth;
    /**
     * Message 1 is the end-of-scan signal: it restores the scan label and empties the Bluetooth
     * list. openBluetooth posts it ten seconds after each scan starts, and onDestroy posts it at
     * once.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                tv_scan_bluetooth.setText(getString(R.string.scan_now));
                bluetoothDeviceList.clear();
                bluetoothMidiAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_midi_devices);
        initView();
        initData();
        // Registered before the GET_DEVICE_STATE command at the end of onCreate, so a reply to
        // that command can be caught.
        registerMidiReceiver();
        setListener();
        initBluetoothRecyclerView();
        initMidiDevicesRecyclerView();
        startService(new Intent(this, MidiService.class).setAction("GET_DEVICE_STATE"));
    }

    private void registerMidiReceiver() {
        myListReceiver = new MyListReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("GET_BLUETOOTH_DEVICE_LIST");
        // Intent filters match action strings exactly, so this one must be spelled exactly as in
        // the case label in MyListReceiver and as broadcast.
        intentFilter.addAction("GET_MIDI_DEVICE_LISt");
        intentFilter.addAction("GET_DEVICE_STATE");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(myListReceiver, intentFilter);
    }

    private void initView() {
        tv_dis_midi = findViewById(R.id.tv_dis_midi);
        rv_bluetooth = findViewById(R.id.rv_bluetooth);
        iv_midi_back = findViewById(R.id.iv_midi_back);
        rv_midi_devices = findViewById(R.id.rv_midi_devices);
        tv_scan_bluetooth = findViewById(R.id.tv_scan_bluetooth);
    }

    private void initData() {
        bluetoothDeviceList = new ArrayList<>();
        midiDeviceInfoList = new ArrayList<>();
        BluetoothManager bluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null on hardware without Bluetooth; openBluetooth checks for that
        // before any scan.
        bluetoothAdapter = bluetoothManager.getAdapter();
    }

    private void setListener() {
        tv_scan_bluetooth.setOnClickListener(this);
        iv_midi_back.setOnClickListener(this);
        tv_dis_midi.setOnClickListener(this);
    }

    private void initBluetoothRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        bluetoothMidiAdapter = new MyBluetoothMidiAdapter(R.layout.layout_bluetooth, bluetoothDeviceList);
        rv_bluetooth.setLayoutManager(manager);
        rv_bluetooth.setAdapter(bluetoothMidiAdapter);
        bluetoothMidiAdapter.bindToRecyclerView(rv_bluetooth);
        bluetoothMidiAdapter.setEmptyView(R.layout.layout_empty_device);
        bluetoothMidiAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping a found device resets the scan label and sends only the row position, which
            // indexes bluetoothDeviceList in the order last received from the service.
            tv_scan_bluetooth.setText(getString(R.string.scan_now));
            //开启蓝牙设备
            Intent intent = new Intent(this, MidiService.class);
            intent.setAction("OPEN_BLUETOOTH_DEVICE");
            intent.putExtra("position", position);
            this.startService(intent);
        });
    }

    private void initMidiDevicesRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        midiDevicesAdapter = new MyMidiDevicesAdapter(R.layout.layout_midi_devices, midiDeviceInfoList);
        rv_midi_devices.setLayoutManager(manager);
        rv_midi_devices.setAdapter(midiDevicesAdapter);
        midiDevicesAdapter.bindToRecyclerView(rv_midi_devices);
        midiDevicesAdapter.setEmptyView(R.layout.layout_empty_device);
        midiDevicesAdapter.setOnItemClickListener((adapter, view, position) -> {
            //打开本地midi设备
            Intent intent = new Intent(this, MidiService.class);
            intent.setAction("OPEN_MIDI_DEVICE");
            intent.putExtra("position", position);
            this.startService(intent);
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_scan_bluetooth:
                checkBluetoothPermission();
                break;
            case R.id.iv_midi_back:
                finish();
                break;
            case R.id.tv_dis_midi:
                showConfirmDialog();
                break;
        }
    }

    private void showConfirmDialog() {
        // The MIDI ports are closed only after the user confirms the dialog; dismissing it sends
        // nothing.
        new ConfirmDialog.Builder(this)
                .setConfirmListener(dialog -> {
                    startService(new Intent(this, MidiService.class).setAction("CLOSE_MIDI_PORTS"));
                })
                .build().show();
    }

    private void checkBluetoothPermission() {
        //申请定位权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.ACCESS_COARSE_LOCATION
                    },
                    REQUEST_BLUETOOTH_CODE);
        } else {
            openBluetooth();
        }
    }

    private void openBluetooth() {
        if (bluetoothAdapter == null) {
            ToastUtil.showToast("没有蓝牙功能");
            return;
        }
        //检测手机硬件是否支持ble
        if (!getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtil.showToast("不支持ble");
            return;
        }
        // 请求打开 Bluetooth
        if (!bluetoothAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_ENABLE_BT);
        } else {      //短暂扫描
            tv_scan_bluetooth.setText(getString(R.string.scanning));
            // Clearing before the new scan means only devices reported during this scan are
            // listed.
            if (bluetoothDeviceList != null) {
                bluetoothDeviceList.clear(); // 每次设置都清除列表
                if (bluetoothMidiAdapter != null) {
                    bluetoothMidiAdapter.notifyDataSetChanged();
                }
            }

            // Removing any pending stop message before posting a new one restarts the ten-second
            // window: tapping scan at 0 s and again at 6 s clears the list at 16 s, not at 10 s.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 10 * 1000);
            startService(new Intent(this, MidiService.class).setAction("START_SCAN_BLUETOOTH_DEVICE"));
        }
    }

    @Override
    public void onRequestPermissionsResult
            (int requestCode, String[] permissions,
             int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code picks the follow-up: the permission result goes to the overload below,
        // while REQUEST_ENABLE_BT goes straight back to openBluetooth.
        switch (requestCode) {
            case REQUEST_BLUETOOTH_CODE:
                checkBluetoothPermission(grantResults, permissions);
                break;
            case REQUEST_ENABLE_BT: // 打开蓝牙
                openBluetooth();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_ENABLE_BT && resultCode == RESULT_OK) {
            openBluetooth();
        }
    }

    private void checkBluetoothPermission(int[] grantResults, String[] permissions) {
        // Runtime permissions exist only from Android 6.0, so older versions do nothing here; only
        // the first result is read because exactly one permission is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // an interrupted permission request delivers empty results
            if (grantResults.length == 0) {
                return;
            }
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtil.showToast("允许此权限才能使用蓝牙midi功能。");
            } else {
                openBluetooth();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(myListReceiver);
        // Posting message 1 as the screen closes resets the scan label and empties the Bluetooth
        // device list.
        handler.sendEmptyMessage(1);
    }


    class MyListReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case "GET_BLUETOOTH_DEVICE_LIST":
                    Bundle bundle = intent.getExtras();
                    // Each list broadcast replaces the whole list rather than appending to it, and
                    // a missing list extra leaves the current list shown. The extras bundle itself
                    // is read without a check, so these broadcasts must carry extras.
                    ArrayList<BluetoothDevice> bluetoothDeviceList0 = bundle.getParcelableArrayList("bluetoothDeviceList");
                    if (bluetoothDeviceList0 != null) {
                        //更新列表
                        bluetoothDeviceList.clear();
                        bluetoothDeviceList.addAll(bluetoothDeviceList0);
                        bluetoothMidiAdapter.notifyDataSetChanged();
                    }
                    break;
                case "GET_MIDI_DEVICE_LISt":
                    Bundle b = intent.getExtras();
                    ArrayList<MidiDeviceInfo> midiList = b.getParcelableArrayList("midiDeviceInfoList");
                    if (midiList != null) {
                        midiDeviceInfoList.clear();
                        midiDeviceInfoList.addAll(midiList);
                        midiDevicesAdapter.notifyDataSetChanged();
                    }
                    break;
                case "GET_DEVICE_STATE":
                    // Missing extras default to offline and a null name, which the toast shows as
                    // "null is offline".
                    boolean isOnline = intent.getBooleanExtra("online", false);
                    String name = intent.getStringExtra("name");
                    ToastUtil.showToast(name + " is " + (isOnline ? "online" : "offline"));
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Only the switch to STATE_OFF is handled, by resetting the scan label; the
                    // default 0 for a missing extra matches none of the adapter states.
                    int scanModel = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    if (scanModel == BluetoothAdapter.STATE_OFF) {//关闭蓝牙
                        tv_scan_bluetooth.setText(getString(R.string.scan_now));
                    }
                    break;
            }
        }
    }
}
