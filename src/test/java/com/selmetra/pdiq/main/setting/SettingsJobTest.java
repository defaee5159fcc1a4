/*
 * Walks the settings tab against a local bundle server. It covers choosing the SD card as the
 * download folder, queueing the free bundles again and exiting mid-download, and the entries that
 * start other screens. Bundles serves zip files at a set rate, and queueRow adds a row for one to
 * the download list before the tab is used. The downloads screen is then read through
 * openDownloads, row and state.
 */
package com.selmetra.pdiq.main.setting;

import android.net.Uri;
import android.widget.TextView;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.account.orders.OrderListActivity;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.download.Bundles;
import com.selmetra.pdiq.download.DownloadActivity;
import com.selmetra.pdiq.download.DownloadManager;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MainActivity;
import com.selmetra.pdiq.main.mididevices.MidiDevicesActivity;
import com.selmetra.pdiq.main.songs.add_music.AddMusicActivity;
import com.selmetra.pdiq.promode.PlaybackActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static com.selmetra.pdiq.download.Bundles.delete;
import static com.selmetra.pdiq.download.Bundles.openDownloads;
import static com.selmetra.pdiq.download.Bundles.queueRow;
import static com.selmetra.pdiq.download.Bundles.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings tab from the start: the download location, the free bundles downloaded again, and
 * the entries to the other screens.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

    /**
     * Set only by the tests that serve files, so tearDown can close the server.
     */
    private Bundles bundles;

    @After
    public void tearDown() throws Exception {
        // entriesOpenTheirScreens makes no Bundles, which leaves this null.
        if (bundles != null) {
            bundles.close();
        }
    }

    @Test
    public void sdCardFolderChosenThroughTheStorageFrameworkGetsTheDownloads() throws Exception {
        AppHost host = new AppHost();
        bundles = new Bundles();
        // Far above the 1024 of the exit test, so this download can finish inside the 20-second
        // waits.
        bundles.rate = 256 * 1024;
        String url = bundles.serve("Card.zip", Bundles.zip("Morning Light", "Evening Calm"));
        File card = host.insertSdCard();
        MainActivity main = host.startToMain();
        queueRow("Card.zip", url, 2);

        main.findViewById(R.id.item_setting).performClick();
        host.idle(0);
        // Opens the download-location dialog.
        main.findViewById(R.id.rl_download_path).performClick();
        host.idle(0);
        // choosing the SD card asks the storage framework for a folder: the user picks the card
        AppHost.dialog().findViewById(R.id.rb_sd_card).performClick();
        host.pickFolder(main, card);
        // Confirmed only after the folder is picked.
        AppHost.dialog().findViewById(R.id.tv_switch_ok).performClick();
        host.idle(0);

        DownloadActivity downloads = openDownloads(host, main);
        assertEquals("Downloads go to the SD card", ((TextView) downloads.findViewById(R.id.tv_download_path)).getText().toString());
        delete(downloads, "PD1400BNDL_1.zip");
        // The row leaving the list marks the end. The checks after it show the zip was extracted
        // on the card into a folder named after it, and the zip was then removed.
        host.waitFor(20000, () -> row(downloads, "Card.zip") == null);
        assertTrue(new File(card, "SelmeTraIQ/Card/Morning Light.mp3").isFile());
        assertFalse(new File(card, "SelmeTraIQ/Card.zip").exists());
        // Nor is it in the internal download folder. The library wait after this counts two songs
        // whose path lies under the card's file URI, one for each name in the zip.
        assertFalse(new File(Constant.DownloadDir, "Card.zip").exists());
        // the songs extracted on the card join the library
        host.waitFor(20000, () -> SQLiteUtils.getInstance().selectAllMusic().stream()
                .filter(song -> song.getPath().startsWith(Uri.fromFile(card).toString())).count() == 2);
    }

    @Test
    public void freeBundlesAreQueuedAgainAndExitStopsTheDownload() throws Exception {
        AppHost host = new AppHost();
        bundles = new Bundles();
        // slow enough that the row is still downloading when the user exits
        bundles.rate = 1024;
        String url = bundles.serve("Local.zip", Bundles.zip("Morning Light"));
        MainActivity main = host.startToMain();
        queueRow("Local.zip", url, 1);
        File old = new File(Constant.DownloadDir, "PD1400BNDL_2.zip");
        // The directory may not exist yet in a fresh test, so it is made before the file.
        old.getParentFile().mkdirs();
        old.createNewFile();

        main.findViewById(R.id.item_setting).performClick();
        host.idle(0);
        main.findViewById(R.id.rl_download_free_music_again).performClick();
        AppHost.dialog().findViewById(R.id.tv_agree_silentdrive).performClick();
        // the old bundle file goes; the five bundles wait behind the first row, which starts
        assertFalse(old.exists());
        DownloadActivity downloads = openDownloads(host, main);
        host.waitFor(20000, () -> "Downloading".equals(Bundles.state(downloads, "Local.zip")));
        for (int i = 1; i <= 5; i++) {
            // Bundles 1 to 5 wait behind Local.zip.
            assertEquals("Waiting", Bundles.state(downloads, "PD1400BNDL_" + i + ".zip"));
        }

        downloads.findViewById(R.id.tv_download_back).performClick();
        main.findViewById(R.id.rl_selmetra_exit).performClick();
        AppHost.dialog().findViewById(R.id.tv_agree_silentdrive).performClick();
        host.idle(0);
        host.deliverToOpen(main);
        assertTrue(main.isFinishing());
        assertFalse(DownloadManager.getInstance().isDownloading());
        // The stored row keeps state 1 after the stop.
        assertEquals(1, SQLiteUtils.getInstance().getDownloadList().get(0).getState());
    }

    @Test
    public void entriesOpenTheirScreens() {
        AppHost host = new AppHost();
        MainActivity main = host.startToMain();
        main.findViewById(R.id.item_setting).performClick();
        host.idle(0);
        int[] entries = {R.id.rl_selmetra_account, R.id.rl_midi_devices, R.id.rl_add_music, R.id.rl_playback};
        Class<?>[] screens = {OrderListActivity.class, MidiDevicesActivity.class, AddMusicActivity.class, PlaybackActivity.class};
        // entries and screens pair by index. getNextStartedActivity removes the intent it returns,
        // so each check sees only the start that its own click caused.
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
