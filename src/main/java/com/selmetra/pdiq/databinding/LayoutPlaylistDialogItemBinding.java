/*
 * Declares the views and bound values for one row of the playlist dialog: a playing marker, a
 * delete icon, and text views for the position number, author and song name. Five bindable values
 * are stored here: whether the row is playing, its number as a String, the PlayingMusicListBean,
 * an OnPlaylistItemClick and the PlayMusicViewModel. The setters are abstract for a subclass to
 * implement, and the getters return the stored fields. The static inflate and bind methods create
 * or attach a binding for layout_playlist_dialog_item.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.songs.PlayMusicListAdapter;
import com.selmetra.pdiq.main.songs.PlayMusicViewModel;
import com.selmetra.pdiq.main.songs.PlayingMusicListBean;

public abstract class LayoutPlaylistDialogItemBinding extends ViewDataBinding {
  public final ImageView ivIsPlaying;

  public final ImageView ivPlaylistDialogDelete;

  public final TextView tvMusicNum;

  public final TextView tvPlaylistDialogSongAuthor;

  public final TextView tvPlaylistDialogSongName;

  @Bindable
  protected boolean mIsPlaying;

  @Bindable
  protected String mNum;

  @Bindable
  protected PlayingMusicListBean mBean;

  @Bindable
  protected PlayMusicListAdapter.OnPlaylistItemClick mItemClick;

  @Bindable
  protected PlayMusicViewModel mViewmodel;

  protected LayoutPlaylistDialogItemBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivIsPlaying, ImageView ivPlaylistDialogDelete,
      TextView tvMusicNum, TextView tvPlaylistDialogSongAuthor, TextView tvPlaylistDialogSongName) {
    // Each public final view field is set once here, from the views the subclass passes in.
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIsPlaying = ivIsPlaying;
    this.ivPlaylistDialogDelete = ivPlaylistDialogDelete;
    this.tvMusicNum = tvMusicNum;
    this.tvPlaylistDialogSongAuthor = tvPlaylistDialogSongAuthor;
    this.tvPlaylistDialogSongName = tvPlaylistDialogSongName;
  }

  public abstract void setIsPlaying(boolean isPlaying);

  public boolean getIsPlaying() {
    return mIsPlaying;
  }

  public abstract void setNum(String num);

  public String getNum() {
    return mNum;
  }

  public abstract void setBean(PlayingMusicListBean bean);

  public PlayingMusicListBean getBean() {
    return mBean;
  }

  public abstract void setItemClick(
      PlayMusicListAdapter.OnPlaylistItemClick itemClick);

  public PlayMusicListAdapter.OnPlaylistItemClick getItemClick() {
    return mItemClick;
  }

  public abstract void setViewmodel(PlayMusicViewModel viewmodel);

  public PlayMusicViewModel getViewmodel() {
    return mViewmodel;
  }

  public static LayoutPlaylistDialogItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPlaylistDialogItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return ViewDataBinding.<LayoutPlaylistDialogItemBinding>inflateInternal(inflater, R.layout.layout_playlist_dialog_item, root, attachToRoot, component);
  }

  /**
   * With no parent the root is not attached, so the caller must place it in a container.
   */
  public static LayoutPlaylistDialogItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPlaylistDialogItemBinding inflate(LayoutInflater inflater,
      Object component) {
    return ViewDataBinding.<LayoutPlaylistDialogItemBinding>inflateInternal(inflater, R.layout.layout_playlist_dialog_item, null, false, component);
  }

  public static LayoutPlaylistDialogItemBinding bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPlaylistDialogItemBinding bind(View view,
      Object component) {
    // Casts the binding returned for the layout_playlist_dialog_item id back to this type.
    return (LayoutPlaylistDialogItemBinding)bind(component, view, R.layout.layout_playlist_dialog_item);
  }
}
