/*
 * Declares the public surface of the playlist row binding: four view references, the bindable
 * state (checking mode, bean, click listener and view model), and static factories that inflate or
 * bind layout_playlist_item. The setters are abstract so that the subclass can record dirty bits
 * and request a rebind, while the getters return the stored fields directly.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.playlists.PlaylistAdapter;
import com.selmetra.pdiq.main.playlists.PlaylistBean;
import com.selmetra.pdiq.main.playlists.PlaylistFragmentViewModel;

public abstract class LayoutPlaylistItemBinding extends ViewDataBinding {
    /**
     * The views are assigned once in the constructor from the subclass's mapped array and are
     * final, so they never change afterwards.
     */
    public final CheckBox cbPlaylistItem;
    public final ImageView ivPlaylistMore;
    public final TextView tvPlaylistName;
    public final TextView tvPlaylistNum;
    /**
     * The subclass setters write the bindable fields; the getters here only read them and trigger
     * nothing.
     */
    @Bindable
    protected boolean mIsChecking;
    @Bindable
    protected PlaylistBean mBean;
    @Bindable
    protected PlaylistAdapter.OnPlaylistItemClick mItemClick;
    @Bindable
    protected PlaylistFragmentViewModel mViewmodel;
    /**
     * _localFieldCount fixes how many observable objects the subclass may register, each in its
     * own slot.
     */
    protected LayoutPlaylistItemBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox cbPlaylistItem,
            ImageView ivPlaylistMore, TextView tvPlaylistName, TextView tvPlaylistNum) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cbPlaylistItem = cbPlaylistItem;
        this.ivPlaylistMore = ivPlaylistMore;
        this.tvPlaylistName = tvPlaylistName;
        this.tvPlaylistNum = tvPlaylistNum;
    }
    public abstract void setIsChecking(boolean IsChecking);
    public boolean getIsChecking() {
        return mIsChecking;
    }
    public abstract void setBean(PlaylistBean Bean);
    public PlaylistBean getBean() {
        return mBean;
    }
    public abstract void setItemClick(PlaylistAdapter.OnPlaylistItemClick ItemClick);
    public PlaylistAdapter.OnPlaylistItemClick getItemClick() {
        return mItemClick;
    }
    public abstract void setViewmodel(PlaylistFragmentViewModel Viewmodel);
    public PlaylistFragmentViewModel getViewmodel() {
        return mViewmodel;
    }
    public static LayoutPlaylistItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // This overload passes the app-wide default component; the overload that takes an Object
        // is deprecated in favour of this one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutPlaylistItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // With attachToRoot set to false, the row takes its layout params from root but is left
        // for the caller to add to the parent.
        return (LayoutPlaylistItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_playlist_item, root, attachToRoot, component);
    }
    public static LayoutPlaylistItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutPlaylistItemBinding inflate(LayoutInflater inflater, Object component) {
        // No parent is given, so the layout params declared on the XML root are not applied.
        return (LayoutPlaylistItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_playlist_item, null, false, component);
    }
    public static LayoutPlaylistItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutPlaylistItemBinding bind(View view, Object component) {
        // The view must be the root of an inflated layout_playlist_item, and the cast assumes the
        // returned binding is of this type.
        return (LayoutPlaylistItemBinding)bind(component, view, R.layout.layout_playlist_item);
    }
}
