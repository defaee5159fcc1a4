/*
 * Declares the typed views and bindable variables for the music item layout used when adding
 * music. It holds a MusicBean and an OnEditListItemClick handler in protected fields, which
 * subclasses set through the abstract setters and read back through the getters. The inflate and
 * bind overloads all resolve to R.layout.layout_add_music_item, and the forms without a component
 * use DataBindingUtil.getDefaultComponent().
 */
package com.selmetra.pdiq.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.MusicBean;
import com.selmetra.pdiq.main.songs.add_music.EditMusicItemAdapter;

public abstract class LayoutAddMusicItemBinding extends ViewDataBinding {

    public final CheckBox cbAddMusicItem;
    public final ImageView ivMusicType;
    public final TextView tvAddMusicAlbum;
    public final TextView tvAddMusicArtist;
    public final TextView tvAddMusicName;
    public final TextView tvAddMusicStyle;

    /**
     * The song shown in this item; it may be null.
     */
    @Bindable
    protected MusicBean mBean;

    /**
     * Handler for item clicks; it may be null.
     */
    @Bindable
    protected EditMusicItemAdapter.OnEditListItemClick mItemClick;

    /**
     * The subclass supplies views it has already looked up, and localFieldCount is forwarded to
     * the ViewDataBinding constructor.
     */
    protected LayoutAddMusicItemBinding(Object bindingComponent, View root, int localFieldCount,
                                        CheckBox cbAddMusicItem, ImageView ivMusicType, TextView tvAddMusicAlbum,
                                        TextView tvAddMusicArtist, TextView tvAddMusicName, TextView tvAddMusicStyle) {
        super(bindingComponent, root, localFieldCount);
        this.cbAddMusicItem = cbAddMusicItem;
        this.ivMusicType = ivMusicType;
        this.tvAddMusicAlbum = tvAddMusicAlbum;
        this.tvAddMusicArtist = tvAddMusicArtist;
        this.tvAddMusicName = tvAddMusicName;
        this.tvAddMusicStyle = tvAddMusicStyle;
    }

    /**
     * The implementing subclass is responsible for storing the bean and scheduling a rebind.
     */
    public abstract void setBean(@Nullable MusicBean bean);
    @Nullable
    public MusicBean getBean() {
        return mBean;
    }

    /**
     * The implementing subclass is responsible for storing the handler.
     */
    public abstract void setItemClick(@Nullable EditMusicItemAdapter.OnEditListItemClick itemClick);
    @Nullable
    public EditMusicItemAdapter.OnEditListItemClick getItemClick() {
        return mItemClick;
    }

    @NonNull
    public static LayoutAddMusicItemBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated item is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static LayoutAddMusicItemBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on R.layout.layout_add_music_item producing this binding type.
        return (LayoutAddMusicItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_add_music_item, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutAddMusicItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static LayoutAddMusicItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must place the returned
        // view itself.
        return (LayoutAddMusicItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_add_music_item,
                null, false, component);
    }

    public static LayoutAddMusicItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static LayoutAddMusicItemBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from R.layout.layout_add_music_item for the cast to hold.
        return (LayoutAddMusicItemBinding)bind(component, view, R.layout.layout_add_music_item);
    }
}
