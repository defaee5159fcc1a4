package com.selmetra.pdiq.utils;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selmetra.pdiq.MessageBean;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.base.Constant;

/**
 * Toasts from any thread: the toast itself is always made on the main thread.
 */
public class ToastUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(() -> Toast.makeText(MyApplication.getContext(), msg, Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * Sends the message as JSON in a GET_TOAST_MSG broadcast inside this app; each open
     * BaseActivity shows it.
     */
    public static void showMessageBeanToast(MessageBean messageBean) {
        Intent intent = new Intent(Constant.GET_TOAST_MSG);
        intent.setPackage(MyApplication.getMyPackageName());
        intent.putExtra("messageBean", new Gson().toJson(messageBean));
        MyApplication.getContext().sendBroadcast(intent);
    }
}
