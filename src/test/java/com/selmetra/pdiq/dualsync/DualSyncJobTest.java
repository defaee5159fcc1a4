package com.selmetra.pdiq.dualsync;

import android.os.Environment;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.MusicHelper;
import com.selmetra.pdiq.R;

import org.farng.mp3.MP3File;
import org.farng.mp3.id3.FrameBodyTSRC;
import org.farng.mp3.id3.ID3v2_3Frame;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;

/**
 * DualSync from the start: an imported .pds plays with the accompaniment that carries its ISRC in
 * the same folder, the accompaniment on the left channel and the coded MIDI on the right; a .pds
 * whose accompaniment is missing is reported.
 */
@RunWith(RobolectricTestRunner.class)
public class DualSyncJobTest {

    /** A tone tagged by FFmpeg, its ISRC then set by a tagger (FFmpeg ends text frames with a NUL). */
    private static void accompaniment(File mp3, int hz, String isrc) throws Exception {
        MusicHelper.ffmpeg("-f", "lavfi", "-i", "sine=frequency=" + hz + ":duration=10", "-ac", "2", "-id3v2_version", "3",
                "-metadata", "artist=Tester", mp3.getPath());
        MP3File file = new MP3File(mp3);
        file.getID3v2Tag().setFrame(new ID3v2_3Frame(new FrameBodyTSRC((byte) 0, isrc)));
        file.save();
        new File(mp3.getPath().replace(".mp3", ".original.mp3")).delete();   // the tagger's backup
    }

    @Test
    public void pdsPlaysWithItsAccompanimentOrReportsNone() throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), "Duets");
        // the accompaniment is found by ISRC, not by name; a tune with another ISRC lies beside it
        MusicHelper.twoNoteMidi(new File(dir, "Duet.pds"), "{\"isrc\":\"USAB12345678\",\"artist\":\"Tester\"}");
        accompaniment(new File(dir, "Backing.mp3"), 440, "USAB12345678");
        accompaniment(new File(dir, "Other.mp3"), 1000, "USAB00000000");
        MusicHelper.twoNoteMidi(new File(dir, "Solo.pds"), "{\"isrc\":\"USAB99999999\"}");
        AppHost host = new AppHost();
        MusicHelper music = new MusicHelper(host, host.startToMain());
        music.importAll();

        music.playSong("Duet");
        host.waitFor(10000, () -> music.written() >= 3 * 44100 * 4);
        byte[] pcm = music.pcm();
        assertEquals(MusicHelper.TWO_NOTES, MusicHelper.firstNotes(pcm));
        // the left channel: 440 Hz crosses zero 880 times a second
        assertEquals(880, MusicHelper.crossings(pcm, 0, 44100, 44100), 10);

        music.playSong("Solo");
        host.waitFor(10000, () -> music.main.getString(R.string.playback_error).equals(ShadowToast.getTextOfLatestToast()));
    }
}
