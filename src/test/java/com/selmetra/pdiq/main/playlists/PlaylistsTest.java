/*
 * Robolectric tests cover the playlists tab and a playlist's screen: creating, opening, filling,
 * playing, renaming and deleting playlists, and refusing empty or taken names. Two tests first run
 * importFourSongsAndOpenPlaylists, which fills host, main, n1 and w2 and waits until MyMusic lists
 * all four songs; the third starts with an empty library. The helpers read the tab's rows as "name
 * (count)", find rows in the tab, the choose dialog and the playlist screen by their shown name,
 * and tap toolbar menu items only after checking the items are visible. Each step that changes a
 * list is followed by host.idle or host.waitFor before anything is read.
 */
package com.selmetra.pdiq.main.playlists;

import android.app.Activity;
import android.app.Dialog;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.MusicHelper;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.download.DownloadActivity;
import com.selmetra.pdiq.main.MainActivity;
import com.selmetra.pdiq.main.playlists.info.PlaylistInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The playlists tab and a playlist's screen, on four songs the user imported (two folders).
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistsTest {
    private AppHost host;
    private MainActivity main;
    /**
     * n1 and w2 are kept to match against the play queue once the playlist holding Waltz Two and
     * Nocturne One plays.
     */
    private File n1, w2;

    /**
     * The MyMusic row counting four songs shows that the import finished and the tab reloaded, so
     * tests may read the rows.
     */
    private void importFourSongsAndOpenPlaylists() throws Exception {
        n1 = MusicHelper.song("Nocturnes/n1.mp3", "Nocturne One", "Chopin", "Nocturnes", 3, null);
        MusicHelper.song("Nocturnes/n2.mp3", "Nocturne Two", "Chopin", "Nocturnes", 3, null);
        MusicHelper.song("Waltzes/w1.mp3", "Waltz One", "Strauss", "Waltzes", 3, null);
        w2 = MusicHelper.song("Waltzes/w2.mp3", "Waltz Two", "Strauss", "Waltzes", 3, null);
        host = new AppHost();
        main = host.startToMain();
        new MusicHelper(host, main).importAll();
        ((BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.item_playlist);
        host.waitFor(() -> playlists().contains("MyMusic (4)"));
    }

    @Test
    public void playlistsTabCreatesOpensAndDeletesPlaylists() throws Exception {
        importFourSongsAndOpenPlaylists();
        // the downloads entry counts the queued downloads (the free bundle the first start queued)
        assertEquals("1", text(main, R.id.tv_my_download_num));
        main.findViewById(R.id.rl_playlist_download).performClick();
        // Tapping the downloads entry starts the download screen; later steps go on tapping main's
        // views directly.
        assertTrue(host.follow(main) instanceof DownloadActivity);

        newPlaylist("Evening");
        newPlaylist("Morning");
        // New playlists show zero songs; containsAll ignores the row order and the MyMusic row.
        assertTrue(playlists().containsAll(Arrays.asList("Evening (0)", "Morning (0)")));

        row("Evening").performClick();
        Activity info = host.follow(main);
        assertTrue(info instanceof PlaylistInfoActivity);
        // The playlist screen's title has no space before the count, unlike the tab's rows.
        host.waitFor(() -> "Evening(0)".equals(title(info)));
        info.finish();

        // select both and delete them
        main.findViewById(R.id.tv_delete_playlist).performClick();
        host.idle(100);
        // In selection mode the delete button reads "Cancel", and tapping a row toggles its check
        // box rather than opening it.
        assertEquals("Cancel", text(main, R.id.tv_delete_playlist));
        row("Evening").performClick();
        row("Morning").performClick();
        host.idle(100);
        assertTrue(((CheckBox) row("Evening").findViewById(R.id.cb_playlist_item)).isChecked());
        // MyMusic was not tapped, so it stays unchecked.
        assertFalse(((CheckBox) row("MyMusic").findViewById(R.id.cb_playlist_item)).isChecked());
        // rl_playlist_edit asks for confirmation in a dialog; agreeing deletes the checked
        // playlists.
        main.findViewById(R.id.rl_playlist_edit).performClick();
        AppHost.dialog().findViewById(R.id.tv_agree_silentdrive).performClick();
        host.waitFor(() -> !playlists().contains("Evening (0)") && !playlists().contains("Morning (0)"));
        assertTrue(playlists().contains("MyMusic (4)"));
        host.idle(100);
        // The button reads "Delete" again, so selection mode has ended.
        assertEquals("Delete", text(main, R.id.tv_delete_playlist));
    }

    @Test
    public void playlistFilledWithTwoSongsPlaysIsRenamedAndLosesOne() throws Exception {
        importFourSongsAndOpenPlaylists();
        newPlaylist("Evening");
        row("Evening").performClick();
        Activity info = host.follow(main);
        host.waitFor(() -> "Evening(0)".equals(title(info)));

        // add two songs from the library
        menu(info, R.id.item_add_music);
        Dialog choose = AppHost.dialog();
        // The choose dialog counts all four library songs; its views are looked up in the dialog
        // window's decor view.
        assertEquals("4", text(choose.getWindow().getDecorView(), R.id.tv_scan_total_num));
        chooseRow(choose, "Waltz Two").performClick();
        chooseRow(choose, "Nocturne One").performClick();
        choose.findViewById(R.id.tv_scan_done).performClick();
        host.waitFor(() -> "Evening(2)".equals(title(info)));
        // The list follows the order of the taps, Waltz Two before Nocturne One, not the order of
        // the titles.
        assertEquals(Arrays.asList("Waltz Two", "Nocturne One"), songs(info));

        // a tapped song plays, with the playlist as the queue
        songRow(info, "Waltz Two").performClick();
        // The queue must be the playlist in its order, w2 then n1, with the tapped w2 playing.
        host.waitFor(() -> MusicHelper.queue().equals(MusicHelper.uris(w2, n1)) && MusicHelper.playing(w2));

        menu(info, R.id.item_rename_playlist);
        Dialog rename = AppHost.dialog();
        ((TextView) rename.findViewById(R.id.et_edit_name)).setText("Night");
        rename.findViewById(R.id.tv_edit_ok).performClick();
        // A valid new name closes the dialog at once, and the title shows it with the count
        // unchanged.
        assertFalse(rename.isShowing());
        assertEquals("Night(2)", title(info));

        // select one and remove it
        menu(info, R.id.item_remove_music);
        // The done item becomes visible only in remove mode, so the test waits for it; menu()
        // would fail on a hidden item.
        host.waitFor(() -> ((Toolbar) info.findViewById(R.id.tb_playlist_info)).getMenu().findItem(R.id.item_choose_done).isVisible());
        songRow(info, "Waltz Two").performClick();
        host.waitFor(() -> ((CheckBox) songRow(info, "Waltz Two").findViewById(R.id.cb_add_music_item)).isChecked());
        menu(info, R.id.item_choose_done);
        // Confirming removes the checked song, so the title's count drops from two to one.
        AppHost.dialog().findViewById(R.id.tv_agree_silentdrive).performClick();
        host.waitFor(() -> "Night(1)".equals(title(info)));
        assertEquals(Arrays.asList("Nocturne One"), songs(info));

        // back on the tab, the playlist has its new name and one song
        info.finish();
        ((BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.item_music);
        // The tab is left and chosen again so that its rows are read afresh.
        host.idle(0);
        ((BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.item_playlist);
        host.waitFor(() -> playlists().contains("Night (1)"));
        assertFalse(playlists().contains("Evening (0)"));
    }

    @Test
    public void emptyOrTakenNamesAreRefused() throws Exception {
        // With no import there is no MyMusic row, so the tab later holds exactly the two new
        // playlists.
        host = new AppHost();
        main = host.startToMain();
        ((BottomNavigationView) main.findViewById(R.id.bnv_main)).setSelectedItemId(R.id.item_playlist);
        host.idle(100);
        newPlaylist("Evening");
        newPlaylist("Morning");

        // a new playlist: no name does nothing, a taken one is told and left to change
        main.findViewById(R.id.tv_new_playlist).performClick();
        Dialog dialog = AppHost.dialog();
        dialog.findViewById(R.id.tv_edit_ok).performClick();
        // An empty name leaves the dialog open and creates nothing.
        assertTrue(dialog.isShowing());
        ((TextView) dialog.findViewById(R.id.et_edit_name)).setText("Evening");
        dialog.findViewById(R.id.tv_edit_ok).performClick();
        host.idle(100);
        assertTrue(dialog.isShowing());
        // A taken name keeps the dialog open and shows this toast.
        assertEquals("A playlist with this name already exists", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.tv_edit_cancel).performClick();
        assertEquals(Arrays.asList("Evening (0)", "Morning (0)"), playlists());

        // renaming: the same rules
        row("Evening").performClick();
        Activity info = host.follow(main);
        host.waitFor(() -> "Evening(0)".equals(title(info)));
        menu(info, R.id.item_rename_playlist);
        Dialog rename = AppHost.dialog();
        rename.findViewById(R.id.tv_edit_ok).performClick();
        assertTrue(rename.isShowing());
        ((TextView) rename.findViewById(R.id.et_edit_name)).setText("Morning");
        rename.findViewById(R.id.tv_edit_ok).performClick();
        host.idle(100);
        assertTrue(rename.isShowing());
        assertEquals("A playlist with this name already exists", ShadowToast.getTextOfLatestToast());
        // The refused rename leaves the title unchanged.
        assertEquals("Evening(0)", title(info));
    }

    /**
     * Creates a playlist through the dialog, then waits until the dialog closes and the new row
     * shows zero songs; this fits only names not yet taken.
     */
    private void newPlaylist(String name) {
        main.findViewById(R.id.tv_new_playlist).performClick();
        Dialog dialog = AppHost.dialog();
        ((TextView) dialog.findViewById(R.id.et_edit_name)).setText(name);
        dialog.findViewById(R.id.tv_edit_ok).performClick();
        host.waitFor(() -> !dialog.isShowing() && playlists().contains(name + " (0)"));
    }

    /** The rows of the playlists tab, as "name (songs)". */
    private List<String> playlists() {
        RecyclerView list = main.findViewById(R.id.rv_playlist);
        List<String> rows = new ArrayList<>();
        // Only the RecyclerView's attached children are read, so rows outside the view are not
        // listed.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row, R.id.tv_playlist_name) + " (" + text(row, R.id.tv_playlist_num) + ")");
        }
        return rows;
    }

    private View row(String name) {
        return MusicHelper.row(main.findViewById(R.id.rv_playlist), R.id.tv_playlist_name, name);
    }

    private static View chooseRow(Dialog dialog, String name) {
        return MusicHelper.row(dialog.findViewById(R.id.rv_scan_songs), R.id.tv_add_music_name, name);
    }

    private static View songRow(Activity info, String name) {
        return MusicHelper.row(info.findViewById(R.id.rv_playlist_info), R.id.tv_add_music_name, name);
    }

    private static List<String> songs(Activity info) {
        return MusicHelper.column(info.findViewById(R.id.rv_playlist_info), R.id.tv_add_music_name);
    }

    /**
     * Returns the text of the TextView with this id under the parent, as a String.
     */
    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Looks through the activity's whole window, starting at its decor view.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String title(Activity info) {
        CharSequence title = ((Toolbar) info.findViewById(R.id.tb_playlist_info)).getTitle();
        // Null when no title is set, so a check like "Evening(0)".equals(title(info)) yields false
        // until the title appears.
        return title == null ? null : title.toString();
    }

    /** Taps an item of the playlist screen's toolbar menu, which the user sees. */
    private void menu(Activity info, int id) {
        Toolbar toolbar = info.findViewById(R.id.tb_playlist_info);
        MenuItem item = toolbar.getMenu().findItem(id);
        // Fails, naming the item's title, when the item is hidden, since a user could not tap it.
        assertTrue(item.getTitle() + " is shown", item.isVisible());
        // Runs the item's action as a tap would, with no flags.
        toolbar.getMenu().performIdentifierAction(id, 0);
        host.idle(100);
    }
}
