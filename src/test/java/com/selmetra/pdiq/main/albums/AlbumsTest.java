/*
 * Robolectric tests drive the albums grid on the main screen and an album's screen as a user
 * would, after importFourSongs writes four three-second songs in two folders, starts the app and
 * imports them. Each test calls that import first, because it fills host, main, music, n1 and n2,
 * which the helpers and checks rely on. The helpers read the grid and the album's list back as
 * text, find cells by their shown name and read colours and pictures, so each assertion checks
 * what the screen shows. Steps that load or play wait with host.idle or host.waitFor before
 * anything is read.
 */
package com.selmetra.pdiq.main.albums;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.MusicHelper;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.greendao.SQLiteUtils;
import com.selmetra.pdiq.main.MainActivity;
import com.selmetra.pdiq.main.albums.albuminfo.AlbumsInfoActivity;
import com.selmetra.pdiq.main.playlists.PlaylistBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The albums tab and an album's screen, on four songs the user imported: two in Nocturnes (with a
 * red cover), two in Waltzes (none).
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumsTest {
    private AppHost host;
    private MainActivity main;
    private MusicHelper music;
    /**
     * n1 and n2 keep the two Nocturnes files so the tests can delete them or match them against
     * the play queue; the Waltzes files are not kept.
     */
    private File n1, n2;

    /**
     * Both Nocturnes songs get the same picture as a cover, while the Waltzes songs get null,
     * which the first test expects to show as the placeholder drawable.
     */
    private void importFourSongs() throws Exception {
        File red = MusicHelper.picture("red");
        n1 = MusicHelper.song("Nocturnes/n1.mp3", "Nocturne One", "Chopin", "Nocturnes", 3, red);
        n2 = MusicHelper.song("Nocturnes/n2.mp3", "Nocturne Two", "Chopin", "Nocturnes", 3, red);
        MusicHelper.song("Waltzes/w1.mp3", "Waltz One", "Strauss", "Waltzes", 3, null);
        MusicHelper.song("Waltzes/w2.mp3", "Waltz Two", "Strauss", "Waltzes", 3, null);
        host = new AppHost();
        main = host.startToMain();
        music = new MusicHelper(host, main);
        music.importAll();
        // back on the music tab, the grid reloads what the import added
        ((BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.item_music);
        // Waiting for two cells means both albums are in the grid before any test reads it.
        host.waitFor(() -> grid().getChildCount() == 2);
    }

    @Test
    public void albumsTabShowsTwoAlbumsFromFourSongs() throws Exception {
        importFourSongs();
        // albums() sorts its result, so the order of the grid's cells does not matter here.
        assertEquals(Arrays.asList("Nocturnes by Chopin", "Waltzes by Strauss"), albums());
        // the import made one playlist per album beside MyMusic
        assertEquals(Arrays.asList("MyMusic", "Nocturnes", "Waltzes"), sorted(SQLiteUtils.getInstance().getAllPlaylist()
                .stream().map(PlaylistBean::getName).collect(Collectors.toList())));
        // the cover taken from the songs, the placeholder where they have none
        host.waitFor(() -> photo("Nocturnes") instanceof GlideBitmapDrawable);
        // The placeholder is identified by the resource its drawable was created from, which the
        // shadow exposes; the Nocturnes cover is waited for instead, since it loads asynchronously
        // through Glide.
        assertEquals(R.drawable.music_photo_demo, shadowOf(photo("Waltzes")).getCreatedFromResId());

        // The lowercase "wal" still matches "Waltzes", so the filter is expected to match part of
        // the name regardless of case.
        search("wal");
        assertEquals(Arrays.asList("Waltzes by Strauss"), albums());
        // Cancelling the search is expected to bring both albums back once the 100 ms idle has
        // passed.
        main.findViewById(R.id.tv_search_cancel).performClick();
        host.idle(100);
        assertEquals(Arrays.asList("Nocturnes by Chopin", "Waltzes by Strauss"), albums());

        cell("Nocturnes").performClick();
        // host.follow(main) gives the activity that the tap started; finishing it afterwards
        // leaves main on top for the next steps.
        Activity album = host.follow(main);
        assertTrue(album instanceof AlbumsInfoActivity);
        assertEquals(Arrays.asList("Nocturne One", "Nocturne Two"), sorted(names(album)));
        album.finish();

        // The album is deleted through its cell's more button and the dialog that opens; waiting
        // for one cell avoids reading the grid mid-update.
        cell("Waltzes").findViewById(R.id.iv_album_more).performClick();
        AppHost.dialog().findViewById(R.id.tv_delete_album).performClick();
        host.waitFor(() -> grid().getChildCount() == 1);
        assertEquals(Arrays.asList("Nocturnes by Chopin"), albums());

        // the user deletes the folder elsewhere; pulling the grid down drops its album
        for (File song : new File[]{n1, n2}) {
            // File.delete returns false when it fails, so the assertions make sure the files are
            // gone before the pull.
            assertTrue(song.delete());
        }
        // A directory deletes only when it is empty, which is why the songs are deleted first.
        assertTrue(n1.getParentFile().delete());
        // Pulling the swipe-refresh layout is expected to drop the album whose folder no longer
        // exists, leaving no cells.
        music.pull(main.findViewById(R.id.srl_my_music));
        host.waitFor(() -> grid().getChildCount() == 0);
    }

    @Test
    public void albumPlaysItsTracksInOrder() throws Exception {
        importFourSongs();
        cell("Nocturnes").performClick();
        Activity album = host.follow(main);
        assertEquals("Nocturnes", ((TextView) album.findViewById(R.id.tv_album_name)).getText().toString());
        TextView search = album.findViewById(R.id.et_search_view);
        search.performClick();
        search.setText("two");
        host.idle(100);
        assertEquals(Arrays.asList("Nocturne Two"), names(album));
        album.findViewById(R.id.tv_search_cancel).performClick();
        host.idle(100);

        // the tracks in the album's order; the first tapped plays, the album is the queue
        List<String> tracks = names(album);
        // The album may list its tracks in either order, so first and second follow the first
        // shown name: if it reads "Nocturne One", first is n1 and second n2, otherwise the
        // reverse.
        File first = tracks.get(0).equals("Nocturne One") ? n1 : n2, second = first == n1 ? n2 : n1;
        row(album, tracks.get(0)).performClick();
        // The queue must hold the album's tracks in the shown order, with the tapped one playing.
        host.waitFor(() -> MusicHelper.queue().equals(MusicHelper.uris(first, second)) && MusicHelper.playing(first));
        // CHANGE_IMG: the list shows which track plays
        host.idle(100);
        assertEquals(PLAYING, nameColor(album, tracks.get(0)));
        assertEquals(NOT_PLAYING, nameColor(album, tracks.get(1)));

        // the first ends after its three seconds, and the album goes on with the second
        host.waitFor(() -> MusicHelper.playing(second));
        // Once the second track plays, the colours are read again after an idle and are expected
        // to have swapped.
        host.idle(100);
        assertEquals(NOT_PLAYING, nameColor(album, tracks.get(0)));
        assertEquals(PLAYING, nameColor(album, tracks.get(1)));
    }

    /**
     * Sorts in place and returns the same list, so a freshly collected list can be sorted inline.
     */
    private static List<String> sorted(List<String> list) {
        Collections.sort(list);
        return list;
    }

    /**
     * The name colours the album list is expected to give the playing track and the others.
     */
    private static final int PLAYING = Color.parseColor("#1296db"), NOT_PLAYING = Color.parseColor("#222222");

    /** The albums the grid shows, as "name by author", sorted. */
    private List<String> albums() {
        List<String> albums = new ArrayList<>();
        List<String> texts = AppHost.texts(grid());
        // The texts are taken in pairs, name then author, so an odd last entry is dropped; for
        // Nocturnes, Chopin, Waltzes, Strauss this gives two entries.
        for (int i = 0; i + 1 < texts.size(); i += 2) {
            albums.add(texts.get(i) + " by " + texts.get(i + 1));
        }
        Collections.sort(albums);
        return albums;
    }

    private RecyclerView grid() {
        return main.findViewById(R.id.rv_my_music);
    }

    /**
     * Finds the grid cell whose tv_music_name shows this name.
     */
    private View cell(String name) {
        return MusicHelper.row(grid(), R.id.tv_music_name, name);
    }

    private void search(String text) {
        TextView field = main.findViewById(R.id.et_search_view);
        // The field is tapped before setText, as a user would, and the idle lets the filter apply.
        field.performClick();
        field.setText(text);
        host.idle(100);
    }

    private static List<String> names(Activity album) {
        return MusicHelper.column(album.findViewById(R.id.rv_albums_info), R.id.tv_my_music_name);
    }

    private static View row(Activity album, String name) {
        return MusicHelper.row(album.findViewById(R.id.rv_albums_info), R.id.tv_my_music_name, name);
    }

    /**
     * Reads the colour the row's name text has now, to compare with PLAYING or NOT_PLAYING.
     */
    private static int nameColor(Activity album, String name) {
        return ((TextView) row(album, name).findViewById(R.id.tv_my_music_name)).getCurrentTextColor();
    }

    /** What the album's cell shows as its picture. */
    private Drawable photo(String album) {
        return ((ImageView) cell(album).findViewById(R.id.iv_music_photo)).getDrawable();
    }
}
