/*
 * Represents one album list item built from layout_music_item: two ImageViews, a RelativeLayout
 * and two TextViews. It also carries two bindable variables, an AlbumBean and a
 * MyAlbumAdapter.OnAlbumItemClick callback. Setters are abstract, getters return the protected
 * fields, and static factories inflate the layout or bind an existing view with the default
 * component.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.Bindable;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selmetra.pdiq.main.albums.AlbumBean;
import com.selmetra.pdiq.main.albums.MyAlbumAdapter;

public abstract class LayoutMusicItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivAlbumMore;
    @NonNull
    public final android.widget.ImageView ivMusicPhoto;
    @NonNull
    public final android.widget.RelativeLayout rlAlbumItem;
    @NonNull
    public final android.widget.TextView tvMusicAuthor;
    @NonNull
    public final android.widget.TextView tvMusicName;
    // variables
    @Bindable
    protected AlbumBean mAlbumBean;
    @Bindable
    protected MyAlbumAdapter.OnAlbumItemClick mItemClick;

    /**
     * The subclass supplies the five views and the number of observable slots it tracks.
     */
    protected LayoutMusicItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivAlbumMore
        , android.widget.ImageView ivMusicPhoto
        , android.widget.RelativeLayout rlAlbumItem
        , android.widget.TextView tvMusicAuthor
        , android.widget.TextView tvMusicName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivAlbumMore = ivAlbumMore;
        this.ivMusicPhoto = ivMusicPhoto;
        this.rlAlbumItem = rlAlbumItem;
        this.tvMusicAuthor = tvMusicAuthor;
        this.tvMusicName = tvMusicName;
    }
    /**
     * Abstract, so the concrete binding decides how a new AlbumBean is stored and flagged for
     * rebinding; the annotation allows null.
     */
    public abstract void setAlbumBean(@Nullable AlbumBean albumBean);
    /**
     * Returns the last value stored in mAlbumBean, or null if none was ever set.
     */
    @Nullable
    public AlbumBean getAlbumBean() {
        return mAlbumBean;
    }
    /**
     * The same contract applies to the click callback: the subclass stores it, and getItemClick
     * reads it back.
     */
    public abstract void setItemClick(@Nullable MyAlbumAdapter.OnAlbumItemClick itemClick);
    @Nullable
    public MyAlbumAdapter.OnAlbumItemClick getItemClick() {
        return mItemClick;
    }
    @NonNull
    public static LayoutMusicItemBinding inflate (@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutMusicItemBinding inflate (@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (LayoutMusicItemBinding)ViewDataBinding.inflateInternal(inflater, com.selmetra.pdiq.R.layout.layout_music_item, null, false, component);
    }
    @NonNull
    public static LayoutMusicItemBinding inflate (@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutMusicItemBinding inflate (@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (LayoutMusicItemBinding)ViewDataBinding.inflateInternal(inflater, com.selmetra.pdiq.R.layout.layout_music_item, root, attachToRoot, component);
    }
    /**
     * Binds a view already inflated from layout_music_item, using the default component.
     */
    public static LayoutMusicItemBinding bind (@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutMusicItemBinding bind (@NonNull View view, @Nullable Object component) {
        return (LayoutMusicItemBinding)bind(component, view, com.selmetra.pdiq.R.layout.layout_music_item);
    }
}
