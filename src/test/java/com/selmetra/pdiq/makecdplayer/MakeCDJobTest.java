package com.selmetra.pdiq.makecdplayer;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.MusicHelper;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;

/**
 * MakeCD from the start: with no MIDI device connected, a recording (.mid) tapped in the
 * Recordings tab plays as PD-coded audio on the AudioTrack; the player screen pauses and resumes
 * it, refuses a seek, and removing the song stops it.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeCDJobTest {

    @Test
    public void recordingPlaysAsCodedAudioWithPauseSeekAndStop() throws Exception {
        MusicHelper.twoNoteMidi(new File(Constant.APP_RECORD_DIR, "two notes.mid"), null);
        AppHost host = new AppHost();
        MusicHelper music = new MusicHelper(host, host.startToMain());

        music.main.findViewById(R.id.item_record).performClick();
        host.idle(0);
        RecyclerView list = music.main.findViewById(R.id.rv_my_music_list);
        host.waitFor(10000, () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        host.waitFor(10000, () -> music.written() >= 44100 * 4);
        assertEquals(MusicHelper.TWO_NOTES, MusicHelper.firstNotes(music.pcm()));

        // the floating button opens the player screen; its play button pauses
        music.main.findViewById(R.id.pmcb_playing_music).performClick();
        Activity player = host.follow(music.main);
        player.findViewById(R.id.iv_playMusic).performClick();
        host.idle(100);
        Thread.sleep(200);
        int paused = music.written();
        Thread.sleep(500);
        assertEquals(paused, music.written());

        // MakeCD can't seek: the user is told so
        SeekBar seekBar = player.findViewById(R.id.sb_music_duration);
        seekBar.setProgress(4000);
        ((SeekBar.OnSeekBarChangeListener) player).onStopTrackingTouch(seekBar);
        host.idle(100);
        assertEquals(player.getString(R.string.can_not_adjust_progress), ShadowToast.getTextOfLatestToast());

        player.findViewById(R.id.iv_playMusic).performClick();
        host.waitFor(10000, () -> music.written() > paused + 44100);

        // "more", then "remove from the playing list": the only song goes, and the sound stops
        player.findViewById(R.id.iv_more).performClick();
        AppHost.dialog().findViewById(R.id.tv_delete_from_playlist).performClick();
        host.idle(100);
        Thread.sleep(200);
        int stopped = music.written();
        Thread.sleep(500);
        assertEquals(stopped, music.written());
    }
}
