/*
 * Binds an order list row to an OrderListsBean.DataBean and an OnDownloadItemClick handler. The
 * bean's txt_message and ts_recorded are written to tvOrderMsg and tvOrderDate, and clicks on the
 * card and on the download button are both forwarded to the handler together with the bean.
 * Setters and bean property changes set separate bits in mDirtyFlags, and executeBindings uses
 * masks on those bits so that only the affected views are refreshed. The two click listeners are
 * created once in the constructor and send a source id to _internalCallbackOnClick, which reads
 * the current bean and handler at the moment of the click.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

public class ItemOrderListBindingImpl extends ItemOrderListBinding implements com.selmetra.pdiq.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id map is given, so mapBindings finds all four views by their tags.
        sViewsWithIds = null;
    }
    @Nullable
    private final android.view.View.OnClickListener mCallback7;
    @Nullable
    private final android.view.View.OnClickListener mCallback8;

    public ItemOrderListBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the CardView root at 0, tvOrderMsg at 1, tvOrderDate at 2 and the button at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemOrderListBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is observed, namely the bean under local field id 0.
        super(bindingComponent, root, 1
            , (android.widget.Button) bindings[3]
            , (android.support.v7.widget.CardView) bindings[0]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.btOrderDownload.setTag(null);
        this.cvOrderList.setTag(null);
        this.tvOrderDate.setTag(null);
        this.tvOrderMsg.setTag(null);
        setRootTag(root);
        // listeners
        mCallback7 = new com.selmetra.pdiq.generated.callback.OnClickListener(this, 1);
        mCallback8 = new com.selmetra.pdiq.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 is the catch-all flag, and it is included in every mask that
                // executeBindings tests.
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
        // 50: orderListBean, 49: itemClick
        if (50 == variableId) {
            setOrderListBean((com.selmetra.pdiq.account.orders.OrderListsBean.DataBean) variable);
        }
        else if (49 == variableId) {
            setItemClick((com.selmetra.pdiq.account.orders.OrderListAdapter.OnDownloadItemClick) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOrderListBean(@Nullable com.selmetra.pdiq.account.orders.OrderListsBean.DataBean OrderListBean) {
        // Registering before the field is stored moves the change listener from the old bean to
        // the new one, so property changes on the new bean reach onFieldChange.
        updateRegistration(0, OrderListBean);
        this.mOrderListBean = OrderListBean;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(50);
        super.requestRebind();
    }
    @Override
    public void setItemClick(@Nullable com.selmetra.pdiq.account.orders.OrderListAdapter.OnDownloadItemClick ItemClick) {
        this.mItemClick = ItemClick;
        synchronized(this) {
            // Flag 0x2 is in none of the masks in executeBindings (for example 0x2 & 0x1d = 0), so
            // changing the handler rewrites no view; the handler is read only when a click
            // happens.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(49);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeOrderListBean((com.selmetra.pdiq.account.orders.OrderListsBean.DataBean) object, fieldId);
        }
        return false;
    }
    private boolean onChangeOrderListBean(com.selmetra.pdiq.account.orders.OrderListsBean.DataBean OrderListBean, int fieldId) {
        // fieldId 0 means the whole bean changed (flag 0x1), 26 is txt_message (0x4) and 7 is
        // ts_recorded (0x8), following the flag mapping; any other id returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 26) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 7) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.selmetra.pdiq.account.orders.OrderListsBean.DataBean orderListBean = mOrderListBean;
        java.lang.String orderListBeanTsRecorded = null;
        java.lang.String orderListBeanTxtMessage = null;
        com.selmetra.pdiq.account.orders.OrderListAdapter.OnDownloadItemClick itemClick = mItemClick;

        // 0x1d is 0x1 | 0x4 | 0x8 | 0x10, meaning any change except itemClick alone.
        if ((dirtyFlags & 0x1dL) != 0) {


            // 0x15 is bean, txt_message or all; for example, when only ts_recorded changed (0x8),
            // 0x8 & 0x15 = 0, so the message is not read again.
            if ((dirtyFlags & 0x15L) != 0) {
                    if (orderListBean != null) {
                        // read orderListBean.txt_message
                        orderListBeanTxtMessage = orderListBean.getTxt_message();
                    }
            }
            // 0x19 is bean, ts_recorded or all; for example, 0x8 & 0x19 = 0x8, so the date is read
            // again.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (orderListBean != null) {
                        // read orderListBean.ts_recorded
                        orderListBeanTsRecorded = orderListBean.getTs_recorded();
                    }
            }
        }
        // The listeners are final objects, so they are attached only when everything is
        // invalidated, and never on a per-field change.
        if ((dirtyFlags & 0x10L) != 0) {

            this.btOrderDownload.setOnClickListener(mCallback8);
            this.cvOrderList.setOnClickListener(mCallback7);
        }
        if ((dirtyFlags & 0x19L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrderDate, orderListBeanTsRecorded);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.tvOrderMsg, orderListBeanTxtMessage);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId, android.view.View callbackArg_0) {
        // Both cases behave the same, passing the clicked view and the current bean; the handler
        // tells the button from the card by the view it receives, and when the handler is null the
        // click is ignored.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // orderListBean
                com.selmetra.pdiq.account.orders.OrderListsBean.DataBean orderListBean = mOrderListBean;
                // itemClick
                com.selmetra.pdiq.account.orders.OrderListAdapter.OnDownloadItemClick itemClick = mItemClick;
                // itemClick != null
                boolean itemClickJavaLangObjectNull = false;



                itemClickJavaLangObjectNull = (itemClick) != (null);
                if (itemClickJavaLangObjectNull) {


                    itemClick.onClicked(callbackArg_0, orderListBean);
                }
                break;
            }
            case 1: {
                // localize variables for thread safety
                // orderListBean
                com.selmetra.pdiq.account.orders.OrderListsBean.DataBean orderListBean = mOrderListBean;
                // itemClick
                com.selmetra.pdiq.account.orders.OrderListAdapter.OnDownloadItemClick itemClick = mItemClick;
                // itemClick != null
                boolean itemClickJavaLangObjectNull = false;



                itemClickJavaLangObjectNull = (itemClick) != (null);
                if (itemClickJavaLangObjectNull) {


                    itemClick.onClicked(callbackArg_0, orderListBean);
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): orderListBean
        flag 1 (0x2L): itemClick
        flag 2 (0x4L): txt_message
        flag 3 (0x8L): ts_recorded
        flag 4 (0x10L): null
    flag mapping end*/
}
