/*
 * Hosts a CircleProgressDialog in a support DialogFragment and keeps it from being shown twice.
 */
package com.selmetra.pdiq.customerView;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class MyProgressDialogFragment extends DialogFragment {
    public static final int TYPE_PROGRESS = 0;
    public static final int TYPE_ORDER_DETAILS = 1;
    private int mType;
    private Dialog dialog;

    public MyProgressDialogFragment() {

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog is cached per fragment instance, so later calls return the same object.
        if (dialog == null) {
            dialog = new CircleProgressDialog(getActivity());
        }
        return dialog;
    }

    /**
     * @设置UI类型
     */
    public MyProgressDialogFragment getFragmentDialogByType(int type) {
        MyProgressDialogFragment fragment = new MyProgressDialogFragment();
        fragment.mType = type;
        return fragment;
    }

    /**
     * This returns false until onCreateDialog has run; showDialog calls show only when the cached
     * dialog is not visible.
     */
    public boolean isShowing() {
        if (dialog == null) {
            return false;
        }
        return dialog.isShowing();
    }

    /**
     * @弹窗方法
     */
    public void showDialog(FragmentManager fragmentManager, String tag) {
        if (!isShowing()) {
            show(fragmentManager, tag);
        }
    }


}
