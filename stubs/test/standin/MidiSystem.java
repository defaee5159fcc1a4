// Stand-in for the phone's MIDI system service under Robolectric, which has none: the "midi" entry
// of the service manager, the MidiManager the app gets from it, and the MidiDevice and port objects
// it hands out for the instruments attached (VirtualPiano). What an input port is sent reaches the
// instrument; what the instrument plays reaches the receivers connected to its output ports.
// Registered (its nested shadows and BleAir) in src/test/resources/robolectric.properties.
package standin;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.media.midi.IMidiDeviceServer;
import android.media.midi.IMidiManager;
import android.media.midi.MidiDevice;
import android.media.midi.MidiDeviceInfo;
import android.media.midi.MidiInputPort;
import android.media.midi.MidiManager;
import android.media.midi.MidiOutputPort;
import android.media.midi.MidiReceiver;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.ServiceManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.Closeable;
import java.io.FileDescriptor;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

public class MidiSystem {
    private static MidiSystem current;
    private static IBinder binder;
    private static int lastId;

    private final Application app = RuntimeEnvironment.getApplication();
    final List<VirtualPiano> attached = new CopyOnWriteArrayList<>();
    final List<VirtualPiano> advertising = new CopyOnWriteArrayList<>();
    private final Map<MidiManager.DeviceCallback, Handler> callbacks = new ConcurrentHashMap<>();
    /** The phone's LE scans running now (BleAir), each with the service UUIDs it filters for (none: all). */
    final Map<BluetoothAdapter.LeScanCallback, UUID[]> scans = new ConcurrentHashMap<>();

    /** The system of the phone the current test runs: each test's application starts with none attached. */
    static synchronized MidiSystem get() {
        if (current == null || current.app != RuntimeEnvironment.getApplication()) {
            current = new MidiSystem();
        }
        return current;
    }

    /** Lists the instrument as a new device (a new id, as each plug-in gets) and tells every callback. */
    void attach(VirtualPiano piano, int type, BluetoothDevice bluetoothDevice) {
        Bundle properties = new Bundle();
        properties.putString(MidiDeviceInfo.PROPERTY_NAME, piano.name);
        properties.putString(MidiDeviceInfo.PROPERTY_PRODUCT, piano.name);
        properties.putParcelable(MidiDeviceInfo.PROPERTY_BLUETOOTH_DEVICE, bluetoothDevice);
        synchronized (MidiSystem.class) {
            piano.info = new MidiDeviceInfo(type, ++lastId, 1, 1, new String[]{"in"}, new String[]{"out"},
                    properties, false, MidiDeviceInfo.PROTOCOL_UNKNOWN);
        }
        attached.add(piano);
        MidiDeviceInfo info = piano.info;
        callbacks.forEach((callback, handler) -> handler.post(() -> callback.onDeviceAdded(info)));
    }

    void detach(VirtualPiano piano) {
        MidiDeviceInfo info = piano.info;
        piano.info = null;
        if (attached.remove(piano)) {
            callbacks.forEach((callback, handler) -> handler.post(() -> callback.onDeviceRemoved(info)));
        }
    }

    private static Handler handler(Handler given) {
        return given != null ? given : new Handler(Looper.getMainLooper());
    }

    /** ServiceManager: publishes the "midi" service, so getSystemService(MIDI_SERVICE) gives a MidiManager. */
    @Implements(value = ServiceManager.class, isInAndroidSdk = false)
    public static class Services extends ShadowServiceManager {
        @Implementation
        protected static synchronized IBinder getService(String name) {
            if (!Context.MIDI_SERVICE.equals(name)) {
                return ShadowServiceManager.getService(name);
            }
            if (binder == null) {
                Binder service = new Binder();
                service.attachInterface(ReflectionHelpers.createNullProxy(IMidiManager.class), IMidiManager.class.getName());
                binder = service;
            }
            return binder;
        }
    }

    /** MidiManager: the devices attached, their callbacks, and opening them. */
    @Implements(MidiManager.class)
    public static class Manager {
        /** Devices already attached are reported at once, then each one added or removed. */
        @Implementation
        protected void registerDeviceCallback(MidiManager.DeviceCallback callback, Handler handler) {
            MidiSystem system = get();
            Handler h = handler(handler);
            system.callbacks.put(callback, h);
            for (VirtualPiano piano : system.attached) {
                MidiDeviceInfo info = piano.info;
                h.post(() -> callback.onDeviceAdded(info));
            }
        }

        @Implementation
        protected void unregisterDeviceCallback(MidiManager.DeviceCallback callback) {
            get().callbacks.remove(callback);
        }

        @Implementation
        protected MidiDeviceInfo[] getDevices() {
            return get().attached.stream().map(piano -> piano.info).toArray(MidiDeviceInfo[]::new);
        }

        /** The listener gets the opened device, or null when no such device is attached. */
        @Implementation
        protected void openDevice(MidiDeviceInfo info, MidiManager.OnDeviceOpenedListener listener, Handler handler) {
            VirtualPiano found = null;
            for (VirtualPiano piano : get().attached) {
                if (info.equals(piano.info)) {
                    found = piano;
                }
            }
            MidiDevice device = found == null ? null : Device.open(found);
            handler(handler).post(() -> listener.onDeviceOpened(device));
        }

