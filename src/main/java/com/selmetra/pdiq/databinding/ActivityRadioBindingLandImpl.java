/*
 * Binds a radio screen layout to a PlayRadioViewModel, so that the view model's observable
 * radioName is shown as text in tvRadioName and also passed to a binding adapter for ivRadioImg.
 * The constructor collects the layout's views into a bindings array, hands them to the superclass
 * and then marks everything dirty. setViewModel and changes to the radioName field set bits in
 * mDirtyFlags under the instance lock and request a rebind. executeBindings takes and clears those
 * bits, re-registers the current radioName field, and writes its value to both views.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.selmetra.pdiq.R;

public class ActivityRadioBindingLandImpl extends ActivityRadioBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots 3 to 9 of the bindings array; slots 0 to 2 are not listed here,
        // since they hold the root and the two views whose tags are cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_radio_background, 3);
        sViewsWithIds.put(R.id.rl_radio_top, 4);
        sViewsWithIds.put(R.id.iv_radio_back, 5);
        sViewsWithIds.put(R.id.tv_radio_state, 6);
        sViewsWithIds.put(R.id.rl_radio_bottom, 7);
        sViewsWithIds.put(R.id.iv_change_radio_volume, 8);
        sViewsWithIds.put(R.id.iv_play_radio, 9);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityRadioBindingLandImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the size of the bindings array, covering slots 0 to 9 used by the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private ActivityRadioBindingLandImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the local field count, meaning one observable (viewModel.radioName) is tracked
        // under local field id 0.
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
        // Tags are cleared after mapping, once the tag markers used to find these views are no
        // longer needed.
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
                // 0x4 is the catch-all flag, and executeBindings tests the mask 0x7, so this value
                // alone forces both views to be rewritten.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a change was recorded that executeBindings has not yet
            // applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 31: viewModel
        if (31 == variableId) {
            setViewModel((com.selmetra.pdiq.main.radio.PlayRadioViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.selmetra.pdiq.main.radio.PlayRadioViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Sets flag 0x2; for example, a value of 0x2 gives 0x2 & 0x7 = 0x2, which is nonzero,
            // so the next executeBindings refreshes the views.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRadioName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRadioName(android.databinding.ObservableField<java.lang.String> ViewModelRadioName, int fieldId) {
        // fieldId 0 signals that the whole field changed, which is how a set() on the
        // ObservableField arrives; other ids are ignored and return false.
        if (fieldId == 0) {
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
        // The flags are copied and zeroed under the lock, so a change that arrives during binding
        // sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selmetra.pdiq.main.radio.PlayRadioViewModel viewModel = mViewModel;
        java.lang.String viewModelRadioNameGet = null;
        android.databinding.ObservableField<java.lang.String> viewModelRadioName = null;

        if ((dirtyFlags & 0x7L) != 0) {



                if (viewModel != null) {
                    // read viewModel.radioName
                    viewModelRadioName = viewModel.radioName;
                }
                // Moves the listener for local field 0 to the current radioName field, or drops it
                // when that field is null, so later set() calls on it reach onFieldChange.
                updateRegistration(0, viewModelRadioName);


                if (viewModelRadioName != null) {
                    // read viewModel.radioName.get()
                    viewModelRadioNameGet = viewModelRadioName.get();
                }
        }
        // Any of the three flags refreshes both views; when viewModel or its field is null, both
        // receive null.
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
