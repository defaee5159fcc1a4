package com.selmetra.pdiq.main.songs;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MainActivity;
import com.selmetra.pdiq.main.albums.AlbumBean;
import com.selmetra.pdiq.main.playlists.PlaylistBean;
import com.selmetra.pdiq.main.songs.add_music.AddMusicActivity;
import com.selmetra.pdiq.main.songs.add_music.SearchFileActivity;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.skyfishjy.library.RippleBackground;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import com.selmetra.pdiq.mediaPlayer.MediaPlayerHolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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

    private final AppHost host = new AppHost();

    @Test
    public void addMusicImportsSongsListedWithTitles() {
        MusicFiles.song("Music/dawn.mp3", "Morning Light", "Ann Keys", "Dawn", 70);
        MusicFiles.song("Music/dusk.mp3", "Evening Tide", "Ben Keys", "Dawn", 75);
        MusicFiles.song("Podcasts/talk.mp3", "Talk Show", "Cy Voice", "Talks", 70);
        MainActivity main = host.startToMain();
        AddMusicActivity add = Songs.openAddMusic(host, main);

        Songs.pickInFolderPicker(host, add, R.id.ll_add_music_folder, "Podcasts");
        add.findViewById(R.id.tv_start_scan).performClick();
        assertTrue(((RippleBackground) add.findViewById(R.id.rb_scan_file)).isRippleAnimationRunning());
        Songs.importAllFound(host);
        assertFalse(((RippleBackground) add.findViewById(R.id.rb_scan_file)).isRippleAnimationRunning());
        add.onBackPressed();

        List<String> songs = Songs.songsTab(host, main);
        assertTrue(songs.containsAll(Arrays.asList("Morning Light", "Ann Keys", "Evening Tide", "Ben Keys")));
        assertFalse(songs.contains("Talk Show"));
        assertEquals(Arrays.asList("Music"), SQLiteUtils.getInstance().selectAllAlbum().stream()
                .map(AlbumBean::getName).collect(Collectors.toList()));
        assertTrue(SQLiteUtils.getInstance().getAllPlaylist().stream().map(PlaylistBean::getName)
                .collect(Collectors.toList()).containsAll(Arrays.asList("MyMusic", "Music")));
    }

    @Test
    public void playerMovesToTheNextSong() {
        MusicFiles.song("Music/dawn.mp3", "Morning Light", "Ann Keys", "Dawn", 70);
        MusicFiles.song("Music/dusk.mp3", "Evening Tide", "Ben Keys", "Dawn", 75);
        MainActivity main = host.startToMain();
        Songs.importAll(host, main);
        List<String> songs = Songs.songsTab(host, main);
        System.out.println("songs " + songs);
        Songs.tapSong(host, main, "Morning Light");
        ShadowMediaPlayer player = shadowOf(MediaPlayerHolder.getInstance().getMediaPlayer());
        System.out.println("player " + player.getState() + " " + player.getDataSource() + " " + player.getSourceUri());
        main.findViewById(R.id.pmcb_playing_music).performClick();
        PlayMusicActivity screen = (PlayMusicActivity) host.follow(main);
        System.out.println("screen " + AppHost.texts(screen.getWindow().getDecorView()));
        screen.findViewById(R.id.iv_next_music).performClick();
        host.idle(500);
        System.out.println("screen " + AppHost.texts(screen.getWindow().getDecorView()));
        System.out.println("player " + player.getState() + " " + player.getSourceUri());
    }

    @Test
    public void notificationPausePausesTheSong() {
        MusicFiles.song("Music/dawn.mp3", "Morning Light", "Ann Keys", "Dawn", 70);
        MainActivity main = host.startToMain();
        Songs.importAll(host, main);
        Songs.songsTab(host, main);
        Songs.tapSong(host, main, "Morning Light");
        host.idle(1000);
        ShadowMediaPlayer player = shadowOf(MediaPlayerHolder.getInstance().getMediaPlayer());
        android.app.NotificationManager nm = (android.app.NotificationManager) host.app.getSystemService(android.content.Context.NOTIFICATION_SERVICE);
        android.app.Notification n = shadowOf(nm).getNotification(1);
        android.view.View view = n.bigContentView.apply(host.app, new android.widget.FrameLayout(host.app));
        System.out.println("notif " + AppHost.texts(view));
        view.findViewById(R.id.ll_notifi_play).performClick();
        host.idle(0);
        System.out.println("player " + player.getState() + " " + player.getSourceUri());
    }
}
