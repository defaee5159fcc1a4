package com.selmetra.pdiq.promode;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.widget.TextView;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.MusicHelper;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.mediaPlayer.MediaPlayerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

import standin.VirtualPiano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The playback modes ProMode rests on, chosen on Settings / Playback: Auto plays a PianoCD mp3
 * as plain audio while no piano is connected; Force refuses it without a piano and leaves what
 * plays playing; Disable plays it as plain audio and sends the piano nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaybackModesTest {

    private AppHost host;
    private MusicHelper music;
    private final File dir = new File(Environment.getExternalStorageDirectory(), "Music");

    /** Settings / Playback, the mode row, a mode in the dialog, OK: the mode the screen then shows. */
    private String chooseMode(int row) {
        music.main.findViewById(R.id.item_setting).performClick();
        host.idle(0);
        music.main.findViewById(R.id.rl_playback).performClick();
        Activity screen = host.follow(music.main);
        screen.findViewById(R.id.rl_playback_mode).performClick();
        AppHost.dialog().findViewById(row).performClick();
        AppHost.dialog().findViewById(R.id.tv_select_playback_ok).performClick();
        host.idle(0);
        String shown = ((TextView) screen.findViewById(R.id.tv_playback_mode)).getText().toString();
        screen.findViewById(R.id.iv_back).performClick();
        host.idle(0);
        return shown;
    }

    /** The speaker plays this file as plain audio (the app's MediaPlayer). */
    private boolean playsPlain(String file) {
        MediaPlayer player = MediaPlayerHolder.getInstance().getMediaPlayer();
        return player.isPlaying() && DataSource.toDataSource(Uri.fromFile(new File(dir, file)).toString())
                .equals(shadowOf(player).getDataSource());
    }

    /** Settings / Playback shows the Bluetooth sync that is stored, as it shows the other values. */
    @Test
    public void playbackScreenShowsTheStoredBluetoothSync() {
        host = new AppHost();
        music = new MusicHelper(host, host.startToMain());
        music.main.findViewById(R.id.item_setting).performClick();
        host.idle(0);
        music.main.findViewById(R.id.rl_playback).performClick();
        Activity screen = host.follow(music.main);
        assertEquals(Constant.SYNC_BLE_DEFAULT_VALUE + "ms",
                ((TextView) screen.findViewById(R.id.tv_total_progress_ble_sync)).getText().toString());
    }

    @Test
    public void autoForceAndDisable() throws Exception {
        File notes = MusicHelper.twoNoteMidi(new File(dir, "notes.tmp"), null);
        MusicHelper.codedMp3(notes, new File(dir, "First.mp3"), 440);
        MusicHelper.codedMp3(notes, new File(dir, "Second.mp3"), 440);
        notes.delete();
        host = new AppHost();
        music = new MusicHelper(host, host.startToMain());
        music.importAll();

        // Auto, the first mode, without a piano: plain audio
        music.playSong("First");
        host.waitFor(10000, () -> playsPlain("First.mp3"));

        // Force without a piano: refused, the first song plays on
        assertEquals("Force", chooseMode(R.id.rl_playbackMode_force));
        music.playSong("Second");
        assertEquals(music.main.getString(R.string.promode_need_midi), ShadowToast.getTextOfLatestToast());
        host.runFor(1000);
        assertTrue(playsPlain("First.mp3"));

        // Disable with a piano: plain audio, nothing for the piano
        VirtualPiano piano = new VirtualPiano("Stage Piano").attachUsb();
        host.runFor(1500);
        assertEquals("Disable", chooseMode(R.id.rl_playbackMode_banned));
        music.playSong("Second");
        host.waitFor(10000, () -> playsPlain("Second.mp3"));
        host.runFor(3000);
        assertEquals(0, ProModeJobTest.played(piano).size());
        assertEquals(0, music.written());
    }
}
