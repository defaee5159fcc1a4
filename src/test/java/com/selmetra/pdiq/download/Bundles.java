package com.selmetra.pdiq.download;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.liulishuo.okdownload.OkDownload;
import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.MusicHelper;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * What the download tests share: a server on this machine that serves bundle zips (honouring
 * Range, at a limited rate), zips of mp3s made by ffmpeg, rows queued as the app queues them, and
 * the downloads screen as the user sees it.
 */
public class Bundles extends Dispatcher {
    public final MockWebServer server = new MockWebServer();
    private final Map<String, byte[]> files = new HashMap<>();
    /** Status codes the server answers with instead, by path. */
    public final Map<String, Integer> errors = new HashMap<>();
    /** Bytes sent per 100 ms. */
    public volatile int rate = 16 * 1024;

    public Bundles() throws Exception {
        server.setDispatcher(this);
        server.start();
    }

    /** The test's end ends the app's process too: its downloads stop before the server does. */
    public void close() throws IOException {
        OkDownload.with().downloadDispatcher().cancelAll();
        server.shutdown();
    }

    public String serve(String name, byte[] body) {
        files.put("/" + name, body);
        return server.url("/" + name).toString();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        byte[] body = files.get(request.getPath());
        if (errors.containsKey(request.getPath())) {
            return new MockResponse().setResponseCode(errors.get(request.getPath()));
        }
        if (body == null) {
            return new MockResponse().setResponseCode(404);
        }
        int start = 0, end = body.length - 1;
        MockResponse response = new MockResponse().setHeader("Accept-Ranges", "bytes");
        String range = request.getHeader("Range");
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", -1);
            start = Integer.parseInt(bounds[0]);
            if (!bounds[1].isEmpty()) {
                end = Math.min(end, Integer.parseInt(bounds[1]));
            }
            response.setResponseCode(206).setHeader("Content-Range", "bytes " + start + "-" + end + "/" + body.length);
        }
        return response.setBody(new Buffer().write(body, start, end - start + 1)).throttleBody(rate, 100, TimeUnit.MILLISECONDS);
    }

    /** A zip of one mp3 per title, each made by ffmpeg with its title tag. */
    public static byte[] zip(String... titles) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        File dir = Files.createTempDirectory("bundle").toFile();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (String title : titles) {
                File mp3 = MusicHelper.ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:duration=70", "-ac", "1", "-b:a", "32k",
                        "-metadata", "title=" + title, new File(dir, title + ".mp3").getPath());
                zip.putNextEntry(new ZipEntry(mp3.getName()));
                zip.write(Files.readAllBytes(mp3.toPath()));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    /** Adds a row as the app adds an order's file (state 2, waiting) or, with state 1, a paused one. */
    public static void queueRow(String name, String url, int state) {
        DownloadInfo info = new DownloadInfo();
        info.setName(name);
        info.setPath(url);
        info.setSpeed("0kb/s");
        info.setCurrentSize("0MB");
        info.setTotalSize("0MB");
        info.setState(state);
        SQLiteUtils.getInstance().addDownloadInfo(info);
    }

    /** The downloads screen, opened from the playlists tab. */
    public static DownloadActivity openDownloads(AppHost host, MainActivity main) {
        main.findViewById(R.id.item_playlist).performClick();
        host.idle(0);
        main.findViewById(R.id.rl_playlist_download).performClick();
        DownloadActivity downloads = (DownloadActivity) host.follow(main);
        host.idle(100);
        return downloads;
    }

    /** The row with the given name, scrolled into view, or null. */
    public static View row(Activity downloads, String name) {
        return MusicHelper.row(downloads.findViewById(R.id.rv_download), R.id.tv_download_name, name);
    }

    /** The state text the row shows, or null when the row is gone. */
    public static String state(Activity downloads, String name) {
        View row = row(downloads, name);
        return row == null ? null : ((TextView) row.findViewById(R.id.tv_download_state)).getText().toString();
    }

    /** The user deletes the row through its more sheet. */
    public static void delete(Activity downloads, String name) {
        row(downloads, name).findViewById(R.id.iv_download_more).performClick();
        AppHost.dialog().findViewById(R.id.tv_download_delete).performClick();
    }
}
