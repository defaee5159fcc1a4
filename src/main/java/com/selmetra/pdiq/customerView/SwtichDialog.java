/*
 * A dialog for choosing where downloads go: internal memory (0) or SD card (1). On creation it
 * reads downloadSDCard and sdcardPath from the "AppInfo" preferences. It hides the SD option when
 * no path is stored, checks the saved choice and shows the matching folder label. Changing the
 * radio updates the label and notifies the checked listener. Confirm reports the checked option to
 * the confirm listener and then dismisses the dialog. The dialog does not write the choice back to
 * preferences itself.
 */
package com.selmetra.pdiq.customerView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.application.MyApplication;
import com.selmetra.pdiq.utils.ScreenUtils;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

public class SwtichDialog extends Dialog implements View.OnClickListener {
    private TextView tv_confirm;
    private TextView tv_title;
    private TextView tv_message;
    private RadioGroup rg_switch_path;
    private String buttonConfirmText;
    private String message;
    private String title;
    private OnCheckedChangeListener checkedChangeListener;
    private OnConfirmClickListener confirmClickListener;
    private Context context;
    private boolean cancelable;
    private int width;
    private int height;
    private boolean downloadSDCard;
    private String sdcardPath;
    private String choosePath;
    private RadioButton rb_sd_card;


    public interface OnConfirmClickListener {
        void onConfirmClicked(Dialog dialog, int position);
    }

    public interface OnCheckedChangeListener {
        /**
         * Receives 0 for internal memory and 1 for SD card each time the radio selection changes.
         */
        void OnCheckedChangeListener(int position);
    }

    public SwtichDialog(Context context) {
        super(context);
        this.context = context;
    }

    public SwtichDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public SwtichDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_switch, null);
        setContentView(view);
        initView(view);
        // initData runs before the radio listener is attached, so the initial check() does not
        // send a change event to the checked listener.
        initData();
        initListener();
        setDialogSize();
    }

    /**
     * 设置Dialog的宽度为屏幕宽度的2/3，横屏时为屏幕高度的2/3
     */
    private void setDialogSize() {
        int width1 = ScreenUtils.getScreenWidth(context);
        int height1 = ScreenUtils.getScreenHeight(context);
        // Multiplying before dividing keeps integer precision. For a 1080 by 2340 portrait screen
        // the width becomes 2160 / 3 = 720. In landscape two-thirds of the reported height is used
        // instead, for example 1080 × 2 / 3 = 720.
        int dialogWidth = width1 * 2 / 3;
        int dialogHeight = height1 * 2 / 3;
        if (ScreenUtils.isLandscaple(context)){
            setLayoutSize(dialogHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
        }else {
            setLayoutSize(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        setGravity(Gravity.CENTER);
        setBackgroundDrawableResource(R.drawable.dialog_save_data_back);
    }

    private void initView(View view) {
        rg_switch_path = view.findViewById(R.id.rg_switch_path);
        tv_message = view.findViewById(R.id.tv_switch_path);
        tv_title = view.findViewById(R.id.tv_switch_title);
        tv_confirm = view.findViewById(R.id.tv_switch_ok);
        rb_sd_card = view.findViewById(R.id.rb_sd_card);
    }

    private void initData() {
        // A message from setMessage is shown here, but the folder label set a few lines below
        // replaces it.
        if (message != null) {
            tv_message.setText(message);
        }
        if (title != null) {
            this.tv_title.setText(title);
        }
        if (buttonConfirmText != null) {
            this.tv_confirm.setText(buttonConfirmText);
        }
        downloadSDCard = SharedPreferencesUtil.getBooleanFromSharedPreferences("AppInfo", "downloadSDCard");
        sdcardPath = SharedPreferencesUtil.getStringFromSharedPreferences("AppInfo", "sdcardPath");
        SharedPreferencesUtil.getStringFromSharedPreferences("AppInfo", "downloadPath");
        // A null or empty stored SD path hides the SD card button.
        if (sdcardPath == null || sdcardPath.isEmpty()){
            rb_sd_card.setVisibility(View.GONE);
        }
        // The label combines the localized storage name with the fixed download folder suffix.
        if (downloadSDCard){
            rg_switch_path.check(R.id.rb_sd_card);
            tv_message.setText(MyApplication.getContext().getString(R.string.sd_card)+"/SelmeTraIQ/Download");
        }else {
            rg_switch_path.check(R.id.rb_internal);
            tv_message.setText(MyApplication.getContext().getString(R.string.internal_memory)+"/SelmeTraIQ/Download");
        }
    }

    private void initListener() {
        tv_confirm.setOnClickListener(this);
        rg_switch_path.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.rb_internal){
                tv_message.setText(MyApplication.getContext().getString(R.string.internal_memory)+"/SelmeTraIQ/Download");
                if (checkedChangeListener != null){
                    checkedChangeListener.OnCheckedChangeListener(0);
                }
            }else if (i == R.id.rb_sd_card){
                tv_message.setText(MyApplication.getContext().getString(R.string.sd_card)+"/SelmeTraIQ/Download");
                if (checkedChangeListener != null){
                    checkedChangeListener.OnCheckedChangeListener(1);
                }
            }
        });
    }

    public void setLayoutSize(int width, int height) {
        this.width = width;
        this.height = height;
        // Only the window call acts on these values; the stored fields are not read elsewhere.
        getWindow().setLayout(width, height);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void setBackgroundDrawableResource(int backgroundDrawableResource) {
        getWindow().setBackgroundDrawableResource(backgroundDrawableResource);
    }

    /**
     * Stores the text for initData and also updates the button right away if it is already
     * inflated.
     */
    public void setButtonConfirmText(String buttonConfirmText) {
        this.buttonConfirmText = buttonConfirmText;
        if (this.tv_confirm != null) {
            this.tv_confirm.setText(buttonConfirmText);
        }
    }

    public void setMessage(String message) {
        this.message = message;
        if (this.tv_message != null) {
            this.tv_message.setText(message);
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (this.tv_title != null) {
            this.tv_title.setText(title);
        }
    }

    public void setConfirmClickListener(OnConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }
    public void setOnCheckedChangeListener(OnCheckedChangeListener checkedChangeListener) {
        this.checkedChangeListener = checkedChangeListener;
    }

    @Override
    public void setCancelable(boolean flag) {
        this.cancelable = flag;
        setCanceledOnTouchOutside(flag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_switch_ok:
                if (confirmClickListener != null){
                    // initData always checks one of the two buttons, so one branch runs. The
                    // dialog is dismissed whether or not a listener is set.
                    if (rg_switch_path.getCheckedRadioButtonId() == R.id.rb_internal){
                        confirmClickListener.onConfirmClicked(this,0);
                    }else if (rg_switch_path.getCheckedRadioButtonId() == R.id.rb_sd_card){
                        confirmClickListener.onConfirmClicked(this,1);
                    }
                }
                this.dismiss();
                break;
        }
    }
}
