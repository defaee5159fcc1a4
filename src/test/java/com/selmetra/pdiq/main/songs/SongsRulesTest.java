/*
 * Checks the rules the song features rest on: the scan's skip switches and file pick, the three
 * play modes, removal from the queue while playing, volume ducking, and a player screen closed
 * before its background work runs. playFirstOfThree makes three songs whose file names start with
 * their titles' first letter. That lets title check that the shown song matches the player's
 * source file. next and chooseMode drive the player screen, and player reads the holder's player
 * through its shadow.
 */
package com.selmetra.pdiq.main.songs;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.SeekBar;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.MusicHelper;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.songs.add_music.AddMusicActivity;
import com.selmetra.pdiq.mediaPlayer.MediaPlayerHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the songs' jobs rest on: the scan's filters, the play modes, removing from the queue. */
@RunWith(RobolectricTestRunner.class)
public class SongsRulesTest {

    private final AppHost host = new AppHost();

    @Test
    public void scanSkipsShortSongsAndSmallFilesWhenAsked() {
        // Short Song has 30 where the others have 70, and Small Song differs from Long Song only
        // by the extra arguments. Each switch below therefore has one song to drop.
        MusicHelper.song("Music/long.mp3", "Long Song", "Ann", "A", 70, null);
        MusicHelper.song("Music/short.mp3", "Short Song", "Ben", "B", 30, null);
        MusicHelper.song("Music/small.mp3", "Small Song", "Cy", "C", 70, null, "-ar", "8000", "-b:a", "8k");
        MusicHelper music = new MusicHelper(host, host.startToMain());
        AddMusicActivity add = music.openAddMusic();
        add.findViewById(R.id.iv_scan_setting).performClick();
        // The scan settings open in the latest popup window.
        View settings = shadowOf(host.app).getLatestPopupWindow().getContentView();
        settings.findViewById(R.id.sw_ignore_60).performClick();
        settings.findViewById(R.id.sw_ignore_100).performClick();
        // Dismissed with both switches on, before the scan.
        shadowOf(host.app).getLatestPopupWindow().dismiss();

        add.findViewById(R.id.tv_start_scan).performClick();
        List<String> found = music.importAllFound();
        assertTrue(found.contains("Long Song"));
        assertFalse(found.contains("Short Song"));
        assertFalse(found.contains("Small Song"));
    }

    @Test
    public void onlyChosenFilesAreScanned() {
        // Files at the storage root; the file picker then chooses one.mp3 alone.
        MusicHelper.song("one.mp3", "First Pick", "Ann", "A", 70, null);
        MusicHelper.song("two.mp3", "Not Picked", "Ben", "B", 70, null);
        MusicHelper music = new MusicHelper(host, host.startToMain());
        AddMusicActivity add = music.openAddMusic();
        music.pickInFolderPicker(add, R.id.ll_add_music_files, "one.mp3");
        List<String> found = music.importAllFound();
        assertTrue(found.contains("First Pick"));
        assertFalse(found.contains("Not Picked"));
    }

    @Test
    public void playModesOneLoopAndRandom() {
        PlayMusicActivity screen = playFirstOfThree();
        String first = title(screen);

        chooseMode(screen, R.id.ll_loop_one_play);
        // 21 s of queued time runs past the song's end, so one-loop mode must have started the
        // same song again.
        host.idle(21000);
        assertEquals(first, title(screen));
        assertEquals(ShadowMediaPlayer.State.STARTED, player().getState());

        chooseMode(screen, R.id.ll_loop_play);
        // In loop mode, previous from the first song goes to the last.
        screen.findViewById(R.id.iv_previous_music).performClick();
        host.idle(100);
        String last = title(screen);
        assertNotEquals(first, last);
        host.idle(21000);
        assertEquals("the last song's end wraps to the first", first, title(screen));

        chooseMode(screen, R.id.ll_random_play);
        String second = next(screen);
        String third = next(screen);
        assertEquals(3, new java.util.HashSet<>(java.util.Arrays.asList(first, second, third)).size());
        // After three different songs, the fourth is the first again.
        assertEquals("a round plays each song once", first, next(screen));
    }

