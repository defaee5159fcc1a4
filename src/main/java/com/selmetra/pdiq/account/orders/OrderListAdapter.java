/*
 * Binds each order in a shared list to an item_order_list row through data binding and hands row
 * clicks back to the given OnDownloadItemClick.
 */
package com.selmetra.pdiq.account.orders;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseViewHolder;
import com.selmetra.pdiq.databinding.ItemOrderListBinding;

import java.util.List;

public class OrderListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so the owner's in-place changes followed by
     * notifyDataSetChanged refresh the rows.
     */
    public List<OrderListsBean.DataBean> orderListBeanList;
    private OnDownloadItemClick itemClick;
    private Context context;

    public OrderListAdapter(Context context, List<OrderListsBean.DataBean> orderListBeanList, OnDownloadItemClick itemClick) {
        this.orderListBeanList = orderListBeanList;
        this.itemClick = itemClick;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewDataBinding itemOrderListBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.item_order_list, parent, false);
        return new BaseViewHolder(itemOrderListBinding);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        ItemOrderListBinding orderListBinding = (ItemOrderListBinding) baseViewHolder.binding;

        orderListBinding.setOrderListBean(orderListBeanList.get(position));
        orderListBinding.setItemClick(itemClick);
        // Applies the bean and callback now rather than on the next frame, so a recycled row never
        // briefly shows the previous order.
        orderListBinding.executePendingBindings();
    }


    @Override
    public int getItemCount() {
        return orderListBeanList.size();
    }

    /**
     * Receives the clicked view together with its bean, so one handler can tell the download
     * button from the card by view id.
     */
    public interface OnDownloadItemClick {
        void onClicked(View view, OrderListsBean.DataBean dataBean);
    }
}
