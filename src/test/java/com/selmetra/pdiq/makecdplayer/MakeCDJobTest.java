package com.selmetra.pdiq.makecdplayer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.main.MainActivity;
import com.selmetra.pdiq.midiplayer.lib.MidiFile;
import com.selmetra.pdiq.midiplayer.lib.MidiTrack;
import com.selmetra.pdiq.midiplayer.lib.event.NoteOff;
import com.selmetra.pdiq.midiplayer.lib.event.NoteOn;
import com.selmetra.pdiq.midiplayer.lib.event.meta.Tempo;
import com.selmetra.pdiq.promode.PdLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * MakeCD from the start: with no MIDI device connected, a recording (.mid) tapped in the
 * Recordings tab plays as PD-coded audio on the AudioTrack; the player screen pauses and resumes
 * it, refuses a seek, and removing the song stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeCDJobTest {

    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();

    /** Two notes, C4 for half a second, then E4 until the eighth second. */
    static File twoNoteMidi(File file) throws Exception {
        MidiTrack track = new MidiTrack();
        Tempo tempo = new Tempo();
        tempo.setBpm(120);
        track.insertEvent(tempo);
        for (com.selmetra.pdiq.midiplayer.lib.event.MidiEvent e : Arrays.asList(new NoteOn(0, 0, 60, 100),
                new NoteOff(240, 0, 60, 0), new NoteOn(240, 0, 64, 100), new NoteOff(7680, 0, 64, 0))) {
            track.insertEvent(e);
        }
        file.getParentFile().mkdirs();
        new MidiFile(480, Arrays.asList(track)).writeToFile(file);
        return file;
    }

    private int written() {
        synchronized (pcm) {
            return pcm.size();
        }
    }

    static void waitFor(AppHost host, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            host.idle(10);
            Thread.sleep(40);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void recordingPlaysAsCodedAudioWithPauseSeekAndStop() throws Exception {
        AppHost host = new AppHost();
        twoNoteMidi(new File(Constant.APP_RECORD_DIR, "two notes.mid"));
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (pcm) {
                pcm.write(data, 0, data.length);
            }
        });
        MainActivity main = host.startToMain();

        main.findViewById(R.id.item_record).performClick();
        host.idle(0);
        RecyclerView list = main.findViewById(R.id.rv_my_music_list);
        waitFor(host, () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        waitFor(host, () -> written() >= 44100 * 4);
        synchronized (pcm) {
            assertEquals(Arrays.asList("90 3C 64", "80 3C 00", "90 40 64"), PdLine.decode(pcm.toByteArray(), null));
        }

        // the floating button opens the player screen; its play button pauses
        main.findViewById(R.id.pmcb_playing_music).performClick();
        Activity player = host.follow(main);
        player.findViewById(R.id.iv_playMusic).performClick();
        host.idle(100);
        Thread.sleep(200);
        int paused = written();
        Thread.sleep(500);
        assertEquals(paused, written());

        // MakeCD can't seek: the user is told so
        SeekBar seekBar = player.findViewById(R.id.sb_music_duration);
        seekBar.setProgress(4000);
        ((SeekBar.OnSeekBarChangeListener) player).onStopTrackingTouch(seekBar);
        host.idle(100);
        assertEquals(player.getString(R.string.can_not_adjust_progress), ShadowToast.getTextOfLatestToast());

        player.findViewById(R.id.iv_playMusic).performClick();
        waitFor(host, () -> written() > paused + 44100);

        // "more", then "remove from the playing list": the only song goes, and the sound stops
        player.findViewById(R.id.iv_more).performClick();
        AppHost.dialog().findViewById(R.id.tv_delete_from_playlist).performClick();
        host.idle(100);
        Thread.sleep(200);
        int stopped = written();
        Thread.sleep(500);
        assertEquals(stopped, written());
    }
}