        /**
         * Connects the instrument advertising under this address, which the system then lists as a
         * Bluetooth MIDI device (telling every callback), and opens it; null when none is in range.
         */
        @Implementation
        protected void openBluetoothDevice(BluetoothDevice bluetoothDevice, MidiManager.OnDeviceOpenedListener listener, Handler handler) {
            MidiSystem system = get();
            MidiDevice device = null;
            for (VirtualPiano piano : system.advertising) {
                if (piano.bluetoothDevice().getAddress().equals(bluetoothDevice.getAddress())) {
                    if (!system.attached.contains(piano)) {
                        system.attach(piano, MidiDeviceInfo.TYPE_BLUETOOTH, bluetoothDevice);
                    }
                    device = Device.open(piano);
                }
            }
            MidiDevice opened = device;
            handler(handler).post(() -> listener.onDeviceOpened(opened));
        }
    }

    /** MidiDevice: one connection to an attached instrument; its ports live while it stays attached. */
    @Implements(MidiDevice.class)
    public static class Device {
        private VirtualPiano piano;
        private MidiDeviceInfo info;
        private boolean closed;
        private final List<Closeable> ports = new CopyOnWriteArrayList<>();

        @Implementation
        protected void __constructor__(MidiDeviceInfo info, IMidiDeviceServer server, IMidiManager manager, IBinder client, IBinder token) {
            this.info = info;
        }

        static MidiDevice open(VirtualPiano piano) {
            MidiDevice device = ReflectionHelpers.callConstructor(MidiDevice.class, from(MidiDeviceInfo.class, piano.info),
                    from(IMidiDeviceServer.class, null), from(IMidiManager.class, null), from(IBinder.class, null), from(IBinder.class, null));
            ((Device) Shadow.extract(device)).piano = piano;
            return device;
        }

        @Implementation
        protected MidiDeviceInfo getInfo() {
            return info;
        }

        private boolean opens(int port, int count) {
            return !closed && info == piano.info && port >= 0 && port < count;
        }

        @Implementation
        protected MidiInputPort openInputPort(int portNumber) {
            if (!opens(portNumber, info.getInputPortCount())) {
                return null;
            }
            MidiInputPort port = ReflectionHelpers.callConstructor(MidiInputPort.class, from(IMidiDeviceServer.class, null),
                    from(IBinder.class, null), from(FileDescriptor.class, null), from(int.class, portNumber));
            ((InputPort) Shadow.extract(port)).connect(piano, info);
            ports.add(port);
            return port;
        }

        @Implementation
        protected MidiOutputPort openOutputPort(int portNumber) {
            if (!opens(portNumber, info.getOutputPortCount())) {
                return null;
            }
            MidiOutputPort port = ReflectionHelpers.callConstructor(MidiOutputPort.class, from(IMidiDeviceServer.class, null),
                    from(IBinder.class, null), from(FileDescriptor.class, null), from(int.class, portNumber));
            OutputPort shadow = Shadow.extract(port);
            shadow.info = info;
            piano.outputs.add(shadow);
            ports.add(port);
            return port;
        }

        /** Closing the connection closes the ports opened through it. */
        @Implementation
        protected void close() throws IOException {
            closed = true;
            for (Closeable port : ports) {
                port.close();
            }
        }
    }

    /** MidiInputPort: what the app sends goes to the instrument; sending fails once closed or unplugged. */
    @Implements(MidiInputPort.class)
    public static class InputPort {
        private VirtualPiano piano;
        private MidiDeviceInfo info;
        private boolean closed;

        @Implementation
        protected void __constructor__(IMidiDeviceServer server, IBinder token, FileDescriptor fd, int portNumber) {
        }

        void connect(VirtualPiano piano, MidiDeviceInfo info) {
            this.piano = piano;
            this.info = info;
        }

        @Implementation
        protected void onSend(byte[] msg, int offset, int count, long timestamp) throws IOException {
            if (closed || info != piano.info) {
                throw new IOException(closed ? "MidiInputPort is closed" : "MIDI device removed");
            }
            piano.receive(msg, offset, count);
        }

        /** Nothing waits in this port: each message reached the instrument as it was sent. */
        @Implementation
        protected void onFlush() throws IOException {
            if (closed) {
                throw new IOException("MidiInputPort is closed");
            }
        }

        @Implementation
        protected void close() {
            closed = true;
        }
    }

    /** MidiOutputPort: passes what the instrument plays to the receivers connected to it. */
    @Implements(MidiOutputPort.class)
    public static class OutputPort {
        private final List<MidiReceiver> receivers = new CopyOnWriteArrayList<>();
        private MidiDeviceInfo info;
        private boolean closed;

        @Implementation
        protected void __constructor__(IMidiDeviceServer server, IBinder token, FileDescriptor fd, int portNumber) {
        }

        @Implementation
        protected void onConnect(MidiReceiver receiver) {
            receivers.add(receiver);
        }

        @Implementation
        protected void onDisconnect(MidiReceiver receiver) {
            receivers.remove(receiver);
        }

        @Implementation
        protected void close() {
            closed = true;
        }

        void send(VirtualPiano piano, byte[] message) throws IOException {
            if (closed || info != piano.info) {
                return;
            }
            for (MidiReceiver receiver : receivers) {
                receiver.send(message, 0, message.length, System.nanoTime());
            }
        }
    }
}
