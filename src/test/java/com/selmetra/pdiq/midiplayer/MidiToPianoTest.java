/*
 * Exercises MIDI playback to a piano from the start: a generated file in the recordings folder is
 * chosen from the recordings tab, and the test checks what the USB piano receives. The tests check
 * three things: the notes arrive in order and on time, a file that can no longer be parsed yields
 * a playback-error toast and no notes, and pause holds the notes back until resume. Each test
 * writes the scale, starts the app to the main screen, waits until the piano is marked there, then
 * opens the recordings list. The static helpers are public so that other tests can build the same
 * file and screens.
 */
package com.selmetra.pdiq.midiplayer;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.MusicHelper;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.main.MainActivity;
import com.selmetra.pdiq.main.mididevices.MidiDevicesTest;
import com.selmetra.pdiq.midiplayer.lib.MidiFile;
import com.selmetra.pdiq.midiplayer.lib.MidiTrack;
import com.selmetra.pdiq.midiplayer.lib.event.NoteOff;
import com.selmetra.pdiq.midiplayer.lib.event.NoteOn;
import com.selmetra.pdiq.midiplayer.lib.event.meta.MetaEvent;
import com.selmetra.pdiq.midiplayer.lib.event.meta.Tempo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.VirtualPiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MidiToPianoTest {
    /**
     * Note-on and note-off for notes 60, 62 and 64 (0x3C, 0x3E, 0x40) on channel 0 with velocity
     * 100 (0x64), written the way hex() formats them: no spaces.
     */
    private static final List<String> SCALE = Arrays.asList("903C64", "803C00", "903E64", "803E00", "904064", "804000");
    private final AppHost host = new AppHost();

    /** A phone with no recordings yet: the folder outlives a test here, as Constant keeps its path. */
    @Before
    public void noRecordings() {
        emptyRecordings();
    }

    public static void emptyRecordings() {
        File[] files = new File(Constant.APP_RECORD_DIR).listFiles();
        // listFiles gives null when the folder does not exist yet, which the loop condition
        // covers; only plain files are removed, and a failed delete is ignored.
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }

    /** The app's process ends with the test: its player thread stops too. */
    @After
    public void endProcess() {
        MidiPlayer.getInstance().stop();
    }

    /**
     * After a bar's lead-in (2 s at 120 bpm), three notes, one a second (960 ticks), each let go
     * after half a second; then a rest to 50 s, so no test sees the song end and start over.
     */
    public static void writeScale(File file) throws Exception {
        MidiTrack tempoTrack = new MidiTrack();
        Tempo tempo = new Tempo();
        tempo.setBpm(120);
        tempoTrack.insertEvent(tempo);
        // At 480 ticks a quarter and 0.5 s a quarter, tick 48000 is 100 quarters, or 50 s, so this
        // text event keeps the track running long after the last note.
        tempoTrack.insertEvent(MetaEvent.create(48000, 0x01, "rest".getBytes()));
        MidiTrack notes = new MidiTrack();
        for (int i = 0; i < 3; i++) {
            // Tick 1920 is four quarters, or 2 s; for i = 1 the note-on is at tick 2880 (3 s) and
            // the note-off at tick 3360 (3.5 s).
            notes.insertEvent(new NoteOn(1920 + i * 960, 0, 60 + 2 * i, 100));
            notes.insertEvent(new NoteOff(1920 + i * 960 + 480, 0, 60 + 2 * i, 0));
        }
        // mkdirs lets the file be written on the first run, before the recordings folder exists.
        file.getParentFile().mkdirs();
        new MidiFile(480, Arrays.asList(tempoTrack, notes)).writeToFile(file);
    }

    public static List<String> hex(List<byte[]> messages) {
        List<String> list = new ArrayList<>();
        for (byte[] message : messages) {
            StringBuilder sb = new StringBuilder();
            for (byte b : message) {
                // Formatter renders a negative byte as its 8-bit value, so 0x90 becomes "90" and
                // not a sign-extended int, and the strings match SCALE.
                sb.append(String.format("%02X", b));
            }
            list.add(sb.toString());
        }
        return list;
    }

    /** Opens the recordings tab and waits until its list has loaded. */
    public static RecyclerView recordings(AppHost host, MainActivity main) {
        main.findViewById(R.id.item_record).performClick();
        // Idling runs the tab switch that the click posted, so the list view exists before the
        // next line looks it up.
        host.idle(0);
        RecyclerView list = main.findViewById(R.id.rv_my_music_list);
        // The list is ready once its SwipeRefreshLayout parent stops refreshing; if it were polled
        // earlier, the row lookup could miss the file.
        host.waitFor(() -> !((SwipeRefreshLayout) list.getParent()).isRefreshing());
        return list;
    }

    @Test
    public void midiFileNotesReachThePianoInOrderAndInTime() throws Exception {
        VirtualPiano piano = new VirtualPiano("Stage Piano").attachUsb();
        writeScale(new File(Constant.APP_RECORD_DIR, "Scale.mid"));
        MainActivity main = host.startToMain();
        host.waitFor(() -> MidiDevicesTest.marked(main));

        MusicHelper.row(recordings(host, main), R.id.tv_my_music_name, "Scale").performClick();
        // Six messages are the three note-on and note-off pairs.
        host.waitFor(() -> piano.received().size() >= 6);

        assertEquals(SCALE, hex(piano.received()));
        List<Long> at = piano.receivedAt();
        for (int i = 0; i < 6; i++) {
            // The messages alternate on and off every 480 ticks, or 0.5 s: offsets 0, 500, 1000,
            // 1500, 2000 and 2500 ms. They are measured from the first message, so the 2 s lead-in
            // does not count.
            long expected = i * 500L;
            long actual = at.get(i) - at.get(0);
            assertTrue("message " + i + " at " + actual + " ms, expected " + expected, Math.abs(actual - expected) < 150);
        }
    }

    /** A listed file that can no longer be read (here rewritten as text) is a playback error, not a crash. */
    @Test
    public void unreadableFileIsAPlaybackError() throws Exception {
        VirtualPiano piano = new VirtualPiano("Stage Piano").attachUsb();
        File scale = new File(Constant.APP_RECORD_DIR, "Scale.mid");
        writeScale(scale);
        MainActivity main = host.startToMain();
        host.waitFor(() -> MidiDevicesTest.marked(main));
        RecyclerView list = recordings(host, main);
        // The list was loaded before this overwrite, so the "Scale" row is still shown while the
        // file is no longer MIDI.
        Files.write(scale.toPath(), "not a song".getBytes());

        MusicHelper.row(list, R.id.tv_my_music_name, "Scale").performClick();
        // One second gives the player time to try the file and post its toast.
        host.runFor(1000);
        assertEquals(main.getString(R.string.playback_error), ShadowToast.getTextOfLatestToast());
        assertEquals(0, piano.received().size());
    }

    /** Pausing stops the notes (the all-notes-off the code sends are empty: nothing reaches the piano); resuming plays on. */
    @Test
    public void pauseStopsTheNotesAndResumePlaysOn() throws Exception {
        VirtualPiano piano = new VirtualPiano("Stage Piano").attachUsb();
        writeScale(new File(Constant.APP_RECORD_DIR, "Scale.mid"));
        MainActivity main = host.startToMain();
        host.waitFor(() -> MidiDevicesTest.marked(main));
        MusicHelper.row(recordings(host, main), R.id.tv_my_music_name, "Scale").performClick();
        main.findViewById(R.id.pmcb_playing_music).performClick();
        Activity player = host.follow(main);
        // Three messages mean the second note has started, so the pause lands mid-song with notes
        // still to come.
        host.waitFor(() -> piano.received().size() >= 3);

        player.findViewById(R.id.iv_playMusic).performClick();
        host.runFor(100);
        int heard = piano.received().size();
        // Fewer than six after 100 ms shows the pause took hold before the song's last note-off.
        assertTrue(heard < 6);
        // 1.5 s covers three more 0.5 s steps, so any message that arrived during it would mean
        // playback went on.
        host.runFor(1500);
        assertEquals(heard, piano.received().size());

        player.findViewById(R.id.iv_playMusic).performClick();
        host.waitFor(() -> piano.received().size() >= 6);
        // The full SCALE after resuming means no message was lost or sent twice across the pause.
        assertEquals(SCALE, hex(piano.received()));
    }
}
