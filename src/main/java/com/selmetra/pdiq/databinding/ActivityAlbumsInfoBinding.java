/*
 * Holds typed references to the album-info screen's views and an AlbumInfoViewModel slot. Static
 * factories inflate R.layout.activity_albums_info or bind an existing view. The overloads without
 * a component argument look up the default data binding component and forward to the deprecated
 * overloads, which call ViewDataBinding.inflateInternal or the base bind. Subclasses implement
 * setViewModel to store the model and schedule a rebind, while getViewModel just returns that
 * field.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.customerView.SearchView;
import com.selmetra.pdiq.main.albums.albuminfo.AlbumInfoViewModel;

public abstract class ActivityAlbumsInfoBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvAlbumsInfo;

  @NonNull
  public final SearchView svAlbumInfo;

  @NonNull
  public final SwipeRefreshLayout swAlbumInfo;

  @NonNull
  public final Toolbar tbAlbumInfo;

  @NonNull
  public final TextView tvAlbumBack;

  @NonNull
  public final TextView tvAlbumName;

  /**
   * Null until setViewModel runs; while it is null, the subclasses bind the album name text as
   * absent.
   */
  @Bindable
  protected AlbumInfoViewModel mViewModel;

  /**
   * _localFieldCount reserves listener slots in the base class. Both subclasses pass 1, for the
   * album name field.
   */
  protected ActivityAlbumsInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvAlbumsInfo, SearchView svAlbumInfo, SwipeRefreshLayout swAlbumInfo,
      Toolbar tbAlbumInfo, TextView tvAlbumBack, TextView tvAlbumName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvAlbumsInfo = rvAlbumsInfo;
    this.svAlbumInfo = svAlbumInfo;
    this.swAlbumInfo = swAlbumInfo;
    this.tbAlbumInfo = tbAlbumInfo;
    this.tvAlbumBack = tvAlbumBack;
    this.tvAlbumName = tvAlbumName;
  }

  public abstract void setViewModel(@Nullable AlbumInfoViewModel viewModel);

  @Nullable
  public AlbumInfoViewModel getViewModel() {
    return mViewModel;
  }

  @NonNull
  public static ActivityAlbumsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is resolved on every call, so callers never need one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
   */
  @Deprecated
  @NonNull
  public static ActivityAlbumsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // All inflate paths end here with the fixed layout id, which keeps the binding type and the
    // layout matched.
    return ViewDataBinding.<ActivityAlbumsInfoBinding>inflateInternal(inflater, R.layout.activity_albums_info, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAlbumsInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #inflate(LayoutInflater)}
   */
  @Deprecated
  @NonNull
  public static ActivityAlbumsInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root together with attachToRoot false inflates the layout detached from any parent.
    return ViewDataBinding.<ActivityAlbumsInfoBinding>inflateInternal(inflater, R.layout.activity_albums_info, null, false, component);
  }

  public static ActivityAlbumsInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @deprecated Use {@link #bind(View)}
   */
  @Deprecated
  public static ActivityAlbumsInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from R.layout.activity_albums_info.
    return (ActivityAlbumsInfoBinding)bind(component, view, R.layout.activity_albums_info);
  }
}
