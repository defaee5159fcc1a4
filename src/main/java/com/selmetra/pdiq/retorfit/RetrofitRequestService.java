package com.selmetra.pdiq.retorfit;

import com.selmetra.pdiq.account.orders.OrderDetailBean;
import com.selmetra.pdiq.account.orders.OrderListsBean;

import retrofit2.http.GET;
import retrofit2.http.Query;
import rx.Observable;

/**
 * Order web API. Parameter names follow the order fields (txt_email, int_order_id).
 */
public interface RetrofitRequestService {

    //根据email获取订单列表
    @GET("orders")
    Observable<OrderListsBean> getOrderLists(@Query("txt_email") String email);

    //根据orderId获取订单详情
    @GET("order_details")
    Observable<OrderDetailBean> getOrderDetails(@Query("int_order_id") String orderId);
}
