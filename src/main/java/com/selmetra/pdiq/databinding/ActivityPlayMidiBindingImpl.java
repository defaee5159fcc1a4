/*
 * Concrete binding for activity_play_midi. A static table maps each of nine view ids to a slot in
 * the array that mapBindings fills from the root, and the private constructor hands those slots to
 * the parent constructor in its parameter order. setVariable routes the one known variable id to
 * setViewModel, which sets no dirty bit and requests no rebind. The dirty-flag word is set by
 * invalidateAll and cleared by executeBindings, and it is all that hasPendingBindings reports on.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.recordings.RecordingViewModel;

public class ActivityPlayMidiBindingImpl extends ActivityPlayMidiBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No view carries an expression, so every view is found by id. Slot 0 is the root, so there
     * are ten slots.
     */
    private static final SparseIntArray sViewsWithIds
            = new SparseIntArray();
    static {
        // Slot numbers must match the indices the constructor casts below; for example,
        // sb_midi_duration goes to slot 8, so bindings[8] is passed as sbMidiDuration.
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_midi_name, 2);
        sViewsWithIds.put(R.id.tv_record_time, 3);
        sViewsWithIds.put(R.id.tv_record_info, 4);
        sViewsWithIds.put(R.id.iv_playmidi, 5);
        sViewsWithIds.put(R.id.rl_playmidi_progress, 6);
        sViewsWithIds.put(R.id.tv_midi_duration_current, 7);
        sViewsWithIds.put(R.id.sb_midi_duration, 8);
        sViewsWithIds.put(R.id.tv_midi_duration_total, 9);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivityPlayMidiBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 10 must exceed the largest index in sViewsWithIds, which is 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityPlayMidiBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields: the binding observes nothing, which is why the switch in
        // onFieldChange has no cases.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ImageView) bindings[5]
            , (RelativeLayout) bindings[6]
            , (SeekBar) bindings[8]
            , (TextView) bindings[7]
            , (TextView) bindings[9]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only this bit is set, so hasPendingBindings reports true until executeBindings
                // zeroes the word.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        // 31 is the generated id of the "viewModel" variable
        if (31 == variableId) {
            // A value under this id that is not a RecordingViewModel makes the cast throw
            // ClassCastException.
            setViewModel((RecordingViewModel) variable);
        }
        else {
            // Any other id is refused with false, so a caller can tell that this layout has no
            // such variable.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable RecordingViewModel ViewModel) {
        // Only stored: no expression in this layout reads the view model.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
