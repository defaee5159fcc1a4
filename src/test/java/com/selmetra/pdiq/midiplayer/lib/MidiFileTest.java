/*
 * Plain JUnit tests of the MIDI library. In the first test, a two-track file built with MidiTrack
 * and MidiFile is written, read back, and compared on resolution, track count, tempo and channel
 * events. In the second test, a hand-built format-0 file is run through MidiProcessor, with a
 * listener recording each note-on's millisecond time and whether it came before that time.
 * describe turns a channel event into the string that is compared.
 */
package com.selmetra.pdiq.midiplayer.lib;

import com.selmetra.pdiq.midiplayer.lib.event.ChannelEvent;
import com.selmetra.pdiq.midiplayer.lib.event.Controller;
import com.selmetra.pdiq.midiplayer.lib.event.MidiEvent;
import com.selmetra.pdiq.midiplayer.lib.event.NoteOff;
import com.selmetra.pdiq.midiplayer.lib.event.NoteOn;
import com.selmetra.pdiq.midiplayer.lib.event.meta.MetaEvent;
import com.selmetra.pdiq.midiplayer.lib.event.meta.Tempo;
import com.selmetra.pdiq.midiplayer.lib.util.MidiEventListener;
import com.selmetra.pdiq.midiplayer.lib.util.MidiProcessor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MidiFileTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String describe(MidiEvent event) {
        // Only channel events can be described; the test passes only the first notes.size() events
        // of the read track, where the inserted notes must be.
        ChannelEvent e = (ChannelEvent) event;
        return e.getClass().getSimpleName() + "@" + e.getTick() + ":" + e.getChannel() + ","
                + e.getmValue1() + "," + e.getmValue2();
    }

    /** A recording as RecordingViewModel makes it: written, read back, the same notes and tempo. */
    @Test
    public void writtenFileReadsBackTheSameEvents() throws Exception {
        MidiTrack tempoTrack = new MidiTrack();
        MidiTrack noteTrack = new MidiTrack();
        Tempo tempo = new Tempo();
        tempo.setBpm(120);
        tempoTrack.insertEvent(tempo);
        // two note-ons in a row on one channel are written with running status
        List<MidiEvent> notes = Arrays.asList(new NoteOn(0, 0, 60, 100), new NoteOn(0, 0, 64, 90),
                new Controller(250, 0, 64, 127), new NoteOff(300, 0, 60, 64),
                new NoteOff(20000, 0, 64, 0), new Controller(20001, 0, 64, 0));
        for (MidiEvent note : notes) {
            noteTrack.insertEvent(note);
        }
        File file = folder.newFile("rec.mid");
        new MidiFile(480, Arrays.asList(tempoTrack, noteTrack)).writeToFile(file);

        MidiFile read = new MidiFile(file);
        assertEquals(480, read.getResolution());
        assertEquals(2, read.getTracks().size());
        List<MidiEvent> tempoEvents = read.getTracks().get(0).getEvents();
        // 120 bpm is 60000000 / 120 = 500000 microseconds a quarter.
        assertEquals(500000, ((Tempo) tempoEvents.get(0)).getMpqn());
        List<MidiEvent> events = read.getTracks().get(1).getEvents();
        // No end-of-track was inserted, so the written file must have gained one as its last
        // event.
        assertEquals(MetaEvent.END_OF_TRACK, ((MetaEvent) events.get(events.size() - 1)).getType());
        List<String> expected = new ArrayList<>();
        List<String> actual = new ArrayList<>();
        // Each compared string carries class, tick, channel and both values, so a NoteOff with
        // velocity 64 must not come back as something else. The delta from tick 300 to tick 20000
        // is 19700, which needs a three-byte variable-length value.
        for (int i = 0; i < notes.size(); i++) {
            expected.add(describe(notes.get(i)));
            actual.add(describe(events.get(i)));
        }
        assertEquals(expected, actual);
    }

    /** Events come in tick order, each at its time in ms under the tempo in force, never early. */
    @Test
    public void processorDispatchesAtTempoTimes() throws Exception {
        // The delta 0x83 0x60 is 3 * 128 + 0x60 = 480 ticks. The tempos 0x0186A0 = 100000 and
        // 0x030D40 = 200000 microseconds give note 61 at 480 ticks of 100 ms a quarter = 100 ms,
        // and note 62 at 100 + 200 = 300 ms.
        byte[] track = {
                0, (byte) 0xFF, 0x51, 3, 0x01, (byte) 0x86, (byte) 0xA0, // 100 ms a quarter
                0, (byte) 0x90, 60, 80,
                (byte) 0x83, 0x60, (byte) 0xFF, 0x51, 3, 0x03, 0x0D, 0x40, // tick 480: 200 ms a quarter
                0, (byte) 0x90, 61, 80,
                (byte) 0x83, 0x60, 62, 80, // tick 960, running status
                0, (byte) 0xFF, 0x2F, 0};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.writeBytes("MThd");
        out.writeInt(6);
        // Format 0, one track, 480 ticks a quarter; the MTrk length comes from the array, so the
        // header always matches the bytes.
        out.writeShort(0);
        out.writeShort(1);
        out.writeShort(480);
        out.writeBytes("MTrk");
        out.writeInt(track.length);
        out.write(track);

        MidiProcessor processor = new MidiProcessor(new MidiFile(new ByteArrayInputStream(bytes.toByteArray())));
        List<String> seen = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        processor.setStartTime(0);
        // begin is taken just before start, so an event counts as early when less wall time has
        // passed than its ms.
        long begin = System.currentTimeMillis();
        processor.registerEventListener(new MidiEventListener() {
            @Override
            public void onStart(boolean fromBeginning) {
                seen.add("start " + fromBeginning);
            }

            @Override
            public void onEvent(MidiEvent event, long ms) {
                boolean early = System.currentTimeMillis() - begin < ms;
                // The listener is registered for NoteOn.class only, so the tempo and end-of-track
                // events never reach this cast or the seen list.
                seen.add(((NoteOn) event).getmValue1() + "@" + ms + (early ? " early" : ""));
            }

            @Override
            public void onStop(boolean finished) {
                seen.add("stop " + finished);
                // Counting down in onStop frees the await below; the await also makes the listener
                // thread's additions to seen visible to the test thread.
                done.countDown();
            }
        }, NoteOn.class);
        processor.start();
        assertTrue(done.await(5, TimeUnit.SECONDS));
        // "start true" means play began from the beginning, and "stop true" means it ran to the
        // end; the notes come at 0, 100 and 300 ms with none early.
        assertEquals(Arrays.asList("start true", "60@0", "61@100", "62@300", "stop true"), seen);
    }
}
