/*
 * Gives typed access to the views of the activity_download layout and holds the
 * DownloadActivityViewModel bound to it, while a concrete subclass supplies setViewModel and the
 * view wiring. The inflate overloads all end in ViewDataBinding.inflateInternal with
 * R.layout.activity_download, and the bind overloads map an already inflated view against that
 * same layout. Every overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() to its sibling.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.download.DownloadActivityViewModel;

public abstract class ActivityDownloadBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvDownload;
    @NonNull
    public final TextView tvDownloadBack;
    @NonNull
    public final TextView tvDownloadPath;
    @Bindable
    protected DownloadActivityViewModel mViewModel;

    /**
     * _localFieldCount sizes the set of observables the subclass may register; the three views are
     * stored exactly as the subclass passes them.
     */
    protected ActivityDownloadBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvDownload, TextView tvDownloadBack, TextView tvDownloadPath) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvDownload = rvDownload;
        this.tvDownloadBack = tvDownloadBack;
        this.tvDownloadPath = tvDownloadPath;
    }

    public abstract void setViewModel(@Nullable DownloadActivityViewModel viewModel);

    @Nullable
    public DownloadActivityViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated view is added to root; root may be null only if
        // attachToRoot is false.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ((ActivityDownloadBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_download, root, attachToRoot, component));
    }

    @NonNull
    public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so no container layout params are applied
        // to the root.
        return ((ActivityDownloadBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_download, null, false, component));
    }

    public static ActivityDownloadBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityDownloadBinding bind(@NonNull View view, @Nullable Object component) {
        // Resolves an existing view against R.layout.activity_download instead of inflating a new
        // one.
        return (ActivityDownloadBinding) bind(component, view, R.layout.activity_download);
    }
}
