/*
 * Robolectric tests cover MIDI pianos reaching the app over USB or Bluetooth LE: the main screen's
 * MIDI icon, the devices screen's lists and the disconnect flow. Each test starts the app through
 * the host, attaches or advertises a VirtualPiano, then reads back what the screens show.
 * openDevices reaches the devices screen through the settings tab, started drains what an activity
 * started, and marked and listed turn the icon and the lists into values to assert on.
 */
package com.selmetra.pdiq.main.mididevices;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.VirtualPiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MidiDevicesTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    /**
     * The settings tab is opened first so that its MIDI devices entry can be tapped; the activity
     * that entry starts is returned.
     */
    private Activity openDevices(MainActivity main) {
        main.findViewById(R.id.item_setting).performClick();
        host.idle(0);
        main.findViewById(R.id.rl_midi_devices).performClick();
        return host.follow(main);
    }

    /** Whether the activity asked the system for this (among what it started since last looked). */
    private static boolean started(Activity activity, String action) {
        // Each getNextStartedActivity call consumes one intent, so the loop drains them up to the
        // first match and a later call sees only what remains or was started since.
        for (Intent intent; (intent = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /** Whether the main screen's MIDI icon shows a piano connected. */
    public static boolean marked(MainActivity main) {
        ImageView icon = main.findViewById(R.id.iv_midi);
        // A connected piano is recognised by the piano_midi resource; with none connected the
        // tests expect the plain piano drawable.
        return shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.piano_midi;
    }

    private static List<String> listed(Activity devices, int list) {
        // Gathers the texts of the list with this id, so a name or an address can be looked for.
        return AppHost.texts(devices.findViewById(list));
    }

    @Test
    public void pluggedInPianoIsConnectedListedAndMarked() throws Exception {
        MainActivity main = host.startToMain();
        ImageView icon = main.findViewById(R.id.iv_midi);
        // Before any piano is attached, the icon shows the plain piano drawable.
        assertEquals(R.drawable.piano, shadowOf(icon.getDrawable()).getCreatedFromResId());

        new VirtualPiano("Stage Piano").attachUsb();
        // A USB piano needs no tap from the user; the test only waits for the icon to change.
        host.waitFor(() -> marked(main));

        Activity devices = openDevices(main);
        assertTrue(listed(devices, R.id.rv_midi_devices).contains("Stage Piano"));
    }

    @Test
    public void bluetoothPianoIsFoundByTheScanAndConnected() throws Exception {
        MainActivity main = host.startToMain();
        // a phone with Bluetooth LE
        shadowOf(main.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        Activity devices = openDevices(main);
        TextView scan = devices.findViewById(R.id.tv_scan_bluetooth);
        // The piano advertises before the scan starts so that the scan can find it.
        VirtualPiano piano = new VirtualPiano("Stage Piano").advertise();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        // the scan needs location: refused, no scan
        scan.performClick();
        // Refusing the location permission shows the toast below, and the label stays "Scan".
        host.answerPermissions(devices, false);
        host.idle(0);
        assertEquals("允许此权限才能使用蓝牙midi功能。", ShadowToast.getTextOfLatestToast());
        assertEquals("Scan", scan.getText().toString());

        // Bluetooth off: the user is asked to turn it on, no scan
        shadowOf(adapter).setEnabled(false);
        scan.performClick();
        host.answerPermissions(devices, true);
        host.idle(0);
        // With the adapter off, the screen starts the request to enable Bluetooth instead of
        // scanning.
        assertTrue(started(devices, BluetoothAdapter.ACTION_REQUEST_ENABLE));
        assertEquals("Scan", scan.getText().toString());

        shadowOf(adapter).setEnabled(true);
        // No permission answer follows this tap, since the grant given in the previous attempt is
        // expected to still hold.
        scan.performClick();
        host.idle(0);
        assertEquals("Scanning…", scan.getText().toString());
        List<String> found = listed(devices, R.id.rv_bluetooth);
        // The found list must show both the piano's name and its Bluetooth address; the failure
        // message prints the list.
        assertTrue(found.toString(), found.contains("Stage Piano") && found.contains(piano.bluetoothDevice().getAddress()));

        RecyclerView bluetooth = devices.findViewById(R.id.rv_bluetooth);
        // Tapping the first found row connects that piano, after which both the connected list and
        // the main screen's icon show it.
        bluetooth.getChildAt(0).performClick();
        host.waitFor(() -> listed(devices, R.id.rv_midi_devices).contains("Stage Piano"));
        assertTrue(marked(main));

        // the scan ends after 10 s
        host.idle(10000);
        assertEquals("Scan", scan.getText().toString());
    }

    @Test
    public void disconnectAsksFirstAndUnpluggingGoesOffline() throws Exception {
        // Here the piano is attached before the app starts, so it is expected to be connected at
        // launch.
        VirtualPiano piano = new VirtualPiano("Stage Piano").attachUsb();
        MainActivity main = host.startToMain();
        host.waitFor(() -> marked(main));
        ImageView icon = main.findViewById(R.id.iv_midi);
        Activity devices = openDevices(main);
        assertTrue(listed(devices, R.id.rv_midi_devices).contains("Stage Piano"));

        devices.findViewById(R.id.tv_dis_midi).performClick();
        // Cancelling the confirmation leaves the piano connected.
        AppHost.dialog().findViewById(R.id.tv_cancel_silentdrive).performClick();
        host.idle(0);
        assertTrue(listed(devices, R.id.rv_midi_devices).contains("Stage Piano"));

        devices.findViewById(R.id.tv_dis_midi).performClick();
        AppHost.dialog().findViewById(R.id.tv_agree_silentdrive).performClick();
        host.idle(0);
        assertFalse(listed(devices, R.id.rv_midi_devices).contains("Stage Piano"));
        assertEquals(R.drawable.piano, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // the app no longer listens to it
        piano.press(60, 100);
        host.idle(0);
        assertTrue(shadowOf(host.app).getBroadcastIntents().stream().noneMatch(i -> "GET_NOTE_MESSAGE".equals(i.getAction())));

        // plugged in again it is connected again; unplugged it goes offline
        piano.detach();
        // The piano is detached first so that attachUsb plugs it in anew.
        piano.attachUsb();
        host.waitFor(() -> marked(main));
        assertTrue(listed(devices, R.id.rv_midi_devices).contains("Stage Piano"));
        piano.detach();
        host.idle(0);
        // Unplugging shows a toast with the device's name, and the list and icon drop it.
        assertEquals("Stage Piano is offline", ShadowToast.getTextOfLatestToast());
        assertFalse(listed(devices, R.id.rv_midi_devices).contains("Stage Piano"));
        assertEquals(R.drawable.piano, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
