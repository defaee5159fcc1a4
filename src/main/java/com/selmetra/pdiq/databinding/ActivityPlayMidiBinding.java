/*
 * Exposes the nine views of the activity_play_midi layout as public final fields and holds one
 * RecordingViewModel slot, mViewModel. Subclasses fill that slot through the abstract
 * setViewModel, and callers read it through getViewModel. Views reach the fields only through the
 * protected constructor, so a subclass must pick them out of the inflated tree and pass them in
 * this exact parameter order. The static inflate and bind overloads build an instance from
 * R.layout.activity_play_midi; the overloads without a component fetch
 * DataBindingUtil.getDefaultComponent() and delegate to the deprecated ones that take a component.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.recordings.RecordingViewModel;

/**
 * Binding for the activity_play_midi layout. Every view field is assigned once in the constructor
 * and is never null.
 */
public abstract class ActivityPlayMidiBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivPlaymidi;
    @NonNull
    public final RelativeLayout rlPlaymidiProgress;
    @NonNull
    public final SeekBar sbMidiDuration;
    @NonNull
    public final TextView tvMidiDurationCurrent;
    @NonNull
    public final TextView tvMidiDurationTotal;
    @NonNull
    public final TextView tvMidiName;
    @NonNull
    public final TextView tvRecordInfo;
    @NonNull
    public final TextView tvRecordTime;
    /**
     * Stays null until setViewModel is called.
     */
    @Bindable
    protected RecordingViewModel mViewModel;

    /**
     * Parameters are positional and several share a type, so swapping two TextView arguments would
     * still compile but bind the wrong view; for example, tvRecordInfo comes before tvRecordTime
     * here.
     */
    protected ActivityPlayMidiBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivBack, ImageView ivPlaymidi, RelativeLayout rlPlaymidiProgress, SeekBar sbMidiDuration, TextView tvMidiDurationCurrent, TextView tvMidiDurationTotal, TextView tvMidiName, TextView tvRecordInfo, TextView tvRecordTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivBack = ivBack;
        this.ivPlaymidi = ivPlaymidi;
        this.rlPlaymidiProgress = rlPlaymidiProgress;
        this.sbMidiDuration = sbMidiDuration;
        this.tvMidiDurationCurrent = tvMidiDurationCurrent;
        this.tvMidiDurationTotal = tvMidiDurationTotal;
        this.tvMidiName = tvMidiName;
        this.tvRecordInfo = tvRecordInfo;
        this.tvRecordTime = tvRecordTime;
    }

    /**
     * Each implementation decides whether storing the model also schedules a rebind; this class
     * only reads mViewModel back.
     */
    public abstract void setViewModel(@Nullable RecordingViewModel viewModel);

    @Nullable
    public RecordingViewModel getViewModel() {
        // Returns the field as it stands, without triggering any rebind.
        return mViewModel;
    }

    @NonNull
    public static ActivityPlayMidiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPlayMidiBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ((ActivityPlayMidiBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_play_midi, root, attachToRoot, component));
    }

    @NonNull
    public static ActivityPlayMidiBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityPlayMidiBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and an attach flag of false leave the returned root detached.
        return ((ActivityPlayMidiBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_play_midi, null, false, component));
    }

    /**
     * The view must be the root of an inflated activity_play_midi layout.
     */
    public static ActivityPlayMidiBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityPlayMidiBinding bind(@NonNull View view, @Nullable Object component) {
        // Delegates to the protected ViewDataBinding.bind with this layout id and casts the result
        // to this type.
        return (ActivityPlayMidiBinding) bind(component, view, R.layout.activity_play_midi);
    }
}
