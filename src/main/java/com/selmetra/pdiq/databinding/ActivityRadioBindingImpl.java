/*
 * Implements the radio binding: the radio name from the view model feeds both the name TextView
 * and the image view through setPlayingRadioImg. setViewModel and changes to viewModel.radioName
 * set bits in mDirtyFlags and request a rebind. executeBindings then takes the flags, re-registers
 * on the current radioName field and pushes its value to both views. invalidateAll forces the same
 * pass with flag 0x4.
 */
package com.selmetra.pdiq.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.radio.PlayRadioViewModel;

public class ActivityRadioBindingImpl extends ActivityRadioBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 3 to 9 are found by id. Slots 1 and 2, the name and image views that carry
     * expressions, are found through their binding tags, and slot 0 is the root, giving 10 slots.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.iv_radio_background, 3);
        sViewsWithIds.put(R.id.rl_radio_top, 4);
        sViewsWithIds.put(R.id.iv_radio_back, 5);
        sViewsWithIds.put(R.id.tv_radio_state, 6);
        sViewsWithIds.put(R.id.rl_radio_bottom, 7);
        sViewsWithIds.put(R.id.iv_change_radio_volume, 8);
        sViewsWithIds.put(R.id.iv_play_radio, 9);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityRadioBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityRadioBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 observable slot, used for viewModel.radioName.
        super(bindingComponent, root, 1
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[8]
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[9]
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[5]
            , (android.widget.ImageView) bindings[3]
            , (com.shehuan.niv.NiceImageView) bindings[2]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // Clearing the tags on the bound views and the root removes the markers used while
        // mapping.
        this.ivRadioImg.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvRadioName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is inside the 0x7 mask, so the first pass always pushes the name.
                mDirtyFlags = 0x4L;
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
        // 31: viewModel variable id
        if (31 == variableId) {
            setViewModel((PlayRadioViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable PlayRadioViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 1 (0x2) marks a new model; the next pass reads its radioName.
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of property 31 on this binding before scheduling the pass.
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 is registered; any other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRadioName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRadioName(android.databinding.ObservableField<java.lang.String> ViewModelRadioName, int fieldId) {
        // fieldId 0: any property changed
        if (fieldId == 0) {
            // Setting 0x1 and returning true makes the base class schedule a rebind; other
            // property ids are ignored.
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Zeroing under the lock lets a change during the pass set new bits and queue another
            // pass.
            mDirtyFlags = 0;
        }
        com.selmetra.pdiq.main.radio.PlayRadioViewModel viewModel = mViewModel;
        java.lang.String viewModelRadioNameGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelRadioName = null;

        // 0x7 covers all three flags, so any pending change recomputes the name.
        if ((dirtyFlags & 0x7L) != 0) {


            if (viewModel != null) {
                // read viewModel.radioName
                viewModelRadioName = viewModel.radioName;
            }
            // Moves the slot 0 listener to the current radioName; a null model leaves it null and
            // drops the old listener.
            updateRegistration(0, viewModelRadioName);


            if (viewModelRadioName != null) {
                // read viewModel.radioName.get()
                viewModelRadioNameGet = viewModelRadioName.get();
            }
        }
        // Both views get the same string; with no model, no field or no value they receive null.
        if ((dirtyFlags & 0x7L) != 0) {

            com.selmetra.pdiq.main.BindingAdapter.setPlayingRadioImg(this.ivRadioImg, viewModelRadioNameGet);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvRadioName, viewModelRadioNameGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.radioName
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
