/*
 * Declares the typed views and bindable variables for the order list item layout, whose concrete
 * binding class is ItemOrderListBindingImpl. It holds an OrderListsBean.DataBean and an
 * OnDownloadItemClick handler in protected fields, which subclasses set through the abstract
 * setters and read back through the getters. The inflate and bind overloads all resolve to
 * R.layout.item_order_list, and the forms without a component use
 * DataBindingUtil.getDefaultComponent().
 */
package com.selmetra.pdiq.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.account.orders.OrderListAdapter;
import com.selmetra.pdiq.account.orders.OrderListsBean;

public abstract class ItemOrderListBinding extends ViewDataBinding {

    public final Button btOrderDownload;
    public final CardView cvOrderList;
    public final TextView tvOrderDate;
    public final TextView tvOrderMsg;

    /**
     * The data item shown in the row, stored by setOrderListBean in the implementation.
     */
    @Bindable
    protected OrderListsBean.DataBean mOrderListBean;

    /**
     * Handler that receives click events from the row; it may be null.
     */
    @Bindable
    protected OrderListAdapter.OnDownloadItemClick mItemClick;

    /**
     * The views are looked up by the subclass and stored here as final public fields.
     */
    protected ItemOrderListBinding(Object bindingComponent, View root, int localFieldCount,
                                   Button btOrderDownload, CardView cvOrderList, TextView tvOrderDate,
                                   TextView tvOrderMsg) {
        super(bindingComponent, root, localFieldCount);
        this.btOrderDownload = btOrderDownload;
        this.cvOrderList = cvOrderList;
        this.tvOrderDate = tvOrderDate;
        this.tvOrderMsg = tvOrderMsg;
    }

    /**
     * The implementation also records a dirty flag and requests a rebind, so setting the field
     * directly would not refresh the views.
     */
    public abstract void setOrderListBean(@Nullable OrderListsBean.DataBean orderListBean);
    @Nullable
    public OrderListsBean.DataBean getOrderListBean() {
        return mOrderListBean;
    }

    public abstract void setItemClick(@Nullable OrderListAdapter.OnDownloadItemClick itemClick);
    @Nullable
    public OrderListAdapter.OnDownloadItemClick getItemClick() {
        return mItemClick;
    }

    @NonNull
    public static ItemOrderListBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true, the inflated row is added to root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ItemOrderListBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast relies on R.layout.item_order_list producing this binding type.
        return (ItemOrderListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_order_list, root, attachToRoot, component);
    }

    @NonNull
    public static ItemOrderListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @NonNull
    @Deprecated
    public static ItemOrderListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching.
        return (ItemOrderListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_order_list,
                null, false, component);
    }

    public static ItemOrderListBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This method receives DataBindingComponent instance as type Object instead of
     * type DataBindingComponent.
     */
    @Deprecated
    public static ItemOrderListBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must come from R.layout.item_order_list for the cast to hold.
        return (ItemOrderListBinding)bind(component, view, R.layout.item_order_list);
    }
}
