/*
 * Implements the playlist-info binding, whose only expression sets the FrameLayout's visibility
 * from viewModel.isPreparing. setViewModel and the observable callbacks set bits in mDirtyFlags,
 * and a rebind is requested. executeBindings then takes and clears the flags under the lock,
 * re-registers on the current isPreparing field and shows or hides the frame. The bean and
 * item-click variables are stored but not read by any view here.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.main.playlists.PlaylistBean;
import com.selmetra.pdiq.main.playlists.info.PlaylistInfoAdapter;
import com.selmetra.pdiq.main.playlists.info.PlaylistInfoViewModel;

public class ActivityPlaylistInfoBindingImpl extends ActivityPlaylistInfoBinding {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ids for views without expressions. Slot 1, the FrameLayout, is absent because it is located
     * through its binding tag instead, and slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tb_playlist_info, 2);
        sViewsWithIds.put(R.id.sv_playlist_info, 3);
        sViewsWithIds.put(R.id.rv_playlist_info, 4);
    }
    @NonNull
    private final android.support.design.widget.CoordinatorLayout mboundView0;

    public ActivityPlaylistInfoBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root plus four views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private ActivityPlaylistInfoBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 observable slots: 0 for viewModel.isPreparing and 1 for bean, matching the cases in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[1]
            , (android.support.v7.widget.RecyclerView) bindings[4]
            , (com.selmetra.pdiq.customerView.SearchView) bindings[3]
            , (android.support.v7.widget.Toolbar) bindings[2]
            );
        this.flPlaylistInfo.setTag(null);
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the full-invalidation flag; it lies inside the 0x19 mask, so the next
                // pass recomputes visibility.
                mDirtyFlags = 0x10L;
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
        // variable ids: 49 itemClick, 14 bean, 31 viewModel
        if (49 == variableId) {
            setItemClick((com.selmetra.pdiq.main.playlists.info.PlaylistInfoAdapter.OnMusicListItemClick) variable);
        }
        else if (14 == variableId) {
            setBean((com.selmetra.pdiq.main.playlists.PlaylistBean) variable);
        }
        else if (31 == variableId) {
            setViewModel((PlaylistInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItemClick(@Nullable PlaylistInfoAdapter.OnMusicListItemClick ItemClick) {
        // Stores only; no flag is set, so a new listener or bean does not schedule a pass.
        this.mItemClick = ItemClick;
    }
    @Override
    public void setBean(@Nullable PlaylistBean Bean) {
        this.mBean = Bean;
    }
    @Override
    public void setViewModel(@Nullable PlaylistInfoViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized(this) {
            // Flag 3 (0x8) is inside the 0x19 mask, so the new model's isPreparing is read on the
            // next pass.
            mDirtyFlags |= 0x8L;
        }
        // Tells listeners on this binding that property 31 changed, then requestRebind schedules
        // executeBindings.
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the registration slot; only slots 0 and 1 exist, so any other value
        // reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsPreparing((android.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeBean((com.selmetra.pdiq.main.playlists.PlaylistBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsPreparing(android.databinding.ObservableField<java.lang.Boolean> ViewModelIsPreparing, int fieldId) {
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
    private boolean onChangeBean(com.selmetra.pdiq.main.playlists.PlaylistBean Bean, int fieldId) {
        // A bean change sets 0x2, which lies outside the 0x19 mask, so it reaches no view.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and zeroing under the lock means a change that lands mid-pass sets fresh bits
            // and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean viewModelIsPreparingGet = false;
        int viewModelIsPreparingViewVISIBLE = 0;
        com.selmetra.pdiq.main.playlists.info.PlaylistInfoViewModel viewModel = mViewModel;
        android.databinding.ObservableField<java.lang.Boolean> viewModelIsPreparing = null;

        // 0x19 = 0x1 | 0x8 | 0x10, meaning a changed isPreparing value, a new viewModel, or
        // invalidateAll. Example: a bean change alone gives 0x2 & 0x19 = 0, so nothing runs.
        if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    // read viewModel.isPreparing
                    viewModelIsPreparing = viewModel.isPreparing;
                }
                // Moves slot 0's listener to the current field; with a null model,
                // viewModelIsPreparing stays null and the old listener is dropped.
                updateRegistration(0, viewModelIsPreparing);


                // safeUnbox turns a null Boolean into false, so a missing model, field or value
                // leaves the frame GONE.
                if (viewModelIsPreparing != null) {
                    // read viewModel.isPreparing.get()
                    viewModelIsPreparingGet = ViewDataBinding.safeUnbox(viewModelIsPreparing.get());
                }
                // Records the chosen branch in the local copy only (0x40 for true, 0x20 for
                // false); the stored flags were already cleared.
                dirtyFlags |= viewModelIsPreparingGet ? 0x40L : 0x20L;
                // read viewModel.isPreparing.get() ? View.VISIBLE : View.GONE
                viewModelIsPreparingViewVISIBLE = ((viewModelIsPreparingGet) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Same mask as the block above, so the visibility is applied exactly when it was
        // recomputed.
        if ((dirtyFlags & 0x19L) != 0) {

            this.flPlaylistInfo.setVisibility(viewModelIsPreparingViewVISIBLE);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isPreparing
        flag 1 (0x2L): bean
        flag 3 (0x8L): viewModel
        flag 4 (0x10L): null
        flag 5 (0x20L): viewModel.isPreparing.get() ? View.VISIBLE : View.GONE
        flag 6 (0x40L): viewModel.isPreparing.get() ? View.VISIBLE : View.GONE
    flag mapping end*/
}
