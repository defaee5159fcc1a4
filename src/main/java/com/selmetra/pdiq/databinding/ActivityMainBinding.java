/*
 * Gives callers an ActivityMainBinding over the activity_main layout, either by inflating
 * R.layout.activity_main or by wrapping a root view that is already inflated. Each inflate and
 * bind overload without a component argument fetches DataBindingUtil.getDefaultComponent() and
 * forwards to its deprecated twin. Only those deprecated overloads call into ViewDataBinding and
 * cast the result to this abstract type. The class keeps no state of its own beyond what
 * ViewDataBinding holds.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetra.pdiq.R;

/**
 * Binding for the activity_main layout. MainActivity sets this layout with setContentView and finds its views by id, so the binding declares no variables and no view fields.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {

    /**
     * Protected, so only a subclass can build an instance; the local field count is handed
     * unchanged to ViewDataBinding.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ((ActivityMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component));
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passing null as the parent and false as the attach flag leaves the inflated root
        // detached from any view group.
        return ((ActivityMainBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_main, null, false, component));
    }

    /**
     * The view must be the root of an inflated activity_main layout.
     */
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityMainBinding) bind(component, view, R.layout.activity_main);
    }
}
