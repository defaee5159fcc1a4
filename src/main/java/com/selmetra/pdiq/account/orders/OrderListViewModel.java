/*
 * Runs the order requests for OrderListActivity and reports the outcomes through three LiveData:
 * the order list, the detail reply, and true or false for whether a download started. Network work
 * runs on the io scheduler and results are delivered on the main thread, because setValue may only
 * be called there. Both the success and error paths call setValue, so the activity's observer runs
 * either way and can hide its progress dialog.
 */
package com.selmetra.pdiq.account.orders;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import java.util.List;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class OrderListViewModel extends ViewModel {

    private MutableLiveData<List<OrderListsBean.DataBean>> listMutableLiveData = new MutableLiveData<>();
    private MutableLiveData<Boolean> startDownloading = new MutableLiveData<>();
    private MutableLiveData<OrderDetailBean> OderDetailsLiveData = new MutableLiveData<>();

    //根据email获取订单列表数据
    void getOrderListData() {
        // The email saved under AccountInfo selects whose orders are fetched.
        String email= SharedPreferencesUtil.
                getStringFromSharedPreferences("AccountInfo", "email");
        OrderListRepository.getInstance().getOrderList(email).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<OrderListsBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Re-posts the current list so the observer still runs and hides the progress
                // dialog; the shown orders stay as they were, or null before any load.
                listMutableLiveData.setValue(listMutableLiveData.getValue());
            }

            @Override
            public void onNext(OrderListsBean orderListsBean) {
                // Only the first inner list of the reply's nested data is published.
                listMutableLiveData.setValue(orderListsBean.getData().get(0));
            }
        });
    }

    //根据orderId获取订单详情
    void getOrderDetails(OrderListsBean.DataBean dataBean) {
        if (dataBean == null) {
            // Posting null makes the activity show its failure toast and drop the progress dialog.
            OderDetailsLiveData.setValue(null);
            return;
        }
        OrderListRepository.getInstance().getOrderDetails(dataBean.getInt_order_id()).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<OrderDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                OderDetailsLiveData.setValue(null);
            }

            @Override
            public void onNext(OrderDetailBean detailBean) {
                OderDetailsLiveData.setValue(detailBean);

            }
        });
    }

    //下载订单中的文件
    public void downloadOrderFiles(OrderListsBean.DataBean dataBean) {
        if (dataBean == null) {
            startDownloading.setValue(false);
            return;
        }
        String order_id = dataBean.getInt_order_id();
        // Without an order id there is nothing to query, so the activity is told the download did
        // not start.
        if (order_id == null) {
            startDownloading.setValue(false);
            return;
        }
        OrderListRepository.getInstance().getOrderDetails(order_id).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<OrderDetailBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                startDownloading.setValue(false);
            }

            @Override
            public void onNext(OrderDetailBean detailBean) {
                // Queues the files first, then reports true so the activity shows its snackbar.
                OrderListRepository.getInstance().downloadFiles(detailBean);
                startDownloading.setValue(true);
            }
        });

    }

    public MutableLiveData<List<OrderListsBean.DataBean>> getListMutableLiveData() {
        return listMutableLiveData;
    }

    //获取订单详情
    MutableLiveData<OrderDetailBean> getOderDetailsLiveData() {
        return OderDetailsLiveData;
    }

    //是否开始下载
    MutableLiveData<Boolean> getStartDownloading() {
        return startDownloading;
    }
}
