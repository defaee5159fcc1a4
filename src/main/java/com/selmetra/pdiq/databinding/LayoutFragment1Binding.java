/*
 * Base binding for layout_fragment1 that exposes its search view, swipe-refresh layout and
 * recycler view as non-null fields, plus a bindable AlbumsFragmentViewModel whose setter
 * subclasses implement. Every static inflate and bind factory goes through ViewDataBinding with
 * the layout_fragment1 resource. The overloads without a component use DataBindingUtil's default
 * component.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetra.pdiq.main.albums.AlbumsFragmentViewModel;

public abstract class LayoutFragment1Binding extends android.databinding.ViewDataBinding {
    @NonNull
    public final RecyclerView rvMyMusic;
    @NonNull
    public final SwipeRefreshLayout srlMyMusic;
    @NonNull
    public final com.selmetra.pdiq.customerView.SearchView svF1;
    @Bindable
    protected AlbumsFragmentViewModel mViewModel;
    protected LayoutFragment1Binding(Object _bindingComponent, View _root, int _localFieldCount,
        RecyclerView rvMyMusic,
        SwipeRefreshLayout srlMyMusic,
        com.selmetra.pdiq.customerView.SearchView svF1) {
        // _localFieldCount sizes the base class's observable slots; the implementation passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.rvMyMusic = rvMyMusic;
        this.srlMyMusic = srlMyMusic;
        this.svF1 = svF1;
    }
    public abstract void setViewModel(@Nullable AlbumsFragmentViewModel viewModel);
    @Nullable
    public AlbumsFragmentViewModel getViewModel() {
        return mViewModel;
    }
    @NonNull
    public static LayoutFragment1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated view is added to root; a null root inflates without
        // parent layout params.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutFragment1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (LayoutFragment1Binding) android.databinding.ViewDataBinding.inflateInternal(inflater, com.selmetra.pdiq.R.layout.layout_fragment1, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutFragment1Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutFragment1Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflates with no parent and does not attach, so the caller must add the root view
        // itself.
        return (LayoutFragment1Binding) android.databinding.ViewDataBinding.inflateInternal(inflater, com.selmetra.pdiq.R.layout.layout_fragment1, null, false, bindingComponent);
    }
    @NonNull
    public static LayoutFragment1Binding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutFragment1Binding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Binds a view already inflated from layout_fragment1; the cast relies on the binding
        // created for that layout being of this type.
        return (LayoutFragment1Binding)bind(bindingComponent, view, com.selmetra.pdiq.R.layout.layout_fragment1);
    }
}
