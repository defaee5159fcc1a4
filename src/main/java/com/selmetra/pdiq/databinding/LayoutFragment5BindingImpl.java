/*
 * Keeps a playlist screen's views in step with a PlaylistFragmentViewModel. Four observables on
 * the view model drive a checkbox's checked state, one container's visibility and two text views.
 * A change arrives through setViewmodel or onFieldChange, and each only sets a bit in mDirtyFlags
 * and requests a rebind. executeBindings later takes and clears those bits under the object lock,
 * then re-reads only the observables whose bits are set. Bits 0x1 to 0x8 stand for the four
 * observables in registration order, 0x10 for the view model itself and 0x20 for a full
 * invalidation.
 */
package com.selmetra.pdiq.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.playlists.PlaylistFragmentViewModel;

public class LayoutFragment5BindingImpl extends LayoutFragment5Binding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps view ids to slots 5–9 of the bindings array. The views that receive bound values
        // fill slots 0–4 and are found by their binding tags, which is why the constructor clears
        // only their tags.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_new_playlist, 5);
        sViewsWithIds.put(R.id.sv_playlist, 6);
        sViewsWithIds.put(R.id.rl_playlist_download, 7);
        sViewsWithIds.put(R.id.iv_more, 8);
        sViewsWithIds.put(R.id.rv_playlist, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Builds a ten-slot bindings array from the root; the count 10 has to reach past 9, the
     * highest slot in sViewsWithIds.
     */
    public LayoutFragment5BindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LayoutFragment5BindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 passed on is the number of observable slots this binding listens to, matching the
        // local ids 0–3 used by updateRegistration and onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.support.v7.widget.RecyclerView) bindings[9]
            , (android.widget.ScrollView) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            );
        // Tags on the bound views are cleared once their slots are filled; setRootTag then marks
        // the root as belonging to this binding.
        this.cbChooseAll.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlPlaylistEdit.setTag(null);
        this.tvDeletePlaylist.setTag(null);
        this.tvMyDownloadNum.setTag(null);
        setRootTag(root);
        // Ends construction with everything dirty so that the first pass fills every bound view.
        invalidateAll();
    }

    /**
     * Sets only 0x20, which every mask in executeBindings includes, so a full pass re-reads all
     * four observables; assigning rather than OR-ing is enough because 0x20 alone triggers every
     * block.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    /**
     * True from any change until executeBindings zeroes the flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts only the view model id; any other id changes nothing and returns false, so the
     * caller learns that the variable does not belong to this layout.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 17 is the id of the "viewmodel" variable
        if (17 == variableId) {
            setViewmodel((PlaylistFragmentViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the new view model, which may be null, and sets 0x10. That bit also sits in each of
     * the four masks, so the next pass re-reads and re-registers all four observables of the new
     * object: 0x10 & 0x31 is nonzero, for example, so the text bound to editTxt is refreshed too.
     */
    @Override
    public void setViewmodel(@Nullable PlaylistFragmentViewModel Viewmodel) {
        this.mViewmodel = Viewmodel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateRegistration: 0 editTxt, 1 isAllChecked, 2
     * isChecking, 3 downloadNum. Returning true asks for a rebind; an unknown slot returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodelEditTxt((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeViewmodelIsAllChecked((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeViewmodelIsChecking((android.databinding.ObservableBoolean) object, fieldId);
            case 3 :
                return onChangeViewmodelDownloadNum((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    // field id 0 means the whole observable changed
    private boolean onChangeViewmodelEditTxt(android.databinding.ObservableField<java.lang.String> ViewmodelEditTxt, int fieldId) {
        // Sets 0x1, which only the 0x31 mask tests, so the next pass refreshes just
        // tvDeletePlaylist.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for isAllChecked with bit 0x2; a change to it alone satisfies only mask 0x32,
     * so the next pass touches just the checkbox.
     */
    private boolean onChangeViewmodelIsAllChecked(android.databinding.ObservableBoolean ViewmodelIsAllChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * isChecking uses bit 0x4; its mask 0x34 covers only rlPlaylistEdit's visibility.
     */
    private boolean onChangeViewmodelIsChecking(android.databinding.ObservableBoolean ViewmodelIsChecking, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * downloadNum uses bit 0x8 and is read again only under mask 0x38, which updates
     * tvMyDownloadNum.
     */
    private boolean onChangeViewmodelDownloadNum(android.databinding.ObservableField<java.lang.String> ViewmodelDownloadNum, int fieldId) {
        if (fieldId == 0) {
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
        // Copies and zeroes mDirtyFlags inside the lock, so a change that lands while views are
        // being set raises a fresh bit and another rebind instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.databinding.ObservableField<java.lang.String> viewmodelEditTxt = null;
        boolean viewmodelIsAllCheckedGet = false;
        boolean viewmodelIsChecking = false;
        android.databinding.ObservableField<java.lang.String> viewmodelDownloadNum = null;
        int viewmodelIsCheckingViewVISIBLEViewGONE = 0;
        android.databinding.ObservableBoolean viewmodelIsChecking1 = null;
        java.lang.String viewmodelEditTxtGet = null;
        com.selmetra.pdiq.main.playlists.PlaylistFragmentViewModel viewmodel = mViewmodel;
        java.lang.String viewmodelDownloadNumGet = null;
        android.databinding.ObservableBoolean viewmodelIsAllChecked = null;

        // 0x3f is the union of all six bits; with none set, no observable is read and the view
        // setters below are skipped as well.
        if ((dirtyFlags & 0x3fL) != 0) {


            // Each block fetches its observable from the current view model and registers it again
            // under the same slot. With a null view model the registration receives null and the
            // local value keeps its default of null text or false.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.editTxt
                        viewmodelEditTxt = viewmodel.editTxt;
                    }
                    updateRegistration(0, viewmodelEditTxt);


                    if (viewmodelEditTxt != null) {
                        // read viewmodel.editTxt.get()
                        viewmodelEditTxtGet = viewmodelEditTxt.get();
                    }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.isAllChecked
                        viewmodelIsAllChecked = viewmodel.isAllChecked;
                    }
                    updateRegistration(1, viewmodelIsAllChecked);


                    if (viewmodelIsAllChecked != null) {
                        // read viewmodel.isAllChecked.get()
                        viewmodelIsAllCheckedGet = viewmodelIsAllChecked.get();
                    }
            }
            // A null view model or a false isChecking gives View.GONE for rlPlaylistEdit;
            // isChecking true gives View.VISIBLE.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.isChecking
                        viewmodelIsChecking1 = viewmodel.isChecking;
                    }
                    updateRegistration(2, viewmodelIsChecking1);


                    if (viewmodelIsChecking1 != null) {
                        // read viewmodel.isChecking.get()
                        viewmodelIsChecking = viewmodelIsChecking1.get();
                    }
                if((dirtyFlags & 0x34L) != 0) {
                    if(viewmodelIsChecking) {
                            dirtyFlags |= 0x80L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                    }
                }


                    // read viewmodel.isChecking ? View.VISIBLE : View.GONE
                    viewmodelIsCheckingViewVISIBLEViewGONE = ((viewmodelIsChecking) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewmodel != null) {
                        // read viewmodel.downloadNum
                        viewmodelDownloadNum = viewmodel.downloadNum;
                    }
                    updateRegistration(3, viewmodelDownloadNum);


                    if (viewmodelDownloadNum != null) {
                        // read viewmodel.downloadNum.get()
                        viewmodelDownloadNumGet = viewmodelDownloadNum.get();
                    }
            }
        }
        // Each view is set only under the same mask that read its value above, so it always gets a
        // value computed in this pass.
        if ((dirtyFlags & 0x32L) != 0) {

            android.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbChooseAll, viewmodelIsAllCheckedGet);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            this.rlPlaylistEdit.setVisibility(viewmodelIsCheckingViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvDeletePlaylist, viewmodelEditTxtGet);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvMyDownloadNum, viewmodelDownloadNumGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
