package com.selmetra.pdiq;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selmetra.pdiq.main.MainActivity;
import com.selmetra.pdiq.main.songs.PlayMusicActivity;
import com.selmetra.pdiq.main.songs.PlayingMusicListBean;
import com.selmetra.pdiq.main.songs.add_music.AddMusicActivity;
import com.selmetra.pdiq.main.songs.add_music.SearchFileActivity;
import com.selmetra.pdiq.main.songs.SongsFragment;
import com.selmetra.pdiq.makecdplayer.NativeMidiToPDParser;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.mediaPlayer.MediaPlayerHolder;
import com.selmetra.pdiq.midiplayer.lib.MidiFile;
import com.selmetra.pdiq.midiplayer.lib.MidiTrack;
import com.selmetra.pdiq.midiplayer.lib.event.NoteOff;
import com.selmetra.pdiq.midiplayer.lib.event.NoteOn;
import com.selmetra.pdiq.midiplayer.lib.event.meta.MetaEvent;
import com.selmetra.pdiq.midiplayer.lib.event.meta.Tempo;
import com.selmetra.pdiq.promode.PdLine;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the user does with music, for the job tests: makes the music files a user would have
 * (ffmpeg, midiplayer.lib), imports them through Settings / Add music, finds rows and taps songs
 * as the user sees them, and keeps what reaches the AudioTrack (the speaker) and the player.
 */
public class MusicHelper {

    public final AppHost host;
    public final MainActivity main;
    private final ByteArrayOutputStream pcm = speaker();

    public MusicHelper(AppHost host, MainActivity main) {
        this.host = host;
        this.main = main;
    }

