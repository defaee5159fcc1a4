package com.selmetra.pdiq.promode;

import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.songs.PlayingMusicBean;
import com.selmetra.pdiq.utils.ScanMusicUtils;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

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

    private static void ffmpeg(String... args) throws Exception {
        String[] cmd = new String[args.length + 4];
        System.arraycopy(new String[]{"ffmpeg", "-loglevel", "error", "-y"}, 0, cmd, 0, 4);
        System.arraycopy(args, 0, cmd, 4, args.length);
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        assertEquals(0, process.waitFor());
    }

    @BeforeClass
    public static void makeFiles() throws Exception {
        tone = new File(dir.getRoot(), "tone.mp3");
        cover = new File(dir.getRoot(), "cover.png");
        covered = new File(dir.getRoot(), "covered.mp3");
        ffmpeg("-f", "lavfi", "-i", "sine=frequency=440:sample_rate=48000:duration=3", "-ac", "2", tone.getPath());
        ffmpeg("-f", "lavfi", "-i", "color=c=red:s=8x8", "-frames:v", "1", cover.getPath());
        ffmpeg("-i", tone.getPath(), "-i", cover.getPath(), "-map", "0:a", "-map", "1", "-c", "copy",
                "-id3v2_version", "3", covered.getPath());
    }

    /** ProMode plays an mp3: its left channel reaches the AudioTrack as 44.1 kHz PCM. */
    @Test
    public void promodePlaysTheDecodedMp3() throws Exception {
        PlayingMusicBean bean = new PlayingMusicBean();
        bean.setPath(tone.getPath());
        bean.setDuration(3000);
        SQLiteUtils.getInstance().setPlayingMusicBean(bean);
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> {
            synchronized (written) {
                written.write(data, 0, data.length);
            }
        });

        PromodeManager.getInstance().playPianoCD(tone.getPath(), 0);
        long deadline = System.currentTimeMillis() + 15000;
        while (written.size() < (4410 + 44100) * 4 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        PromodeManager.getInstance().stop();
        byte[] pcm;
        synchronized (written) {
            pcm = written.toByteArray();
        }
        assertTrue("PCM written: " + pcm.length, pcm.length >= (4410 + 44100) * 4);
        // one second of stereo frames past the encoder's start: 440 Hz crosses zero 880 times
        int crossings = 0;
        short last = 0;
        for (int i = 4410; i < 4410 + 44100; i++) {
            short left = (short) ((pcm[i * 4] & 0xFF) | (pcm[i * 4 + 1] << 8));
            if ((left < 0) != (last < 0)) crossings++;
            last = left;
        }
        assertEquals(880, crossings, 10);
    }

    /** Album artwork during a scan: the embedded cover as stored, none for a file without. */
    @Test
    public void artworkIsTheEmbeddedCover() throws Exception {
        assertArrayEquals(Files.readAllBytes(cover.toPath()), ScanMusicUtils.getImgBytes(covered.getPath()));
        assertNull(NativePromode.getMp3Artwork(tone.getPath()));
    }
}
