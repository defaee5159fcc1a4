/*
 * Binds AlbumInfoViewModel.albumName to the tvAlbumName text view and keeps the other album-info
 * views as plain references. setViewModel and the album-name listener set bits in mDirtyFlags and
 * request a rebind. executeBindings then takes and clears those bits, re-registers the listener on
 * the current albumName field and writes its value to the view. The single mask 0x7 covers all
 * three bits, so any change refreshes the one bound view.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.selmetra.pdiq.R;

public class ActivityAlbumsInfoBindingImpl extends ActivityAlbumsInfoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Puts the ids at slots 2 to 6 of the 7-element bindings array. The private constructor reads
     * slot 0 as the root and slot 1 as the album name view.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tb_album_info, 2);
        sViewsWithIds.put(R.id.tv_album_back, 3);
        sViewsWithIds.put(R.id.sv_album_info, 4);
        sViewsWithIds.put(R.id.sw_album_info, 5);
        sViewsWithIds.put(R.id.rv_albums_info, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityAlbumsInfoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills the 7 slots in one walk of the view tree before the private
        // constructor unpacks them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityAlbumsInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One listener slot is reserved, and it is used only for viewModel.albumName.
        super(bindingComponent, root, 1
            , (android.support.v7.widget.RecyclerView) bindings[6]
            , (com.selmetra.pdiq.customerView.SearchView) bindings[4]
            , (android.support.v4.widget.SwipeRefreshLayout) bindings[5]
            , (android.support.v7.widget.Toolbar) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tag that located the album name view during mapBindings, as is done for the
        // root.
        this.tvAlbumName.setTag(null);
        setRootTag(root);
        // The invalidate bit forces a first pass, which writes the album name even when no model
        // is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 replaces the all-ones start value. Because it lies inside the 0x7 mask, it
                // forces the text to refresh.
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

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 31 selects the model. Any other id changes nothing and returns false.
        if (31 == variableId) {
            setViewModel((com.selmetra.pdiq.main.albums.albuminfo.AlbumInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable com.selmetra.pdiq.main.albums.albuminfo.AlbumInfoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // 0x2 marks the model itself, so executeBindings re-reads albumName from the new
            // model, or from nothing when it is null.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelAlbumName((android.databinding.ObservableField<java.lang.String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelAlbumName(android.databinding.ObservableField<java.lang.String> ViewModelAlbumName, int fieldId) {
        // Only whole-value changes reported as BR._all count. Returning true makes the base class
        // schedule a rebind.
        if (fieldId == com.selmetra.pdiq.BR._all) {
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
            // The flags are taken and cleared under the lock the setters hold, so a change made
            // during this pass sets new bits for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelAlbumNameGet = null;
        com.selmetra.pdiq.main.albums.albuminfo.AlbumInfoViewModel viewModel = mViewModel;
        android.databinding.ObservableField<java.lang.String> viewModelAlbumName = null;

        if ((dirtyFlags & 0x7L) != 0) {


                if (viewModel != null) {
                    // read viewModel.albumName
                    viewModelAlbumName = viewModel.albumName;
                }
                // Slot 0 follows the current model's albumName. A null model registers null, and
                // no field is watched.
                updateRegistration(0, viewModelAlbumName);


                if (viewModelAlbumName != null) {
                    // read viewModel.albumName.get()
                    viewModelAlbumNameGet = viewModelAlbumName.get();
                }
        }
        // A name change (0x1), a new model (0x2) or invalidate-all (0x4) each pass this mask and
        // rewrite the text.
        if ((dirtyFlags & 0x7L) != 0) {

            TextViewBindingAdapter.setText(this.tvAlbumName, viewModelAlbumNameGet);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.albumName
        flag 1 (0x2L): viewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
