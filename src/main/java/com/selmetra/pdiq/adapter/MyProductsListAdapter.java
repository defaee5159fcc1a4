/*
 * Binds the products of an order detail as rows with a name, a price and a download button whose
 * clicks come back through the adapter's child-click listener. The base adapter adds support for
 * dragging and swiping items.
 */
package com.selmetra.pdiq.adapter;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.account.orders.OrderDetailBean;

import java.util.List;

public class MyProductsListAdapter extends BaseItemDraggableAdapter<OrderDetailBean.DataBean.ProductsBean,BaseViewHolder> {

    public MyProductsListAdapter(int layoutResId, List<OrderDetailBean.DataBean.ProductsBean> lst) {
        super(layoutResId, lst);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderDetailBean.DataBean.ProductsBean item) {
        helper.addOnClickListener(R.id.bt_product_download);
        helper.setText(R.id.tv_product_name,item.getTxt_product_name());
        // The price is joined after "$ " in its plain string form with no formatting, so a double
        // 9.5 would show as "$ 9.5".
        helper.setText(R.id.tv_product_price,"$ "+item.getDbl_price());
    }
}
