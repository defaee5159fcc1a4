package com.selmetra.pdiq.main;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.songs.PlayingMusicListBean;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.mediaPlayer.MediaPlayerHolder;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Music on the phone's storage for the albums' and playlists' tests: files made by ffmpeg, the
 * user's import of them through the add-music screen, and what the player was asked to play.
 */
public final class Library {

    private Library() {
    }

    /** A tone of the given length with these tags, as folder/name on the emulated storage. */
    public static File song(String folder, String name, String title, String artist, int seconds, File cover) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-loglevel", "error", "-y",
                "-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds));
        if (cover != null) {
            cmd.addAll(Arrays.asList("-i", cover.getPath(), "-map", "0:a", "-map", "1", "-c:v", "copy", "-id3v2_version", "3"));
        }
        cmd.addAll(Arrays.asList("-metadata", "title=" + title, "-metadata", "artist=" + artist,
                "-metadata", "album=" + folder, file.getPath()));
        run(cmd);
        return file;
    }

    /** A one-colour PNG picture, to embed as a cover. */
    public static File picture(String color) throws Exception {
        File file = File.createTempFile("cover", ".png");
        file.deleteOnExit();
        run(Arrays.asList("ffmpeg", "-loglevel", "error", "-y", "-f", "lavfi", "-i", "color=c=" + color + ":s=64x64",
                "-frames:v", "1", file.getPath()));
        return file;
    }

    private static void run(List<String> cmd) throws Exception {
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        if (process.waitFor() != 0) {
            throw new IllegalStateException("ffmpeg failed: " + cmd);
        }
    }

    /**
     * The user's import: Settings, Add music, scan, select all the scan found, done; then back to
     * the main screen once the songs are in the library.
     */
    public static void importAll(AppHost host, MainActivity main) {
        main.findViewById(R.id.item_setting).performClick();
        host.idle(0);
        main.findViewById(R.id.rl_add_music).performClick();
        Activity add = host.follow(main);
        add.findViewById(R.id.tv_start_scan).performClick();
        host.waitFor(() -> AppHost.dialog() != null);
        Dialog choose = AppHost.dialog();
        choose.findViewById(R.id.cb_scan_music).performClick();
        choose.findViewById(R.id.tv_scan_done).performClick();
        host.waitFor(() -> SharedPreferencesUtil.getBooleanFromSharedPreferences("MusicInfo", "needUpdate"));
        add.onBackPressed();
        host.idle(0);
    }

    /** The queue the player was given, as the songs' paths. */
    public static List<String> queue() {
        List<String> paths = new ArrayList<>();
        for (PlayingMusicListBean bean : new ArrayList<>(IQController.getInstance().getPlayingMusicList())) {
            paths.add(bean.getPath());
        }
        return paths;
    }

    /** The paths the app keeps for these files. */
    public static List<String> uris(File... files) {
        List<String> uris = new ArrayList<>();
        for (File file : files) {
            uris.add(Uri.fromFile(file).toString());
        }
        return uris;
    }

    /** The phone's media player plays this file. */
    public static boolean playing(File file) {
        ShadowMediaPlayer player = shadowOf(MediaPlayerHolder.getInstance().getMediaPlayer());
        return player.getState() == ShadowMediaPlayer.State.STARTED
                && DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.fromFile(file)).equals(player.getDataSource());
    }

    /** The user's pull down on a list, from its top, far enough to refresh it. */
    public static void pull(AppHost host, View view) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 1000; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, x, 1000, 0));
        frames(host, view.getRootView(), 1000);
    }

    /**
     * The screen's frames for a while: the window is drawn at each frame's time, as the phone's
     * display does, so the view animations the app started run to their end (Robolectric lays
     * windows out but draws none).
     */
    public static void frames(AppHost host, View window, long millis) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        try {
            Field attachInfo = View.class.getDeclaredField("mAttachInfo");
            attachInfo.setAccessible(true);
            Object info = attachInfo.get(window);
            Field drawingTime = info.getClass().getDeclaredField("mDrawingTime");
            drawingTime.setAccessible(true);
            for (long t = 0; t < millis; t += 16) {
                drawingTime.setLong(info, SystemClock.uptimeMillis());
                window.draw(canvas);
                host.idle(16);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
