/*
 * Shows a two-button confirmation dialog with a title, a message and editable button labels, built
 * from the dialog_waring_silentdrive layout. Each text setter stores its value in a field and also
 * writes it to the view if the view exists, and initData copies any stored values into the views
 * during onCreate, so text can be set before or after the dialog is shown. A click on either
 * button calls the matching listener, if one is set, and then dismisses the dialog. The nested
 * Builder makes one dialog up front and forwards each call to these setters.
 */
package com.selmetra.pdiq.customerView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.utils.ScreenUtils;

/**
 * The dialog listens for clicks on its own buttons and tells them apart by view id in onClick.
 */
public class ConfirmDialog extends Dialog implements View.OnClickListener{
    /** context **/
    private Context context;
    /** is enable touch cancel **/
    private boolean cancelable;
    /** width and height(px) **/
    private int width;
    private int height;

    private TextView tv_title;
    private TextView tv_message;
    private TextView tv_cancel;
    private TextView tv_confirm;
    /**
     * Text held until the views exist; null means the layout's own text is kept.
     */
    private String title;
    private String buttonConfirmText;
    private String buttonCancelText;
    private String message;

    /** call back listener **/
    private OnConfirmClickListener confirmClickListener;
    private OnCancelClickListener cancelClickListener;

    /*************************
     * constructor
     **************************/
    public ConfirmDialog(Context context) {
        super(context);
        this.context = context;
    }

    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public ConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.cancelable = cancelable;
    }

    /***********
     * create dialog
     ***********/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView must run before initData and initListener because both use the views it looks
        // up; setDialogSize runs last, once the content view is in place.
        super.onCreate(savedInstanceState);
        /*** reference layout ***/
        View view = View.inflate(context, R.layout.dialog_waring_silentdrive, null);
        setContentView(view);

        /*** init subview ***/
        initView(view);

        /*** init data ***/
        initData();
        /** init listener **/
        initListener();
        /** set size **/
        setDialogSize();

    }

    /** set dialog width and height **/
    private void setDialogSize() {
        /** dialog width and height **/
        int dialogWidth = ScreenUtils.getScreenWidth(context);
        // Screen size as reported by ScreenUtils, used below as the base for a one-third dialog.
        int dialogHeight = ScreenUtils.getScreenHeight(context);

        if (ScreenUtils.isLandscaple(context)) {
            // If ScreenUtils reports 1920 by 1080 in landscape, the dialog is 640 by 360.
            setLayoutSize(dialogWidth / 3, dialogHeight /3);
        } else {
            // Width and height swap here, so a 1080 by 1920 portrait screen also gives 640 by 360,
            // the same size as in landscape.
            setLayoutSize(dialogHeight / 3, dialogWidth /3);
        }
        setGravity(Gravity.CENTER);
        setBackgroundDrawableResource(R.drawable.dialog_save_data_back);
    }

    /*** set action listener  ***/
    private void initListener(){
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    /*** init data  ***/
    private void initData(){
        // Each null check leaves the layout's default text when no value was set before onCreate.
        if(message != null)
            tv_message.setText(message);
        if(title != null)
            tv_title.setText(title);
        if(buttonConfirmText != null)
            tv_confirm.setText(buttonConfirmText);
        if(buttonCancelText != null)
            tv_cancel.setText(buttonCancelText);

    }


    /*** init componet ***/
    private void initView(View view){
        tv_title = (TextView) view.findViewById(R.id.tv_confirm_title);
        tv_message = (TextView) view.findViewById(R.id.tv_confirm_message);
        tv_cancel = (TextView) view.findViewById(R.id.tv_cancel_silentdrive);
        tv_confirm = (TextView) view.findViewById(R.id.tv_agree_silentdrive);
    }

    /*************
     * the frame layout
     ************/

    public void setLayoutSize(int width, int height) {
        // Stores the size and applies it to the window at once; onCreate calls this through
        // setDialogSize and overrides any earlier call.
        this.width = width;
        this.height = height;

        getWindow().setLayout(width, height);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void setBackgroundDrawableResource(int id) {
        getWindow().setBackgroundDrawableResource(id);
    }

    public void setButtonConfirmText(String text) {
        this.buttonConfirmText = text;
        // Before onCreate the view is still null, so only the field is set and initData applies it
        // later.
        if(tv_confirm != null)
            tv_confirm.setText(buttonConfirmText);
    }

    public void setButtonCancelText(String text){
        this.buttonCancelText = text;
        if(tv_cancel != null)
            tv_cancel.setText(buttonCancelText);
    }

    public void setMessage(String message){
        this.message = message;
        if(tv_message != null)
            tv_message.setText(message);
    }

    public void setTitle(String title){
        this.title = title;
        if(tv_title != null)
            tv_title.setText(title);
    }

    /**
     * set call back
     **/
    public void setConfirmClickListener(OnConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    public void setCancelClickListener(OnCancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    /**
     * set touch dialog out action
     **/
    @Override
    public void setCancelable(boolean cancelable) {
        // super is not called, so this flag controls outside-touch cancelling only, not the back
        // key.
        this.cancelable = cancelable;
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_agree_silentdrive:
                // The listener runs before dismiss, so it sees the dialog still showing; with no
                // listener the click only dismisses.
                if(confirmClickListener != null)
                    confirmClickListener.onConfirmClicked(ConfirmDialog.this);
                dismiss();
                break;

            case R.id.tv_cancel_silentdrive:
                if(cancelClickListener != null)
                    cancelClickListener.onCancelClick(ConfirmDialog.this);
                dismiss();
                break;

            default:
                break;
        }
    }


    /**************
     * interface
     **************/
    public interface OnConfirmClickListener {
        void onConfirmClicked(Dialog dialog);
    }

    public interface OnCancelClickListener {
        void onCancelClick(Dialog dialog);
    }


    /*********************
     * build
     **********************/
    public static class Builder{
        /**
         * The dialog is created in the constructor, so every build call returns the same instance.
         */
        private ConfirmDialog dialog;

        public Builder(Context context){
            dialog = new ConfirmDialog(context);
        }

        public ConfirmDialog build(){
            return dialog;
        }

        public Builder setTitle(String text){
            dialog.setTitle(text);
            return this;
        }

        public Builder setConfirmTxt(String text){
            dialog.setButtonConfirmText(text);
            return this;
        }

        public Builder setCancelTxt(String text){
            dialog.setButtonCancelText(text);
            return this;
        }

        public Builder setContentTxt(String text){
            dialog.setMessage(text);
            return this;
        }

        public Builder setConfirmListener(OnConfirmClickListener listener) {
            dialog.setConfirmClickListener(listener);
            return this;
        }

        public Builder setCancelListener(OnCancelClickListener listener) {
            dialog.setCancelClickListener(listener);
            return this;
        }

    }


}
