/*
 * Base binding for layout_fragment2 that exposes five child views as non-null fields: a text view
 * used as a button, the music-list recycler and its swipe-refresh layout, a sort selector and a
 * search view. No bindable variables are declared, so callers drive these views directly. Every
 * static inflate and bind factory resolves through ViewDataBinding with the layout_fragment2
 * resource. The overloads without a component use DataBindingUtil's default one.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LayoutFragment2Binding extends android.databinding.ViewDataBinding {
    @NonNull
    public final android.widget.TextView btNewRecord;
    @NonNull
    public final RecyclerView rvMyMusicList;
    @NonNull
    public final SwipeRefreshLayout srlMyMusicList;
    @NonNull
    public final com.selmetra.pdiq.customerView.SelectSortView ssvF2;
    @NonNull
    public final com.selmetra.pdiq.customerView.SearchView svF2;
    protected LayoutFragment2Binding(Object _bindingComponent, View _root, int _localFieldCount,
        android.widget.TextView btNewRecord,
        RecyclerView rvMyMusicList,
        SwipeRefreshLayout srlMyMusicList,
        com.selmetra.pdiq.customerView.SelectSortView ssvF2,
        com.selmetra.pdiq.customerView.SearchView svF2) {
        // The base class keeps _localFieldCount observable slots; the implementation passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.btNewRecord = btNewRecord;
        this.rvMyMusicList = rvMyMusicList;
        this.srlMyMusicList = srlMyMusicList;
        this.ssvF2 = ssvF2;
        this.svF2 = svF2;
    }
    @NonNull
    public static LayoutFragment2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the component-taking overload with the default component, attaching to root
        // only when attachToRoot is true.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutFragment2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (LayoutFragment2Binding) android.databinding.ViewDataBinding.inflateInternal(inflater, com.selmetra.pdiq.R.layout.layout_fragment2, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static LayoutFragment2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutFragment2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // Inflated detached from any parent, so the caller must add the root view.
        return (LayoutFragment2Binding) android.databinding.ViewDataBinding.inflateInternal(inflater, com.selmetra.pdiq.R.layout.layout_fragment2, null, false, bindingComponent);
    }
    @NonNull
    public static LayoutFragment2Binding bind(@NonNull android.view.View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LayoutFragment2Binding bind(@NonNull android.view.View view, @Nullable Object bindingComponent) {
        // Expects a view inflated from layout_fragment2; the cast relies on the binding created
        // for that layout.
        return (LayoutFragment2Binding)bind(bindingComponent, view, com.selmetra.pdiq.R.layout.layout_fragment2);
    }
}
