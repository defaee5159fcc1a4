/*
 * Exposes the twenty-one views of the activity_playback layout as public final fields, typed as
 * the platform, support-library, CrystalSeekbar and CrystalRangeSeekbar widgets they are. It also
 * carries one PlaybackViewModel slot that subclasses set through the abstract setViewModel. A
 * subclass supplies every view in one call to the protected constructor, after which the fields
 * never change. Instances come from the static inflate and bind overloads, each of which resolves
 * R.layout.activity_playback with either the default component from DataBindingUtil or a component
 * the caller gives.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.customerView.rangeseekbar.widgets.CrystalRangeSeekbar;
import com.selmetra.pdiq.customerView.rangeseekbar.widgets.CrystalSeekbar;
import com.selmetra.pdiq.promode.PlaybackViewModel;

/**
 * Binding for the activity_playback layout. Every view field is assigned once in the constructor
 * and is never null.
 */
public abstract class ActivityPlaybackBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout flPlayback;
    /**
     * ivBack is a TextView here, so only TextView and View methods can be called on it without a
     * cast.
     */
    @NonNull
    public final TextView ivBack;
    @NonNull
    public final ImageView ivPlaybackMode;
    @NonNull
    public final RelativeLayout rlPlaybackMode;
    /**
     * rsbBleSync is a CrystalSeekbar while the other three rsb fields are CrystalRangeSeekbar, so
     * code cannot treat all four as one type.
     */
    @NonNull
    public final CrystalSeekbar rsbBleSync;
    @NonNull
    public final CrystalRangeSeekbar rsbPiano;
    @NonNull
    public final CrystalRangeSeekbar rsbPianoVolume;
    @NonNull
    public final CrystalRangeSeekbar rsbSync;
    @NonNull
    public final Switch swExternalAudio;
    /**
     * This Toolbar is the support v7 class, not android.widget.Toolbar.
     */
    @NonNull
    public final Toolbar tbPlayback;
    @NonNull
    public final TextView tvCurrentProgress;
    @NonNull
    public final TextView tvCurrentProgressPiano;
    @NonNull
    public final TextView tvCurrentProgressSync;
    @NonNull
    public final TextView tvExternalAudio;
    @NonNull
    public final TextView tvExternalAudioInfo;
    @NonNull
    public final TextView tvLoadDefault;
    @NonNull
    public final TextView tvPlaybackMode;
    @NonNull
    public final TextView tvTotalProgress;
    @NonNull
    public final TextView tvTotalProgressBleSync;
    @NonNull
    public final TextView tvTotalProgressPiano;
    @NonNull
    public final TextView tvTotalProgressSync;
    /**
     * Null until setViewModel is called; every bound text and switch then shows its empty value.
     */
    @Bindable
    protected PlaybackViewModel mViewModel;

    /**
     * The views arrive in field declaration order, which is alphabetical by field name. With
     * twelve TextView parameters and three CrystalRangeSeekbar parameters, a misordered argument
     * of the same type compiles and binds the wrong view.
     */
    protected ActivityPlaybackBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout flPlayback, TextView ivBack, ImageView ivPlaybackMode, RelativeLayout rlPlaybackMode, CrystalSeekbar rsbBleSync, CrystalRangeSeekbar rsbPiano, CrystalRangeSeekbar rsbPianoVolume, CrystalRangeSeekbar rsbSync, Switch swExternalAudio, Toolbar tbPlayback, TextView tvCurrentProgress, TextView tvCurrentProgressPiano, TextView tvCurrentProgressSync, TextView tvExternalAudio, TextView tvExternalAudioInfo, TextView tvLoadDefault, TextView tvPlaybackMode, TextView tvTotalProgress, TextView tvTotalProgressBleSync, TextView tvTotalProgressPiano, TextView tvTotalProgressSync) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flPlayback = flPlayback;
        this.ivBack = ivBack;
        this.ivPlaybackMode = ivPlaybackMode;
        this.rlPlaybackMode = rlPlaybackMode;
        this.rsbBleSync = rsbBleSync;
        this.rsbPiano = rsbPiano;
        this.rsbPianoVolume = rsbPianoVolume;
        this.rsbSync = rsbSync;
        this.swExternalAudio = swExternalAudio;
        this.tbPlayback = tbPlayback;
        this.tvCurrentProgress = tvCurrentProgress;
        this.tvCurrentProgressPiano = tvCurrentProgressPiano;
        this.tvCurrentProgressSync = tvCurrentProgressSync;
        this.tvExternalAudio = tvExternalAudio;
        this.tvExternalAudioInfo = tvExternalAudioInfo;
        this.tvLoadDefault = tvLoadDefault;
        this.tvPlaybackMode = tvPlaybackMode;
        this.tvTotalProgress = tvTotalProgress;
        this.tvTotalProgressBleSync = tvTotalProgressBleSync;
        this.tvTotalProgressPiano = tvTotalProgressPiano;
        this.tvTotalProgressSync = tvTotalProgressSync;
    }

    /**
     * Abstract, so each implementation decides how a new model is stored and whether it triggers a
     * rebind.
     */
    public abstract void setViewModel(@Nullable PlaybackViewModel viewModel);

    @Nullable
    public PlaybackViewModel getViewModel() {
        // Returns whatever mViewModel holds, which is null if no subclass has assigned it.
        return mViewModel;
    }

    @NonNull
    public static ActivityPlaybackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPlaybackBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The parent and the attach flag are passed through unchanged, so with attachToRoot set to
        // true the inflated root is added to the given parent.
        return ((ActivityPlaybackBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_playback, root, attachToRoot, component));
    }

    @NonNull
    public static ActivityPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPlaybackBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root is returned detached.
        return ((ActivityPlaybackBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_playback, null, false, component));
    }

    /**
     * The view must be the root of an inflated activity_playback layout.
     */
    public static ActivityPlaybackBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPlaybackBinding bind(@NonNull View view, @Nullable Object component) {
        // Casts the ViewDataBinding returned for this layout id to this type.
        return (ActivityPlaybackBinding) bind(component, view, R.layout.activity_playback);
    }
}
