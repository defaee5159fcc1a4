/*
 * Runs the download screen against a local server that Bundles provides, checking the free-space
 * stop, refused files, and rows deleted around the running download. Each test calls start, which
 * builds a fresh Bundles, mounts storage with the given free size, opens the main screen, queues
 * the listed rows and opens the downloads screen. Each test then deletes the first-run row
 * PD1400BNDL_1.zip and waits on row states read through Bundles.
 */
package com.selmetra.pdiq.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.selmetra.pdiq.download.Bundles.delete;
import static com.selmetra.pdiq.download.Bundles.openDownloads;
import static com.selmetra.pdiq.download.Bundles.queueRow;
import static com.selmetra.pdiq.download.Bundles.row;
import static com.selmetra.pdiq.download.Bundles.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the downloads rest on, from the start: the free-space check, the server's refusals
 * (a missing file fails the row, a server error drops it, and the queue goes on), and a row
 * deleted above the running download.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadRulesTest {

    private Bundles bundles;

    /**
     * bundles is only assigned in start, so every test must call start before this runs or the
     * close throws a NullPointerException.
     */
    @After
    public void tearDown() throws Exception {
        bundles.close();
    }

    /**
     * Rows are written name:state; Evening.zip points at the zip served here, any other name at a
     * path on the same server, e.g. "Missing.zip:2" queues /Missing.zip with state 2.
     */
    private DownloadActivity start(AppHost host, long freeBytes, String... rows) throws Exception {
        bundles = new Bundles();
        bundles.rate = 256 * 1024;
        String url = bundles.serve("Evening.zip", Bundles.zip("Morning Light"));
        host.mountStorage(freeBytes);
        MainActivity main = host.startToMain();
        for (String row : rows) {
            String[] nameAndState = row.split(":");
            queueRow(nameAndState[0], nameAndState[0].equals("Evening.zip") ? url : bundles.server.url("/" + nameAndState[0]).toString(),
                    Integer.parseInt(nameAndState[1]));
        }
        return openDownloads(host, main);
    }

    @Test
    public void downloadStopsWithANoticeWhenStorageIsShort() throws Exception {
        AppHost host = new AppHost();
        // the bundle needs its size and 5 MB more; it comes at a phone's pace, so the check that
        // follows the connection lands while the body is still coming
        DownloadActivity downloads = start(host, 5_000_000, "Evening.zip:2");
        // Lowered after start but before the first-run row is deleted, so the slower rate already
        // holds when the queue reaches Evening.zip.
        bundles.rate = 16 * 1024;
        delete(downloads, "PD1400BNDL_1.zip");
        host.waitFor(20000, () -> "Paused".equals(state(downloads, "Evening.zip")));
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Storage is full: downloads stopped", shadowOf(notifications).getNotification(4).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void missingFileFailsItsRowAndServerErrorDropsItsRow() throws Exception {
        AppHost host = new AppHost();
        DownloadActivity downloads = start(host, 1L << 40, "Missing.zip:2", "Crashing.zip:2", "Evening.zip:2");
        // Set before the queue reaches the row, so the request for /Crashing.zip is answered with
        // status 500.
        bundles.errors.put("/Crashing.zip", 500);
        delete(downloads, "PD1400BNDL_1.zip");
        // A finished row leaves the list, so Evening.zip vanishing shows the queue got past both
        // refused rows.
        host.waitFor(20000, () -> row(downloads, "Evening.zip") == null);
        assertEquals("Download failed", state(downloads, "Missing.zip"));
        assertNull(row(downloads, "Crashing.zip"));
    }

    @Test
    public void deletingARowAboveTheRunningDownloadLeavesItRunning() throws Exception {
        AppHost host = new AppHost();
        // 1L << 40 free bytes keeps the free-space check out of the way.
        DownloadActivity downloads = start(host, 1L << 40, "Other.zip:1", "Evening.zip:2");
        bundles.rate = 16 * 1024;
        delete(downloads, "PD1400BNDL_1.zip");
        host.waitFor(20000, () -> "Downloading".equals(state(downloads, "Evening.zip")));
        // Other.zip sits above the running row; deleting it must not stop Evening.zip, which still
        // finishes and leaves the list.
        delete(downloads, "Other.zip");
        host.waitFor(20000, () -> row(downloads, "Evening.zip") == null);
        assertNull(row(downloads, "Other.zip"));
    }

    @Test
    public void deletingTheRunningLastRowLeavesTheRowsAbove() throws Exception {
        AppHost host = new AppHost();
        DownloadActivity downloads = start(host, 1L << 40, "Other.zip:1", "Evening.zip:2");
        bundles.rate = 16 * 1024;
        delete(downloads, "PD1400BNDL_1.zip");
        host.waitFor(20000, () -> "Downloading".equals(state(downloads, "Evening.zip")));
        delete(downloads, "Evening.zip");
        // No condition can be waited on here, so a fixed second of idling gives the deletion time
        // to settle.
        host.idle(1000);
        assertNull(row(downloads, "Evening.zip"));
        assertEquals("Paused", state(downloads, "Other.zip"));
    }
}
