/*
 * Holds typed references to one ImageView and eight RelativeLayouts of the layout_fragment6
 * layout. Static factories either inflate that layout or attach to a view that already exists.
 * Each shorter overload adds the default component from DataBindingUtil and delegates to a longer
 * one.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class LayoutFragment6Binding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView ivLoginNext;
    @NonNull
    public final android.widget.RelativeLayout rlAbout;
    @NonNull
    public final android.widget.RelativeLayout rlAddMusic;
    @NonNull
    public final android.widget.RelativeLayout rlDownloadFreeMusicAgain;
    @NonNull
    public final android.widget.RelativeLayout rlDownloadPath;
    @NonNull
    public final android.widget.RelativeLayout rlMidiDevices;
    @NonNull
    public final android.widget.RelativeLayout rlSelmetraAccount;
    @NonNull
    public final android.widget.RelativeLayout rlSelmetraExit;
    @NonNull
    public final android.widget.RelativeLayout rlPlayback;

    /**
     * A subclass passes in the views it found in the layout; each is stored once in a final field,
     * and no null check happens here.
     */
    protected LayoutFragment6Binding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivLoginNext
        , android.widget.RelativeLayout rlAbout
        , android.widget.RelativeLayout rlAddMusic
        , android.widget.RelativeLayout rlDownloadFreeMusicAgain
        , android.widget.RelativeLayout rlDownloadPath
        , android.widget.RelativeLayout rlMidiDevices
        , android.widget.RelativeLayout rlSelmetraAccount
        , android.widget.RelativeLayout rlSelmetraExit
        , android.widget.RelativeLayout rlPlayback
    ) {
        // _localFieldCount tells the base class how many observable slots to track;
        // LayoutFragment6BindingImpl passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLoginNext = ivLoginNext;
        this.rlAbout = rlAbout;
        this.rlAddMusic = rlAddMusic;
        this.rlDownloadFreeMusicAgain = rlDownloadFreeMusicAgain;
        this.rlDownloadPath = rlDownloadPath;
        this.rlMidiDevices = rlMidiDevices;
        this.rlSelmetraAccount = rlSelmetraAccount;
        this.rlSelmetraExit = rlSelmetraExit;
        this.rlPlayback = rlPlayback;
    }
    @NonNull
    public static LayoutFragment6Binding inflate (@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutFragment6Binding inflate (@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (LayoutFragment6Binding)ViewDataBinding.inflateInternal(inflater, com.selmetra.pdiq.R.layout.layout_fragment6, null, false, component);
    }
    @NonNull
    public static LayoutFragment6Binding inflate (@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutFragment6Binding inflate (@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (LayoutFragment6Binding)ViewDataBinding.inflateInternal(inflater, com.selmetra.pdiq.R.layout.layout_fragment6, root, attachToRoot, component);
    }
    /**
     * Binds a view already inflated from layout_fragment6, using the default component.
     */
    public static LayoutFragment6Binding bind (@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutFragment6Binding bind (@NonNull View view, @Nullable Object component) {
        // The cast depends on the view coming from layout_fragment6, whose layout id is handed to
        // bind.
        return (LayoutFragment6Binding)bind(component, view, com.selmetra.pdiq.R.layout.layout_fragment6);
    }
}
