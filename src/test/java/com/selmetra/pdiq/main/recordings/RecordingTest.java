/*
 * Drives the recording screen through the app's own views, with a virtual piano attached over USB.
 * A take is named in a dialog, then started and stopped with one button, and the test checks for a
 * .mid file under Constant.APP_RECORD_DIR. The take is then played back to the piano and looked up
 * in the recordings tab. Each test starts after emptyRecordings and ends by stopping the
 * MidiPlayer singleton. newRecording returns null when the name dialog stays open, which is how
 * the refusal of a used name is seen.
 */
package com.selmetra.pdiq.main.recordings;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.MusicHelper;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.main.MainActivity;
import com.selmetra.pdiq.main.mididevices.MidiDevicesTest;
import com.selmetra.pdiq.midiplayer.MidiPlayer;
import com.selmetra.pdiq.midiplayer.MidiToPianoTest;
import com.selmetra.pdiq.utils.ThreadUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Arrays;
import java.util.List;

import standin.VirtualPiano;

import static com.selmetra.pdiq.midiplayer.MidiToPianoTest.hex;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * JUnit builds a new instance for each test, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @Before
    public void noRecordings() {
        MidiToPianoTest.emptyRecordings();
    }

    /** The app's process ends with the test: its player thread stops too. */
    @After
    public void endProcess() {
        MidiPlayer.getInstance().stop();
    }

    /**
     * Opens the recordings list, taps new-record and types the name. If the dialog still shows
     * after OK, the name was refused and null comes back; otherwise it returns the screen that
     * host.follow gives for the main activity.
     */
    private Activity newRecording(MainActivity main, String name) {
        MidiToPianoTest.recordings(host, main);
        main.findViewById(R.id.bt_new_record).performClick();
        Dialog dialog = AppHost.dialog();
        ((EditText) dialog.findViewById(R.id.et_edit_name)).setText(name);
        dialog.findViewById(R.id.tv_edit_ok).performClick();
        return dialog.isShowing() ? null : host.follow(main);
    }

    @Test
    public void notesPlayedOnThePianoAreRecordedListedAndPlayedBack() throws Exception {
        VirtualPiano piano = new VirtualPiano("Stage Piano").attachUsb();
        MainActivity main = host.startToMain();
        // Recording only begins once the device list marks the attached piano, so the notes
        // pressed later come from a connected device.
        host.waitFor(() -> MidiDevicesTest.marked(main));
        Activity recording = newRecording(main, "Take One");

        // One button starts the take here, stops it after the notes and later starts playback.
        recording.findViewById(R.id.iv_playmidi).performClick();
        piano.press(60, 100);
        host.runFor(400);
        piano.release(60);
        piano.press(64, 90);
        host.runFor(400);
        piano.release(64);
        // Runs pending main-thread work so the last release is in the take before the stop.
        host.idle(0);
        recording.findViewById(R.id.iv_playmidi).performClick();
        assertTrue(new File(Constant.APP_RECORD_DIR, "Take One.mid").isFile());

        recording.findViewById(R.id.iv_playmidi).performClick();
        // Playback is asynchronous; four messages are a note-on and a note-off for each key.
        host.waitFor(() -> piano.received().size() >= 4);
        List<String> played = hex(piano.received());
        // The bytes follow the presses: hex 3C is 60, 64 is 100 and 5A is 90, so 90 3C 64 is a
        // MIDI note-on for key 60 at velocity 100, and each release returns as an 80 note-off with
        // velocity 00.
        assertEquals(Arrays.asList("903C64", "803C00", "90405A", "804000"), played.subList(0, 4));
        List<Long> at = piano.receivedAt();
        // Indexes 0 and 2 are the two note-ons; they must lie 400 ms apart, the gap between the
        // presses, give or take 100 ms, so playback keeps the recorded timing.
        assertTrue("played at " + at, Math.abs(at.get(2) - at.get(0) - 400) < 100);

        recording.findViewById(R.id.iv_back).performClick();
        main.findViewById(R.id.item_music).performClick();
        // The name shows without its .mid extension.
        assertTrue(AppHost.texts(MidiToPianoTest.recordings(host, main)).contains("Take One"));
    }

    @Test
    public void turningTheScreenWhileRecordingKeepsTheTake() throws Exception {
        VirtualPiano piano = new VirtualPiano("Stage Piano").attachUsb();
        MainActivity main = host.startToMain();
        host.waitFor(() -> MidiDevicesTest.marked(main));
        Activity recording = newRecording(main, "Turned");

        recording.findViewById(R.id.iv_playmidi).performClick();
        piano.press(60, 100);
        host.runFor(200);
        piano.release(60);
        // Turning rebuilds the activity, so later clicks go through the returned instance.
        recording = host.turn(recording);
        piano.press(64, 90);
        host.runFor(200);
        piano.release(64);
        host.idle(0);
        recording.findViewById(R.id.iv_playmidi).performClick();
        // Lets the stop's work finish before the file check.
        host.idle(0);
        assertTrue(new File(Constant.APP_RECORD_DIR, "Turned.mid").isFile());

        recording.findViewById(R.id.iv_playmidi).performClick();
        host.waitFor(() -> piano.received().size() >= 4);
        // The note pressed before the turn and the one after it are both kept, in order.
        assertEquals(Arrays.asList("903C64", "803C00", "90405A", "804000"), hex(piano.received()).subList(0, 4));
    }

    private static List<String> names(RecyclerView list) {
        // Name texts in row order, so the order checks below see the sorted list.
        return MusicHelper.column(list, R.id.tv_my_music_name);
    }

    @Test
    public void recordingsTabListsSortsAndSearchesTheRecordings() throws Exception {
        for (String name : new String[]{"Bourree", "Canon", "Air"}) {
            MidiToPianoTest.writeScale(new File(Constant.APP_RECORD_DIR, name + ".mid"));
        }
        // A non-.mid file, which the set check below shows is not listed.
        new FileOutputStream(new File(Constant.APP_RECORD_DIR, "notes.txt")).close();
        MainActivity main = host.startToMain();
        RecyclerView list = MidiToPianoTest.recordings(host, main);
        // The list's grandparent holds the sort header and the search field.
        View tab = (View) list.getParent().getParent();
        assertEquals(new HashSet<>(Arrays.asList("Air", "Bourree", "Canon")), new HashSet<>(names(list)));

        // the name header starts rising: a tap turns it falling, the next rising again
        tab.findViewById(R.id.fl_song_orders).performClick();
        host.idle(0);
        assertEquals(Arrays.asList("Canon", "Bourree", "Air"), names(list));
        tab.findViewById(R.id.fl_song_orders).performClick();
        host.idle(0);
        assertEquals(Arrays.asList("Air", "Bourree", "Canon"), names(list));

        EditText search = tab.findViewById(R.id.et_search_view);
        search.performClick();
        // The lower-case query still matches "Canon", so the search ignores case.
        search.setText("can");
        host.idle(0);
        assertEquals(Arrays.asList("Canon"), names(list));
    }

    @Test
    public void aRecordingTakesANewNameKeepsOnlyNotesAndAsksBeforeLeaving() throws Exception {
        // This file makes the lower-case "scale" below a clash, so the name check ignores case.
        MidiToPianoTest.writeScale(new File(Constant.APP_RECORD_DIR, "Scale.mid"));
        VirtualPiano piano = new VirtualPiano("Stage Piano").attachUsb();
        MainActivity main = host.startToMain();
        host.waitFor(() -> MidiDevicesTest.marked(main));

        // a name in use is refused
        assertNull(newRecording(main, "scale"));
        assertEquals("A recording with this name already exists", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after a refusal; cancelling it lets the next newRecording open a
        // fresh one.
        AppHost.dialog().findViewById(R.id.tv_edit_cancel).performClick();

        // started and stopped with no note played: nothing is kept
        Activity recording = newRecording(main, "Silence");
        recording.findViewById(R.id.iv_playmidi).performClick();
        recording.findViewById(R.id.iv_playmidi).performClick();
        host.idle(0);
        assertEquals("The recording is empty", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Constant.APP_RECORD_DIR, "Silence.mid").exists());
        recording.findViewById(R.id.iv_back).performClick();
        // With nothing recording, back leaves at once with no question.
        assertTrue(recording.isFinishing());

        // leaving while recording asks first; leaving drops the take and its clock
        recording = newRecording(main, "Left");
        recording.findViewById(R.id.iv_playmidi).performClick();
        piano.press(60, 100);
        // Lets the note be handled, so a take is under way when back is pressed.
        host.idle(0);
        recording.findViewById(R.id.iv_back).performClick();
        assertTrue(AppHost.texts(AppHost.dialog().getWindow().getDecorView()).contains("Stop recording?"));
        AppHost.dialog().findViewById(R.id.tv_cancel_silentdrive).performClick();
        assertFalse(recording.isFinishing());
        recording.findViewById(R.id.iv_back).performClick();
        AppHost.dialog().findViewById(R.id.tv_agree_silentdrive).performClick();
        assertTrue(recording.isFinishing());
        // Destroying the finished screen and running 100 ms more gives its teardown time before
        // the checks for no file and no active pool thread.
        host.destroyFinished();
        host.runFor(100);
        assertFalse(new File(Constant.APP_RECORD_DIR, "Left.mid").exists());
        assertEquals(0, ThreadUtil.getThreadPoolExecutor().getActiveCount());
    }
}
