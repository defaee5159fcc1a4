package com.selmetra.pdiq.promode;

import android.os.Environment;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.MusicHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import standin.VirtualPiano;

import static org.junit.Assert.assertEquals;

/**
 * ProMode from the start: with a piano connected, an imported mp3 whose right channel carries
 * PD-coded MIDI plays its left channel on the AudioTrack while the decoded notes go to the piano.
 */
@RunWith(RobolectricTestRunner.class)
public class ProModeJobTest {

    static List<String> played(VirtualPiano piano) {
        List<String> notes = new ArrayList<>();
        for (byte[] message : piano.received()) {
            StringBuilder hex = new StringBuilder();
            for (byte b : message) {
                hex.append(hex.length() == 0 ? "" : " ").append(String.format("%02X", b));
            }
            if (message.length > 0) {
                notes.add(hex.toString());
            }
        }
        return notes;
    }

    @Test
    public void codedMp3PlaysItsLeftChannelAndSendsItsNotesToThePiano() throws Exception {
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        MusicHelper.codedMp3(MusicHelper.twoNoteMidi(new File(music, "notes.mid.tmp"), null), new File(music, "Piano Song.mp3"), 440);
        new File(music, "notes.mid.tmp").delete();
        AppHost host = new AppHost();
        MusicHelper helper = new MusicHelper(host, host.startToMain());
        VirtualPiano piano = new VirtualPiano("Stage Piano").attachUsb();
        host.runFor(1500);
        helper.importAll();

        helper.playSong("Piano Song");
        host.waitFor(10000, () -> played(piano).size() >= 3);
        assertEquals(MusicHelper.TWO_NOTES, played(piano).subList(0, 3));
        // the speaker gets the left channel in both of its own: the tone, not the code
        assertEquals(880, MusicHelper.crossings(helper.pcm(), 1, 0, 44100), 10);
    }
}
