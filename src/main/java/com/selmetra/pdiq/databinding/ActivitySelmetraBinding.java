/*
 * Exposes the RecyclerView, SwipeRefreshLayout and Toolbar of the activity_selmetra layout as
 * public fields for callers to configure directly. The static inflate and bind overloads obtain
 * instances from R.layout.activity_selmetra. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated ones that take a component.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetra.pdiq.R;

/**
 * Binding for the activity_selmetra layout (the order list). It declares no variables; the three
 * view fields are assigned once in the constructor and are never null.
 */
public abstract class ActivitySelmetraBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvMyOrders;
    @NonNull
    public final SwipeRefreshLayout swOrderList;
    @NonNull
    public final Toolbar tbAccount;

    /**
     * The three views must arrive as list, refresh layout, then toolbar; since their three types
     * differ, passing them in another order does not compile.
     */
    protected ActivitySelmetraBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvMyOrders, SwipeRefreshLayout swOrderList, Toolbar tbAccount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvMyOrders = rvMyOrders;
        this.swOrderList = swOrderList;
        this.tbAccount = tbAccount;
    }

    @NonNull
    public static ActivitySelmetraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySelmetraBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot set to true the inflated root is added to the given parent; with a
        // null parent the flag has no effect.
        return ((ActivitySelmetraBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_selmetra, root, attachToRoot, component));
    }

    @NonNull
    public static ActivitySelmetraBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivitySelmetraBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Always inflates detached, with no parent.
        return ((ActivitySelmetraBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_selmetra, null, false, component));
    }

    /**
     * The view must be the root of an inflated activity_selmetra layout, either orientation.
     */
    public static ActivitySelmetraBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySelmetraBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the binding found for this layout id is an ActivitySelmetraBinding.
        return (ActivitySelmetraBinding) bind(component, view, R.layout.activity_selmetra);
    }
}
