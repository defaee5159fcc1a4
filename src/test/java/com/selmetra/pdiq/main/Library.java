package com.selmetra.pdiq.main;

import android.app.Activity;
import android.os.Environment;
import android.widget.CheckBox;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.songs.add_music.AddMusicViewModel;
import com.selmetra.pdiq.main.songs.add_music.ChooseMusicDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Music on the phone's storage for job tests: files made by ffmpeg, and the user's import of them
 * through the add-music code (the scan, the choose dialog, the import into the library).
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
     * The user's import as the add-music screen runs it: scan the storage, tick every song found
     * in the choose dialog, press done, and wait until the songs are in the library.
     */
    public static void importAll(AppHost host, Activity on) {
        AddMusicViewModel viewModel = new AddMusicViewModel();
        viewModel.startScanMusic();
        host.waitFor(() -> viewModel.getListMutableLiveData().getValue() != null);
        List<com.selmetra.pdiq.main.MusicBean> found = new ArrayList<>(viewModel.getListMutableLiveData().getValue());
        ChooseMusicDialog dialog = new ChooseMusicDialog(on, found);
        dialog.setOnChooseCompletedListener(list -> viewModel.addMusicToList(found));
        dialog.show();
        CheckBox all = dialog.findViewById(R.id.cb_scan_music);
        all.performClick();
        dialog.findViewById(R.id.tv_scan_done).performClick();
        host.waitFor(() -> Boolean.FALSE.equals(viewModel.getIsAdding().getValue()));
    }
}
