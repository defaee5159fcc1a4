/*
 * Exposes five views of layout_fragment7: a plain View, a SwipeMenuRecyclerView, a
 * SwipeRefreshLayout, a SelectSortView and a SearchView. Static factories inflate the layout or
 * bind an existing view, and the short overloads add the default component before delegating.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class LayoutFragment7Binding extends ViewDataBinding {
    @NonNull
    public final android.view.View llEmptyView;
    @NonNull
    public final com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView rvMyMusicList;
    @NonNull
    public final android.support.v4.widget.SwipeRefreshLayout srlMyMusicList;
    @NonNull
    public final com.selmetra.pdiq.customerView.SelectSortView ssvF7;
    @NonNull
    public final com.selmetra.pdiq.customerView.SearchView svF7;

    /**
     * The five views arrive already cast by the subclass, and each is kept in a final public
     * field.
     */
    protected LayoutFragment7Binding(Object _bindingComponent, View _root, int _localFieldCount
        , android.view.View llEmptyView
        , com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView rvMyMusicList
        , android.support.v4.widget.SwipeRefreshLayout srlMyMusicList
        , com.selmetra.pdiq.customerView.SelectSortView ssvF7
        , com.selmetra.pdiq.customerView.SearchView svF7
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llEmptyView = llEmptyView;
        this.rvMyMusicList = rvMyMusicList;
        this.srlMyMusicList = srlMyMusicList;
        this.ssvF7 = ssvF7;
        this.svF7 = svF7;
    }
    @NonNull
    public static LayoutFragment7Binding inflate (@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutFragment7Binding inflate (@NonNull android.view.LayoutInflater inflater, @Nullable Object component) {
        return (LayoutFragment7Binding)ViewDataBinding.inflateInternal(inflater, com.selmetra.pdiq.R.layout.layout_fragment7, null, false, component);
    }
    @NonNull
    public static LayoutFragment7Binding inflate (@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutFragment7Binding inflate (@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (LayoutFragment7Binding)ViewDataBinding.inflateInternal(inflater, com.selmetra.pdiq.R.layout.layout_fragment7, root, attachToRoot, component);
    }
    /**
     * Binds a view already inflated from layout_fragment7, using the default component.
     */
    public static LayoutFragment7Binding bind (@NonNull View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static LayoutFragment7Binding bind (@NonNull View view, @Nullable Object component) {
        return (LayoutFragment7Binding)bind(component, view, com.selmetra.pdiq.R.layout.layout_fragment7);
    }
}