    /** What the phone's speaker gets from now on: the 16-bit stereo PCM written to AudioTracks. */
    public static ByteArrayOutputStream speaker() {
        ByteArrayOutputStream pcm = new ByteArrayOutputStream();   // its methods are synchronized
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> pcm.write(data, 0, data.length));
        return pcm;
    }

    /** 16-bit stereo PCM written to AudioTracks so far. */
    public byte[] pcm() {
        return pcm.toByteArray();
    }

    public int written() {
        return pcm.size();
    }

    /** How often the channel (0 left, 1 right) of 16-bit stereo PCM crosses zero in these frames. */
    public static int crossings(byte[] pcm, int channel, int from, int frames) {
        int crossings = 0;
        short last = 0;
        for (int i = from; i < from + frames; i++) {
            short sample = (short) ((pcm[i * 4 + channel * 2] & 0xFF) | (pcm[i * 4 + channel * 2 + 1] << 8));
            if ((sample < 0) != (last < 0)) crossings++;
            last = sample;
        }
        return crossings;
    }

    // The files.

    /** Runs ffmpeg with these arguments, the output file last, and returns that file. */
    public static File ffmpeg(String... args) {
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-loglevel", "error", "-y"));
        cmd.addAll(Arrays.asList(args));
        try {
            assertEquals("exit code of " + cmd, 0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        return new File(args[args.length - 1]);
    }

    /**
     * A 440 Hz tone of the given length as an mp3 at path on the emulated storage, tagged with
     * title, artist and album (each left out when null), with the cover picture embedded when one
     * is given and any further ffmpeg output options.
     */
    public static File song(String path, String title, String artist, String album, int seconds, File cover, String... options) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        List<String> args = new ArrayList<>(Arrays.asList("-f", "lavfi", "-i", "sine=frequency=440:duration=" + seconds));
        if (cover != null) {
            args.addAll(Arrays.asList("-i", cover.getPath(), "-map", "0:a", "-map", "1", "-c:v", "copy", "-id3v2_version", "3"));
        }
        String[] tags = {"title", title, "artist", artist, "album", album};
        for (int i = 0; i < tags.length; i += 2) {
            if (tags[i + 1] != null) {
                args.addAll(Arrays.asList("-metadata", tags[i] + "=" + tags[i + 1]));
            }
        }
        args.addAll(Arrays.asList(options));
        args.add(file.getPath());
        return ffmpeg(args.toArray(new String[0]));
    }

    /** A one-colour PNG picture, to embed as a cover. */
    public static File picture(String color) throws IOException {
        File file = File.createTempFile("cover", ".png");
        file.deleteOnExit();
        return ffmpeg("-f", "lavfi", "-i", "color=c=" + color + ":s=64x64", "-frames:v", "1", file.getPath());
    }

    /** Two notes, C4 for half a second, then E4 until the eighth second; text as a Text event. */
    public static File twoNoteMidi(File file, String text) throws Exception {
        MidiTrack track = new MidiTrack();
        Tempo tempo = new Tempo();
        tempo.setBpm(120);
        track.insertEvent(tempo);
        if (text != null) {
            track.insertEvent(MetaEvent.create(0, MetaEvent.TEXT, text.getBytes(StandardCharsets.UTF_8)));
        }
        track.insertEvent(new NoteOn(0, 0, 60, 100));
        track.insertEvent(new NoteOff(240, 0, 60, 0));
        track.insertEvent(new NoteOn(240, 0, 64, 100));
        track.insertEvent(new NoteOff(7680, 0, 64, 0));
        file.getParentFile().mkdirs();
        new MidiFile(480, Arrays.asList(track)).writeToFile(file);
        return file;
    }

    /** The first three messages PDMidiChannelDecode reads from the right channel: the two notes' starts. */
    public static List<String> firstNotes(byte[] pcm) {
        List<String> notes = PdLine.decode(pcm, null);
        return notes.subList(0, Math.min(3, notes.size()));
    }

    public static final List<String> TWO_NOTES = Arrays.asList("90 3C 64", "80 3C 00", "90 40 64");

    /**
     * A PianoCD-style mp3 made from a MIDI file: a tone on the left channel and, on the right, the
     * file's messages as the native encoder codes them (NativeMidiToPDParser, as the players feed
     * it). A tagger-free 320 kbit/s stereo mp3, as such recordings are sold.
     */
    public static File codedMp3(File mid, File mp3, int hz) throws Exception {
        ByteBuffer smf = ByteBuffer.wrap(Files.readAllBytes(mid.toPath()));
        NativeMidiToPDParser.Reset();
        NativeMidiToPDParser.initialParameter();
        NativeMidiToPDParser.setUseDeltaTimes(true);
        NativeMidiToPDParser.setMFromSMF(true);
        smf.position(10);
        int tracks = smf.getShort();
        NativeMidiToPDParser.setPPQN(smf.getShort());
        for (int t = 0; t < tracks; t++) {
            smf.position(smf.position() + 4);
            int end = smf.getInt() + smf.position();
            while (smf.position() < end && NativeMidiToPDParser.ParseMIDI(smf.get(), 0) != 3) {
            }
            smf.position(end);
        }
        ByteArrayOutputStream right = new ByteArrayOutputStream();
        for (int[] run = NativeMidiToPDParser.GetState(0, 0); run[0] >= 0; run = NativeMidiToPDParser.GetState(run[1], run[2])) {
            for (int i = 0; i < run[2]; i++) {
                right.write(run[1]);
                right.write(run[1] >> 8);
            }
        }
        byte[] coded = right.toByteArray();
        int frames = coded.length / 2;
        ByteBuffer wav = ByteBuffer.allocate(44 + frames * 4).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + frames * 4).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1)
                .putShort((short) 2).putInt(44100).putInt(44100 * 4).putShort((short) 4).putShort((short) 16)
                .put("data".getBytes()).putInt(frames * 4);
        for (int i = 0; i < frames; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / 44100))).put(coded, i * 2, 2);
        }
        File wavFile = new File(mp3.getPath() + ".wav");
        mp3.getParentFile().mkdirs();
        Files.write(wavFile.toPath(), wav.array());
        ffmpeg("-i", wavFile.getPath(), "-c:a", "libmp3lame", "-b:a", "320k", "-joint_stereo", "0", mp3.getPath());
        wavFile.delete();
        return mp3;
    }

    // The import.

    /** Settings tab, then "Add music". */
    public AddMusicActivity openAddMusic() {
        main.findViewById(R.id.item_setting).performClick();
        host.idle(0);
        main.findViewById(R.id.rl_add_music).performClick();
        return (AddMusicActivity) host.follow(main);
    }

    /**
     * Scan settings, then the folder (or file) picker: ticks the rows of the storage root with
     * these names and confirms; the picker's result goes back to the add-music screen.
     */
    public void pickInFolderPicker(AddMusicActivity add, int entry, String... names) {
        add.findViewById(R.id.iv_scan_setting).performClick();
        PopupWindow settings = shadowOf(host.app).getLatestPopupWindow();
        settings.getContentView().findViewById(entry).performClick();
        SearchFileActivity picker = (SearchFileActivity) host.follow(add);
        RecyclerView list = picker.findViewById(R.id.rv_add_music);
        host.waitFor(() -> AppHost.texts(list).contains(names[0]));
        for (String name : names) {
            row(list, R.id.tv_fileName, name).findViewById(R.id.cb_file).performClick();
        }
        picker.findViewById(R.id.ll_search_bottom).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        host.idle(0);
    }

    /**
     * Waits for the scan's result dialog, selects all it found and imports them; returns the
     * found songs' texts once the import is done (its last step flags the lists for an update; a
     * fresh start has no flag) and the dialog is gone.
     */
    public List<String> importAllFound() {
        host.waitFor(() -> AppHost.dialog() != null && AppHost.dialog().findViewById(R.id.tv_scan_done) != null);
        Dialog choose = AppHost.dialog();
        List<String> found = AppHost.texts(choose.findViewById(R.id.rv_scan_songs));
        choose.findViewById(R.id.cb_scan_music).performClick();
        choose.findViewById(R.id.tv_scan_done).performClick();
        host.waitFor(() -> SharedPreferencesUtil.getBooleanFromSharedPreferences("MusicInfo", "needUpdate") && AppHost.dialog() == null);
        host.idle(0);
        return found;
    }

    /** The usual way to a library: Add music, scan all storage, import all it found, back. */
    public void importAll() {
        AddMusicActivity add = openAddMusic();
        add.findViewById(R.id.tv_start_scan).performClick();
        importAllFound();
        add.onBackPressed();
        host.idle(0);
    }

    // The lists.

    /**
     * The row of the list whose view textId shows this text, scrolled into view as the user does
     * (from the top, half a screen at a time), or null when no row shows it.
     */
    public static View row(RecyclerView list, int textId, String text) {
        scroll(list, -list.computeVerticalScrollOffset());
        do {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView shown = list.getChildAt(i).findViewById(textId);
                if (shown != null && text.equals(shown.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
        } while (scroll(list, list.getHeight() / 2));
        return null;
    }

    /** The user's scroll of the list, whose new rows are bound before the next look; false when it did not move. */
    private static boolean scroll(RecyclerView list, int dy) {
        int before = list.computeVerticalScrollOffset();
        list.scrollBy(0, dy);
        if (list.computeVerticalScrollOffset() == before) {
            return false;
        }
        shadowOf(Looper.getMainLooper()).idle();
        return true;
    }

    /** The texts the list's rows show in their view textId, top to bottom. */
    public static List<String> column(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /** Music tab / Songs: the songs as the list shows them. */
    public List<String> songsTab() {
        main.findViewById(R.id.item_music).performClick();
        host.idle(0);
        main.findViewById(R.id.rb_music).performClick();
        host.idle(0);
        View tab = songsTabView();
        RecyclerView list = tab.findViewById(R.id.rv_my_music_list);
        host.waitFor(() -> list.getChildCount() > 0 || tab.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);
        return AppHost.texts(list);
    }

    private View songsTabView() {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SongsFragment) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no songs tab");
    }

    /** A tap on the song with this title on the songs tab, once the list shows it. */
    public void tapSong(String title) {
        RecyclerView list = songsTabView().findViewById(R.id.rv_my_music_list);
        host.waitFor(() -> row(list, R.id.tv_my_music_name, title) != null);
        row(list, R.id.tv_my_music_name, title).findViewById(R.id.ll_music_item).performClick();
        host.idle(0);
    }

    /** Music tab / Songs, and a tap on the song with this title. */
    public void playSong(String title) {
        songsTab();
        tapSong(title);
    }

    /** The title the player screen shows. */
    public static String title(PlayMusicActivity screen) {
        return AppHost.texts(screen.findViewById(R.id.tv_playMusic_name)).get(0);
    }

    // What plays.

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
    public void pull(View view) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 1000; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, x, 1000, 0));
        frames(view.getRootView(), 1000);
    }

    /**
     * The screen's frames for a while: the window is drawn at each frame's time, as the phone's
     * display does, so the view animations the app started run to their end (Robolectric lays
     * windows out but draws none).
     */
    private void frames(View window, long millis) {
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
