/*
 * Runs the song features end to end. MusicHelper.song makes music files on emulated storage, and
 * the app starts through AppHost. The checks go through the app's views, SQLiteUtils, and the
 * Robolectric shadow of the player that MediaPlayerHolder hands out. The tests cover importing
 * from the add-music screen, moving to the next song and pausing from the notification. They also
 * play a file sent with an ACTION_VIEW intent, both when the app starts and straight to the player
 * screen.
 */
package com.selmetra.pdiq.main.songs;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.widget.FrameLayout;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.MusicHelper;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.albums.AlbumBean;
import com.selmetra.pdiq.main.playlists.PlaylistBean;
import com.selmetra.pdiq.main.songs.add_music.AddMusicActivity;
import com.selmetra.pdiq.mediaPlayer.MediaPlayerHolder;
import com.skyfishjy.library.RippleBackground;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The songs' jobs from the app's start, on music files made on the emulated storage. */
@RunWith(RobolectricTestRunner.class)
public class SongsJobsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @Test
    public void addMusicImportsSongsListedWithTitles() {
        // The two songs under Music share the album tag "Dawn"; the third sits under Podcasts.
        MusicHelper.song("Music/dawn.mp3", "Morning Light", "Ann Keys", "Dawn", 70, null);
        MusicHelper.song("Music/dusk.mp3", "Evening Tide", "Ben Keys", "Dawn", 75, null);
        MusicHelper.song("Podcasts/talk.mp3", "Talk Show", "Cy Voice", "Talks", 70, null);
        MusicHelper music = new MusicHelper(host, host.startToMain());
        AddMusicActivity add = music.openAddMusic();

        // Podcasts is picked in the folder picker, and the checks below show that the scan then
        // imports only the two songs under Music.
        music.pickInFolderPicker(add, R.id.ll_add_music_folder, "Podcasts");
        add.findViewById(R.id.tv_start_scan).performClick();
        // The ripple runs during the scan and stops once the found songs are imported.
        assertTrue(((RippleBackground) add.findViewById(R.id.rb_scan_file)).isRippleAnimationRunning());
        music.importAllFound();
        assertFalse(((RippleBackground) add.findViewById(R.id.rb_scan_file)).isRippleAnimationRunning());
        add.onBackPressed();

        List<String> songs = music.songsTab();
        assertTrue(songs.containsAll(Arrays.asList("Morning Light", "Ann Keys", "Evening Tide", "Ben Keys")));
        assertFalse(songs.contains("Talk Show"));
        // The only album is named after the folder, "Music", not after the "Dawn" tag.
        assertEquals(Arrays.asList("Music"), SQLiteUtils.getInstance().selectAllAlbum().stream()
                .map(AlbumBean::getName).collect(Collectors.toList()));
        assertTrue(SQLiteUtils.getInstance().getAllPlaylist().stream().map(PlaylistBean::getName)
                .collect(Collectors.toList()).containsAll(Arrays.asList("MyMusic", "Music")));
    }

    @Test
    public void playerMovesToTheNextSong() {
        File dawn = MusicHelper.song("Music/dawn.mp3", "Morning Light", "Ann Keys", "Dawn", 70, null);
        File dusk = MusicHelper.song("Music/dusk.mp3", "Evening Tide", "Ben Keys", "Dawn", 75, null);
        MusicHelper music = new MusicHelper(host, host.startToMain());
        music.importAll();
        music.playSong("Morning Light");
        // The shadow wraps this player object, so the checks after the next tap show the same
        // player took the new file.
        ShadowMediaPlayer player = shadowOf(MediaPlayerHolder.getInstance().getMediaPlayer());
        assertEquals(Uri.fromFile(dawn), player.getSourceUri());

        // The floating button opens the player screen.
        music.main.findViewById(R.id.pmcb_playing_music).performClick();
        PlayMusicActivity screen = (PlayMusicActivity) host.follow(music.main);
        assertEquals("Morning Light", MusicHelper.title(screen));
        screen.findViewById(R.id.iv_next_music).performClick();
        // Gives the switch to the next song 100 ms of queued work.
        host.idle(100);
        assertEquals("Evening Tide", MusicHelper.title(screen));
        assertEquals(Uri.fromFile(dusk), player.getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
    }

    @Test
    public void notificationPausePausesTheSong() {
        MusicHelper.song("Music/dawn.mp3", "Morning Light", "Ann Keys", "Dawn", 70, null);
        MusicHelper music = new MusicHelper(host, host.startToMain());
        music.importAll();
        music.playSong("Morning Light");
        // Runs a second of queued work before the notification is read.
        host.idle(1000);
        ShadowMediaPlayer player = shadowOf(MediaPlayerHolder.getInstance().getMediaPlayer());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        View shown = null;
        for (StatusBarNotification posted : notifications.getActiveNotifications()) {
            // Only a notification with an expanded layout is kept. Inflating it gives real views
            // to read and tap; if several have one, the last wins.
            if (posted.getNotification().bigContentView != null) {
                shown = posted.getNotification().bigContentView.apply(host.app, new FrameLayout(host.app));
            }
        }
        assertEquals(Arrays.asList("Morning Light", "Ann Keys"), AppHost.texts(shown));
        // The notification's play button pauses the song that is playing.
        shown.findViewById(R.id.ll_notifi_play).performClick();
        host.idle(0);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
    }

    @Test
    public void fileOpenedFromAnotherAppPlays() {
        File file = MusicHelper.song("Download/shared.mp3", "Shared Song", "Sam Sender", "Mail", 70, null);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "audio/mpeg");
        // The intent arrives as the app starts; with no import step, the file plays and then shows
        // in the songs tab.
        MusicHelper music = new MusicHelper(host, host.startToMain(view));
        ShadowMediaPlayer player = shadowOf(MediaPlayerHolder.getInstance().getMediaPlayer());
        assertEquals(Uri.fromFile(file), player.getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(music.songsTab().contains("Shared Song"));
    }

    @Test
    public void fileOpenedInThePlayerPlays() {
        // The main screen starts first so songsTab has a list to read later; the file is made
        // after it.
        MusicHelper music = new MusicHelper(host, host.startToMain());
        File file = MusicHelper.song("Download/shared.mp3", "Shared Song", "Sam Sender", "Mail", 70, null);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "audio/mpeg");
        PlayMusicActivity screen = host.open(view, PlayMusicActivity.class);
        assertEquals("Shared Song", MusicHelper.title(screen));
        ShadowMediaPlayer player = shadowOf(MediaPlayerHolder.getInstance().getMediaPlayer());
        assertEquals(Uri.fromFile(file), player.getSourceUri());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        assertTrue(music.songsTab().contains("Shared Song"));
    }
}
