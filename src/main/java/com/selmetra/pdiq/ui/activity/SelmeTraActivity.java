/*
 * Links an account by email and phone over a socket connection and shows the result. Sign-in shows
 * a progress dialog, arms a ten-second timeout through the handler and sends a LOGIN order on a
 * background thread. The reply arrives as an EventBus string in handlerResult, which saves the
 * entered values and schedules a handler message one second later. The handler updates the button
 * and toasts, then closes the dialog and cancels the pending timeout. The timeOut flag, shared by
 * sign-in, the reply and the handler, decides whether a timeout message still shows the network
 * error.
 */
package com.selmetra.pdiq.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.net.SendSocketData;
import com.selmetra.pdiq.ui.customerView.CircleProgressDialog;
import com.selmetra.pdiq.ui.customerView.ClearEditTextView;
import com.selmetra.pdiq.utils.ToastUtil;
import com.selmetra.pdiq.utils.sharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelmeTraActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private Button bt_sign_in;
    private ClearEditTextView cet_phone, cet_email;
    private CircleProgressDialog progressDialog;
    private TextView tv_change_email;

    /**
     * True from each sign-in until any reply arrives; message 4 shows the network error only while
     * it is still true.
     */
    private boolean timeOut = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selmetra);
        EventBus.getDefault().register(this);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        ll_back = findViewById(R.id.ll_sign_in_back);
        bt_sign_in = findViewById(R.id.bt_sign_in);
        cet_phone = findViewById(R.id.cet_phone);
        cet_email = findViewById(R.id.cet_email);
        tv_change_email = findViewById(R.id.tv_change_email);
    }

    private void initListener() {
        ll_back.setOnClickListener(this);
        bt_sign_in.setOnClickListener(this);
        tv_change_email.setOnClickListener(this);
    }

    /**
     * A stored state of action_login_ok locks both fields with the saved values and makes the
     * button inert; any other state leaves sign-in available.
     */
    private void initData() {
        String state = sharedPreferencesUtil.getStringFromSharedPreferences("AccountInfo", "state");
        if (state.equals("action_login_ok")) {
            String email = sharedPreferencesUtil.getStringFromSharedPreferences("AccountInfo", "email");
            String phone = sharedPreferencesUtil.getStringFromSharedPreferences("AccountInfo", "phone");
            cet_email.setEnabled(false);
            cet_phone.setEnabled(false);
            cet_email.setText(email);
            cet_phone.setText(phone);
            bt_sign_in.setText(getResources().getString(R.string.linked));
            bt_sign_in.setClickable(false);
        } else {
            bt_sign_in.setClickable(true);
            bt_sign_in.setText(getResources().getString(R.string.login));
        }


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_sign_in_back:
                finish();
                break;
            case R.id.bt_sign_in:
                signInAccount();
                break;
            case R.id.tv_change_email:
                changeEmail();
                break;
        }
    }

    /**
     * The fields are always cleared and re-enabled, but stored credentials and state are reset
     * only when an account is currently linked.
     */
    private void changeEmail() {
        String state = sharedPreferencesUtil.getStringFromSharedPreferences("AccountInfo", "state");

        cet_email.setEnabled(true);
        cet_phone.setEnabled(true);
        cet_email.setText("");
        cet_phone.setText("");
        if (state.equals("action_login_ok")) {
            bt_sign_in.setText(getResources().getString(R.string.connect));
            sharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "email", "");
            sharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "phone", "");
            sharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "state", "action_login_fail");
            bt_sign_in.setClickable(true);
        }
    }

    private void signInAccount() {
        timeOut=true;
        final String email = cet_email.getText().toString();
        final String phone = cet_phone.getText().toString();
        // Both fields must be non-empty; otherwise only a hint toast appears and nothing is sent.
        if (!TextUtils.isEmpty(email) && !TextUtils.isEmpty(phone)) {
            progressDialog=new CircleProgressDialog(this);
            progressDialog.show();
            // Posting the runnable makes it arm message 4 on the next handler turn, so the timeout
            // counts from about now.
            handler.post(myRunnable);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The order is the literal LOGIN followed by email and phone, joined by
                    // vertical bars.
                    String IPGatewayOrders = "LOGIN" + "|" + email + "|" + phone;
                    SendSocketData.getInstance().SendOrder(IPGatewayOrders);
                }
            }).start();

        } else {
            ToastUtil.showToast(getString(R.string.sign_in_hint));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Clearing all handler callbacks and messages, with a null token, stops delayed messages
        // from touching views after the screen is gone.
        SendSocketData.getInstance().clearSendSocketData();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Any posted String reaches this method; the entered fields are saved even on failure, and an
     * unrecognised string schedules no message but still clears timeOut.
     */
    @Subscribe
    public void handlerResult(String state) {
        String email = cet_email.getText().toString();
        String phone = cet_phone.getText().toString();
        sharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "email", email);
        sharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "phone", phone);
        // Each result is shown after a one-second delay, as messages 1, 2 or 3.
        if (state.equals("LOG_OK")) {
            handler.sendEmptyMessageDelayed(1, 1000);
        } else if (state.equals("LOG_FAIL")) {
            bt_sign_in.setClickable(true);
            handler.sendEmptyMessageDelayed(2, 1000);
        } else if (state.equals("LOGOUT_NEW_DEVICE_LOGINED")) {
            bt_sign_in.setText(getResources().getString(R.string.connect));
            SendSocketData.getInstance().clearSendSocketData();
            bt_sign_in.setClickable(true);
            handler.sendEmptyMessageDelayed(3, 1000);
        }
        // Worked example: a reply at 9.5 s schedules its message for 10.5 s, but message 4 fires
        // at 10 s, finds timeOut false, shows no error and only closes the dialog.
        timeOut=false;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    cet_email.setFocusable(false);
                    cet_phone.setFocusable(false);
                    bt_sign_in.setText(getResources().getString(R.string.linked));
                    bt_sign_in.setClickable(false);
                    ToastUtil.showToast(getResources().getString(R.string.account_linked));
                    break;
                case 2:
                    ToastUtil.showToast(getResources().getString(R.string.error_account_phone));
                    break;
                case 3:
                    break;
                case 4:
                    if (timeOut) {
                        ToastUtil.showToast(getResources().getString(R.string.net_error));
                    }
                    break;
            }
            // Every message, including the timeout, ends by closing the dialog, so an unrecognised
            // reply leaves it open until message 4 arrives.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Removing the runnable and message 4 cancels the timeout once any result has been
            // handled, including when the runnable has not yet run.
            handler.removeCallbacks(myRunnable);
            handler.removeMessages(4);
        }
    };

    private MyRunnable myRunnable = new MyRunnable();

    // Schedules the timeout message shown when no login result arrives within ten seconds.
    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            // Ten thousand milliseconds gives the ten-second wait before message 4.
            handler.sendEmptyMessageDelayed(4, 10000);
        }
    }

}
