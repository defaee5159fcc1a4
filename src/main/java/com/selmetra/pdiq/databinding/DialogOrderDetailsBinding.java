/*
 * Declares the typed view fields and factory methods for the order details dialog layout, whose
 * concrete binding class is DialogOrderDetailsBindingImpl. Every inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.dialog_order_details, and the result is
 * cast to this type. The overloads that take no component pass
 * DataBindingUtil.getDefaultComponent() to the ones that do.
 */
package com.selmetra.pdiq.databinding;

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

public abstract class DialogOrderDetailsBinding extends ViewDataBinding {

    public final RecyclerView rvProducts;
    public final TextView tvCustomerEmail;
    public final TextView tvCustomerName;
    public final TextView tvOrderDate;
    public final TextView tvOrderId;
    public final TextView tvOrderPrice;

    /**
     * The subclass passes in views it has already looked up, and localFieldCount is forwarded
     * unchanged to the ViewDataBinding constructor.
     */
    protected DialogOrderDetailsBinding(Object bindingComponent, View root, int localFieldCount,
                                        RecyclerView rvProducts, TextView tvCustomerEmail, TextView tvCustomerName,
                                        TextView tvOrderDate, TextView tvOrderId, TextView tvOrderPrice) {
        super(bindingComponent, root, localFieldCount);
        this.rvProducts = rvProducts;
        this.tvCustomerEmail = tvCustomerEmail;
        this.tvCustomerName = tvCustomerName;
        this.tvOrderDate = tvOrderDate;
        this.tvOrderId = tvOrderId;
        this.tvOrderPrice = tvOrderPrice;
    }

    @NonNull
    public static DialogOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component; with attachToRoot true, the inflated view is added
        // to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static DialogOrderDetailsBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on R.layout.dialog_order_details producing this binding type.
        return (DialogOrderDetailsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_order_details, root, attachToRoot, component);
    }

    @NonNull
    public static DialogOrderDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static DialogOrderDetailsBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view itself.
        return (DialogOrderDetailsBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_order_details,
                null, false, component);
    }

    public static DialogOrderDetailsBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static DialogOrderDetailsBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds to an already inflated view, which must come from R.layout.dialog_order_details
        // for the cast to hold.
        return (DialogOrderDetailsBinding)bind(component, view, R.layout.dialog_order_details);
    }
}
