package com.selmetra.pdiq.midiplayer;

import android.content.Intent;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.MusicHelper;
import com.selmetra.pdiq.main.MainActivity;
import com.selmetra.pdiq.promode.PdLine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The region clip from the start: MainActivity sends SEND_LOCATION_MSG on every resume, and the
 * player service plays the region's clip as coded audio only while an audio output (here a
 * headset) is plugged in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegionClipJobTest {

    @Test
    public void resumePlaysTheRegionClipOnlyWithAudioOnline() throws Exception {
        ByteArrayOutputStream pcm = MusicHelper.speaker();
        AppHost host = new AppHost();
        MainActivity main = host.startToMain();

        host.leaveAndReturn(main);
        Thread.sleep(1000);
        host.idle(1500);
        assertEquals(0, pcm.size());

        host.app.sendStickyBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        host.idle(0);
        host.leaveAndReturn(main);
        for (int i = 0; i < 100 && pcm.size() < 36864 * 4; i++) {
            Thread.sleep(20);
        }
        host.idle(1500);   // the clip's end
        assertEquals(Arrays.asList("90 43 50", "80 43 00", "90 47 50", "80 47 00", "90 4A 50", "80 4A 00"),
                PdLine.decode(pcm.toByteArray(), null));
    }
}
