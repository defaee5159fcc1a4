package com.selmetra.pdiq.main.songs;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.selmetra.pdiq.AppHost;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.MainActivity;
import com.selmetra.pdiq.main.songs.add_music.AddMusicActivity;
import com.selmetra.pdiq.main.songs.add_music.SearchFileActivity;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** What the user does on the songs' screens, step by step, for the songs' tests. */
final class Songs {

    private Songs() {
    }

    /** Settings tab, then "Add music". */
    static AddMusicActivity openAddMusic(AppHost host, MainActivity main) {
        main.findViewById(R.id.item_setting).performClick();
        host.idle(0);
        main.findViewById(R.id.rl_add_music).performClick();
        return (AddMusicActivity) host.follow(main);
    }

    /**
     * Scan settings, then the folder (or file) picker: ticks the rows of the storage root with
     * these names and confirms; the picker's result goes back to the add-music screen.
     */
    static void pickInFolderPicker(AppHost host, AddMusicActivity add, int entry, String... names) {
        add.findViewById(R.id.iv_scan_setting).performClick();
        PopupWindow settings = shadowOf(host.app).getLatestPopupWindow();
        settings.getContentView().findViewById(entry).performClick();
        SearchFileActivity picker = (SearchFileActivity) host.follow(add);
        RecyclerView list = picker.findViewById(R.id.rv_add_music);
        host.waitFor(() -> AppHost.texts(list).contains(names[0]));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (String name : names) {
                if (AppHost.texts(row).contains(name)) {
                    row.findViewById(R.id.cb_file).performClick();
                }
            }
        }
        picker.findViewById(R.id.ll_search_bottom).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent,
                shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        host.idle(0);
    }

    /**
     * Waits for the scan's result dialog, selects all it found and imports them (the import's
     * last step flags the lists for an update; a fresh start has no flag).
     */
    static List<String> importAllFound(AppHost host) {
        host.waitFor(() -> AppHost.dialog() != null);
        Dialog choose = AppHost.dialog();
        List<String> found = AppHost.texts(choose.findViewById(R.id.rv_scan_songs));
        choose.findViewById(R.id.cb_scan_music).performClick();
        choose.findViewById(R.id.tv_scan_done).performClick();
        host.waitFor(() -> SharedPreferencesUtil.getBooleanFromSharedPreferences("MusicInfo", "needUpdate"));
        host.idle(0);
        return found;
    }

    /** The usual way to a library: Add music, scan all storage, import all it found. */
    static void importAll(AppHost host, MainActivity main) {
        AddMusicActivity add = openAddMusic(host, main);
        add.findViewById(R.id.tv_start_scan).performClick();
        importAllFound(host);
        add.onBackPressed();
        host.idle(0);
    }

    /** Taps the row of the songs tab that shows this title. */
    static void tapSong(AppHost host, MainActivity main, String title) {
        RecyclerView list = songsTab(main).findViewById(R.id.rv_my_music_list);
        row(list, title).findViewById(R.id.ll_music_item).performClick();
        host.idle(0);
    }

    static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppHost.texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + AppHost.texts(list));
    }

    /** The music tab's songs, as the list shows them. */
    static List<String> songsTab(AppHost host, MainActivity main) {
        main.findViewById(R.id.item_music).performClick();
        main.findViewById(R.id.rb_music).performClick();
        host.idle(0);
        View tab = songsTab(main);
        RecyclerView list = tab.findViewById(R.id.rv_my_music_list);
        host.waitFor(() -> list.getChildCount() > 0 || tab.findViewById(R.id.ll_empty_view).getVisibility() == View.VISIBLE);
        return AppHost.texts(list);
    }

    static View songsTab(MainActivity main) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof fragment7) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no songs tab");
    }

    /** The title the player screen shows. */
    static String title(PlayMusicActivity screen) {
        return AppHost.texts(screen.findViewById(R.id.tv_playMusic_name)).get(0);
    }
}
