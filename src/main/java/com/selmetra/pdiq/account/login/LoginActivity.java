/*
 * Binds the login layout to LoginActivityViewModel, starts a sign-in from the button and turns the
 * view model's posted answer into closing the progress dialog and showing a toast. signInPending
 * links a request to its answer and is saved across re-creation, and finish() reports whether the
 * view model ended up signed in.
 */
package com.selmetra.pdiq.account.login;

import android.arch.lifecycle.ViewModelProviders;
import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.base.BaseActivity;
import com.selmetra.pdiq.customerView.MyProgressDialogFragment;
import com.selmetra.pdiq.databinding.ActivityLoginBinding;
import com.selmetra.pdiq.utils.ToastUtil;

/**
 * Sign-in screen, started for a result by OrderListActivity. It returns RESULT_OK when it closes
 * signed in, RESULT_CANCELED otherwise.
 */
public class LoginActivity extends BaseActivity {

    private ActivityLoginBinding dataBinding;
    private LoginActivityViewModel viewModel;
    private MyProgressDialogFragment dialogFragment;
    private static final String KEY_SIGN_IN_PENDING = "sign_in_pending";
    private boolean signInPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_login);
        viewModel = ViewModelProviders.of(this).get(LoginActivityViewModel.class);
        dataBinding.setViewModel(viewModel);

        dataBinding.tvSignInBack.setOnClickListener(v -> finish());
        dataBinding.btSignIn.setOnClickListener(v -> signIn());
        // Restored from onSaveInstanceState, so an answer that arrives after re-creation still
        // ends the request and shows its toast.
        signInPending = savedInstanceState != null && savedInstanceState.getBoolean(KEY_SIGN_IN_PENDING);
        // The answer is posted, so it always arrives after the progress dialog was shown.
        viewModel.getSignInResult().observe(this, signedIn -> {
            // LiveData delivers a value it already holds to a new observer, for example after
            // rotation; without a pending request that value is ignored, so no stale toast
            // appears.
            if (!signInPending) {
                return;
            }
            signInPending = false;
            showProgress(false);
            if (signedIn) {
                ToastUtil.showToast(getString(R.string.account_linked));
            } else {
                ToastUtil.showToast(getString(R.string.error_account_phone));
            }
        });
    }

    private void signIn() {
        // A false result means nothing was sent, so only a true result sets the pending flag and
        // opens the dialog the answer will close.
        if (viewModel.signIn()) {
            signInPending = true;
            showProgress(true);
        } else {
            ToastUtil.showToast(getString(R.string.sign_in_hint));
        }
    }

    /**
     * Only a dialog shown here is dismissed; its removal is committed after its addition.
     */
    private void showProgress(boolean visibility) {
        if (visibility) {
            dialogFragment = new MyProgressDialogFragment();
            dialogFragment.show(getSupportFragmentManager(), "");
        } else if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(KEY_SIGN_IN_PENDING, signInPending);
    }

    @Override
    public void finish() {
        // The result must be set before super.finish() to reach the caller; a null view model
        // counts as not signed in.
        setResult(viewModel != null && viewModel.loginOk.get() ? RESULT_OK : RESULT_CANCELED);
        super.finish();
    }
}
