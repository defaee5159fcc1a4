/*
 * Each of the three tests starts a Bundles server, serves zips built by Bundles.zip and adds rows
 * with queueRow before opening the downloads screen. It then deletes the first-run bundle row so
 * the queue reaches its own rows. Progress is observed through a row's state text and presence,
 * through files under Constant.DownloadDir and through the server's recorded requests. tearDown
 * closes the Bundles, which cancels running downloads before the server stops.
 */
package com.selmetra.pdiq.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.MusicHelper;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;

import static com.selmetra.pdiq.download.Bundles.delete;
import static com.selmetra.pdiq.download.Bundles.openDownloads;
import static com.selmetra.pdiq.download.Bundles.queueRow;
import static com.selmetra.pdiq.download.Bundles.row;
import static com.selmetra.pdiq.download.Bundles.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The downloads screen from the start (playlists tab): rows point at zips served on this machine;
 * the user deletes, starts, pauses, resumes and queues them; a finished zip is extracted into the
 * download folder and its songs reach the songs tab; a broken one ends as failed to extract.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobTest {

    /**
     * Assigned inside each test; tearDown calls close on it, so every test has to set it.
     */
    private Bundles bundles;

    @After
    public void tearDown() throws Exception {
        bundles.close();
    }

    @Test
    public void bundleDownloadsPausesResumesAndItsSongsReachTheSongsTab() throws Exception {
        AppHost host = new AppHost();
        bundles = new Bundles();
        // serve returns the URL that the row stores as its path.
        String url = bundles.serve("Evening.zip", Bundles.zip("Morning Light", "Evening Calm"));
        MainActivity main = host.startToMain();
        // State 2 is the waiting state the app uses for an order's file, so the row starts once
        // the queue is free.
        queueRow("Evening.zip", url, 2);
        DownloadActivity downloads = openDownloads(host, main);

        // the first-run bundle row goes through its more sheet, and the queue moves on to ours
        delete(downloads, "PD1400BNDL_1.zip");
        host.waitFor(20000, () -> "Downloading".equals(state(downloads, "Evening.zip")));
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download notification with id 2 carries the file name as its text.
        assertEquals("Evening.zip", shadowOf(notifications).getNotification(2).extras.getString(Notification.EXTRA_TEXT));

        // Pausing only after the progress has left "0MB" means some bytes arrived first, so the
        // resume has to be a partial request.
        host.waitFor(20000, () -> !"0MB".equals(((TextView) row(downloads, "Evening.zip").findViewById(R.id.tv_download_progress)).getText().toString()));
        // Tapping a downloading row pauses it, and tapping it again below resumes it.
        row(downloads, "Evening.zip").performClick();
        host.waitFor(20000, () -> "Paused".equals(state(downloads, "Evening.zip")));
        row(downloads, "Evening.zip").performClick();
        host.waitFor(20000, () -> row(downloads, "Evening.zip") == null);

        // the second download asked for the rest only
        RecordedRequest last = null;
        // takeRequest returns requests in arrival order, so draining the count leaves last as the
        // newest one, the resume.
        for (int i = bundles.server.getRequestCount(); i > 0; i--) {
            last = bundles.server.takeRequest();
        }
        // The resume asked for a range that starts past zero, such as "bytes=N-".
        assertFalse(last.getHeader("Range").startsWith("bytes=0-"));
        assertTrue(new File(Constant.DownloadDir, "Evening/Evening Calm.mp3").isFile());
        // The zip is removed once its songs have been extracted.
        assertFalse(new File(Constant.DownloadDir, "Evening.zip").exists());

        downloads.findViewById(R.id.tv_download_back).performClick();
        List<String> songs = new MusicHelper(host, main).songsTab();
        assertTrue(songs.containsAll(Arrays.asList("Morning Light", "Evening Calm")));
    }

    @Test
    public void queuedRowStartsAfterTheRunningOneAndABrokenZipFailsToExtract() throws Exception {
        AppHost host = new AppHost();
        bundles = new Bundles();
        byte[] zip = Bundles.zip("Morning Light", "Evening Calm");
        String good = bundles.serve("Morning.zip", zip);
        // Half of the good zip's bytes download without trouble, but extraction fails.
        String broken = bundles.serve("Broken.zip", Arrays.copyOf(zip, zip.length / 2));
        MainActivity main = host.startToMain();
        queueRow("Morning.zip", good, 2);
        // State 1 queues this row as paused, so it waits for a tap.
        queueRow("Broken.zip", broken, 1);
        DownloadActivity downloads = openDownloads(host, main);
        delete(downloads, "PD1400BNDL_1.zip");
        host.waitFor(20000, () -> "Downloading".equals(state(downloads, "Morning.zip")));

        // A paused row tapped while another download runs goes to Waiting instead of starting.
        row(downloads, "Broken.zip").performClick();
        host.waitFor(20000, () -> "Waiting".equals(state(downloads, "Broken.zip")));
        host.waitFor(20000, () -> "Extraction failed".equals(state(downloads, "Broken.zip")));
        // By the time Broken.zip has failed, Morning.zip has finished and its row is gone.
        assertNull(row(downloads, "Morning.zip"));
    }

    @Test
    public void downloadAgainWhileExtractingCancelsTheExtractionAndDownloadsAnew() throws Exception {
        AppHost host = new AppHost();
        bundles = new Bundles();
        // A higher rate lets the download finish fast, so the row reaches extraction within the
        // wait.
        bundles.rate = 256 * 1024;
        String url = bundles.serve("Night.zip", Bundles.zip("Morning Light", "Evening Calm"));
        MainActivity main = host.startToMain();
        queueRow("Night.zip", url, 2);
        // the first song's file is a pipe here: extraction waits at it until the test reads it
        File first = new File(Constant.DownloadDir, "Night/Morning Light.mp3");
        first.getParentFile().mkdirs();
        // mkfifo must exit with 0. Opening a FIFO for writing blocks until a reader opens it, so
        // the extraction stalls at this song.
        assertEquals(0, new ProcessBuilder("mkfifo", first.getPath()).start().waitFor());
        DownloadActivity downloads = openDownloads(host, main);
        delete(downloads, "PD1400BNDL_1.zip");
        host.waitFor(20000, () -> "Extracting…".equals(state(downloads, "Night.zip")));

        // Counted before "download again" so that a new fetch can be seen afterwards.
        int before = bundles.server.getRequestCount();
        row(downloads, "Night.zip").findViewById(R.id.iv_download_more).performClick();
        AppHost.dialog().findViewById(R.id.tv_download_again).performClick();
        // Reading the pipe to its end releases the blocked extraction so it can be cancelled.
        try (InputStream pipe = new FileInputStream(first)) {
            while (pipe.read(new byte[8192]) >= 0) {
            }
        }
        // With the FIFO gone, the new extraction writes an ordinary file in its place.
        first.delete();
        host.waitFor(20000, () -> row(downloads, "Night.zip") == null);
        // More requests than before prove the zip was fetched again.
        assertTrue(bundles.server.getRequestCount() > before);
        assertNull(AppHost.dialog());
        // isFile is true only for a regular file, so this proves the FIFO was replaced.
        assertTrue(new File(Constant.DownloadDir, "Night/Morning Light.mp3").isFile());
    }
}