    @Test
    public void removingFromTheQueue() {
        PlayMusicActivity screen = playFirstOfThree();
        String first = title(screen);
        String second = next(screen);
        String third = next(screen);
        screen.findViewById(R.id.iv_previous_music).performClick();
        // After two nexts and one previous, the second song is playing.
        host.idle(100);

        // the playing song removed from the "more" sheet: the one after it plays
        screen.findViewById(R.id.iv_more).performClick();
        // Removes the playing song, the second.
        AppHost.dialog().findViewById(R.id.tv_delete_from_playlist).performClick();
        host.idle(100);
        assertEquals(third, title(screen));

        // a song before the playing one removed in the queue dialog: the playing one stays marked
        screen.findViewById(R.id.iv_playlist).performClick();
        host.idle(100);
        RecyclerView queue = AppHost.dialog().findViewById(R.id.rv_playlist_dialog);
        // The row named after the first song; its delete button removes that song.
        MusicHelper.row(queue, R.id.tv_playlist_dialog_song_name, first).findViewById(R.id.iv_playlist_dialog_delete).performClick();
        host.idle(100);
        assertEquals(third, title(screen));
        // The playing song's row keeps its mark after an earlier row goes.
        assertEquals(View.VISIBLE, MusicHelper.row(queue, R.id.tv_playlist_dialog_song_name, third).findViewById(R.id.iv_is_playing).getVisibility());
        AppHost.dialog().dismiss();

        // the last one removed: playing stops and the player closes
        screen.findViewById(R.id.iv_more).performClick();
        // Removes the third, the only song left.
        AppHost.dialog().findViewById(R.id.tv_delete_from_playlist).performClick();
        host.idle(100);
        assertEquals(ShadowMediaPlayer.State.IDLE, player().getState());
        assertTrue(screen.isFinishing());
        // "previous" from the notification then finds no song and plays none
        host.app.sendBroadcast(new Intent("ACTION_PREVIOUS"));
        host.idle(100);
        // The broadcast must not start playback on an empty queue.
        assertEquals(ShadowMediaPlayer.State.IDLE, player().getState());
    }

    @Test
    public void duckingHalvesTheBalancedVolume() {
        PlayMusicActivity screen = playFirstOfThree();
        screen.findViewById(R.id.iv_more).performClick();
        SeekBar balance = AppHost.dialog().findViewById(R.id.isb_vocal_tract);
        // Balance step 4 sets the left volume to 0.6.
        balance.setProgress(4);
        AppHost.dialog().dismiss();
        assertEquals(0.6f, player().getLeftVolume(), 0.001f);

        AudioManager audio = (AudioManager) host.app.getSystemService(Context.AUDIO_SERVICE);
        // Calls the listener of the last focus request directly, as for a short loss that allows
        // ducking.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        host.idle(0);
        // Left goes from 0.6 to 0.3, which is halved; right reads 0.5.
        assertEquals(0.3f, player().getLeftVolume(), 0.001f);
        assertEquals(0.5f, player().getRightVolume(), 0.001f);
    }

    /** The player's cover is read in the background: a player closed before it is read takes no harm. */
    @Test
    public void playerClosedBeforeItsCoverIsRead() {
        MusicHelper.song("Music/a.mp3", "Alpha Song", "Zed", "A", 20, null);
        MusicHelper music = new MusicHelper(host, host.startToMain());
        music.importAll();
        music.tapSong(music.songsTab().get(0));
        List<Runnable> background = new ArrayList<>();
        // AsyncTask work now lands in this list instead of running.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        music.main.findViewById(R.id.pmcb_playing_music).performClick();
        PlayMusicActivity screen = (PlayMusicActivity) host.follow(music.main);
        // The screen closes while its cover work still waits in the list.
        host.close(screen);
        assertFalse(background.isEmpty());
        // The held work runs after the close; the screen must stay destroyed.
        background.forEach(Runnable::run);
        host.idle(0);
        assertTrue(screen.isDestroyed());
    }

    /**
     * Makes three songs, imports them, taps the first one listed and follows the floating button
     * to the player screen.
     */
    private PlayMusicActivity playFirstOfThree() {
        MusicHelper.song("Music/a.mp3", "Alpha Song", "Zed", "A", 20, null);
        MusicHelper.song("Music/b.mp3", "Beta Tune", "Yan", "B", 20, null);
        MusicHelper.song("Music/g.mp3", "Gamma Air", "Xu", "C", 20, null);
        MusicHelper music = new MusicHelper(host, host.startToMain());
        music.importAll();
        List<String> songs = music.songsTab();
        music.tapSong(songs.get(0));
        music.main.findViewById(R.id.pmcb_playing_music).performClick();
        return (PlayMusicActivity) host.follow(music.main);
    }

    private void chooseMode(PlayMusicActivity screen, int mode) {
        screen.findViewById(R.id.iv_change_play_type).performClick();
        // The mode choices sit in the latest popup window.
        shadowOf(host.app).getLatestPopupWindow().getContentView().findViewById(mode).performClick();
    }

    private String next(PlayMusicActivity screen) {
        screen.findViewById(R.id.iv_next_music).performClick();
        // Gives the switch 100 ms of queued work before the title is read.
        host.idle(100);
        return title(screen);
    }

    /** The playing song's title as the player shows it, once checked against what plays. */
    private String title(PlayMusicActivity screen) {
        String shown = MusicHelper.title(screen);
        // For "Gamma Air" this takes "g" and needs the source path to end in "g.mp3", so the shown
        // title and the playing file agree.
        assertTrue(player().getSourceUri().getPath().endsWith(shown.substring(0, 1).toLowerCase() + ".mp3"));
        return shown;
    }

    private static ShadowMediaPlayer player() {
        // Read again on each call from the holder's current player.
        return shadowOf(MediaPlayerHolder.getInstance().getMediaPlayer());
    }
}
