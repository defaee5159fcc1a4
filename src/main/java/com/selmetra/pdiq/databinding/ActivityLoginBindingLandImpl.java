/*
 * Binds the landscape login layout to a LoginActivityViewModel. Changes in the view model's
 * observables set bits in mDirtyFlags through onFieldChange. A later executeBindings reads those
 * bits and pushes only the affected values into the views. The two edit texts write back through
 * inverse listeners, and the change-account text calls changeAccount. The bits are 0x1 loginOk,
 * 0x2 email, 0x4 displayName, 0x8 password, 0x10 a new view model and 0x20 a full rebind. The
 * flags are only read and written under the instance lock, so a change from another thread waits
 * for the next pass.
 */
package com.selmetra.pdiq.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.account.login.LoginActivityViewModel;
import com.selmetra.pdiq.customerView.ClearEditTextView;
import com.selmetra.pdiq.generated.callback.OnClickListener;

/**
 * Implements Listener so that the one OnClickListener it creates can route clicks back here,
 * tagged with a source id.
 */
public class ActivityLoginBindingLandImpl extends ActivityLoginBinding implements OnClickListener.Listener {

    /**
     * There are no included layouts, so hasPendingBindings only has this binding's own flags to
     * check.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views that have ids but no binding expressions get slots 8 to 10 of the 11-entry array that
     * mapBindings fills; the constructor takes the root and the bound views from the other slots
     * and clears their tags.
     */
    private static final SparseIntArray sViewsWithIds
            = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.rl_login_top, 8);
        sViewsWithIds.put(R.id.tv_sign_in_back, 9);
        sViewsWithIds.put(R.id.bt_sign_in, 10);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    @Nullable
    private final View.OnClickListener mCallback12;
    /**
     * Inverse of the email binding: when cetEmail's text changes it copies the text into
     * viewModel.email, and does nothing while the view model or its field is null. The set
     * notifies the field, which sets 0x2 and leads to a rebind that writes the same text back.
     * TextViewBindingAdapter.setText leaves the view alone when the text is unchanged, so this
     * does not loop.
     */
    private InverseBindingListener cetEmailandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.email
            //         is viewModel.email.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(cetEmail);
            // viewModel
            LoginActivityViewModel viewModel = mViewModel;
            // viewModel.email != null
            boolean viewModelEmailJavaLangObjectNull = false;
            // viewModel.email
            ObservableField<String> viewModelEmail = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelEmail = viewModel.email;

                viewModelEmailJavaLangObjectNull = (viewModelEmail) != (null);
                if (viewModelEmailJavaLangObjectNull) {

                    viewModelEmail.set(((String) (callbackArg_0)));
                }
            }
        }
    };
    /**
     * Same pattern for cetPhone, whose text goes into viewModel.password.
     */
    private InverseBindingListener cetPhoneandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of viewModel.password
            //         is viewModel.password.set((java.lang.String) callbackArg_0)
            String callbackArg_0 = TextViewBindingAdapter.getTextString(cetPhone);
            // viewModel.password != null
            boolean viewModelPasswordJavaLangObjectNull = false;
            // viewModel.password
            ObservableField<String> viewModelPassword = null;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel
            LoginActivityViewModel viewModel = mViewModel;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {

                viewModelPassword = viewModel.password;

                viewModelPasswordJavaLangObjectNull = (viewModelPassword) != (null);
                if (viewModelPasswordJavaLangObjectNull) {

                    viewModelPassword.set(((String) (callbackArg_0)));
                }
            }
        }
    };

    public ActivityLoginBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root once and returns the 11 views by slot; the private
        // constructor then hands them to the superclass fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActivityLoginBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 4 is the number of observable slots, matching the four cases of onFieldChange and the
        // first argument of each updateRegistration.
        super(bindingComponent, root, 4
            , (Button) bindings[10]
            , (ClearEditTextView) bindings[6]
            , (ClearEditTextView) bindings[7]
            , (LinearLayout) bindings[2]
            , (RelativeLayout) bindings[5]
            , (RelativeLayout) bindings[8]
            , (TextView) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[9]
            );
        // The tags were only needed by mapBindings to find the views. setRootTag then ties the
        // root to this binding so that DataBindingUtil.getBinding can find it.
        this.cetEmail.setTag(null);
        this.cetPhone.setTag(null);
        this.llCustomerInfo.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rlCustomerAccount.setTag(null);
        this.tvChangeAccount.setTag(null);
        this.tvCustomerEmail.setTag(null);
        this.tvDisplayName.setTag(null);
        setRootTag(root);
        // Source id 1 is the only click expression in this layout.
        mCallback12 = new OnClickListener(this, 1);
        // Sets 0x20, so the first executeBindings fills every view and installs the listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of OR-ing loses nothing, because 0x20 is in every mask that
                // executeBindings tests and so it covers every other bit.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means executeBindings still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 31 is the generated id of the "viewModel" variable
        if (31 == variableId) {
            setViewModel((LoginActivityViewModel) variable);
        }
        else {
            // False tells the caller that this layout has no variable with that id.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable LoginActivityViewModel ViewModel) {
        // The field is replaced before the flag is set. 0x10 is in the masks of all four
        // observables, so the next pass re-reads each one from the new view model and moves its
        // registration there. A null view model drops all four listeners and leaves the locals at
        // their defaults: null texts, and loginOk false.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Tells listeners of this binding that its viewModel property changed.
        notifyPropertyChanged(31);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 loginOk, 1 email, 2
        // displayName, 3 password. Returning true makes the base class schedule a rebind; any
        // other slot returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelLoginOk((ObservableBoolean) object, fieldId);
            case 1 :
                return onChangeViewModelEmail((ObservableField<String>) object, fieldId);
            case 2 :
                return onChangeViewModelDisplayName((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModelPassword((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelLoginOk(ObservableBoolean ViewModelLoginOk, int fieldId) {
        // fieldId 0 is the all-properties id that ObservableBoolean and ObservableField send on
        // set. Each handler sets only its own bit and returns true; it ignores other ids.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelEmail(ObservableField<String> ViewModelEmail, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelDisplayName(ObservableField<String> ViewModelDisplayName, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeViewModelPassword(ObservableField<String> ViewModelPassword, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared together under the lock, so a change landing during
        // this pass sets a fresh bit and gets its own rebind.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // These locals keep their defaults when their bit is clear or the view model is null. Each
        // one is written to a view only under the same mask that computed it.
        int viewModelLoginOkViewVISIBLEViewINVISIBLE = 0;
        int viewModelLoginOkViewINVISIBLEViewVISIBLE = 0;
        String viewModelEmailGet = null;
        LoginActivityViewModel viewModel = mViewModel;
        String viewModelDisplayNameGet = null;
        boolean viewModelLoginOkGet = false;
        String viewModelPasswordGet = null;
        ObservableBoolean viewModelLoginOk = null;
        ObservableField<String> viewModelEmail = null;
        ObservableField<String> viewModelDisplayName = null;
        ObservableField<String> viewModelPassword = null;

        // 0x3f means any of the six bits. Each inner mask adds 0x10 and 0x20 to one observable's
        // bit; for example, 0x32 means email, a new view model or a full rebind.
        if ((dirtyFlags & 0x3fL) != 0) {

            if ((dirtyFlags & 0x31L) != 0) {

                if (viewModel != null) {
                    // read viewModel.loginOk
                    viewModelLoginOk = viewModel.loginOk;
                }
                // Registering on every read hooks slot 0 to whichever loginOk is current, or drops
                // the listener when it is null.
                updateRegistration(0, viewModelLoginOk);

                if (viewModelLoginOk != null) {
                    viewModelLoginOkGet = viewModelLoginOk.get();
                }
                if(viewModelLoginOkGet) {
                        dirtyFlags |= 0x80L;
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                // Example: loginOk true gives llCustomerInfo VISIBLE and rlCustomerAccount
                // INVISIBLE, and false swaps them. INVISIBLE keeps each panel's space in the
                // layout.
                if(viewModelLoginOkGet) {
                        viewModelLoginOkViewVISIBLEViewINVISIBLE = View.VISIBLE;
                }
                else {
                        viewModelLoginOkViewVISIBLEViewINVISIBLE = View.INVISIBLE;
                }
                if(viewModelLoginOkGet) {
                        viewModelLoginOkViewINVISIBLEViewVISIBLE = View.INVISIBLE;
                }
                else {
                        viewModelLoginOkViewINVISIBLEViewVISIBLE = View.VISIBLE;
                }
            }
            if ((dirtyFlags & 0x32L) != 0) {

                if (viewModel != null) {
                    // read viewModel.email
                    viewModelEmail = viewModel.email;
                }
                updateRegistration(1, viewModelEmail);

                if (viewModelEmail != null) {
                    viewModelEmailGet = viewModelEmail.get();
                }
            }
            if ((dirtyFlags & 0x34L) != 0) {

                if (viewModel != null) {
                    // read viewModel.displayName
                    viewModelDisplayName = viewModel.displayName;
                }
                updateRegistration(2, viewModelDisplayName);

                if (viewModelDisplayName != null) {
                    viewModelDisplayNameGet = viewModelDisplayName.get();
                }
            }
            if ((dirtyFlags & 0x38L) != 0) {

                if (viewModel != null) {
                    // read viewModel.password
                    viewModelPassword = viewModel.password;
                }
                updateRegistration(3, viewModelPassword);

                if (viewModelPassword != null) {
                    viewModelPasswordGet = viewModelPassword.get();
                }
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {

            // The one email value fills both the edit text and tvCustomerEmail.
            TextViewBindingAdapter.setText(this.cetEmail, viewModelEmailGet);
            TextViewBindingAdapter.setText(this.tvCustomerEmail, viewModelEmailGet);
        }
        // The text watchers and the click listener depend on no variable, so only a full rebind
        // (0x20) installs them. The click listener reads mViewModel at click time, not at bind
        // time.
        if ((dirtyFlags & 0x20L) != 0) {

            TextViewBindingAdapter.setTextWatcher(this.cetEmail, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null
            , cetEmailandroidTextAttrChanged);
            TextViewBindingAdapter.setTextWatcher(this.cetPhone, (TextViewBindingAdapter.BeforeTextChanged)null, (TextViewBindingAdapter.OnTextChanged)null, (TextViewBindingAdapter.AfterTextChanged)null
            , cetPhoneandroidTextAttrChanged);
            this.tvChangeAccount.setOnClickListener(mCallback12);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // cetPhone shows viewModel.password; onSignedIn and changeAccount set it to "", which
            // empties this field on the next pass.
            TextViewBindingAdapter.setText(this.cetPhone, viewModelPasswordGet);
        }
        if ((dirtyFlags & 0x31L) != 0) {

            this.llCustomerInfo.setVisibility(viewModelLoginOkViewVISIBLEViewINVISIBLE);
            this.rlCustomerAccount.setVisibility(viewModelLoginOkViewINVISIBLEViewVISIBLE);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.tvDisplayName, viewModelDisplayNameGet);
        }
    }
    /**
     * sourceId is not checked because there is only one click source. A click while no view model
     * is set does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId , View callbackArg_0) {
        // viewModel
        LoginActivityViewModel viewModel = mViewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {

            viewModel.changeAccount();
        }
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces this with 0x20.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
