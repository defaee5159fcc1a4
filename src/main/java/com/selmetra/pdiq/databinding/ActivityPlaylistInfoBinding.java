/*
 * Declares the binding type for the activity_playlist_info layout: four view references plus three
 * bindable variables (view model, playlist bean and item-click listener). A subclass implements
 * the setters for those variables. The static inflate and bind methods hand the layout id to the
 * Data Binding library, which builds the concrete binding and fills these final fields from the
 * inflated tree.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.customerView.SearchView;
import com.selmetra.pdiq.main.playlists.PlaylistBean;
import com.selmetra.pdiq.main.playlists.info.PlaylistInfoAdapter;
import com.selmetra.pdiq.main.playlists.info.PlaylistInfoViewModel;

public abstract class ActivityPlaylistInfoBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flPlaylistInfo;

  @NonNull
  public final RecyclerView rvPlaylistInfo;

  @NonNull
  public final SearchView svPlaylistInfo;

  @NonNull
  public final Toolbar tbPlaylistInfo;

  @Bindable
  protected PlaylistInfoViewModel mViewModel;

  @Bindable
  protected PlaylistBean mBean;

  @Bindable
  protected PlaylistInfoAdapter.OnMusicListItemClick mItemClick;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass will track; the
   * views arrive already cast from the mapped bindings array.
   */
  protected ActivityPlaylistInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flPlaylistInfo, RecyclerView rvPlaylistInfo, SearchView svPlaylistInfo,
      Toolbar tbPlaylistInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flPlaylistInfo = flPlaylistInfo;
    this.rvPlaylistInfo = rvPlaylistInfo;
    this.svPlaylistInfo = svPlaylistInfo;
    this.tbPlaylistInfo = tbPlaylistInfo;
  }

  /**
   * Abstract so each concrete binding decides whether setting the model marks flags and schedules
   * a rebind.
   */
  public abstract void setViewModel(@Nullable PlaylistInfoViewModel viewModel);

  @Nullable
  public PlaylistInfoViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setBean(@Nullable PlaylistBean bean);

  @Nullable
  public PlaylistBean getBean() {
    return mBean;
  }

  public abstract void setItemClick(@Nullable PlaylistInfoAdapter.OnMusicListItemClick itemClick);

  @Nullable
  public PlaylistInfoAdapter.OnMusicListItemClick getItemClick() {
    return mItemClick;
  }

  /**
   * Uses the default component from DataBindingUtil; with attachToRoot false the view takes layout
   * params from root but is not added to it.
   */
  @NonNull
  public static ActivityPlaylistInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPlaylistInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.activity_playlist_info and returns the binding created for
    // it.
    return ViewDataBinding.<ActivityPlaylistInfoBinding>inflateInternal(inflater, R.layout.activity_playlist_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPlaylistInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ActivityPlaylistInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the root view gets no layout params from a container.
    return ViewDataBinding.<ActivityPlaylistInfoBinding>inflateInternal(inflater, R.layout.activity_playlist_info, null, false, component);
  }

  /**
   * Expects a view already inflated from activity_playlist_info, bound with the default component.
   */
  public static ActivityPlaylistInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPlaylistInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the layout id and casts it to this type.
    return (ActivityPlaylistInfoBinding)bind(component, view, R.layout.activity_playlist_info);
  }
}
