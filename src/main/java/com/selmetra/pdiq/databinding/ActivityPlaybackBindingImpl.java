/*
 * Binds a playback-settings screen to a PlaybackViewModel by keeping one long of dirty bits and
 * turning them into view updates. Each of nine observable view-model members owns one bit and one
 * listener slot (0–8). Bit 0x200 marks a new view model and 0x400 marks a full refresh. Change
 * callbacks and setters only set bits under the instance lock and request a rebind.
 * executeBindings later takes and clears the bits, re-reads only the affected observables,
 * re-registers them, and then pushes texts, a checked state, enabled flags and an alpha into the
 * views.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.selmetra.pdiq.R;

/**
 * Slots 0–8 are the nine observables read in executeBindings, and bits 0x1–0x100 follow the same
 * order, so slot n pairs with bit 1 << n. Every read mask includes 0x600, so a new view model or a
 * full invalidation refreshes every binding.
 */
public class ActivityPlaybackBindingImpl extends ActivityPlaybackBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps layout view ids to positions 15–22 of the bindings array. Positions 0–14 are the views
     * that carry bound expressions and are found without this table. The array is sized 23 in the
     * public constructor, so a new id needs a free index below that size.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.fl_playback, 15);
        sViewsWithIds.put(R.id.tb_playback, 16);
        sViewsWithIds.put(R.id.iv_back, 17);
        sViewsWithIds.put(R.id.rl_playback_mode, 18);
        sViewsWithIds.put(R.id.tv_playback_mode, 19);
        sViewsWithIds.put(R.id.iv_playback_mode, 20);
        sViewsWithIds.put(R.id.tv_external_audio, 21);
        sViewsWithIds.put(R.id.tv_external_audio_info, 22);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    /**
     * Root child whose alpha follows canSetValue: 1.0f when true and 0.5f otherwise.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * Resolves all 23 views from the inflated root in a single mapBindings pass, then hands the
     * array to the private constructor, which casts each slot to its view type.
     */
    public ActivityPlaybackBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds));
    }
    private ActivityPlaybackBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 9 passed here is the number of observable listener slots, and it must match the
        // highest localFieldId used by updateRegistration plus one. Each cast index must agree
        // with sViewsWithIds or with the layout's own binding order.
        super(bindingComponent, root, 9
            , (android.widget.FrameLayout) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.RelativeLayout) bindings[18]
            , (com.selmetra.pdiq.customerView.rangeseekbar.widgets.CrystalSeekbar) bindings[13]
            , (com.selmetra.pdiq.customerView.rangeseekbar.widgets.CrystalRangeSeekbar) bindings[8]
            , (com.selmetra.pdiq.customerView.rangeseekbar.widgets.CrystalRangeSeekbar) bindings[5]
            , (com.selmetra.pdiq.customerView.rangeseekbar.widgets.CrystalRangeSeekbar) bindings[11]
            , (android.widget.Switch) bindings[2]
            , (android.support.v7.widget.Toolbar) bindings[16]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            );
        // Clears the lookup tags on each bound view once mapBindings has resolved it, so later
        // view lookups do not see them.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.rsbBleSync.setTag(null);
        this.rsbPiano.setTag(null);
        this.rsbPianoVolume.setTag(null);
        this.rsbSync.setTag(null);
        this.swExternalAudio.setTag(null);
        this.tvCurrentProgress.setTag(null);
        this.tvCurrentProgressPiano.setTag(null);
        this.tvCurrentProgressSync.setTag(null);
        this.tvLoadDefault.setTag(null);
        this.tvTotalProgress.setTag(null);
        this.tvTotalProgressBleSync.setTag(null);
        this.tvTotalProgressPiano.setTag(null);
        this.tvTotalProgressSync.setTag(null);
        setRootTag(root);
        // Starts with a full rebind, so the first frame shows view-model values, or nulls and
        // defaults if no view model has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites rather than ORs: any earlier bits are dropped, but 0x400 is part of
                // every mask in executeBindings, so all bindings still run.
                mDirtyFlags = 0x400L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True whenever any dirty bit is set, including the one left by the constructor, until
        // executeBindings clears the bits.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 31 is accepted, and it is routed through setViewModel so that the dirty
        // bit and notification happen. Any other id returns false and leaves the binding
        // unchanged.
        if (31 == variableId) {
            setViewModel((com.selmetra.pdiq.promode.PlaybackViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.selmetra.pdiq.promode.PlaybackViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 0x200 appears in every mask, so swapping the view model, including to null,
            // re-reads and re-registers all nine observables on the next pass.
            mDirtyFlags |= 0x200L;
        }
        // Tells property-change listeners on this binding itself that id 31 changed. requestRebind
        // then schedules executeBindings.
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration or updateLiveDataRegistration. The
        // casts rely on each slot always holding the same observable type. An unknown slot returns
        // false, and no rebind bit is set.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLeftPianoProgress((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelLeftSyncMS((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelExAudio((android.arch.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelRightSyncMS((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeViewModelBleSyncMS((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeViewModelRightPianoProgress((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeViewModelCanSetValue((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 7 :
                return onChangeViewModelRightVolumeProgress((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 8 :
                return onChangeViewModelLeftVolumeProgress((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLeftPianoProgress(android.databinding.ObservableField<java.lang.String> ViewModelLeftPianoProgress, int fieldId) {
        // Only fieldId 0, a change to the whole field, sets the bit; any other fieldId returns
        // false. For example, leftPianoProgress.set("x") reaches slot 0 and sets 0x1. The next
        // pass then matches mask 0x601 and rewrites tvCurrentProgressPiano.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLeftSyncMS(android.databinding.ObservableField<java.lang.String> ViewModelLeftSyncMS, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same rule for the LiveData in slot 2: a new value sets 0x4, and mask 0x604 then re-reads it
     * and updates the switch.
     */
    private boolean onChangeViewModelExAudio(android.arch.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelExAudio, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRightSyncMS(android.databinding.ObservableField<java.lang.String> ViewModelRightSyncMS, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelBleSyncMS(android.databinding.ObservableField<java.lang.String> ViewModelBleSyncMS, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRightPianoProgress(android.databinding.ObservableField<java.lang.String> ViewModelRightPianoProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelCanSetValue(android.databinding.ObservableField<java.lang.Boolean> ViewModelCanSetValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelRightVolumeProgress(android.databinding.ObservableField<java.lang.String> ViewModelRightVolumeProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelLeftVolumeProgress(android.databinding.ObservableField<java.lang.String> ViewModelLeftVolumeProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the bits under the lock, so a change arriving during this pass sets
        // fresh bits and triggers another rebind instead of being lost. The rest of the pass works
        // from the local copy.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelLeftPianoProgressGet = null;
        com.selmetra.pdiq.promode.PlaybackViewModel viewModel = mViewModel;
        android.databinding.ObservableField<java.lang.String> viewModelLeftPianoProgress = null;
        java.lang.String viewModelLeftSyncMSGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelLeftSyncMS = null;
        boolean viewModelExAudioGetValue = false;
        android.arch.lifecycle.MutableLiveData<java.lang.Boolean> viewModelExAudio = null;
        java.lang.String viewModelRightSyncMSGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelRightSyncMS = null;
        java.lang.String viewModelBleSyncMSGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelBleSyncMS = null;
        java.lang.String viewModelRightPianoProgressGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelRightPianoProgress = null;
        float canSetValueViewAlpha = 0f;
        boolean viewModelCanSetValueGet = false;
        java.lang.String viewModelRightVolumeProgressGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelRightVolumeProgress = null;
        android.databinding.ObservableField<java.lang.Boolean> viewModelCanSetValue = null;
        java.lang.String viewModelLeftVolumeProgressGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelLeftVolumeProgress = null;

        // 0x7ff covers bits 0 through 10. When none is set, every read below is skipped and the
        // locals keep their null, false or 0f defaults.
        if ((dirtyFlags & 0x7ffL) != 0) {


            // Reads run only when their own bit, 0x200 or 0x400 is set; for example, dirtyFlags
            // 0x2 passes 0x602 but fails 0x601. With a null view model, the observable stays null
            // and the text read stays null.
            if ((dirtyFlags & 0x601L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.leftPianoProgress
                        viewModelLeftPianoProgress = viewModel.leftPianoProgress;
                    }
                    // Rebinds listener slot 0 to whatever observable the current view model
                    // exposes. This drops the listener on a replaced observable and clears the
                    // slot when the value is null, so later changes in that observable reach
                    // onFieldChange(0, ...).
                    updateRegistration(0, viewModelLeftPianoProgress);


                    if (viewModelLeftPianoProgress != null) {
                        // read viewModel.leftPianoProgress.get()
                        viewModelLeftPianoProgressGet = viewModelLeftPianoProgress.get();
                    }
            }
            if ((dirtyFlags & 0x602L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.leftSyncMS
                        viewModelLeftSyncMS = viewModel.leftSyncMS;
                    }
                    updateRegistration(1, viewModelLeftSyncMS);


                    if (viewModelLeftSyncMS != null) {
                        // read viewModel.leftSyncMS.get()
                        viewModelLeftSyncMSGet = viewModelLeftSyncMS.get();
                    }
            }
            if ((dirtyFlags & 0x604L) != 0) {


                    if (viewModel != null) {
                        // read viewModel.getExAudio()
                        viewModelExAudio = viewModel.getExAudio();
                    }
                    // The LiveData slot uses the LiveData-specific registration, unlike the
                    // ObservableField slots.
                    updateLiveDataRegistration(2, viewModelExAudio);


                    // safeUnbox turns a missing or null Boolean into false, so the switch shows
                    // unchecked rather than failing on unboxing.
                    if (viewModelExAudio != null) {
                        // read viewModel.getExAudio().getValue()
                        viewModelExAudioGetValue = ViewDataBinding.safeUnbox(viewModelExAudio.getValue());
                    }
            }
            if ((dirtyFlags & 0x608L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rightSyncMS
                        viewModelRightSyncMS = viewModel.rightSyncMS;
                    }
                    updateRegistration(3, viewModelRightSyncMS);


                    if (viewModelRightSyncMS != null) {
                        // read viewModel.rightSyncMS.get()
                        viewModelRightSyncMSGet = viewModelRightSyncMS.get();
                    }
            }
            if ((dirtyFlags & 0x610L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.bleSyncMS
                        viewModelBleSyncMS = viewModel.bleSyncMS;
                    }
                    updateRegistration(4, viewModelBleSyncMS);


                    if (viewModelBleSyncMS != null) {
                        // read viewModel.bleSyncMS.get()
                        viewModelBleSyncMSGet = viewModelBleSyncMS.get();
                    }
            }
            if ((dirtyFlags & 0x620L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rightPianoProgress
                        viewModelRightPianoProgress = viewModel.rightPianoProgress;
                    }
                    updateRegistration(5, viewModelRightPianoProgress);


                    if (viewModelRightPianoProgress != null) {
                        // read viewModel.rightPianoProgress.get()
                        viewModelRightPianoProgressGet = viewModelRightPianoProgress.get();
                    }
            }
            if ((dirtyFlags & 0x640L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.canSetValue
                        viewModelCanSetValue = viewModel.canSetValue;
                    }
                    updateRegistration(6, viewModelCanSetValue);


                    // canSetValue is also unboxed through safeUnbox, so a null view model, field
                    // or value counts as false: the controls are disabled and the alpha is 0.5f.
                    if (viewModelCanSetValue != null) {
                        // read viewModel.canSetValue.get()
                        viewModelCanSetValueGet = ViewDataBinding.safeUnbox(viewModelCanSetValue.get());
                    }
                // Records the branch in the local copy, with 0x1000 for true and 0x800 for false.
                // The alpha computed next is 1.0f or 0.5f from the same boolean.
                if((dirtyFlags & 0x640L) != 0) {
                    if(viewModelCanSetValueGet) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                    // read ViewModelCanSetValue ? 1.0f : 0.5f
                    canSetValueViewAlpha = ((viewModelCanSetValueGet) ? (1.0f) : (0.5f));
            }
            if ((dirtyFlags & 0x680L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.rightVolumeProgress
                        viewModelRightVolumeProgress = viewModel.rightVolumeProgress;
                    }
                    updateRegistration(7, viewModelRightVolumeProgress);


                    if (viewModelRightVolumeProgress != null) {
                        // read viewModel.rightVolumeProgress.get()
                        viewModelRightVolumeProgressGet = viewModelRightVolumeProgress.get();
                    }
            }
            if ((dirtyFlags & 0x700L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.leftVolumeProgress
                        viewModelLeftVolumeProgress = viewModel.leftVolumeProgress;
                    }
                    updateRegistration(8, viewModelLeftVolumeProgress);


                    if (viewModelLeftVolumeProgress != null) {
                        // read viewModel.leftVolumeProgress.get()
                        viewModelLeftVolumeProgressGet = viewModelLeftVolumeProgress.get();
                    }
            }
        }
        // Writes to views happen only after every read is done, and each group is gated by the
        // same mask as its read. A view is touched only when its source changed, or on a new view
        // model or a full refresh.
        if ((dirtyFlags & 0x640L) != 0) {

            // View alpha exists only from API level 11, so older builds skip it while still
            // applying the enabled flags.
            if (getBuildSdkInt() >= 11) {

                this.mboundView1.setAlpha(canSetValueViewAlpha);
            }
            // All six controls follow one flag, so the slider and switch group locks or unlocks
            // together.
            this.rsbBleSync.setEnabled(viewModelCanSetValueGet);
            this.rsbPiano.setEnabled(viewModelCanSetValueGet);
            this.rsbPianoVolume.setEnabled(viewModelCanSetValueGet);
            this.rsbSync.setEnabled(viewModelCanSetValueGet);
            this.swExternalAudio.setEnabled(viewModelCanSetValueGet);
            this.tvLoadDefault.setEnabled(viewModelCanSetValueGet);
        }
        if ((dirtyFlags & 0x604L) != 0) {

            CompoundButtonBindingAdapter.setChecked(this.swExternalAudio, viewModelExAudioGetValue);
        }
        // Each text view takes the string read from its observable and receives null when that
        // observable or the view model is absent.
        if ((dirtyFlags & 0x700L) != 0) {

            TextViewBindingAdapter.setText(this.tvCurrentProgress, viewModelLeftVolumeProgressGet);
        }
        if ((dirtyFlags & 0x601L) != 0) {

            TextViewBindingAdapter.setText(this.tvCurrentProgressPiano, viewModelLeftPianoProgressGet);
        }
        if ((dirtyFlags & 0x602L) != 0) {

            TextViewBindingAdapter.setText(this.tvCurrentProgressSync, viewModelLeftSyncMSGet);
        }
        if ((dirtyFlags & 0x680L) != 0) {

            TextViewBindingAdapter.setText(this.tvTotalProgress, viewModelRightVolumeProgressGet);
        }
        if ((dirtyFlags & 0x610L) != 0) {

            TextViewBindingAdapter.setText(this.tvTotalProgressBleSync, viewModelBleSyncMSGet);
        }
        if ((dirtyFlags & 0x620L) != 0) {

            TextViewBindingAdapter.setText(this.tvTotalProgressPiano, viewModelRightPianoProgressGet);
        }
        if ((dirtyFlags & 0x608L) != 0) {

            TextViewBindingAdapter.setText(this.tvTotalProgressSync, viewModelRightSyncMSGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
