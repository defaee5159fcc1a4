/*
 * Robolectric tests cover the radio: the radio tab's two stations, play and stop on the radio
 * screen, and how other parts follow the radio, namely the playing button on the main screen, the
 * notification, a song the radio replaces and the volume popup. Each test starts the app through
 * the host and opens a station with openStation, which taps the radio tab, then the station, and
 * returns the RadioActivity that tap starts. Checks read the MediaPlayer that MediaPlayerHolder's
 * instance holds and the source URI it was given, plus the resources views' drawables were created
 * from, through Robolectric shadows.
 */
package com.selmetra.pdiq.main.radio;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.MusicHelper;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.MainActivity;
import com.selmetra.pdiq.manager.IQController;
import com.selmetra.pdiq.mediaPlayer.MediaPlayerHolder;
import com.selmetra.pdiq.utils.ScanMusicUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The radio from the app's start: the radio tab's two stations, the radio screen, and what follows
 * the radio (main screen button, notification, the song it replaces, the volume popup).
 */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own host.
     */
    private final AppHost host = new AppHost();

    @Test
    public void stationPlaysAndStops() {
        MainActivity main = host.startToMain();
        RadioActivity radio = openStation(main, R.id.iv_pd_radio);
        // Later checks read this same player object, so play and stop are seen on it.
        MediaPlayer player = MediaPlayerHolder.getInstance().getMediaPlayer();
        ImageView button = radio.findViewById(R.id.iv_play_radio);

        // This station is expected to set this stream as the player's source and start it.
        assertEquals("http://seasonal-stream.example:8261/autodj", shadowOf(player).getSourceUri().toString());
        assertTrue(player.isPlaying());
        // The screen's texts in view order: the station's name, then its state.
        assertEquals(Arrays.asList("Acme Radio", "Playing"), AppHost.texts(radio.getWindow().getDecorView()));
        assertEquals(R.drawable.pause, image(button));

        // The button toggles the radio: it shows pause while playing and stop once stopped.
        button.performClick();
        host.idle(0);
        assertFalse(player.isPlaying());
        assertEquals("Stopped", state(radio));
        assertEquals(R.drawable.stop, image(button));

        button.performClick();
        host.idle(0);
        assertTrue(player.isPlaying());
        assertEquals("Playing", state(radio));
    }

    // The rules the radio rests on.

    @Test
    public void radioStopsAPlayingSong() {
        MainActivity main = host.startToMain();
        // A seventy-second song without tags is stored in the database, then played from its file
        // URI at position 0.
        File song = MusicHelper.song("Music/tone.mp3", null, null, null, 70, null);
        SQLiteUtils.getInstance().addMusicBean(ScanMusicUtils.File2MusicBean(song));
        IQController.getInstance().playMusic(Uri.fromFile(song).toString(), 0);
        // The idle lets playback begin before the player is checked.
        host.idle(1000);
        MediaPlayer player = MediaPlayerHolder.getInstance().getMediaPlayer();
        assertEquals(Uri.fromFile(song), shadowOf(player).getSourceUri());
        assertTrue(player.isPlaying());

        // The same player now holds the station's stream and plays it, so the song has been
        // replaced.
        openStation(main, R.id.iv_pd_seasonal_radio);
        assertEquals("http://main-stream.example:8295/autodj", shadowOf(player).getSourceUri().toString());
        assertTrue(player.isPlaying());
        // The main screen's playing picture changes to the station's drawable.
        assertEquals(R.drawable.pd_seaonal_radio, image(main.findViewById(R.id.civ_playing_music)));
    }

    @Test
    public void otherStationReplacesThePlayingOneAndTheSameKeepsPlaying() {
        MainActivity main = host.startToMain();
        // The first station is opened and left with back, so it is still playing when the other is
        // chosen.
        openStation(main, R.id.iv_pd_radio).findViewById(R.id.iv_radio_back).performClick();
        RadioActivity radio = openStation(main, R.id.iv_pd_seasonal_radio);
        MediaPlayer player = MediaPlayerHolder.getInstance().getMediaPlayer();
        assertEquals("http://main-stream.example:8295/autodj", shadowOf(player).getSourceUri().toString());
        assertEquals(Arrays.asList("Acme Seasonal Radio", "Playing"), AppHost.texts(radio.getWindow().getDecorView()));

        // After three seconds of play the same station is opened again; a position of at least
        // 3000 ms shows that the stream kept going rather than starting over.
        host.idle(3000);
        radio.findViewById(R.id.iv_radio_back).performClick();
        radio = openStation(main, R.id.iv_pd_seasonal_radio);
        assertTrue(player.getCurrentPosition() >= 3000);   // not reconnected
        assertEquals("Playing", state(radio));
    }

    @Test
    public void mainButtonAndNotificationFollowTheRadio() {
        MainActivity main = host.startToMain();
        // Back on main with the radio playing, the main button and the notification are expected
        // to show the radio.
        openStation(main, R.id.iv_pd_radio).findViewById(R.id.iv_radio_back).performClick();
        host.idle(0);
        MediaPlayer player = MediaPlayerHolder.getInstance().getMediaPlayer();
        View button = main.findViewById(R.id.pmcb_playing_music);
        // The animation is the background of iv_playmusic_animation, and whether it runs follows
        // whether the radio plays.
        AnimationDrawable playing = (AnimationDrawable) button.findViewById(R.id.iv_playmusic_animation).getBackground();
        assertEquals(R.drawable.pd_radio_back, image(button.findViewById(R.id.civ_playing_music)));
        assertTrue(playing.isRunning());
        View notification = notification();
        assertEquals(Arrays.asList("SelmeTra Radio", "Playing"), AppHost.texts(notification));
        assertEquals(R.drawable.pause_black, image(notification.findViewById(R.id.iv_notifi_play)));

        // The notification's play control stops the radio; the notification is read again, since
        // its content changes with the state.
        notification.findViewById(R.id.ll_notifi_play).performClick();
        host.idle(0);
        assertFalse(player.isPlaying());
        assertFalse(playing.isRunning());
        notification = notification();
        assertEquals(Arrays.asList("SelmeTra Radio", "Stopped"), AppHost.texts(notification));
        assertEquals(R.drawable.play_black, image(notification.findViewById(R.id.iv_notifi_play)));

        // A tap on the main button while stopped starts the radio again; a tap while playing opens
        // the radio screen.
        button.performClick();
        host.idle(0);
        assertTrue(player.isPlaying());
        assertTrue(playing.isRunning());
        assertEquals(Arrays.asList("SelmeTra Radio", "Playing"), AppHost.texts(notification()));

        button.performClick();
        RadioActivity radio = (RadioActivity) host.follow(main);
        assertEquals("Playing", state(radio));
    }

    @Test
    public void volumePopupSetsTheVolumeAndClosesByItself() {
        MainActivity main = host.startToMain();
        RadioActivity radio = openStation(main, R.id.iv_pd_radio);
        AudioManager audio = (AudioManager) radio.getSystemService(Context.AUDIO_SERVICE);
        View volume = radio.findViewById(R.id.iv_change_radio_volume);
        volume.performClick();
        PopupWindow popup = shadowOf(host.app).getLatestPopupWindow();
        SeekBar bar = popup.getContentView().findViewById(R.id.sb_volume);
        // The bar's range is the music stream's maximum volume, and moving the bar sets that
        // stream's volume at once.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        bar.setProgress(5);
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // Back closes the popup first without finishing the screen.
        radio.onBackPressed();
        assertFalse(popup.isShowing());
        assertFalse(radio.isFinishing());
        // After the wait the button opens the popup again, and it is expected to close on its own
        // within five more seconds.
        host.idle(5000);
        volume.performClick();
        assertTrue(popup.isShowing());
        host.idle(5000);
        assertFalse(popup.isShowing());
    }

    /** Picks a station on the radio tab, as the user does, and opens the radio screen it starts. */
    private RadioActivity openStation(MainActivity main, int station) {
        main.findViewById(R.id.item_radio).performClick();
        host.idle(0);
        main.findViewById(station).performClick();
        return (RadioActivity) host.follow(main);
    }

    private static String state(RadioActivity radio) {
        return ((TextView) radio.findViewById(R.id.tv_radio_state)).getText().toString();
    }

    /**
     * Returns the resource the ImageView's drawable was created from; the view must be an
     * ImageView.
     */
    private static int image(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** The playing notification as the phone shows it. */
    private View notification() {
        NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification posted with id 1 is looked up, and its big content view is inflated
        // into a new FrameLayout so its views can be read and clicked.
        Notification notification = shadowOf(manager).getNotification(1);
        return notification.bigContentView.apply(host.app, new FrameLayout(host.app));
    }
}
