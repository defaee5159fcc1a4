/*
 * Gives typed access to the ten views with ids in the activity_login layout, among them the two
 * ClearEditTextView inputs, the sign-in button and the two layouts whose visibility follows the
 * login state, and holds the bound LoginActivityViewModel. A concrete subclass implements
 * setViewModel and decides which mapped view fills each field. The inflate overloads all reach
 * ViewDataBinding.inflateInternal with R.layout.activity_login, and the bind overloads map an
 * existing view against that layout. Overloads without a component pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.selmetra.pdiq.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.account.login.LoginActivityViewModel;
import com.selmetra.pdiq.customerView.ClearEditTextView;

public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final Button btSignIn;
    @NonNull
    public final ClearEditTextView cetEmail;
    @NonNull
    public final ClearEditTextView cetPhone;
    @NonNull
    public final LinearLayout llCustomerInfo;
    @NonNull
    public final RelativeLayout rlCustomerAccount;
    @NonNull
    public final RelativeLayout rlLoginTop;
    @NonNull
    public final TextView tvChangeAccount;
    @NonNull
    public final TextView tvCustomerEmail;
    @NonNull
    public final TextView tvDisplayName;
    @NonNull
    public final TextView tvSignInBack;
    @Bindable
    protected LoginActivityViewModel mViewModel;

    /**
     * Stores each view unchanged; _localFieldCount gives how many observables the subclass can
     * track, which is 4 for the model's login flag and three text fields.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btSignIn, ClearEditTextView cetEmail, ClearEditTextView cetPhone, LinearLayout llCustomerInfo, RelativeLayout rlCustomerAccount, RelativeLayout rlLoginTop, TextView tvChangeAccount, TextView tvCustomerEmail, TextView tvDisplayName, TextView tvSignInBack) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btSignIn = btSignIn;
        this.cetEmail = cetEmail;
        this.cetPhone = cetPhone;
        this.llCustomerInfo = llCustomerInfo;
        this.rlCustomerAccount = rlCustomerAccount;
        this.rlLoginTop = rlLoginTop;
        this.tvChangeAccount = tvChangeAccount;
        this.tvCustomerEmail = tvCustomerEmail;
        this.tvDisplayName = tvDisplayName;
        this.tvSignInBack = tvSignInBack;
    }

    public abstract void setViewModel(@Nullable LoginActivityViewModel viewModel);

    @Nullable
    public LoginActivityViewModel getViewModel() {
        return mViewModel;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the inflated root is added to root, which then must not be
        // null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ((ActivityLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component));
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and no attachment, so the caller places the returned root
        // itself.
        return ((ActivityLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_login, null, false, component));
    }

    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // Maps an already inflated view against R.layout.activity_login rather than creating a new
        // one.
        return (ActivityLoginBinding) bind(component, view, R.layout.activity_login);
    }
}
