/*
 * Drives the app the way a phone starts it, through AppHost and Robolectric shadows, from
 * LaunchActivity's privacy dialog and storage permission to the main screen, its tabs, status
 * icons, exit and crash handling. The tests read results from shared preferences, the database,
 * started services and activities, recorded broadcasts and notifications, and the shadow process.
 * Helpers at the end feed connectivity and audio broadcasts to the main screen and read back which
 * drawable an icon was inflated from, while assertTab checks that exactly one tab fragment is
 * visible and what it shows.
 */
package com.selmetra.pdiq.main;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import com.liulishuo.okdownload.OkDownload;
import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.download.DownloadInfo;
import com.selmetra.pdiq.download.DownloadUri2SDCardOutputStream;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.albums.AlbumsFragment;
import com.selmetra.pdiq.main.mididevices.MidiService;
import com.selmetra.pdiq.main.playlists.PlaylistFragment;
import com.selmetra.pdiq.main.radio.RadioFragment;
import com.selmetra.pdiq.main.recordings.RecordingsFragment;
import com.selmetra.pdiq.main.setting.SettingFragment;
import com.selmetra.pdiq.main.songs.SongsFragment;
import com.selmetra.pdiq.mediaPlayer.mediaPlayerService;
import com.selmetra.pdiq.promode.VolumeObserveService;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start as a phone runs it, from LaunchActivity: privacy consent, storage permission, the
 * one-time setup and the services, the main screen with its tabs and status icons, exit, and the
 * crash handler MyApplication installs.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * JUnit makes a new StartTest for each test method, so each test gets its own AppHost.
     */
    private final AppHost host = new AppHost();

    @Test
    public void acceptedStartOpensTheMainScreenWithEachTab() {
        LaunchActivity launch = host.launch(null);
        // Posted work has to run before the privacy dialog can be read back through
        // AppHost.dialog().
        host.idle(0);
        Dialog privacy = AppHost.dialog();
        assertTrue(AppHost.texts(privacy.getWindow().getDecorView()).contains(launch.getString(R.string.privacy_policy)));
        // Agreeing both stores the consent flag and asks for storage access, which the next two
        // assertions check.
        privacy.findViewById(R.id.tv_agree_silentdrive).performClick();
        assertTrue(SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "AgreePrivacyPolicy"));
        assertTrue(Arrays.asList(shadowOf(launch).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));

        host.answerPermissions(launch, true);
        // The services and the download factory are checked at 1900 ms, just inside the launch
        // screen's 2 s; the next 100 ms brings the total to 2000 ms, when the launch screen
        // finishes.
        host.idle(1900);
        assertNotNull(host.service(mediaPlayerService.class));
        assertNotNull(host.service(MidiService.class));
        assertNotNull(host.service(VolumeObserveService.class));
        assertTrue(OkDownload.with().outputStreamFactory() instanceof DownloadUri2SDCardOutputStream.Factory);
        assertFalse(launch.isFinishing());     // the launch screen stays 2 s
        host.idle(100);
        assertTrue(launch.isFinishing());
        // follow hands back the activity the launch screen started, here MainActivity.
        MainActivity main = (MainActivity) host.follow(launch);
        host.idle(500);

        // A null title means the albums/songs switch is shown instead of the header text.
        assertTab(main, AlbumsFragment.class, R.id.rv_my_music, null);
        // The four arrays line up by index: clicking controls[i] must show fragment tabs[i] with
        // view views[i] visible and header titles[i]; e.g. i = 2 clicks item_radio and expects
        // RadioFragment showing iv_pd_radio under the PD title. rb_music and item_music both reach
        // SongsFragment, with the switch instead of a header.
        int[] controls = {R.id.rb_music, R.id.item_record, R.id.item_radio, R.id.item_playlist, R.id.item_setting, R.id.item_music};
        Class<?>[] tabs = {SongsFragment.class, RecordingsFragment.class, RadioFragment.class, PlaylistFragment.class, SettingFragment.class, SongsFragment.class};
        int[] views = {R.id.ll_empty_view, R.id.bt_new_record, R.id.iv_pd_radio, R.id.tv_new_playlist, R.id.rl_selmetra_exit, R.id.ll_empty_view};
        String[] titles = {null, main.getString(R.string.my_record), main.getString(R.string.PD),
                main.getString(R.string.play_list), main.getString(R.string.settings), null};
        for (int i = 0; i < controls.length; i++) {
            main.findViewById(controls[i]).performClick();
            host.idle(100);
            assertTab(main, tabs[i], views[i], titles[i]);
        }
        // Going back through the album button checks the switch returns to AlbumsFragment after
        // visiting every other tab.
        main.findViewById(R.id.rb_album).performClick();
        host.idle(100);
        assertTab(main, AlbumsFragment.class, R.id.rv_my_music, null);

        // the playlists tab's view model counts the first-run download the start queued
        main.findViewById(R.id.item_playlist).performClick();
        host.idle(100);
        // The count is 1 because the start queues exactly one first-run download, as
        // firstRunRowAndPlaybackDefaultsAreWrittenOnce shows.
        assertEquals("1", ((TextView) main.findViewById(R.id.tv_my_download_num)).getText().toString());

        // nothing played yet: the floating button says so
        main.findViewById(R.id.pmcb_playing_music).performClick();
        host.idle(0);
        Dialog none = AppHost.dialog();
        assertTrue(AppHost.texts(none.getWindow().getDecorView()).contains(main.getString(R.string.no_playing_music)));
        none.findViewById(R.id.tv_dialog_cancel).performClick();
        // Cancel must close the dialog, so none is left open.
        assertNull(AppHost.dialog());
    }

    /**
     * Walks every fragment in the manager and fails if two are visible; if none is visible, shown
     * stays null and shown.getClass() throws. RadioFragment is the one tab whose view is not
     * checked for a data binding. With a null title the header must be hidden and the switch
     * shown; otherwise the header must be shown with that text.
     */
    private static void assertTab(MainActivity main, Class<?> type, int viewId, String title) {
        Fragment shown = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                assertNull("one tab at a time", shown);
                shown = fragment;
            }
        }
        assertSame(type, shown.getClass());
        assertTrue(shown.getView().findViewById(viewId).isShown());
        if (type != RadioFragment.class) {
            assertNotNull(DataBindingUtil.getBinding(shown.getView()));
        }
        TextView header = main.findViewById(R.id.tv_top_title);
        if (title == null) {
            assertTrue(main.findViewById(R.id.rg_album).isShown());
            assertFalse(header.isShown());
        } else {
            assertEquals(title, header.getText().toString());
            assertTrue(header.isShown());
        }
    }

    @Test
    public void declinedOrDismissedPrivacyPolicyFinishesTheApp() {
        LaunchActivity launch = host.launch(null);
        host.idle(0);
        // Declining finishes the launch screen at once.
        AppHost.dialog().findViewById(R.id.tv_cancel_silentdrive).performClick();
        assertTrue(launch.isFinishing());

        launch = host.launch(null);
        host.idle(0);
        // Backing out of the dialog counts as declining; idling past the 2 s launch delay shows
        // nothing was started meanwhile.
        AppHost.dialog().onBackPressed();
        host.idle(2000);
        assertTrue(launch.isFinishing());
        // Neither path stores consent, asks for storage, starts a service or opens another screen.
        assertFalse(SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "AgreePrivacyPolicy"));
        assertNull(shadowOf(launch).getLastRequestedPermission());
        assertNull(host.service(mediaPlayerService.class));
        assertNull(shadowOf(launch).getNextStartedActivity());
    }

    @Test
    public void deniedStorageGoesThroughTheAppSettings() {
        // a first plain denial: the app leaves, and may ask again next time
        LaunchActivity launch = host.launch(null);
        host.idle(0);
        AppHost.dialog().findViewById(R.id.tv_agree_silentdrive).performClick();
        // The rationale flag is set before the answer, so the denial looks like one the system may
        // still ask about again.
        shadowOf(host.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        host.answerPermissions(launch, false);
        assertTrue(launch.isFinishing());

        // denied for good: only the settings screen can allow it
        shadowOf(host.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, false);
        // No privacy click is needed here because consent was stored on the first launch.
        launch = host.launch(null);
        host.idle(0);
        host.answerPermissions(launch, false);
        AlertDialog tip = (AlertDialog) AppHost.dialog();
        assertTrue(AppHost.texts(tip.getWindow().getDecorView()).contains(launch.getString(R.string.no_storage_permission)));
        // The positive button opens this app's details page in the system settings, shown by the
        // action and the package: URI of the started intent.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle(0);
        Intent settings = shadowOf(launch).peekNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.selmetra.pdiq", settings.getDataString());

        // back without allowing it: asked again
        host.returnFromSettings(launch, false);
        // Returning without the permission brings the tip back and still starts no service.
        tip = (AlertDialog) AppHost.dialog();
        assertNotNull(tip);
        assertNull(host.service(mediaPlayerService.class));

        // Second round: this time the permission is allowed in settings, the tip goes away, and
        // after the 2 s launch delay the service runs and MainActivity opens.
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.idle(0);
        host.returnFromSettings(launch, true);
        assertNull(AppHost.dialog());
        host.idle(2000);
        assertNotNull(host.service(mediaPlayerService.class));
        assertTrue(host.follow(launch) instanceof MainActivity);
    }

    @Test
    public void firstRunRowAndPlaybackDefaultsAreWrittenOnce() {
        // startToMain runs a full first start, which writes the single download row, the download
        // path, the isChina flag and the playback defaults.
        host.startToMain();
        List<DownloadInfo> rows = SQLiteUtils.getInstance().getDownloadList();
        assertEquals(1, rows.size());
        assertEquals("PD1400BNDL_1.zip", rows.get(0).getName());
        assertEquals("https://cdn.example/music/PD1400BNDL_1.zip", rows.get(0).getPath());
        assertEquals(2, rows.get(0).getState());
        assertEquals(Constant.DownloadDir, SharedPreferencesUtil.getStringFromSharedPreferences("AppInfo", "downloadPath"));
        assertFalse(SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "isChina"));
        // defaults[i] is the value expected under keys[i] in the playback preferences, e.g.
        // leftVolumeRange 25 and blySyncMS 12.
        int[] defaults = {25, 100, 0, 75, 64, 64, 64, 12};
        String[] keys = {"leftVolumeRange", "rightVolumeRange", "leftPianoRange", "rightPianoRange", "leftMS", "rightMS", "changeSync", "blySyncMS"};
        for (int i = 0; i < keys.length; i++) {
            assertEquals(keys[i], defaults[i], SharedPreferencesUtil.getInt("playback", keys[i]));
        }

        // the user's own setting and a MIDI piano of the last run, then a start in China
        SharedPreferencesUtil.saveDataToSharedPreferences("playback", "leftVolumeRange", 40);
        // midiState is saved true as left over from a last run; the next start must clear it.
        SharedPreferencesUtil.saveDataToSharedPreferences("DeviceInfo", "midiState", true);
        Locale locale = Locale.getDefault();
        // Locale.setDefault changes the whole JVM, so the old locale is restored in finally even
        // if an assertion fails.
        Locale.setDefault(Locale.CHINA);
        try {
            LaunchActivity launch = host.launch(null);
            host.idle(2000);
            // Consent from the first start is remembered, so no dialog appears and the launch
            // screen goes on to MainActivity.
            assertNull(AppHost.dialog());
            assertTrue(shadowOf(launch).getNextStartedActivity().getComponent().getClassName().endsWith("MainActivity"));
        } finally {
            Locale.setDefault(locale);
        }
        // The second start adds no second row and keeps the stored 40 rather than rewriting the
        // default 25, while it sets isChina under the Chinese locale.
        assertEquals(1, SQLiteUtils.getInstance().getDownloadList().size());
        assertEquals(40, SharedPreferencesUtil.getInt("playback", "leftVolumeRange"));
        assertTrue(SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "isChina"));
        assertFalse(SharedPreferencesUtil.getBooleanFromSharedPreferences("DeviceInfo", "midiState"));
    }

    @Test
    public void statusIconsFollowNetworkAndAudio() {
        MainActivity main = host.startToMain();
        ImageView network = main.findViewById(R.id.iv_network), audio = main.findViewById(R.id.iv_audio);
        // Before any broadcast, audio shows R.drawable.sound and network R.drawable.net_no.
        assertEquals(R.drawable.sound, shown(audio));
        assertEquals(R.drawable.net_no, shown(network));

        // signed in (as LoginActivityViewModel leaves it), then the network comes and goes
        SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "state", Constant.ACTION_LOGIN_OK);
        // The signed-in state is saved first; the network icon must then turn to net_yes on a
        // Wi-Fi connection and back to net_no once the active network is cleared.
        network(true);
        host.waitFor(() -> shown(network) == R.drawable.net_yes);
        network(false);
        host.waitFor(() -> shown(network) == R.drawable.net_no);

        // a wired headset, then Bluetooth audio, which stays when the headset is pulled
        Intent plug = new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1);
        // A headset plug with state 1 switches audio to sound_usb and sends ACTION_AUDIO_ONLINE.
        send(plug);
        assertEquals(R.drawable.sound_usb, shown(audio));
        assertEquals("ACTION_AUDIO_ONLINE", lastAudioBroadcast());
        send(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_CONNECTED));
        assertEquals(R.drawable.sound_bt, shown(audio));
        assertTrue(SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "bleOnline"));
        // putExtra replaces state on the same Intent, so this sends the unplug; Bluetooth is still
        // connected, so the icon stays sound_bt.
        send(plug.putExtra("state", 0));
        assertEquals(R.drawable.sound_bt, shown(audio));
        // Only the Bluetooth disconnect brings the icon back to sound, sends ACTION_AUDIO_OFFLINE
        // and clears bleOnline.
        send(new Intent(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED));
        assertEquals(R.drawable.sound, shown(audio));
        assertEquals("ACTION_AUDIO_OFFLINE", lastAudioBroadcast());
        assertFalse(SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "bleOnline"));
    }

    /**
     * Sets the shadow ConnectivityManager's active network to a connected Wi-Fi network, or to
     * none, then broadcasts CONNECTIVITY_ACTION so the main screen reads the change.
     */
    private void network(boolean connected) {
        ConnectivityManager connectivity = (ConnectivityManager) host.app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        send(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * Idling right after the broadcast lets receivers run before the caller asserts.
     */
    private void send(Intent intent) {
        host.app.sendBroadcast(intent);
        host.idle(0);
    }

    /**
     * Goes through every broadcast the shadow application recorded and keeps the last action
     * beginning ACTION_AUDIO_; returns null if none was sent.
     */
    private String lastAudioBroadcast() {
        String last = null;
        for (Intent intent : shadowOf(host.app).getBroadcastIntents()) {
            if (intent.getAction().startsWith("ACTION_AUDIO_")) {
                last = intent.getAction();
            }
        }
        return last;
    }

    /**
     * Returns the resource id the icon's current drawable was created from, so tests can compare
     * it with R.drawable ids.
     */
    private static int shown(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void exitStopsTheServices() {
        MainActivity main = host.startToMain();
        // The exit row is on the settings tab, and the exit asks for confirmation first.
        main.findViewById(R.id.item_setting).performClick();
        host.idle(100);
        main.findViewById(R.id.rl_selmetra_exit).performClick();
        AppHost.dialog().findViewById(R.id.tv_agree_silentdrive).performClick();
        host.idle(0);
        // mediaPlayerService hands the exit to the main screen
        host.deliverToOpen(main);
        host.idle(0);
        // Once the exit reaches MainActivity it finishes, both services stop, every notification
        // is cancelled and the process is killed, which ShadowProcess records.
        assertTrue(main.isFinishing());
        assertNull(host.service(mediaPlayerService.class));
        assertNull(host.service(MidiService.class));
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void uncaughtExceptionIsLoggedAndTheAppReset() throws Exception {
        host.startToMain();
        // A playing song is recorded so the reset can be seen clearing it.
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "playingMusicPath", "file:///sdcard/a.mp3");
        SharedPreferencesUtil.saveDataToSharedPreferences("MusicInfo", "isPlaying", true);
        // The exception is thrown on its own thread, so it reaches the default uncaught-exception
        // handler rather than this test; join waits for that thread to end.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("worker failed");
        });
        worker.start();
        worker.join();
        host.idle(0);

        // The log folder is APP_LOG_DIR followed by today's date as year-month-day, and crash logs
        // in it are named crash-*.log.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        File[] logs = new File(Constant.APP_LOG_DIR + day).listFiles((dir, name) -> name.startsWith("crash-") && name.endsWith(".log"));
        // The last file the listing returns is read; it must name the exception with its message
        // and contain RELEASE:.
        String log = new String(Files.readAllBytes(logs[logs.length - 1].toPath()), "UTF-8");
        assertTrue(log.contains("IllegalStateException: worker failed"));
        assertTrue(log.contains("RELEASE:"));

        // The handler resets the playing path to an empty string and isPlaying to false, stops
        // both services and kills the process.
        assertEquals("", SharedPreferencesUtil.getStringFromSharedPreferences("MusicInfo", "playingMusicPath"));
        assertFalse(SharedPreferencesUtil.getBooleanFromSharedPreferences("MusicInfo", "isPlaying"));
        assertNull(host.service(mediaPlayerService.class));
        assertNull(host.service(MidiService.class));
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
