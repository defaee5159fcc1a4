/*
 * Runs as an Android service that keeps at most one MIDI device connection and relays MIDI data
 * between that device and the rest of the app through package-limited broadcasts. When the system
 * reports a new MIDI device, the service opens it, and a background task closes the current
 * connection and opens the last input and output port. The open device, its ports and the
 * single-entry device info list are shared state, and every change to them happens under the
 * MidiService.class lock. Outgoing bytes arrive as a start command or as a local broadcast and are
 * written to the input port. Incoming bytes are formatted as text and rebroadcast. A timed
 * Bluetooth LE scan collects devices and broadcasts the list of devices it has found.
 */
package com.selmetra.pdiq.main.mididevices;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.midi.MidiDevice;
import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiDeviceStatus;
import android.media.midi.MidiInputPort;
import android.media.midi.MidiManager;
import android.media.midi.MidiOutputPort;
import android.media.midi.MidiReceiver;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.midiplayer.lib.MidiPrinter;
import com.selmetra.pdiq.utils.LogUtil;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

public class MidiService extends Service {

    private BluetoothAdapter bluetoothAdapter;
    private BluetoothManager bluetoothManager;
    /**
     * Devices found by the current LE scan, without duplicates. Cleared when a scan starts and
     * when Bluetooth turns off. Indexed by the "position" extra of OPEN_BLUETOOTH_DEVICE.
     */
    private ArrayList<BluetoothDevice> bluetoothDeviceList;
    /**
     * Holds at most the info of the connected device. onPostExecute clears it and adds one entry,
     * and it is cleared again by closePort and by a failed send.
     */
    private ArrayList<MidiDeviceInfo> midiDeviceInfoList;
    /**
     * The device and its two ports are set together after a successful connect task and set to
     * null by closePort. sendMidiMsg writes only when both the device and the input port are
     * non-null.
     */
    private MidiDevice mMidiDevice;
    private MidiInputPort midiInputPort;
    private MidiOutputPort midiOutputPort;
    private MyMidiReceiver myMidiReceiver;
    private MidiMsgReceiver midiMsgReceiver;
    private MidiManager midiManager;
    /**
     * The single service UUID filter given to startLeScan, so only devices that advertise it are
     * reported.
     */
    private static final UUID[] MIDI_UUIDS = {UUID.fromString("03B80E5A-EDE8-4B33-A751-6CE34EC4C700")};
    /**
     * Runs the scan timeout. It is replaced on each scan after its pending callbacks are removed.
     */
    private Handler handler;
    /**
     * Set when a scan starts. The timeout stops the scan only while this is true.
     */
    private boolean isScanning;
    private MyDeviceCallback myDeviceCallback;
    /**
     * Records whether playback was using MIDI before the connect task closed the port.
     * onPostExecute uses it to decide whether to broadcast ACTION_RESUME.
     */
    private boolean needResume;

    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Repeated advertisements from a device already in the list add nothing and trigger no
            // broadcast. Each new device rebroadcasts the whole list.
            if (!bluetoothDeviceList.contains(device)) {
                bluetoothDeviceList.add(device);
                returnBluetoothList();
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        bluetoothDeviceList = new ArrayList<>();
        midiDeviceInfoList = new ArrayList<>();
        // This is null when the system has no MIDI service, and in that case no device callback is
        // registered.
        midiManager = (MidiManager) getSystemService(MIDI_SERVICE);
        bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        myDeviceCallback = new MyDeviceCallback();
        if (midiManager != null) {
            // A null Handler makes the device callbacks run on the main thread.
            midiManager.registerDeviceCallback(myDeviceCallback, null);
        }
        registerMidiMsgReceiver();
    }


