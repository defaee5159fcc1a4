/*
 * Declares the five views of the layout_music_list_item row and the three values bound to it: a
 * MusicBean, a Boolean that shows or hides the album text, and an OnMusicItemClick. The setters
 * are abstract and left to a subclass, and the getters return whatever was last stored. The static
 * inflate and bind methods build or attach a binding for that layout. The overloads without a
 * component use DataBindingUtil's default component.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.recordings.MyMusicAdapter;

public abstract class LayoutMusicListItemBinding extends ViewDataBinding {
  public final ImageView ivMyMusicList;

  public final LinearLayout llMusicItem;

  public final TextView tvMyMusicAlbum;

  public final TextView tvMyMusicArtist;

  public final TextView tvMyMusicName;

  @Bindable
  protected MusicBean mMusicBean;

  @Bindable
  protected Boolean mAlbumVisible;

  @Bindable
  protected MyMusicAdapter.OnMusicItemClick mItemClick;

  protected LayoutMusicListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivMyMusicList, LinearLayout llMusicItem, TextView tvMyMusicAlbum,
      TextView tvMyMusicArtist, TextView tvMyMusicName) {
    // _localFieldCount is the number of observable slots the subclass registers, and the
    // implementation passes 1 for the MusicBean.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivMyMusicList = ivMyMusicList;
    this.llMusicItem = llMusicItem;
    this.tvMyMusicAlbum = tvMyMusicAlbum;
    this.tvMyMusicArtist = tvMyMusicArtist;
    this.tvMyMusicName = tvMyMusicName;
  }

  public abstract void setMusicBean(MusicBean musicBean);

  public MusicBean getMusicBean() {
    return mMusicBean;
  }

  public abstract void setAlbumVisible(Boolean albumVisible);

  public Boolean getAlbumVisible() {
    return mAlbumVisible;
  }

  public abstract void setItemClick(
      MyMusicAdapter.OnMusicItemClick itemClick);

  public MyMusicAdapter.OnMusicItemClick getItemClick() {
    return mItemClick;
  }

  public static LayoutMusicListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMusicListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<LayoutMusicListItemBinding>inflateInternal(inflater, R.layout.layout_music_list_item, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller has to add the root view to a
   * container itself.
   */
  public static LayoutMusicListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMusicListItemBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<LayoutMusicListItemBinding>inflateInternal(inflater, R.layout.layout_music_list_item, null, false, component);
  }

  public static LayoutMusicListItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMusicListItemBinding bind(View view, Object component) {
    return (LayoutMusicListItemBinding)bind(component, view, R.layout.layout_music_list_item);
  }
}
