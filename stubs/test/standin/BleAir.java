// Stand-in for the air between the phone and Bluetooth LE instruments under Robolectric: its
// BluetoothAdapter shadow, whose LE scans now hear the advertisements of the instruments in range
// (VirtualPiano.advertise) when the scan's service-UUID filter lets them through. Registered in
// src/test/resources/robolectric.properties.
package standin;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.Arrays;
import java.util.UUID;

@Implements(BluetoothAdapter.class)
public class BleAir extends ShadowBluetoothAdapter {
    @Implementation
    @Override
    protected boolean startLeScan(UUID[] serviceUuids, BluetoothAdapter.LeScanCallback callback) {
        if (!super.startLeScan(serviceUuids, callback)) {
            return false;
        }
        MidiSystem.get().scans.put(callback, serviceUuids == null ? new UUID[0] : serviceUuids);
        for (VirtualPiano piano : MidiSystem.get().advertising) {
            hear(piano, callback);
        }
        return true;
    }

    @Implementation
    @Override
    protected void stopLeScan(BluetoothAdapter.LeScanCallback callback) {
        super.stopLeScan(callback);
        MidiSystem.get().scans.remove(callback);
    }

    /** Every scan running now hears the instrument's advertisement. */
    static void heard(VirtualPiano piano) {
        for (BluetoothAdapter.LeScanCallback callback : MidiSystem.get().scans.keySet()) {
            hear(piano, callback);
        }
    }

    private static void hear(VirtualPiano piano, BluetoothAdapter.LeScanCallback callback) {
        UUID[] filter = MidiSystem.get().scans.get(callback);
        if (filter == null || filter.length > 0 && !Arrays.asList(filter).contains(VirtualPiano.BLE_MIDI_SERVICE)) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (MidiSystem.get().scans.containsKey(callback) && MidiSystem.get().advertising.contains(piano)) {
                callback.onLeScan(piano.bluetoothDevice(), -60, piano.advertisement());
            }
        });
    }
}