    private void registerMidiMsgReceiver() {
        // One receiver instance is used both to connect and to disconnect the output port, so the
        // disconnect matches the earlier connect.
        myMidiReceiver = new MyMidiReceiver();
        midiMsgReceiver = new MidiMsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SEND_MIDI_MESSAGE");
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        // From Android 13 a runtime receiver must declare an export flag. NOT_EXPORTED limits app
        // broadcasts to this app, and system Bluetooth state broadcasts are still delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(midiMsgReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(midiMsgReceiver, intentFilter);
        }
    }

    class MidiMsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "SEND_MIDI_MESSAGE":
                        sendMidiMsg(intent.getByteArrayExtra("bytes"));
                        break;
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // The default 0 never equals STATE_OFF, so an intent without the extra is
                        // ignored.
                        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                        if (state == BluetoothAdapter.STATE_OFF) {
                            // Turning Bluetooth off empties the scan results and rebroadcasts both
                            // lists. The MIDI list is sent unchanged.
                            bluetoothDeviceList.clear();
                            returnBluetoothList();
                            returnMidiList();
                        }
                        break;
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service is driven only by start commands and
        // broadcasts.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            final String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    case "SEND_MIDI_MESSAGE":
                        sendMidiMsg(intent.getByteArrayExtra("bytes"));
                        break;
                    case "START_SCAN_BLUETOOTH_DEVICE":  //扫描设备
                        scanLeDevice();
                        break;
                    case "OPEN_BLUETOOTH_DEVICE": {
                        // An out-of-range position yields null, which starts a new scan. For
                        // example, with two scanned devices, position 5 leads to scanLeDevice. An
                        // empty list with the default 0 does the same.
                        int position = intent.getIntExtra("position", 0);
                        openBluetoothMidiPort(position >= 0 && position < bluetoothDeviceList.size()
                                ? bluetoothDeviceList.get(position) : null);
                        break;
                    }
                    case "OPEN_MIDI_DEVICE":
                        break;
                    case "GET_DEVICE_STATE":
                        returnBluetoothList();
                        returnMidiList();
                        break;
                    case "CLOSE_MIDI_PORTS": {
                        closePort();
                        returnBluetoothList();
                        returnMidiList();
                        break;
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void openBluetoothMidiPort(BluetoothDevice bluetoothDevice) {
        if (bluetoothDevice == null) {
            scanLeDevice();
        } else {
            midiManager.openBluetoothDevice(bluetoothDevice, midiDevice -> {

            }, null);
        }
    }

    private void openMidiDevice(MidiDeviceInfo deviceInfo) {

        // With no device info, the stored midiState is set to false and nothing is opened.
        if (deviceInfo == null) {
            SharedPreferencesUtil.saveDataToSharedPreferences("DeviceInfo", "midiState", false);
            return;
        }
        midiManager.openDevice(deviceInfo,
                // 打开MIDI设备的回调结果，该回调提供了打开的MidiDevice对象
                new MidiManager.OnDeviceOpenedListener() {
                    @Override
                    public void onDeviceOpened(MidiDevice device) {
                        // Opening the ports happens in an AsyncTask because doInBackground sleeps
                        // before and after opening them.
                        new MyConnectMIDITask().execute(device);  //打开端口，连接
                    }
                },
                // Handler参数为回调执行在的线程的Handler。
                null
        );
    }

    private void scanLeDevice() {
        // Removes any timeout still pending from an earlier scan before the handler is replaced.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // A Handler created without a Looper binds to the calling thread. onStartCommand runs on
        // the main thread, so the timeout is posted there.
        handler = new Handler();
        bluetoothDeviceList.clear();
        bluetoothAdapter = bluetoothManager.getAdapter();
        bluetoothAdapter.startLeScan(MIDI_UUIDS, mLeScanCallback);
        isScanning = true;
        // Stops the scan 10000 ms, that is 10 seconds, after it starts.
        handler.postDelayed(() -> {
            if (isScanning) {
                bluetoothAdapter.stopLeScan(mLeScanCallback);
            }
        }, 10000);
    }

    private void returnBluetoothList() {
        Intent intent = new Intent();
        intent.setAction("GET_BLUETOOTH_DEVICE_LIST");
        // setPackage limits delivery to receivers inside this app, which is the same for every
        // broadcast this service sends.
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("bluetoothDeviceList", bluetoothDeviceList);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    private void returnDeviceState(boolean isConnect, String name) {
        Intent intent = new Intent();
        intent.setAction("GET_DEVICE_STATE");
        intent.setPackage(getPackageName());
        // The "name" extra is read from the device properties by the callers and can be null if
        // the property is absent.
        intent.putExtra("online", isConnect);
        intent.putExtra("name", name);
        sendBroadcast(intent);
    }

    private void returnMidiList() {
        Intent intent = new Intent();
        // Receivers must match this exact action string to get the MIDI device list.
        intent.setAction("GET_MIDI_DEVICE_LISt");
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("midiDeviceInfoList", midiDeviceInfoList);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    class MyMidiReceiver extends MidiReceiver {
        @Override
        public void onSend(byte[] data, int offset, int count, long timestamp) {
            // Called with new data from the device's output port. Only the slice from offset to
            // offset+count is formatted and then broadcast as GET_NOTE_MESSAGE.
            String dataStr = MidiPrinter.formatBytes(data, offset, count);
            Intent intent = new Intent();
            intent.setAction("GET_NOTE_MESSAGE");
            intent.setPackage(getPackageName());
            intent.putExtra("dataStr", dataStr);
            sendBroadcast(intent);
        }
    }

    private void sendMidiMsg(byte[] bytes) {
        // Uses the same class lock as onPostExecute and closePort, so a send never sees the ports
        // partly replaced.
        synchronized (MidiService.class) {
            // When nothing is connected, the bytes are dropped without any broadcast.
            if (mMidiDevice != null && midiInputPort != null) {
                try {
                    LogUtil.e("发送midi=" + MidiPrinter.formatBytes(bytes, 0, bytes.length));
                    midiInputPort.send(bytes, 0, bytes.length);
                } catch (Exception e) {
                    LogUtil.e("发送midi消息错误" + e.getMessage());
                    // A failed send clears only the info list. The ports stay open, so later sends
                    // still try to write.
                    midiDeviceInfoList.clear();
                }
            }
        }
    }

    class MyConnectMIDITask extends AsyncTask<MidiDevice, Void, Object[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Read before closePort, because closePort pauses playback when MIDI is in use.
            needResume = IQController.getInstance().isUsingMidi();
            // Runs on the main thread before doInBackground. Closing the current connection first
            // keeps at most one device connected.
            closePort();
        }

        @Override
        protected Object[] doInBackground(MidiDevice... params) {
            // Result layout: [0] is the success flag, [1] the device, [2] the input port and [3]
            // the output port. On failure only [0] is set, to false.
            Object[] res = new Object[4];
            res[0] = false;
            if (params == null) {
                return res;
            }
            MidiDevice midiDevice = params[0];
            if (null == midiDevice) {
                return res;
            }
            try {
                // Waits one second after the device opens before reading its port counts.
                Thread.sleep(1000);
                MidiDeviceInfo info = midiDevice.getInfo();
                // Opens the highest-numbered port of each kind. For example, an output port count
                // of 2 gives index 1.
                MidiOutputPort midiOutputPort = midiDevice.openOutputPort(info.getOutputPortCount() - 1);
                MidiInputPort midiInputPort = midiDevice.openInputPort(info.getInputPortCount() - 1);
                // If either port fails to open, the one that did open is closed, the device is
                // closed, and failure is returned after a 500 ms pause.
                if (null == midiInputPort || null == midiOutputPort) {
                    if (null != midiInputPort) {
                        midiInputPort.close();
                    }
                    if (null != midiOutputPort) {
                        midiOutputPort.close();
                    }
                    midiDevice.close();
                    res[0] = false;
                    Thread.sleep(500);
                    return res;
                }
                res[0] = true;
                res[1] = midiDevice;
                res[2] = midiInputPort;
                res[3] = midiOutputPort;
                return res;
            } catch (Exception e) {
            }
            return res;
        }

        @Override
        protected void onPostExecute(Object[] result) {
            super.onPostExecute(result);
            if (result == null) {
                return;
            }
            // On failure this block is skipped and only the MIDI list is rebroadcast.
            if ((boolean) result[0]) {
                MidiDevice midiDevice = (MidiDevice) result[1];
                MidiInputPort midiInputPort = (MidiInputPort) result[2];
                MidiOutputPort midiOutputPort = (MidiOutputPort) result[3];
                synchronized (MidiService.class) {
                    if (null != midiDevice) {
                        mMidiDevice = midiDevice;
                        if (midiDevice.getInfo() != null) {
                            // After a connect, the list holds only the newly connected device.
                            midiDeviceInfoList.clear();
                            midiDeviceInfoList.add(midiDevice.getInfo());
                        }
                    }
                    if (null != midiOutputPort) {
                        MidiService.this.midiOutputPort = midiOutputPort;
                    }
                    if (null != midiInputPort) {
                        MidiService.this.midiInputPort = midiInputPort;
                    }
                    // Attaches the shared receiver, so data from the device is rebroadcast as note
                    // messages.
                    MidiService.this.midiOutputPort.onConnect(myMidiReceiver);
                }
                returnDeviceState(true, mMidiDevice.getInfo().getProperties().getString("name"));
                SharedPreferencesUtil.saveDataToSharedPreferences("DeviceInfo", "midiState", true);
                // Subscribers tell the connect and remove events apart by this plain string value.
                EventBus.getDefault().post("onDeviceAdded");
                if (needResume) {
                    sendBroadcast(new Intent("ACTION_RESUME").setPackage(getPackageName()));
                }

            }
            // Sent after both success and failure, so the UI always gets the current list.
            returnMidiList();
        }
    }

    private void closePort() {
        // Pauses playback before the ports are closed.
        if (IQController.getInstance().isUsingMidi()) {
            IQController.getInstance().pauseMusic();
        }
        try {
            synchronized (MidiService.class) {
                if (null != midiInputPort) {
                    // flush drops any MIDI data still pending before the port closes.
                    midiInputPort.flush();
                    midiInputPort.close();
                    midiInputPort = null;
                }
                if (null != midiOutputPort) {
                    // Detaches the receiver before the output port closes, so no more data reaches
                    // it.
                    midiOutputPort.onDisconnect(myMidiReceiver);
                    midiOutputPort.close();
                    midiOutputPort = null;
                }
                if (null != mMidiDevice) {
                    mMidiDevice.close();
                    mMidiDevice = null;
                }
                midiDeviceInfoList.clear();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after the lock even if nothing was open or closing threw an IOException. An
        // exception skips the remaining closes, but the state is still reset to false and
        // onDeviceRemoved is still posted.
        SharedPreferencesUtil.saveDataToSharedPreferences("DeviceInfo", "midiState", false);
        EventBus.getDefault().post("onDeviceRemoved");
    }


    class MyDeviceCallback extends MidiManager.DeviceCallback {
        @Override
        public void onDeviceAdded(MidiDeviceInfo info) {
            super.onDeviceAdded(info);
            // Every added device is opened. Through the connect task, the newest device replaces
            // the current connection.
            openMidiDevice(info);
        }

        @Override
        public void onDeviceRemoved(MidiDeviceInfo info) {
            super.onDeviceRemoved(info);
            // Removing the tracked device takes it out of the list, rebroadcasts the list and
            // reports it offline.
            if (midiDeviceInfoList.contains(info)) {
                midiDeviceInfoList.remove(info);
                returnMidiList();
                returnDeviceState(false, info.getProperties().getString("name"));
            }
            // Also reports offline when the list is already empty. For example, removing the only
            // connected device sends the offline state twice: once at 383 and once here.
            if (midiDeviceInfoList.size() == 0) {
                returnDeviceState(false, info.getProperties().getString("name"));
            }
            // Compares ids so the ports are closed only when the removed device is the connected
            // one.
            if (mMidiDevice != null && info.getId() == mMidiDevice.getInfo().getId()) {
              closePort();
            }
        }

        @Override
        public void onDeviceStatusChanged(MidiDeviceStatus status) {
            super.onDeviceStatusChanged(status);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters the broadcast receiver, closes the ports and the device, and drops the
        // device callback. An IOException stops the remaining steps.
        super.onDestroy();
        try {
            if (null != midiMsgReceiver) {
                unregisterReceiver(midiMsgReceiver);
            }
            if (null != midiInputPort) {
                midiInputPort.close();
            }
            if (null != midiOutputPort) {
                midiOutputPort.close();
                midiOutputPort.onDisconnect(myMidiReceiver);
            }
            if (null != mMidiDevice) {
                mMidiDevice.close();
            }
            if (null != midiManager) {
                midiManager.unregisterDeviceCallback(myDeviceCallback);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
