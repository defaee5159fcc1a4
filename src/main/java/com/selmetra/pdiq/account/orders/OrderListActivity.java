/*
 * Shows the signed-in user's orders in a swipe-to-refresh list and lets the user open an order's
 * details or queue its files for download. onCreate binds the layout, gets OrderListViewModel,
 * wires listeners and LiveData observers, then checks the stored token. Without a token it opens
 * LoginActivity for a result; with one it loads the list. Row clicks arrive through
 * OrderListAdapter.OnDownloadItemClick, set requestPending, show the shared progress dialog and
 * call the view model. The detail and download observers act only while requestPending is set, and
 * they clear it.
 */
package com.selmetra.pdiq.account.orders;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.account.login.LoginActivity;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.customerView.MyOrderDetailsDialogFragment;
import com.selmetra.pdiq.customerView.MyProgressDialogFragment;
import com.selmetra.pdiq.databinding.ActivitySelmetraBinding;
import com.selmetra.pdiq.utils.RecyclerViewUtil;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;
import com.selmetra.pdiq.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderListActivity extends BaseActivity implements OrderListAdapter.OnDownloadItemClick {

    private RecyclerView rv_my_orders;
    private SwipeRefreshLayout sw_order_list;
    private Toolbar tb_account;
    /**
     * Tag passed to cancelAll when the user leaves through the navigation button.
     */
    private static final String TAG_ACCOUNT = "TAG_ACCOUNT";
    /**
     * Request code for LoginActivity; onActivityResult acts only on results carrying it.
     */
    public static final int REQUEST_CODE = 1111;
    private ActivitySelmetraBinding dataBinding;

    private OrderListViewModel viewModel;
    /**
     * Backing list shared by reference with listAdapter; it is only cleared and refilled in place,
     * so the adapter keeps seeing the same object.
     */
    private List<OrderListsBean.DataBean> orderListBeanList;
    private OrderListAdapter listAdapter;
    private MyProgressDialogFragment dialogFragment;
    private static final String KEY_REQUEST_PENDING = "request_pending";
    /**
     * True from a row click until the matching detail or download reply is handled. A newly
     * registered LiveData observer receives the latest value already held, so without this flag an
     * old dialog or snackbar would show again.
     */
    private boolean requestPending;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_selmetra);
        viewModel = ViewModelProviders.of(this).get(OrderListViewModel.class);
        initView();
        initListener();
        // Restored before initData registers the observers, so a request that was in flight when
        // the activity was recreated still gets its reply shown once.
        requestPending = savedInstanceState != null && savedInstanceState.getBoolean(KEY_REQUEST_PENDING);
        initData();
        // Runs after the observers are registered, so the list reply started by getUserInfo
        // already has a receiver.
        checkLoginState();     //检查登录状态

    }


    //检查登录状态, 未登录 弹出登录界面
    private void checkLoginState() {
        // A null or empty token counts as logged out. The login screen is started for a result,
        // and onActivityResult then either loads the list or closes this screen.
        String tokenString = SharedPreferencesUtil.getStringFromSharedPreferences("AccountInfo", "token");
        if (tokenString == null || tokenString.isEmpty()) {
            ToastUtil.showToast(getResources().getString(R.string.need_login));
            toLoginActivity();
        } else {
            getUserInfo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_account_toolbar, menu);
        return true;
    }

    //初始化View
    private void initView() {
        rv_my_orders = dataBinding.rvMyOrders;
        sw_order_list = dataBinding.swOrderList;
        tb_account = dataBinding.tbAccount;
        // The menu is inflated on the toolbar here and again through onCreateOptionsMenu once the
        // toolbar becomes the action bar.
        tb_account.inflateMenu(R.menu.menu_account_toolbar);
        setSupportActionBar(tb_account);
    }

    //初始化各种监听事件
    private void initListener() {
        // getUserInfo only starts an asynchronous load, so the swipe indicator is cleared straight
        // away and the progress dialog marks the load instead.
        sw_order_list.setOnRefreshListener(() -> {
            //下拉刷新, 重新获取数据
            sw_order_list.setRefreshing(true);
            getUserInfo();
            sw_order_list.setRefreshing(false);
        });

        tb_account.setNavigationOnClickListener(v -> {
            // Drops queued requests tagged TAG_ACCOUNT before closing the screen.
            MyApplication.getRequestQueue().cancelAll(TAG_ACCOUNT);
            finish();
        });

        tb_account.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.item_account) {
                toLoginActivity();
            }
            // Every menu click is reported as handled, including ids other than item_account.
            return true;
        });

    }

    //初始化数据，RecyclerView
    private void initData() {
        orderListBeanList = new ArrayList<>();
        initRecyclerView();
        // A null list is ignored, but the progress dialog is still hidden. On error the view model
        // re-posts its current value, which lands here and ends the spinner.
        viewModel.getListMutableLiveData().observe(this, orderListsBeans -> {
            if (orderListsBeans != null) {
                orderListBeanList.clear();
                orderListBeanList.addAll(orderListsBeans);
                listAdapter.notifyDataSetChanged();
            }
            showProgress(false);
        });

        //订单详情返回
        viewModel.getOderDetailsLiveData().observe(this, detailBean -> {
            // Skips values not triggered by a click, such as the cached detail redelivered when
            // this observer is registered again after recreation.
            if (!requestPending) {
                return;
            }
            requestPending = false;
            // Null means the order was null or the request failed; the user gets a toast instead
            // of the dialog.
            if (detailBean == null) {
                ToastUtil.showToast(getString(R.string.query_order_fail));
            } else {
                showOrderDetailsDialog(detailBean);        //展示订单详情
            }
            showProgress(false);
        });

        //是否开始下载
        viewModel.getStartDownloading().observe(this, isStartDownload -> {
            if (!requestPending) {
                return;
            }
            requestPending = false;
            showProgress(false);
            // The view model posts only true or false here, so unboxing the Boolean is safe.
            if (isStartDownload) {
                Snackbar.make(tb_account, getResources().getString(R.string.alerdy_add_to_download_list), Snackbar.LENGTH_SHORT).show();
            } else {
                Snackbar.make(tb_account, getResources().getString(R.string.query_order_fail), Snackbar.LENGTH_SHORT).show();
            }

        });
    }

    //初始化订单List
    private void initRecyclerView() {
        rv_my_orders = dataBinding.rvMyOrders;
        listAdapter = new OrderListAdapter(MyApplication.getContext(), orderListBeanList, this);
        RecyclerViewUtil.setRecyclerViewVertical(rv_my_orders);
        rv_my_orders.setAdapter(listAdapter);
    }

    //下载按钮及订单条目点击事件
    @Override
    public void onClicked(View view, OrderListsBean.DataBean dataBean) {
        // Dispatches on the clicked view's id: the download button queues the order's files and
        // the card opens its details; any other id does nothing.
        switch (view.getId()) {
            case R.id.bt_order_download:   //下载订单中的文件
                requestPending = true;
                showProgress(true);
                viewModel.downloadOrderFiles(dataBean);
                break;
            case R.id.cv_order_list:      //展示订单详情
                requestPending = true;
                showProgress(true);
                viewModel.getOrderDetails(dataBean);
                break;
        }
    }

    //根据email获取用户的订单信息
    private void getUserInfo() {
        showProgress(true);
        viewModel.getOrderListData();        //获取订单信息

    }


    /**
     * 显示请求网络的动画
     */
    private void showProgress(boolean visibility) {
        // One dialog fragment is created lazily and reused for every show and dismiss, always with
        // an empty tag.
        if (dialogFragment == null) {
            dialogFragment = new MyProgressDialogFragment();
        }

        if (visibility) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            dialogFragment.show(fragmentManager, "");
        } else {
            dialogFragment.dismiss();
        }
    }

    //显示订单详情
    private void showOrderDetailsDialog(OrderDetailBean detailBean) {
        MyOrderDetailsDialogFragment myOrderDetailsDialog = MyOrderDetailsDialogFragment.getOrderDetailsDialog(detailBean);
        myOrderDetailsDialog.show(getSupportFragmentManager(), "");

    }

    //跳转到登录界面
    private void toLoginActivity() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pending flag so onCreate can restore it after recreation.
        outState.putBoolean(KEY_REQUEST_PENDING, requestPending);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE) {
            // RESULT_OK loads the orders, and cancelling login closes this screen because the list
            // needs a logged-in user; other result codes do nothing.
            if (resultCode == RESULT_OK) {
                getUserInfo();
            } else if (resultCode == RESULT_CANCELED) {
                finish();
            }
        }
    }
}
