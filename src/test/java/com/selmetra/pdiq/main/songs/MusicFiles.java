package com.selmetra.pdiq.main.songs;

import android.os.Environment;

import java.io.File;
import java.io.IOException;

/** Music files on the emulated storage, made by FFmpeg as a phone's user would copy them there. */
final class MusicFiles {

    private MusicFiles() {
    }

    /**
     * A sine tone of the given length under the storage root, tagged with title, artist and
     * album; a small one is coded at 8 kbit/s (under 100 KB for a minute or so).
     */
    static File song(String path, String title, String artist, String album, int seconds, boolean small) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try {
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi",
                    "-i", "sine=frequency=440:duration=" + seconds, "-ar", small ? "8000" : "44100", "-b:a", small ? "8k" : "128k",
                    "-metadata", "title=" + title, "-metadata", "artist=" + artist, "-metadata", "album=" + album,
                    file.getAbsolutePath()).inheritIO().start();
            if (ffmpeg.waitFor() != 0) {
                throw new IllegalStateException("ffmpeg failed for " + file);
            }
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }

    static File song(String path, String title, String artist, String album, int seconds) {
        return song(path, title, artist, album, seconds, false);
    }
}
