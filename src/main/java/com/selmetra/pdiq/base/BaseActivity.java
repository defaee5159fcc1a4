/*
 * Common base for the app's activities: on creation it styles the status bar and runs a language
 * check against LaunchActivity, and while resumed it listens for an in-app broadcast carrying a
 * JSON message to show as a toast. The broadcast path runs from the receiver through a Gson parse
 * into MessageBean to showGlobalToast, which is also marked as an EventBus subscriber. The
 * receiver field is shared by onResume, onPause and onDestroy, and is cleared after each
 * unregister so it is not released twice.
 */
package com.selmetra.pdiq.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.gson.Gson;
import com.selmetra.pdiq.MessageBean;
import com.selmetra.pdiq.main.LaunchActivity;
import com.selmetra.pdiq.utils.LanguageUtil;
import com.selmetra.pdiq.utils.StatusBarUtil;

import org.greenrobot.eventbus.Subscribe;

public class BaseActivity extends AppCompatActivity {
   /**
    * Non-null only between onResume and the next onPause; both release points check it before
    * unregistering.
    */
   toastMessageReceiver registerReceiver;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initState();
        LanguageUtil.isLanguageChanged(this,LaunchActivity.class);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A fresh receiver is made on each resume to pair with the one released and cleared in
        // onPause.
        registerReceiver = new toastMessageReceiver();
        IntentFilter myintentFilter = new IntentFilter();
        myintentFilter.addAction(Constant.GET_TOAST_MSG);
        // The receiver lives from onResume to onPause, so only the foreground
        // subclass instance gets each broadcast. Not exported: only this app's toasts arrive.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(registerReceiver, myintentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(registerReceiver, myintentFilter);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(registerReceiver!=null){
            unregisterReceiver(registerReceiver);
            registerReceiver = null;
        }
    }

    private void initState(){
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        //设置状态栏透明
        StatusBarUtil.setTranslucentStatus(this);
        //设置状态栏颜色, 并尝试使用深色文字图标风格
        StatusBarUtil.setStatusBarColor(this, Color.parseColor("#1296db"));
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //不支持深色风格时, 将状态栏颜色设置为半透明黑色
            StatusBarUtil.setStatusBarColor(this,0x55000000);
        }
    }

    @Subscribe
    protected void showGlobalToast(MessageBean event) {
        if (event != null) {
            Toast.makeText(BaseActivity.this, event.getMessage().toString(), Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After a normal onPause the field is already null, so this unregisters only if the
        // activity is destroyed without that pause having cleared it.
        if(registerReceiver!=null){
            unregisterReceiver(registerReceiver);
        }

    }
    /**
     * An inner, non-static class, so it can call the enclosing activity's showGlobalToast and the
     * toast uses that activity as its context.
     */
    class toastMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if (action.equals(Constant.GET_TOAST_MSG)) {
                        // The "messageBean" extra carries the MessageBean as JSON text; a missing
                        // extra or a JSON null gives no toast, while malformed JSON makes fromJson
                        // throw.
                        String content = intent.getStringExtra("messageBean");
                        if (content != null) {
                            Gson gson = new Gson();
                            MessageBean messageBean = gson.fromJson(content, MessageBean.class);
                            if (messageBean != null) {
                                showGlobalToast(messageBean);
                            }

                        }
                    }
                }
            }
        }
    }
}
