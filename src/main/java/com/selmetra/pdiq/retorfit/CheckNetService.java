/*
 * Handles intents whose action is CHECK_NET on the IntentService worker thread: it stores whether
 * the network is connected under the AccountInfo preference key networkConnected, then posts the
 * string "Online" on the default EventBus so subscribers can reread that value.
 */
package com.selmetra.pdiq.retorfit;

import android.app.IntentService;
import android.content.Intent;

import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.utils.NetUtil;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import org.greenrobot.eventbus.EventBus;

public class CheckNetService extends IntentService {

    public CheckNetService() {
        // IntentService needs a worker-thread name; an empty one is passed here.
        super("");
    }

    public CheckNetService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Null intents and other actions are ignored, and the event is posted only after the
        // preference is saved.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("CHECK_NET")) {
            SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "networkConnected", NetUtil.isNetworkConnected(MyApplication.getContext()));
            EventBus.getDefault().post("Online");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
