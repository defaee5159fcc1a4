/*
 * Maps Android layout resource ids and view tags to data binding classes for 26 layouts.
 * getDataBinder turns a resource id into a small local id through INTERNAL_LAYOUT_ID_LOOKUP,
 * switches on that id, and builds the binding class whose expected tag equals the root view's tag.
 * Five layouts have a landscape tag as well, so each of them can yield one of two classes
 * depending on which tag the view carries. getLayoutId goes the other way, from tag string to
 * resource id, through InnerLayoutIdLookup, and convertBrIdToString turns a numeric binding field
 * id into its name through InnerBrLookup. All tables are static and filled in static initializers
 * when the class loads, so no setup call is needed before lookups; collectDependencies returns one
 * further mapper to consult.
 */
package com.selmetra.pdiq;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.selmetra.pdiq.databinding.ActivityAddMusicBindingImpl;
import com.selmetra.pdiq.databinding.ActivityAlbumsInfoBindingImpl;
import com.selmetra.pdiq.databinding.ActivityAlbumsInfoBindingLandImpl;
import com.selmetra.pdiq.databinding.ActivityDownloadBindingImpl;
import com.selmetra.pdiq.databinding.ActivityLoginBindingImpl;
import com.selmetra.pdiq.databinding.ActivityLoginBindingLandImpl;
import com.selmetra.pdiq.databinding.ActivityMainBindingImpl;
import com.selmetra.pdiq.databinding.ActivityMidiDevicesBindingImpl;
import com.selmetra.pdiq.databinding.ActivitySelmetraBindingImpl;
import com.selmetra.pdiq.databinding.ActivitySelmetraBindingLandImpl;
import com.selmetra.pdiq.databinding.ActivityPlayMidiBindingImpl;
import com.selmetra.pdiq.databinding.ActivityPlaybackBindingImpl;
import com.selmetra.pdiq.databinding.ActivityPlayingMusicBindingImpl;
import com.selmetra.pdiq.databinding.ActivityPlayingMusicBindingLandImpl;
import com.selmetra.pdiq.databinding.ActivityPlaylistInfoBindingImpl;
import com.selmetra.pdiq.databinding.ActivityRadioBindingImpl;
import com.selmetra.pdiq.databinding.ActivityRadioBindingLandImpl;
import com.selmetra.pdiq.databinding.DialogOrderDetailsBindingImpl;
import com.selmetra.pdiq.databinding.ItemOrderListBindingImpl;
import com.selmetra.pdiq.databinding.LayoutAddMusicItemBindingImpl;
import com.selmetra.pdiq.databinding.LayoutDownloadItemBindingImpl;
import com.selmetra.pdiq.databinding.LayoutEditPlaylistItemBindingImpl;
import com.selmetra.pdiq.databinding.LayoutFragment1BindingImpl;
import com.selmetra.pdiq.databinding.LayoutFragment2BindingImpl;
import com.selmetra.pdiq.databinding.LayoutFragment5BindingImpl;
import com.selmetra.pdiq.databinding.LayoutFragment6BindingImpl;
import com.selmetra.pdiq.databinding.LayoutFragment7BindingImpl;
import com.selmetra.pdiq.databinding.LayoutMusicItemBindingImpl;
import com.selmetra.pdiq.databinding.LayoutMusicListItemBindingImpl;
import com.selmetra.pdiq.databinding.LayoutPlaylistDialogItemBindingImpl;
import com.selmetra.pdiq.databinding.LayoutPlaylistItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The LAYOUT_ constants are local ids private to this class; they exist only to key the switch in
 * getDataBinder and are never returned to callers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 26 with no gaps and none equal to 0, which matters because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "not one of this
   * mapper's layouts".
   */
  private static final int LAYOUT_ACTIVITYADDMUSIC = 1;

  private static final int LAYOUT_ACTIVITYALBUMSINFO = 2;

  private static final int LAYOUT_ACTIVITYDOWNLOAD = 3;

  private static final int LAYOUT_ACTIVITYLOGIN = 4;

  private static final int LAYOUT_ACTIVITYMAIN = 5;

  private static final int LAYOUT_ACTIVITYMIDIDEVICES = 6;

  private static final int LAYOUT_ACTIVITYPIANODISC = 7;

  private static final int LAYOUT_ACTIVITYPLAYMIDI = 8;

  private static final int LAYOUT_ACTIVITYPLAYBACK = 9;

  private static final int LAYOUT_ACTIVITYPLAYINGMUSIC = 10;

  private static final int LAYOUT_ACTIVITYPLAYLISTINFO = 11;

  private static final int LAYOUT_ACTIVITYRADIO = 12;

  private static final int LAYOUT_DIALOGORDERDETAILS = 13;

  private static final int LAYOUT_ITEMORDERLIST = 14;

  private static final int LAYOUT_LAYOUTADDMUSICITEM = 15;

  private static final int LAYOUT_LAYOUTDOWNLOADITEM = 16;

  private static final int LAYOUT_LAYOUTEDITPLAYLISTITEM = 17;

  private static final int LAYOUT_LAYOUTFRAGMENT1 = 18;

  private static final int LAYOUT_LAYOUTFRAGMENT2 = 19;

  private static final int LAYOUT_LAYOUTFRAGMENT5 = 20;

  private static final int LAYOUT_LAYOUTFRAGMENT6 = 21;

  private static final int LAYOUT_LAYOUTFRAGMENT7 = 22;

  private static final int LAYOUT_LAYOUTMUSICITEM = 23;

  private static final int LAYOUT_LAYOUTMUSICLISTITEM = 24;

  private static final int LAYOUT_LAYOUTPLAYLISTDIALOGITEM = 25;

  private static final int LAYOUT_LAYOUTPLAYLISTITEM = 26;

  /**
   * Maps an R.layout resource id to one of the 26 local ids above; the initial capacity of 26
   * matches the number of put calls in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(26);

  static {
    // Keys are the resource ids from R.layout and values are the local ids, so a lookup of
    // R.layout.activity_add_music yields 1; each layout appears once here even when it also has a
    // landscape tag.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.activity_add_music, LAYOUT_ACTIVITYADDMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.activity_albums_info, LAYOUT_ACTIVITYALBUMSINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.activity_download, LAYOUT_ACTIVITYDOWNLOAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.activity_login, LAYOUT_ACTIVITYLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.activity_midi_devices, LAYOUT_ACTIVITYMIDIDEVICES);
    // The constant LAYOUT_ACTIVITYPIANODISC is bound to the activity_selmetra resource, and the
    // switch case that uses it builds the ActivitySelmetraBinding classes.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.activity_selmetra, LAYOUT_ACTIVITYPIANODISC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.activity_play_midi, LAYOUT_ACTIVITYPLAYMIDI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.activity_playback, LAYOUT_ACTIVITYPLAYBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.activity_playing_music, LAYOUT_ACTIVITYPLAYINGMUSIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.activity_playlist_info, LAYOUT_ACTIVITYPLAYLISTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.activity_radio, LAYOUT_ACTIVITYRADIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.dialog_order_details, LAYOUT_DIALOGORDERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.item_order_list, LAYOUT_ITEMORDERLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.layout_add_music_item, LAYOUT_LAYOUTADDMUSICITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.layout_download_item, LAYOUT_LAYOUTDOWNLOADITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.layout_edit_playlist_item, LAYOUT_LAYOUTEDITPLAYLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.layout_fragment1, LAYOUT_LAYOUTFRAGMENT1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.layout_fragment2, LAYOUT_LAYOUTFRAGMENT2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.layout_fragment5, LAYOUT_LAYOUTFRAGMENT5);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.layout_fragment6, LAYOUT_LAYOUTFRAGMENT6);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.layout_fragment7, LAYOUT_LAYOUTFRAGMENT7);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.layout_music_item, LAYOUT_LAYOUTMUSICITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.layout_music_list_item, LAYOUT_LAYOUTMUSICLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.layout_playlist_dialog_item, LAYOUT_LAYOUTPLAYLISTDIALOGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.selmetra.pdiq.R.layout.layout_playlist_item, LAYOUT_LAYOUTPLAYLISTITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For a resource id outside the table SparseIntArray.get yields 0, so the check below fails
    // and the method falls through to return null without reading the tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag on the root view names the layout folder and file, for example
      // "layout-land/activity_radio_0", and is the only input that decides between the portrait
      // and landscape binding classes.
      final Object tag = view.getTag();
      // A known layout whose view carries no tag cannot be told apart by folder, so this is
      // treated as an error instead of returning null.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with String.equals on the literal, so a non-String tag or any
      // other string reaches the IllegalArgumentException at the end of that case and nothing
      // falls through to the next case.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYADDMUSIC: {
          if ("layout/activity_add_music_0".equals(tag)) {
            return new ActivityAddMusicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_add_music is invalid. Received: " + tag);
        }
        // With tag "layout/activity_albums_info_0" this yields ActivityAlbumsInfoBindingImpl, and
        // with "layout-land/activity_albums_info_0" it yields ActivityAlbumsInfoBindingLandImpl;
        // both tags map to the same resource id in InnerLayoutIdLookup.
        case  LAYOUT_ACTIVITYALBUMSINFO: {
          if ("layout/activity_albums_info_0".equals(tag)) {
            return new ActivityAlbumsInfoBindingImpl(component, view);
          }
          if ("layout-land/activity_albums_info_0".equals(tag)) {
            return new ActivityAlbumsInfoBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_albums_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDOWNLOAD: {
          if ("layout/activity_download_0".equals(tag)) {
            return new ActivityDownloadBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_download is invalid. Received: " + tag);
        }
        // Here the landscape tag is tested before the portrait tag; the order has no effect on the
        // result because the two literals differ, so at most one of them can match.
        case  LAYOUT_ACTIVITYLOGIN: {
          if ("layout-land/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingLandImpl(component, view);
          }
          if ("layout/activity_login_0".equals(tag)) {
            return new ActivityLoginBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMIDIDEVICES: {
          if ("layout/activity_midi_devices_0".equals(tag)) {
            return new ActivityMidiDevicesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_midi_devices is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPIANODISC: {
          if ("layout/activity_selmetra_0".equals(tag)) {
            return new ActivitySelmetraBindingImpl(component, view);
          }
          if ("layout-land/activity_selmetra_0".equals(tag)) {
            return new ActivitySelmetraBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_selmetra is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYMIDI: {
          if ("layout/activity_play_midi_0".equals(tag)) {
            return new ActivityPlayMidiBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_play_midi is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYBACK: {
          if ("layout/activity_playback_0".equals(tag)) {
            return new ActivityPlaybackBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_playback is invalid. Received: " + tag);
        }
        // Same two-way choice as albums_info: "layout-land/activity_playing_music_0" builds the
        // Land class and "layout/activity_playing_music_0" builds the default class.
        case  LAYOUT_ACTIVITYPLAYINGMUSIC: {
          if ("layout-land/activity_playing_music_0".equals(tag)) {
            return new ActivityPlayingMusicBindingLandImpl(component, view);
          }
          if ("layout/activity_playing_music_0".equals(tag)) {
            return new ActivityPlayingMusicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_playing_music is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYLISTINFO: {
          if ("layout/activity_playlist_info_0".equals(tag)) {
            return new ActivityPlaylistInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_playlist_info is invalid. Received: " + tag);
        }
        // Radio is the fifth layout with a landscape variant, tested portrait first like
        // albums_info and selmetra.
        case  LAYOUT_ACTIVITYRADIO: {
          if ("layout/activity_radio_0".equals(tag)) {
            return new ActivityRadioBindingImpl(component, view);
          }
          if ("layout-land/activity_radio_0".equals(tag)) {
            return new ActivityRadioBindingLandImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_radio is invalid. Received: " + tag);
        }
        // From here to the end of the switch every layout has a single portrait tag, so any
        // landscape or other tag for these throws.
        case  LAYOUT_DIALOGORDERDETAILS: {
          if ("layout/dialog_order_details_0".equals(tag)) {
            return new DialogOrderDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_order_details is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMORDERLIST: {
          if ("layout/item_order_list_0".equals(tag)) {
            return new ItemOrderListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_order_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTADDMUSICITEM: {
          if ("layout/layout_add_music_item_0".equals(tag)) {
            return new LayoutAddMusicItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_add_music_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDOWNLOADITEM: {
          if ("layout/layout_download_item_0".equals(tag)) {
            return new LayoutDownloadItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_download_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEDITPLAYLISTITEM: {
          if ("layout/layout_edit_playlist_item_0".equals(tag)) {
            return new LayoutEditPlaylistItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_edit_playlist_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFRAGMENT1: {
          if ("layout/layout_fragment1_0".equals(tag)) {
            return new LayoutFragment1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_fragment1 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFRAGMENT2: {
          if ("layout/layout_fragment2_0".equals(tag)) {
            return new LayoutFragment2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_fragment2 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFRAGMENT5: {
          if ("layout/layout_fragment5_0".equals(tag)) {
            return new LayoutFragment5BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_fragment5 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFRAGMENT6: {
          if ("layout/layout_fragment6_0".equals(tag)) {
            return new LayoutFragment6BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_fragment6 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTFRAGMENT7: {
          if ("layout/layout_fragment7_0".equals(tag)) {
            return new LayoutFragment7BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_fragment7 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMUSICITEM: {
          if ("layout/layout_music_item_0".equals(tag)) {
            return new LayoutMusicItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_music_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMUSICLISTITEM: {
          if ("layout/layout_music_list_item_0".equals(tag)) {
            return new LayoutMusicListItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_music_list_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPLAYLISTDIALOGITEM: {
          if ("layout/layout_playlist_dialog_item_0".equals(tag)) {
            return new LayoutPlaylistDialogItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_playlist_dialog_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPLAYLISTITEM: {
          if ("layout/layout_playlist_item_0".equals(tag)) {
            return new LayoutPlaylistItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_playlist_item is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the resource id is not in the lookup table, since every case inside the
    // switch either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any table lookup, so views[0] below is never read
    // out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Uses the same resource-to-local id table as the single-view method, so an unknown id again
    // yields 0 and a null result.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      // A known layout still requires a tag on views[0]; a missing tag throws even though no case
      // below would use it.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so for every known layout with a tagged first view the method
      // goes on to return null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // HashMap.get yields null for an unknown tag, and the null check below keeps the unboxing to
    // int from throwing a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Example: "layout-land/activity_login_0" and "layout/activity_login_0" both give
    // R.layout.activity_login, while "layout/unknown_0" gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry, so any id outside 0 to 59 gives null,
    // and callers get that null unchanged.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single add below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance is created on every call, so callers do not share one dependency mapper
    // object through this method.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holds the names of binding field ids, keyed from 0; id 0 is "_all" and the others are the
   * variable and property names that bindings in these layouts refer to.
   */
  private static class InnerBrLookup {
    /**
     * Sized for 61 entries while the static block below fills 60, ids 0 to 59; the capacity only
     * sets initial room and does not limit or pad the contents.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(61);

    static {
      // Entry 0 is "_all", stored like any other entry, so convertBrIdToString(0) returns "_all"
      // rather than null.
      sKeys.put(0, "_all");
      sKeys.put(1, "msg");
      sKeys.put(2, "data");
      sKeys.put(3, "clickable");
      sKeys.put(4, "num");
      sKeys.put(5, "stateString");
      sKeys.put(6, "type");
      sKeys.put(7, "ts_recorded");
      sKeys.put(8, "path");
      sKeys.put(9, "musicIdList");
      sKeys.put(10, "albumVisible");
      sKeys.put(11, "id");
      sKeys.put(12, "state");
      sKeys.put(13, "int_order_id");
      sKeys.put(14, "bean");
      sKeys.put(15, "order");
      sKeys.put(16, "isPlaying");
      // Ids 17 and 31 hold "viewmodel" and "viewModel", two separate names that differ only in
      // letter case, so a lookup by id keeps them apart.
      sKeys.put(17, "viewmodel");
      sKeys.put(18, "int_product_id");
      sKeys.put(19, "author");
      sKeys.put(20, "mediaType");
      sKeys.put(21, "int_row_id");
      sKeys.put(22, "collection");
      sKeys.put(23, "click");
      sKeys.put(24, "onSDCard");
      sKeys.put(25, "exist");
      // Names with prefixes such as txt_, int_ and dbl_ are kept exactly as given;
      // convertBrIdToString returns them without changing case or stripping anything.
      sKeys.put(26, "txt_message");
      sKeys.put(27, "size");
      sKeys.put(28, "txt_download_link");
      sKeys.put(29, "imgPath");
      sKeys.put(30, "name");
      sKeys.put(31, "viewModel");
      sKeys.put(32, "style");
      sKeys.put(33, "position");
      sKeys.put(34, "code");
      sKeys.put(35, "dbl_total_price");
      sKeys.put(36, "isCollection");
      sKeys.put(37, "int_sendowl_order_id");
      sKeys.put(38, "artworkPath");
      sKeys.put(39, "txt_email");
      sKeys.put(40, "txt_product_name");
      sKeys.put(41, "musicBean");
      sKeys.put(42, "speed");
      sKeys.put(43, "products");
      sKeys.put(44, "currentSize");
      sKeys.put(45, "duration");
      sKeys.put(46, "playlistId");
      sKeys.put(47, "albumVis");
      sKeys.put(48, "album");
      sKeys.put(49, "itemClick");
      sKeys.put(50, "orderListBean");
      sKeys.put(51, "albumPath");
      sKeys.put(52, "imgBytes");
      sKeys.put(53, "albumBean");
      sKeys.put(54, "totalSize");
      sKeys.put(55, "txt_product_type");
      sKeys.put(56, "dbl_price");
      sKeys.put(57, "isChecking");
      sKeys.put(58, "txt_customer_name");
      // Id 59 is the highest key, so convertBrIdToString(60) and any larger id return null.
      sKeys.put(59, "progress");
    }
  }

  /**
   * Inverse of the resource-side table: it goes from tag string to resource id, and several tags
   * can share one resource id.
   */
  private static class InnerLayoutIdLookup {
    /**
     * There are 31 tag keys for 26 layouts. albums_info, login, selmetra, playing_music and radio
     * each add a land tag, so 26 + 5 = 31.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(31);

    static {
      // Keys must match, character for character, the literals tested in getDataBinder, since
      // getLayoutId and getDataBinder together map a tag to a resource id and back to a binding
      // class.
      sKeys.put("layout/activity_add_music_0", com.selmetra.pdiq.R.layout.activity_add_music);
      sKeys.put("layout/activity_albums_info_0", com.selmetra.pdiq.R.layout.activity_albums_info);
      // Portrait and landscape tags for one layout both store the same R.layout value, so
      // getLayoutId cannot tell the two orientations apart; only getDataBinder, which keeps the
      // tag, can.
      sKeys.put("layout-land/activity_albums_info_0", com.selmetra.pdiq.R.layout.activity_albums_info);
      sKeys.put("layout/activity_download_0", com.selmetra.pdiq.R.layout.activity_download);
      // Insertion order in this HashMap has no effect on lookups, so putting the landscape login
      // tag before the portrait one changes nothing.
      sKeys.put("layout-land/activity_login_0", com.selmetra.pdiq.R.layout.activity_login);
      sKeys.put("layout/activity_login_0", com.selmetra.pdiq.R.layout.activity_login);
      sKeys.put("layout/activity_main_0", com.selmetra.pdiq.R.layout.activity_main);
      sKeys.put("layout/activity_midi_devices_0", com.selmetra.pdiq.R.layout.activity_midi_devices);
      sKeys.put("layout/activity_selmetra_0", com.selmetra.pdiq.R.layout.activity_selmetra);
      sKeys.put("layout-land/activity_selmetra_0", com.selmetra.pdiq.R.layout.activity_selmetra);
      sKeys.put("layout/activity_play_midi_0", com.selmetra.pdiq.R.layout.activity_play_midi);
      sKeys.put("layout/activity_playback_0", com.selmetra.pdiq.R.layout.activity_playback);
      sKeys.put("layout-land/activity_playing_music_0", com.selmetra.pdiq.R.layout.activity_playing_music);
      sKeys.put("layout/activity_playing_music_0", com.selmetra.pdiq.R.layout.activity_playing_music);
      sKeys.put("layout/activity_playlist_info_0", com.selmetra.pdiq.R.layout.activity_playlist_info);
      sKeys.put("layout/activity_radio_0", com.selmetra.pdiq.R.layout.activity_radio);
      // Last of the five landscape tags; every put after this one is a portrait-only layout with a
      // single tag.
      sKeys.put("layout-land/activity_radio_0", com.selmetra.pdiq.R.layout.activity_radio);
      sKeys.put("layout/dialog_order_details_0", com.selmetra.pdiq.R.layout.dialog_order_details);
      sKeys.put("layout/item_order_list_0", com.selmetra.pdiq.R.layout.item_order_list);
      sKeys.put("layout/layout_add_music_item_0", com.selmetra.pdiq.R.layout.layout_add_music_item);
      sKeys.put("layout/layout_download_item_0", com.selmetra.pdiq.R.layout.layout_download_item);
      sKeys.put("layout/layout_edit_playlist_item_0", com.selmetra.pdiq.R.layout.layout_edit_playlist_item);
      sKeys.put("layout/layout_fragment1_0", com.selmetra.pdiq.R.layout.layout_fragment1);
      sKeys.put("layout/layout_fragment2_0", com.selmetra.pdiq.R.layout.layout_fragment2);
      sKeys.put("layout/layout_fragment5_0", com.selmetra.pdiq.R.layout.layout_fragment5);
      sKeys.put("layout/layout_fragment6_0", com.selmetra.pdiq.R.layout.layout_fragment6);
      sKeys.put("layout/layout_fragment7_0", com.selmetra.pdiq.R.layout.layout_fragment7);
      sKeys.put("layout/layout_music_item_0", com.selmetra.pdiq.R.layout.layout_music_item);
      sKeys.put("layout/layout_music_list_item_0", com.selmetra.pdiq.R.layout.layout_music_list_item);
      sKeys.put("layout/layout_playlist_dialog_item_0", com.selmetra.pdiq.R.layout.layout_playlist_dialog_item);
      // Each resource id put in this block is also a key in INTERNAL_LAYOUT_ID_LOOKUP, so a tag
      // found here also has a case in getDataBinder.
      sKeys.put("layout/layout_playlist_item_0", com.selmetra.pdiq.R.layout.layout_playlist_item);
    }
  }
}
