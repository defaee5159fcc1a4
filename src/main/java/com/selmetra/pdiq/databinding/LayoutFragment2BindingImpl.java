/*
 * Concrete binding for layout_fragment2 that finds five child views by id under a RelativeLayout
 * root and binds no data. The flag cycle still runs, so hasPendingBindings is true from
 * construction until the first executeBindings pass clears it.
 */
package com.selmetra.pdiq.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LayoutFragment2BindingImpl extends com.selmetra.pdiq.databinding.LayoutFragment2Binding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Id-to-index table: mapBindings puts each matching view at the listed index and leaves
        // index 0 for the root.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.selmetra.pdiq.R.id.ssv_f2, 1);
        sViewsWithIds.put(com.selmetra.pdiq.R.id.sv_f2, 2);
        sViewsWithIds.put(com.selmetra.pdiq.R.id.bt_new_record, 3);
        sViewsWithIds.put(com.selmetra.pdiq.R.id.srl_my_music_list, 4);
        sViewsWithIds.put(com.selmetra.pdiq.R.id.rv_my_music_list, 5);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    // dirty flag
    private long mDirtyFlags = -1L;

    public LayoutFragment2BindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root plus the five id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private LayoutFragment2BindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not index order: bt_new_record (index 3)
        // comes first and the sort view (index 1) fourth.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (RecyclerView) bindings[5]
            , (SwipeRefreshLayout) bindings[4]
            , (com.selmetra.pdiq.customerView.SelectSortView) bindings[1]
            , (com.selmetra.pdiq.customerView.SearchView) bindings[2]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // A single bit marks a full rebind; any non-zero value keeps hasPendingBindings
                // true.
                mDirtyFlags = 0x1L;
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable slots were reserved, so every field change is ignored.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Only clears the pending flags.
            mDirtyFlags = 0;
        }
        // 批量完成
    }
}
