/*
 * Checks that LocationSender turns each region clip asset into PD-coded audio whose decoded MIDI
 * messages are the clip's notes. play hooks a ShadowAudioTrack listener that collects every PCM
 * buffer written, starts the clip, then polls until enough audio has arrived or 10 s pass. It then
 * advances the main looper so the clip's scheduled stop runs, removes the listener and decodes.
 * Two clips are played one after the other, so the second also shows that a later clip plays.
 */
package com.selmetra.pdiq.midiplayer;

import android.os.Looper;

import com.selmetra.pdiq.promode.PdLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The region clip, sent on every resume while audio is online: the asset is rendered to the PD
 * line, and a later clip plays as well as the first.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationSenderTest {

    private static List<String> play(String asset) throws Exception {
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The player writes from its own thread while the test thread polls size, so each write
        // and the final read lock on written.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
            synchronized (written) {
                written.write(data, 0, data.length);
            }
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        LocationSender.getInstance().sendLocationMid(asset);
        long deadline = System.currentTimeMillis() + 10000;
        // 36864 stereo 16-bit frames at 4 bytes each is 147456 bytes; if the deadline passes
        // first, the loop just ends and the decode assertion shows what is missing.
        while (written.size() < 36864 * 4 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));   // the clip's stop
        // The listener is registered statically, so it is removed here to keep the next clip's
        // audio out of this buffer.
        ShadowAudioTrack.removeAudioDataListener(listener);
        synchronized (written) {
            // null because the packet of each message is not checked here.
            return PdLine.decode(written.toByteArray(), null);
        }
    }

    @Test
    public void regionClipsPlayTheirNotes() throws Exception {
        assertEquals(Arrays.asList("90 43 50", "80 43 00", "90 47 50", "80 47 00", "90 4A 50", "80 4A 00"),
                play("us_region.mid"));
        assertEquals(Arrays.asList("90 3C 50", "80 3C 00", "90 40 50", "80 40 00", "90 43 50", "80 43 00"),
                play("cn_region.mid"));
    }
}
