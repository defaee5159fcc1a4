/*
 * Inflates each layout in LAYOUTS through DataBindingUtil twice, first with the default qualifiers
 * and then after a switch to landscape, and checks which binding class comes back. Each row lists
 * the expected portrait class in column 1 and the landscape class in column 2; a row with the same
 * class in both expects one binding for both orientations. Each public View field declared on the
 * binding's superclass is then read by reflection and must be non-null, with one exception in the
 * landscape player. The order matters because setQualifiers changes the configuration for the rest
 * of the test, so the portrait pass has to run first.
 */
package com.selmetra.pdiq.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.selmetra.pdiq.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Every layout the data-binding mapper knows inflates through DataBindingUtil into its binding
 * class, in portrait and in landscape, with each view field of the binding set.
 */
@RunWith(RobolectricTestRunner.class)
public class BindingLayoutsTest {

    /** layout, portrait binding, landscape binding */
    private static final Object[][] LAYOUTS = {
            {R.layout.activity_add_music, ActivityAddMusicBindingImpl.class, ActivityAddMusicBindingImpl.class},
            {R.layout.activity_albums_info, ActivityAlbumsInfoBindingImpl.class, ActivityAlbumsInfoBindingLandImpl.class},
            {R.layout.activity_download, ActivityDownloadBindingImpl.class, ActivityDownloadBindingImpl.class},
            {R.layout.activity_login, ActivityLoginBindingImpl.class, ActivityLoginBindingLandImpl.class},
            {R.layout.activity_main, ActivityMainBindingImpl.class, ActivityMainBindingImpl.class},
            {R.layout.activity_midi_devices, ActivityMidiDevicesBindingImpl.class, ActivityMidiDevicesBindingImpl.class},
            {R.layout.activity_selmetra, ActivitySelmetraBindingImpl.class, ActivitySelmetraBindingLandImpl.class},
            {R.layout.activity_play_midi, ActivityPlayMidiBindingImpl.class, ActivityPlayMidiBindingImpl.class},
            {R.layout.activity_playback, ActivityPlaybackBindingImpl.class, ActivityPlaybackBindingImpl.class},
            {R.layout.activity_playing_music, ActivityPlayingMusicBindingImpl.class, ActivityPlayingMusicBindingLandImpl.class},
            {R.layout.activity_playlist_info, ActivityPlaylistInfoBindingImpl.class, ActivityPlaylistInfoBindingImpl.class},
            {R.layout.activity_radio, ActivityRadioBindingImpl.class, ActivityRadioBindingLandImpl.class},
            {R.layout.dialog_order_details, DialogOrderDetailsBindingImpl.class, DialogOrderDetailsBindingImpl.class},
            {R.layout.item_order_list, ItemOrderListBindingImpl.class, ItemOrderListBindingImpl.class},
            {R.layout.layout_add_music_item, LayoutAddMusicItemBindingImpl.class, LayoutAddMusicItemBindingImpl.class},
            {R.layout.layout_download_item, LayoutDownloadItemBindingImpl.class, LayoutDownloadItemBindingImpl.class},
            {R.layout.layout_edit_playlist_item, LayoutEditPlaylistItemBindingImpl.class, LayoutEditPlaylistItemBindingImpl.class},
            {R.layout.layout_fragment1, LayoutFragment1BindingImpl.class, LayoutFragment1BindingImpl.class},
            {R.layout.layout_fragment2, LayoutFragment2BindingImpl.class, LayoutFragment2BindingImpl.class},
            {R.layout.layout_fragment5, LayoutFragment5BindingImpl.class, LayoutFragment5BindingImpl.class},
            {R.layout.layout_fragment6, LayoutFragment6BindingImpl.class, LayoutFragment6BindingImpl.class},
            {R.layout.layout_fragment7, LayoutFragment7BindingImpl.class, LayoutFragment7BindingImpl.class},
            {R.layout.layout_music_item, LayoutMusicItemBindingImpl.class, LayoutMusicItemBindingImpl.class},
            {R.layout.layout_music_list_item, LayoutMusicListItemBindingImpl.class, LayoutMusicListItemBindingImpl.class},
            {R.layout.layout_playlist_dialog_item, LayoutPlaylistDialogItemBindingImpl.class, LayoutPlaylistDialogItemBindingImpl.class},
            {R.layout.layout_playlist_item, LayoutPlaylistItemBindingImpl.class, LayoutPlaylistItemBindingImpl.class},
    };

    /**
     * Both orientations run in one test, since the qualifier change holds until the test ends.
     */
    @Test
    public void everyBindingLayoutInflatesToItsBindingWithItsViews() throws Exception {
        inflateAll(1);
        // "+land" adds landscape to the current qualifiers rather than replacing them.
        RuntimeEnvironment.setQualifiers("+land");
        inflateAll(2);
    }

    /**
     * column picks which class in each row is expected: 1 for portrait, 2 for landscape.
     */
    private void inflateAll(int column) throws Exception {
        // The screens inflate these with the app theme (AppCompat), which the design widgets need.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        for (Object[] row : LAYOUTS) {
            // The layout is inflated with no parent and attachToRoot false, so the binding is made
            // without a container.
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), (Integer) row[0], null, false);
            // The entry name, for example "activity_login", labels any failed assertion.
            String name = context.getResources().getResourceEntryName((Integer) row[0]);
            // A wrong column would show here as a class mismatch, for example
            // ActivityLoginBindingImpl where ActivityLoginBindingLandImpl was expected in
            // landscape.
            assertEquals(name, row[column], binding.getClass());
            // The Impl class extends the binding class that declares the view fields, so the
            // fields are read from the superclass.
            for (Field field : binding.getClass().getSuperclass().getDeclaredFields()) {
                // Fields that are not public, or whose type is not a View, are skipped.
                if (!Modifier.isPublic(field.getModifiers()) || !View.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                // The landscape player has no second bottom row, so its binding passes null there.
                if (binding instanceof ActivityPlayingMusicBindingLandImpl && field.getName().equals("llPlayMusicBottom2")) {
                    // This one field has to be null in landscape, not just allowed to be null.
                    assertNull(field.get(binding));
                } else {
                    // The message names the layout and the field, such as
                    // "activity_main.someField".
                    assertNotNull(name + "." + field.getName(), field.get(binding));
                }
            }
        }
    }
}
