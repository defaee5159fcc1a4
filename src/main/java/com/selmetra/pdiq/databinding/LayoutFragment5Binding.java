/*
 * Base binding for layout_fragment5 that exposes nine child views as non-null fields and a
 * bindable PlaylistFragmentViewModel. The views are a select-all checkbox, a more icon, download
 * and edit rows, a recycler inside a scroll view, and three text views. Subclasses implement
 * setViewmodel, and getViewmodel returns whatever they stored in mViewmodel. Every static inflate
 * and bind factory resolves through ViewDataBinding with the layout_fragment5 resource; the
 * overloads without a component use DataBindingUtil's default one.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetra.pdiq.main.playlists.PlaylistFragmentViewModel;

public abstract class LayoutFragment5Binding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.CheckBox cbChooseAll;
    @NonNull
    public final android.widget.ImageView ivMore;
    @NonNull
    public final android.widget.RelativeLayout rlPlaylistDownload;
    @NonNull
    public final android.widget.RelativeLayout rlPlaylistEdit;
    @NonNull
    public final RecyclerView rvPlaylist;
    @NonNull
    public final android.widget.ScrollView svPlaylist;
    @NonNull
    public final android.widget.TextView tvDeletePlaylist;
    @NonNull
    public final android.widget.TextView tvMyDownloadNum;
    @NonNull
    public final android.widget.TextView tvNewPlaylist;
    @Bindable
    protected PlaylistFragmentViewModel mViewmodel;
    protected LayoutFragment5Binding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.CheckBox cbChooseAll,
        android.widget.ImageView ivMore,
        android.widget.RelativeLayout rlPlaylistDownload,
        android.widget.RelativeLayout rlPlaylistEdit,
        RecyclerView rvPlaylist,
        android.widget.ScrollView svPlaylist,
        android.widget.TextView tvDeletePlaylist,
        android.widget.TextView tvMyDownloadNum,
        android.widget.TextView tvNewPlaylist) {
        // Fields are assigned in parameter order, so callers must pass views in exactly this
        // order. Several parameters share a type (two RelativeLayouts, three TextViews), so a swap
        // would compile yet bind the wrong view.
        super(_bindingComponent, _root, _localFieldCount);
        this.cbChooseAll = cbChooseAll;
        this.ivMore = ivMore;
        this.rlPlaylistDownload = rlPlaylistDownload;
        this.rlPlaylistEdit = rlPlaylistEdit;
        this.rvPlaylist = rvPlaylist;
        this.svPlaylist = svPlaylist;
        this.tvDeletePlaylist = tvDeletePlaylist;
        this.tvMyDownloadNum = tvMyDownloadNum;
        this.tvNewPlaylist = tvNewPlaylist;
    }
    public abstract void setViewmodel(@Nullable PlaylistFragmentViewModel viewmodel);
    @Nullable
    public PlaylistFragmentViewModel getViewmodel() {
        return mViewmodel;
    }
    @NonNull
    public static LayoutFragment5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutFragment5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // With attachToRoot false, root only supplies layout params for the inflated view.
        return (LayoutFragment5Binding) android.databinding.ViewDataBinding.inflateInternal(inflater, com.selmetra.pdiq.R.layout.layout_fragment5, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutFragment5Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutFragment5Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Detached inflation, so the caller must add the root view to a parent.
        return (LayoutFragment5Binding) android.databinding.ViewDataBinding.inflateInternal(inflater, com.selmetra.pdiq.R.layout.layout_fragment5, null, false, bindingComponent);
    }
    @NonNull
    public static LayoutFragment5Binding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutFragment5Binding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Expects a view inflated from layout_fragment5; the cast relies on the binding created
        // for that layout.
        return (LayoutFragment5Binding)bind(bindingComponent, view, com.selmetra.pdiq.R.layout.layout_fragment5);
    }
}
