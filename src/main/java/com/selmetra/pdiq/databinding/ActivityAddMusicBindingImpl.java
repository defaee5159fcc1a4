/*
 * Connects AddMusicViewModel's observable scan fields to the add-music views. The scanning path
 * and file count become text, the state text labels the start view, and the scanning flag shows or
 * hides the count and path rows. Updates happen in two steps: setViewModel or a field listener
 * sets bits in mDirtyFlags and requests a rebind, then executeBindings takes those bits, re-reads
 * only the affected fields and pushes the results to the views. Listener slots 0 to 3 match flag
 * bits 0 to 3, so onFieldChange, the masks in executeBindings and the flag mapping at the bottom
 * must change together.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.selmetra.pdiq.R;

public class ActivityAddMusicBindingImpl extends ActivityAddMusicBinding  {

    /**
     * Stays null because the layout has no included layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids to fixed slots 6 to 10 of the bindings array. The private constructor reads
     * slots 0 to 5 as the root and the views that carry bound expressions.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_addmusic_top, 6);
        sViewsWithIds.put(R.id.tv_add_music_back, 7);
        sViewsWithIds.put(R.id.tv_scanProgress, 8);
        sViewsWithIds.put(R.id.rb_scan_file, 9);
        sViewsWithIds.put(R.id.iv_scan_setting, 10);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityAddMusicBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the view tree once and fills an 11-element array, which the private
        // constructor then unpacks slot by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityAddMusicBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four listener slots are reserved, one for each watched ObservableField: scanningPath,
        // scanStateTxt, isScanning and scanningNum.
        super(bindingComponent, root, 4
            , (com.selmetra.pdiq.customerView.ClickImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[1]
            , (com.skyfishjy.library.RippleBackground) bindings[9]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            );
        // Clears the tags that mapBindings used to find these views, now that the views are held
        // in fields.
        this.llScanNum.setTag(null);
        this.llScanPath.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvScanFileNum.setTag(null);
        this.tvScanPath.setTag(null);
        this.tvStartScan.setTag(null);
        // Stores this binding on the root view so that a later lookup on the same view can find
        // it.
        setRootTag(root);
        // Starts with the invalidate-all bit set, so the first executeBindings writes every bound
        // view even before any model is set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones start value with bit 5 (0x20). Every mask in
                // executeBindings includes this bit, so setting it alone refreshes all four view
                // groups.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the all-ones start value, means the views are out of date.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 31 is recognised. Any other id leaves the binding unchanged and returns
        // false.
        if (31 == variableId) {
            setViewModel((com.selmetra.pdiq.main.songs.add_music.AddMusicViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.selmetra.pdiq.main.songs.add_music.AddMusicViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Bit 4 (0x10) appears in all four masks. A new model, or null, therefore makes
            // executeBindings re-read every field and re-register every listener.
            mDirtyFlags |= 0x10L;
        }
        // Tells observers of this binding that its model property changed; this is separate from
        // the view refresh requested on the next line.
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number passed to updateRegistration, and slot n maps to dirty
        // bit 1<<n. For example, a change in slot 2 (isScanning) sets 0x4.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelScanningPath((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewModelScanStateTxt((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 2 :
                return onChangeViewModelIsScanning((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 3 :
                return onChangeViewModelScanningNum((android.databinding.ObservableField<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelScanningPath(android.databinding.ObservableField<java.lang.String> ViewModelScanningPath, int fieldId) {
        // Only a whole-value change reported as BR._all marks the path dirty. Returning true tells
        // the base class to schedule a rebind.
        if (fieldId == com.selmetra.pdiq.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelScanStateTxt(android.databinding.ObservableField<java.lang.String> ViewModelScanStateTxt, int fieldId) {
        if (fieldId == com.selmetra.pdiq.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelIsScanning(android.databinding.ObservableField<java.lang.Boolean> ViewModelIsScanning, int fieldId) {
        if (fieldId == com.selmetra.pdiq.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelScanningNum(android.databinding.ObservableField<java.lang.Integer> ViewModelScanningNum, int fieldId) {
        if (fieldId == com.selmetra.pdiq.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the same lock the setters use. A change that
            // arrives during this pass sets fresh bits and leads to another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelScanningPathGet = null;
        java.lang.Integer viewModelScanningNumGet = null;
        java.lang.String viewModelScanStateTxtGet = null;
        int viewModelIsScanningViewVISIBLEViewINVISIBLE = 0;
        java.lang.Boolean viewModelIsScanningGet = null;
        com.selmetra.pdiq.main.songs.add_music.AddMusicViewModel viewModel = mViewModel;
        java.lang.String viewModelScanningNumToString = null;
        android.databinding.ObservableField<java.lang.String> viewModelScanningPath = null;
        android.databinding.ObservableField<java.lang.Integer> viewModelScanningNum = null;
        boolean viewModelIsScanningGetBoolean = false;
        android.databinding.ObservableField<java.lang.String> viewModelScanStateTxt = null;
        android.databinding.ObservableField<java.lang.Boolean> viewModelIsScanning = null;

        // 0x3f covers bits 0 to 5. When none of them is set, no model field needs to be read.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 combines scanningPath (0x1), the model (0x10) and invalidate-all (0x20). After
            // setViewModel the flags hold 0x10 and all four branches run; a change to scanStateTxt
            // alone (0x2) runs only the 0x32 branch.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scanningPath
                        viewModelScanningPath = viewModel.scanningPath;
                    }
                    // Points slot 0 at the current model's field, which moves the listener when
                    // the model changes. With a null model the slot gets null, and no path field
                    // is watched.
                    updateRegistration(0, viewModelScanningPath);


                    if (viewModelScanningPath != null) {
                        // read viewModel.scanningPath.get()
                        viewModelScanningPathGet = viewModelScanningPath.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scanStateTxt
                        viewModelScanStateTxt = viewModel.scanStateTxt;
                    }
                    // Same slot handling as above, for slot 1 and scanStateTxt.
                    updateRegistration(1, viewModelScanStateTxt);


                    if (viewModelScanStateTxt != null) {
                        // read viewModel.scanStateTxt.get()
                        viewModelScanStateTxtGet = viewModelScanStateTxt.get();
                    }
            }
            // 0x34 covers isScanning, the model and invalidate-all. A null model or a null Boolean
            // ends up as false, which makes both rows INVISIBLE: hidden, but still taking up
            // layout space.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isScanning
                        viewModelIsScanning = viewModel.isScanning;
                    }
                    updateRegistration(2, viewModelIsScanning);


                    if (viewModelIsScanning != null) {
                        // read viewModel.isScanning.get()
                        viewModelIsScanningGet = viewModelIsScanning.get();
                    }


                    // unbox viewModel.isScanning.get(), null counts as false
                    viewModelIsScanningGetBoolean = android.databinding.ViewDataBinding.safeUnbox(viewModelIsScanningGet);
                if((dirtyFlags & 0x34L) != 0) {
                    if(viewModelIsScanningGetBoolean) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }

                    // read viewModel.isScanning.get() ? View.VISIBLE : View.INVISIBLE
                    viewModelIsScanningViewVISIBLEViewINVISIBLE = ((viewModelIsScanningGetBoolean) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.scanningNum
                        viewModelScanningNum = viewModel.scanningNum;
                    }
                    // Slot 3 tracks scanningNum, so a change to the count sets bit 0x8 and only
                    // this branch and its text write run again.
                    updateRegistration(3, viewModelScanningNum);


                    if (viewModelScanningNum != null) {
                        // read viewModel.scanningNum.get()
                        viewModelScanningNumGet = viewModelScanningNum.get();
                    }


                    // The count is turned into text only when an Integer is present; otherwise the
                    // text value stays null.
                    if (viewModelScanningNumGet != null) {
                        // read viewModel.scanningNum.get().toString()
                        viewModelScanningNumToString = viewModelScanningNumGet.toString();
                    }
            }
        }
        // Both rows take one shared visibility value, so they always appear and disappear
        // together.
        if ((dirtyFlags & 0x34L) != 0) {

            this.llScanNum.setVisibility(viewModelIsScanningViewVISIBLEViewINVISIBLE);
            this.llScanPath.setVisibility(viewModelIsScanningViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            TextViewBindingAdapter.setText(this.tvScanFileNum, viewModelScanningNumToString);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            TextViewBindingAdapter.setText(this.tvScanPath, viewModelScanningPathGet);
        }
        // 0x32 covers scanStateTxt, the model and invalidate-all, so the start label changes only
        // when its own field or the model changes.
        if ((dirtyFlags & 0x32L) != 0) {

            TextViewBindingAdapter.setText(this.tvStartScan, viewModelScanStateTxtGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.scanningPath
        flag 1 (0x2L): viewModel.scanStateTxt
        flag 2 (0x4L): viewModel.isScanning
        flag 3 (0x8L): viewModel.scanningNum
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
        flag 6 (0x40L): viewModel.isScanning.get() ? View.VISIBLE : View.INVISIBLE
        flag 7 (0x80L): viewModel.isScanning.get() ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/
}
