/*
 * Declares the view fields and bindable variables for a playlist-edit row: a checkbox, a type
 * icon, and artist and name texts, bound to a MusicBean, an item-click listener and a
 * PlaylistInfoViewModel. The setters are abstract, so a concrete subclass decides how each change
 * reaches the views. The static inflate and bind variants create the binding for
 * R.layout.layout_edit_playlist_item, using the default DataBindingComponent unless one is passed.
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
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.playlists.info.PlaylistInfoAdapter;
import com.selmetra.pdiq.main.playlists.info.PlaylistInfoViewModel;

public abstract class LayoutEditPlaylistItemBinding extends ViewDataBinding {
    public final CheckBox cbAddMusicItem;
    public final ImageView ivMusicType;
    public final TextView tvAddMusicArtist;
    public final TextView tvAddMusicName;

    /**
     * The music entry shown in the row; the getter returns it as last set.
     */
    @Bindable
    protected MusicBean mBean;
    /**
     * Listener for row taps; it is held here and handed on by the subclass.
     */
    @Bindable
    protected PlaylistInfoAdapter.OnMusicListItemClick mItemClick;
    @Bindable
    protected PlaylistInfoViewModel mViewmodel;

    /**
     * _localFieldCount tells the base class how many observable variables the subclass tracks; the
     * four views arrive already cast.
     */
    protected LayoutEditPlaylistItemBinding(Object _bindingComponent, View _root, int _localFieldCount
        , CheckBox cbAddMusicItem
        , ImageView ivMusicType
        , TextView tvAddMusicArtist
        , TextView tvAddMusicName
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cbAddMusicItem = cbAddMusicItem;
        this.ivMusicType = ivMusicType;
        this.tvAddMusicArtist = tvAddMusicArtist;
        this.tvAddMusicName = tvAddMusicName;
    }
    public abstract void setBean(MusicBean Bean);
    public MusicBean getBean() {
        return mBean;
    }
    public abstract void setItemClick(PlaylistInfoAdapter.OnMusicListItemClick ItemClick);
    public PlaylistInfoAdapter.OnMusicListItemClick getItemClick() {
        return mItemClick;
    }
    public abstract void setViewmodel(PlaylistInfoViewModel Viewmodel);
    public PlaylistInfoViewModel getViewmodel() {
        return mViewmodel;
    }
    /**
     * Delegates to the deprecated overload with the default component, and so to inflateInternal
     * with this layout's id.
     */
    public static LayoutEditPlaylistItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutEditPlaylistItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        return ViewDataBinding.<LayoutEditPlaylistItemBinding>inflateInternal(inflater, R.layout.layout_edit_playlist_item, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and attachToRoot false, so no parent layout params are applied.
     */
    public static LayoutEditPlaylistItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutEditPlaylistItemBinding inflate(LayoutInflater inflater, Object component) {
        return ViewDataBinding.<LayoutEditPlaylistItemBinding>inflateInternal(inflater, R.layout.layout_edit_playlist_item, null, false, component);
    }
    /**
     * Attaches to a view already inflated from this layout; the cast in the deprecated overload
     * assumes it came from that layout.
     */
    public static LayoutEditPlaylistItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutEditPlaylistItemBinding bind(View view, Object component) {
        return (LayoutEditPlaylistItemBinding)bind(component, view, R.layout.layout_edit_playlist_item);
    }
}
