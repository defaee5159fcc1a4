package com.selmetra.pdiq.account.login;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;

import com.selmetra.pdiq.base.Constant;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

import standin.AccountService;

/**
 * Login screen state. email and password are two-way bound to the edit texts; loginOk switches
 * the layout from the sign-in form to the account panel. A login is kept in AccountInfo: email,
 * token, displayName and state "action_login_ok", which OrderListActivity and MainActivity read.
 */
public class LoginActivityViewModel extends ViewModel {

    public ObservableField<String> email = new ObservableField<>();
    public ObservableField<String> password = new ObservableField<>();
    public ObservableField<String> displayName = new ObservableField<>();
    public ObservableBoolean loginOk = new ObservableBoolean(false);
    private MutableLiveData<Boolean> signInResult = new MutableLiveData<>();

    /**
     * A stored login opens on the account panel.
     */
    public LoginActivityViewModel() {
        String state = SharedPreferencesUtil.getStringFromSharedPreferences("AccountInfo", "state");
        if (Constant.ACTION_LOGIN_OK.equals(state)) {
            email.set(SharedPreferencesUtil.getStringFromSharedPreferences("AccountInfo", "email"));
            displayName.set(SharedPreferencesUtil.getStringFromSharedPreferences("AccountInfo", "displayName"));
            loginOk.set(true);
        }
    }

    /**
     * False, and nothing is sent, while the email or the password is empty.
     */
    boolean signIn() {
        String mail = email.get();
        String pass = password.get();
        if (TextUtils.isEmpty(mail) || TextUtils.isEmpty(pass)) {
            return false;
        }
        requestSignIn(mail.trim(), pass);
        return true;
    }

    /**
     * The one call to the account service, which answers through onSignedIn or onSignInFailed.
     */
    void requestSignIn(String email, String password) {
        AccountService.Session session = AccountService.signIn(email, password);
        if (session == null) {
            onSignInFailed();
        } else {
            onSignedIn(session.displayName, session.token);
        }
    }

    void onSignedIn(String name, String token) {
        SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "email", email.get().trim());
        SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "displayName", name);
        SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "token", token);
        SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "state", Constant.ACTION_LOGIN_OK);
        displayName.set(name);
        password.set("");
        loginOk.set(true);
        signInResult.postValue(true);
    }

    void onSignInFailed() {
        SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "state", Constant.ACTION_LOGIN_FAIL);
        signInResult.postValue(false);
    }

    /**
     * Signs out: the stored account is cleared and the sign-in form comes back empty.
     */
    public void changeAccount() {
        SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "email", "");
        SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "displayName", "");
        SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "token", "");
        SharedPreferencesUtil.saveDataToSharedPreferences("AccountInfo", "state", Constant.ACTION_LOGIN_FAIL);
        email.set("");
        password.set("");
        displayName.set("");
        loginOk.set(false);
    }

    MutableLiveData<Boolean> getSignInResult() {
        return signInResult;
    }
}
