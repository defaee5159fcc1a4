package com.selmetra.pdiq.promode;

import com.selmetra.pdiq.MusicHelper;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.songs.PlayingMusicBean;
import com.selmetra.pdiq.utils.ScanMusicUtils;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import static com.selmetra.pdiq.MusicHelper.ffmpeg;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * FFmpeg in native-lib, on mp3 files made by Debian's ffmpeg: a 440 Hz tone at 48 kHz, and the
 * same with a cover picture.
 */
@RunWith(RobolectricTestRunner.class)
public class NativePromodeTest {

    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();
    private static File tone, covered, cover;

    @BeforeClass
    public static void makeFiles() throws Exception {
        tone = ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:sample_rate=48000:duration=3", "-ac", "2", dir.getRoot() + "/tone.mp3");
        cover = MusicHelper.picture("red");
        covered = ffmpeg("-i", tone.getPath(), "-i", cover.getPath(), "-map", "0:a", "-map", "1", "-c", "copy",
                "-id3v2_version", "3", dir.getRoot() + "/covered.mp3");
    }

    /** ProMode plays an mp3: its left channel reaches the AudioTrack as 44.1 kHz PCM. */
    @Test
    public void promodePlaysTheDecodedMp3() throws Exception {
        PlayingMusicBean bean = new PlayingMusicBean();
        bean.setPath(tone.getPath());
        bean.setDuration(3000);
        SQLiteUtils.getInstance().setPlayingMusicBean(bean);
        ByteArrayOutputStream written = MusicHelper.speaker();

        PromodeManager.getInstance().playPianoCD(tone.getPath(), 0);
        long deadline = System.currentTimeMillis() + 15000;
        while (written.size() < (4410 + 44100) * 4 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        PromodeManager.getInstance().stop();
        byte[] pcm = written.toByteArray();
        assertTrue("PCM written: " + pcm.length, pcm.length >= (4410 + 44100) * 4);
        // one second of stereo frames past the encoder's start: 440 Hz crosses zero 880 times
        assertEquals(880, MusicHelper.crossings(pcm, 0, 4410, 44100), 10);
    }

    /** Album artwork during a scan: the embedded cover as stored, none for a file without. */
    @Test
    public void artworkIsTheEmbeddedCover() throws Exception {
        assertArrayEquals(Files.readAllBytes(cover.toPath()), ScanMusicUtils.getImgBytes(covered.getPath()));
        assertNull(NativePromode.getMp3Artwork(tone.getPath()));
    }
}
