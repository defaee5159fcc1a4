// Stand-in for the phone's media framework under Robolectric (the device's part): what the phone
// would read from a music file - its title, artist, album and duration - is read here from the
// file itself, by FFmpeg's ffprobe (Debian's ffmpeg package) for audio and by the app's own
// midiplayer.lib for standard MIDI files. Robolectric's MediaPlayer and MediaMetadataRetriever
// shadows are fed from it; a file that can't be read stays unknown to them, as on a phone.
// A stream (an http, https or rtsp data source) plays as a live stream, with no fixed length; the
// player opens no connection.
package standin;

import android.media.MediaMetadataRetriever;

import com.selmetra.pdiq.midiplayer.lib.MidiFile;
import com.selmetra.pdiq.midiplayer.lib.MidiTrack;
import com.selmetra.pdiq.midiplayer.lib.event.MidiEvent;
import com.selmetra.pdiq.midiplayer.lib.event.meta.Tempo;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MediaFiles {

    private MediaFiles() {
    }

    /** MediaMetadataRetriever keys and values read from the file, or null when it can't be read. */
    public static Map<Integer, String> read(File file) {
        if (!file.isFile()) {
            return null;
        }
        Map<Integer, String> tags = new HashMap<>();
        if (isMidi(file)) {
            long duration = midiDurationMs(file);
            if (duration < 0) {
                return null;
            }
            tags.put(MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(duration));
            return tags;
        }
        try {
            Process probe = new ProcessBuilder("ffprobe", "-v", "quiet", "-show_entries",
                    "format=duration:format_tags=title,artist,album", "-of", "default=noprint_wrappers=1",
                    file.getAbsolutePath()).redirectErrorStream(true).start();
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(probe.getInputStream(), StandardCharsets.UTF_8))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    int eq = line.indexOf('=');
                    if (eq < 0) {
                        continue;
                    }
                    String key = line.substring(0, eq).replace("TAG:", "").toLowerCase();
                    String value = line.substring(eq + 1);
                    if (key.equals("duration") && !value.equals("N/A")) {
                        tags.put(MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(Math.round(Double.parseDouble(value) * 1000)));
                    } else if (key.equals("title")) {
                        tags.put(MediaMetadataRetriever.METADATA_KEY_TITLE, value);
                    } else if (key.equals("artist")) {
                        tags.put(MediaMetadataRetriever.METADATA_KEY_ARTIST, value);
                    } else if (key.equals("album")) {
                        tags.put(MediaMetadataRetriever.METADATA_KEY_ALBUM, value);
                    }
                }
            }
            if (probe.waitFor() != 0 || !tags.containsKey(MediaMetadataRetriever.METADATA_KEY_DURATION)) {
                return null;
            }
            return tags;
        } catch (Exception e) {
            return null;
        }
    }

    /** The file behind a data source string (a path or a file: URI), or null for anything else. */
    public static File fileOf(String source) {
        if (source == null) {
            return null;
        }
        if (source.startsWith("file:")) {
            return new File(URI.create(source));
        }
        return source.startsWith("/") ? new File(source) : null;
    }

    /**
     * Lets Robolectric's MediaPlayer play what a local file holds, for as long as the file lasts,
     * and a stream as a live one: it reports no length (-1, as a phone's player does) and its end,
     * which Robolectric's player needs at some offset, lies at the last millisecond it can count.
     */
    public static void install() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            String source = sourceOf(dataSource);
            if (source != null && source.matches("(?i)(https?|rtsp)://.+")) {
                ShadowMediaPlayer.MediaInfo live = new ShadowMediaPlayer.MediaInfo(Integer.MAX_VALUE, 0);
                live.duration = -1;
                return live;
            }
            File file = fileOf(source);
            Map<Integer, String> tags = file == null ? null : read(file);
            if (tags == null) {
                return null;
            }
            return new ShadowMediaPlayer.MediaInfo(Integer.parseInt(tags.get(MediaMetadataRetriever.METADATA_KEY_DURATION)), 0);
        });
    }

    static String sourceOf(DataSource dataSource) {
        try {
            Field field = DataSource.class.getDeclaredField("dataSource");
            field.setAccessible(true);
            return (String) field.get(dataSource);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A standard MIDI file, known by its content as the phone's extractor knows it (.mid, .pds). */
    private static boolean isMidi(File file) {
        byte[] head = new byte[4];
        try (java.io.FileInputStream in = new java.io.FileInputStream(file)) {
            return in.read(head) == 4 && new String(head, StandardCharsets.US_ASCII).equals("MThd");
        } catch (java.io.IOException e) {
            return false;
        }
    }

    private static long midiDurationMs(File file) {
        try {
            MidiFile midi = new MidiFile(file);
            List<MidiEvent> events = new ArrayList<>();
            for (MidiTrack track : midi.getTracks()) {
                events.addAll(track.getEvents());
            }
            events.sort((a, b) -> Long.compare(a.getTick(), b.getTick()));
            double ms = 0;
            long tick = 0;
            double msPerTick = 500.0 / midi.getResolution();
            for (MidiEvent event : events) {
                ms += (event.getTick() - tick) * msPerTick;
                tick = event.getTick();
                if (event instanceof Tempo) {
                    msPerTick = ((Tempo) event).getMpqn() / 1000.0 / midi.getResolution();
                }
            }
            return Math.round(ms);
        } catch (Exception e) {
            return -1;
        }
    }
}
