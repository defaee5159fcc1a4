/*
 * Wraps OrderDetailsDialog in a support DialogFragment. The bean passes through a static field, so
 * every instance shows whatever the latest getOrderDetailsDialog call gave when its dialog is
 * created.
 */
package com.selmetra.pdiq.customerView;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.selmetra.pdiq.account.orders.OrderDetailBean;

public class MyOrderDetailsDialogFragment extends DialogFragment {
    private static OrderDetailBean orderDetailBean;

    public MyOrderDetailsDialogFragment() {
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new OrderDetailsDialog(getActivity(), orderDetailBean);
    }

    public static MyOrderDetailsDialogFragment getOrderDetailsDialog(OrderDetailBean detailBean) {
        orderDetailBean = detailBean;
        return new MyOrderDetailsDialogFragment();
    }
}
