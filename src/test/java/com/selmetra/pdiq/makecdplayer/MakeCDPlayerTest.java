package com.selmetra.pdiq.makecdplayer;

import android.app.Application;

import com.selmetra.pdiq.MusicHelper;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.songs.PlayingMusicBean;
import com.selmetra.pdiq.promode.PdLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * MakeCD: a MIDI file is rendered by the native parser into the PD line the player writes to its
 * AudioTrack; PDMidiChannelDecode, reading that line's right channel as ProMode does, gives back
 * the file's messages in order, each at its time.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeCDPlayerTest {

    /** Format 1, 480 ticks a quarter, 120 bpm and from tick 960 (1 s) 240 bpm. */
    private static final String SMF = "4d546864000000060001000301e0"
            + "4d54726b00000013" + "00ff510307a120" + "8740ff510303d090" + "00ff2f00"
            // a program change and a pitch bend, which PDMidiChannelDecode cannot rebuild; running
            // status; a SysEx
            + "4d54726b00000029" + "00c005" + "00903c64" + "83603c00" + "00e00040" + "00b0407f"
            + "8360904050" + "8360804000" + "8360f004411042f7" + "00ff2f00"
            + "4d54726b00000017" + "8170913040" + "8360813000" + "8768914340" + "81484300" + "00ff2f00";

    private static final List<String> MESSAGES = Arrays.asList("90 3C 64", "91 30 40", "90 3C 00",
            "B0 40 7F", "81 30 00", "90 40 50", "80 40 00", "91 43 40", "F0 41 10 42 F7", "91 43 00");
    /** their times in 44100 Hz frames: ticks 0, 240, 480, 480, 720, 960, 1440, 1720, 1920, 1920 */
    private static final int[] TIMES = {0, 11025, 22050, 22050, 33075, 44100, 55125, 61556, 66150, 66150};

    @Test
    public void midiFileComesBackThroughThePdDecoder() throws Exception {
        ByteArrayOutputStream written = MusicHelper.speaker();
        MakeCDPlayer player = play(SMF);
        long deadline = System.currentTimeMillis() + 10000;
        while (written.size() < (66150 + 2048) * 4 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        player.stopConvert();
        assertEquals(66150, NativeMidiToPDParser.EOTTime());

        List<Integer> packetOf = new ArrayList<>();
        List<String> messages = PdLine.decode(written.toByteArray(), packetOf);
        assertEquals(MESSAGES, messages);
        for (int i = 0; i < TIMES.length; i++) {
            assertEquals(messages.get(i), TIMES[i] / 1024.0, packetOf.get(i), 1.5);   // 1024 frames a packet
        }
    }

    @Test
    public void fileEndingWithoutTrackEndStillPlays() throws Exception {
        ByteArrayOutputStream written = MusicHelper.speaker();
        // a note on and off, then the file ends where the end-of-track event should be
        MakeCDPlayer player = play("4d546864000000060000000101e0" + "4d54726b00000008" + "00903c64" + "83603c00");
        long deadline = System.currentTimeMillis() + 10000;
        while (written.size() < (22050 + 2048) * 4 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        player.stopConvert();
        assertEquals(Arrays.asList("90 3C 64", "90 3C 00"), PdLine.decode(written.toByteArray(), new ArrayList<>()));
    }

    private static MakeCDPlayer play(String hex) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File mid = new File(app.getFilesDir(), "test.mid");
        byte[] smf = new byte[hex.length() / 2];
        for (int i = 0; i < smf.length; i++) {
            smf[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        try (FileOutputStream out = new FileOutputStream(mid)) {
            out.write(smf);
        }
        SQLiteUtils.getInstance().setPlayingMusicBean(new PlayingMusicBean());
        MakeCDPlayer player = new MakeCDPlayer();
        player.play(mid.getPath());
        return player;
    }
}
