// Stand-in for the player piano's MIDI side: a plain instrument with one MIDI input port, which keeps
// every message it is sent, and one output port, which sends what is played on its keys. It is
// plugged in by USB or found over Bluetooth LE (it advertises the BLE-MIDI service); the MIDI system
// stand-in (MidiSystem) offers it to the app. It answers nothing on its own.
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.media.midi.MidiDeviceInfo;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.Shadows.shadowOf;

public class VirtualPiano {
    /** The service a Bluetooth LE MIDI instrument advertises. */
    public static final UUID BLE_MIDI_SERVICE = UUID.fromString("03B80E5A-EDE8-4B33-A751-6CE34EC4C700");

    public final String name;
    /** How the system lists it while attached, else null. */
    volatile MidiDeviceInfo info;
    final List<MidiSystem.OutputPort> outputs = new CopyOnWriteArrayList<>();
    private final List<byte[]> received = new ArrayList<>();
    private final List<Long> receivedAt = new ArrayList<>();
    private BluetoothDevice bluetoothDevice;

    public VirtualPiano(String name) {
        this.name = name;
    }

    /** Plugged in by USB: the system lists it as a USB MIDI device and tells the app. */
    public VirtualPiano attachUsb() {
        MidiSystem.get().attach(this, MidiDeviceInfo.TYPE_USB, null);
        return this;
    }

    /**
     * Switched on within Bluetooth LE range: it advertises the BLE-MIDI service, so LE scans for it
     * find it; the system lists it once the app opens it as a Bluetooth MIDI device.
     */
    public VirtualPiano advertise() {
        MidiSystem.get().advertising.add(this);
        BleAir.heard(this);
        return this;
    }

    /** Unplugged, or gone out of range: no longer listed or advertising, and its open ports fail. */
    public void detach() {
        MidiSystem.get().advertising.remove(this);
        MidiSystem.get().detach(this);
    }

    public boolean isAttached() {
        return info != null;
    }

    /** The phone's view of it over Bluetooth (its name and address). */
    public synchronized BluetoothDevice bluetoothDevice() {
        if (bluetoothDevice == null) {
            int code = name.hashCode();
            String address = String.format("5A:E1:%02X:%02X:%02X:%02X", code >>> 24, code >> 16 & 0xFF, code >> 8 & 0xFF, code & 0xFF);
            bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
            shadowOf(bluetoothDevice).setName(name);
            shadowOf(bluetoothDevice).setType(BluetoothDevice.DEVICE_TYPE_LE);
        }
        return bluetoothDevice;
    }

    /** Its advertisement: the complete list of 128-bit service UUIDs (the BLE-MIDI one) and its name. */
    byte[] advertisement() {
        byte[] label = name.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(20 + label.length).order(ByteOrder.LITTLE_ENDIAN)
                .put((byte) 17).put((byte) 0x07)
                .putLong(BLE_MIDI_SERVICE.getLeastSignificantBits()).putLong(BLE_MIDI_SERVICE.getMostSignificantBits())
                .put((byte) (label.length + 1)).put((byte) 0x09).put(label).array();
    }

    synchronized void receive(byte[] message, int offset, int count) {
        received.add(Arrays.copyOfRange(message, offset, offset + count));
        receivedAt.add(System.nanoTime() / 1_000_000);
    }

    /** Every message its input port was sent, in order. */
    public synchronized List<byte[]> received() {
        return new ArrayList<>(received);
    }

    /** When each of those arrived, in ms of System.nanoTime. */
    public synchronized List<Long> receivedAt() {
        return new ArrayList<>(receivedAt);
    }

    /** Something played on it: the message leaves its output port for every receiver the app connected. */
    public void play(byte... message) throws IOException {
        for (MidiSystem.OutputPort port : outputs) {
            port.send(this, message);
        }
    }

    /** A key pressed (note-on, channel 1). */
    public void press(int note, int velocity) throws IOException {
        play((byte) 0x90, (byte) note, (byte) velocity);
    }

    /** A key let go (note-off, channel 1). */
    public void release(int note) throws IOException {
        play((byte) 0x80, (byte) note, (byte) 0);
    }
}
