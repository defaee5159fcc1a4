/*
 * Shows one order's id, customer name, email, total, date and product list in a dialog anchored to
 * the bottom of the screen. The OrderDetailBean is passed to the constructor and read only in
 * onCreate, after the views and the list adapter exist. The adapter wraps productsBeanList itself,
 * so products appear by filling that list in place and notifying the adapter. While the list stays
 * empty, the adapter shows its empty-orders layout.
 */
package com.selmetra.pdiq.customerView;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.selmetra.pdiq.R;
import com.selmetra.pdiq.account.orders.OrderDetailBean;
import com.selmetra.pdiq.adapter.MyProductsListAdapter;
import com.selmetra.pdiq.download.DownloadInfo;
import com.selmetra.pdiq.utils.RecyclerViewUtil;
import com.selmetra.pdiq.utils.ScreenUtils;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.selmetra.pdiq.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class OrderDetailsDialog extends Dialog implements BaseQuickAdapter.OnItemChildClickListener {
    private TextView tv_order_id, tv_customer_name, tv_order_price, tv_order_date, tv_customer_email;
    private Context context;
    private OrderDetailBean orderDetailBean;
    private RecyclerView rv_products;
    private MyProductsListAdapter adapter;
    private List<OrderDetailBean.DataBean.ProductsBean> productsBeanList = new ArrayList<>();
    private int width, height;
    private boolean cancelable;

    public OrderDetailsDialog(Context context, OrderDetailBean orderDetailBean) {
        super(context);
        this.context = context;
        this.orderDetailBean = orderDetailBean;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_order_details, null);
        setContentView(view);
        // initView fills the fields the later steps use. initRecyclerView must run before
        // initData, because initData notifies the adapter that initRecyclerView creates.
        initView(view);
        setDialogSize();
        setCancelable(true);
        initRecyclerView();
        initData();
    }

    private void initRecyclerView() {
        RecyclerViewUtil.setRecyclerViewVertical(rv_products);
        // The adapter gets the field list itself, so initData must change productsBeanList in
        // place rather than replace it.
        adapter = new MyProductsListAdapter(R.layout.layout_product_detail_item,productsBeanList);
        rv_products.setAdapter(adapter);
        // Nested scrolling is turned off, so the list does not pass nested scroll events to a
        // parent.
        rv_products.setNestedScrollingEnabled(false);
        // Binding first gives the adapter its RecyclerView, against which setEmptyView inflates
        // the layout id.
        adapter.bindToRecyclerView(rv_products);
        adapter.setEmptyView(R.layout.layout_empty_orders);
        adapter.notifyDataSetChanged();
        adapter.setOnItemChildClickListener(this);
    }


    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Child clicks trigger no action
        view.getId();
    }

    private void downloadFile(OrderDetailBean.DataBean.ProductsBean productsBean){
        List<DownloadInfo> downloadInfoList = new ArrayList<>();
        String productName = productsBean.getTxt_product_name();
        List<String> downloadLink = productsBean.getTxt_download_link();
        for (int i = 0; i < downloadLink.size(); i++) {
            DownloadInfo downloadInfo = new DownloadInfo();
            downloadInfo.setPath(downloadLink.get(i));
            downloadInfo.setName(productName);
            downloadInfo.setCurrentSize("0M");
            downloadInfo.setTotalSize("0M");
            downloadInfo.setState(2);
            downloadInfoList.add(downloadInfo);
        }
        String jsonDownloadInfoList = new Gson().toJson(downloadInfoList);
        SharedPreferencesUtil.saveDataToSharedPreferences("downloadInfo","newDownloadFileList",jsonDownloadInfoList);
        EventBus.getDefault().post("newDownloadFile");
        ToastUtil.showToast("已添加到下载列表");
    }

    private void initData() {
        // With no bean or no order, the views keep their layout text and the product list stays
        // empty, so the empty view shows.
        if (orderDetailBean == null) {
            return;
        }
        OrderDetailBean.DataBean.OrderBean orderBean = orderDetailBean.getData().getOrder();
        if (orderBean == null) {
            return;
        }
        String orderId = orderBean.getInt_order_id();
        String customerName = orderBean.getTxt_customer_name();
        String customerEmail = orderBean.getTxt_email();
        String orderPrice = orderBean.getDbl_total_price();
        String orderDate = orderBean.getTs_recorded();

        // Id and price are strings from the bean shown with a fixed prefix, e.g. "# 1024" and "$
        // 9.99".
        tv_order_id.setText("# " + orderId);
        // A missing name or email falls back to the unknown string resource.
        tv_customer_name.setText(customerName == null ? context.getResources().getString(R.string.unknown) : customerName);
        tv_customer_email.setText(customerEmail == null ? context.getResources().getString(R.string.unknown) : customerEmail);
        tv_order_price.setText("$ " + orderPrice);
        tv_order_date.setText(orderDate);
        // The contents are replaced in place, so the adapter's reference stays valid.
        productsBeanList.clear();
        productsBeanList.addAll(orderDetailBean.getData().getProducts());
        adapter.notifyDataSetChanged();
    }

    private void initView(View view) {
        rv_products = view.findViewById(R.id.rv_products);
        tv_order_id = view.findViewById(R.id.tv_order_id);
        tv_customer_name = view.findViewById(R.id.tv_customer_name);
        tv_order_price = view.findViewById(R.id.tv_order_price);
        tv_order_date = view.findViewById(R.id.tv_order_date);
        tv_customer_email = view.findViewById(R.id.tv_customer_email);
    }

    /**
     * Full screen width and five sixths of the screen height, anchored to the bottom, e.g. a
     * screen 1920 px tall gives 1600 px.
     */
    private void setDialogSize() {
        int h = ScreenUtils.getScreenHeight(context) * 5 / 6;
        setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT, h);
        setGravity(Gravity.BOTTOM);
        setBackgroundDrawableResource(R.drawable.rect_top_round_white_back);
    }


    public void setLayoutSize(int width, int height) {
        this.width = width;
        this.height = height;
        getWindow().setLayout(width, height);
    }

    /**
     * @param gravity Gravity.BOTTOM
     *                Gravity.TOP
     */
    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void setBackgroundDrawableResource(int id) {
        getWindow().setBackgroundDrawableResource(id);
    }


    /**
     * Only cancel-on-touch-outside follows the flag; back-key cancelling keeps Dialog's default.
     */
    @Override
    public void setCancelable(boolean flag) {
        this.cancelable = flag;
        setCanceledOnTouchOutside(flag);
    }

}
