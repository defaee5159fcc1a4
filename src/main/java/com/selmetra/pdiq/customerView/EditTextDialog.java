/*
 * Shows a centred dialog with a title, one text field and cancel and confirm buttons, and hands
 * the typed text to a listener the caller supplies. Title and button texts may be set before or
 * after the dialog is shown. Each setter stores the value and also writes it to its view when that
 * view exists, while onCreate inflates the layout, finds the views and then copies in any stored
 * values. The nested Builder creates the dialog at once and forwards each call to these setters.
 * Confirm reports the text without dismissing; cancel reports and then dismisses.
 */
package com.selmetra.pdiq.customerView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.utils.ScreenUtils;

public class EditTextDialog extends Dialog implements View.OnClickListener {

    private TextView tv_title, tv_cancel, tv_confirm;
    private Context context;
    private EditText et_input;
    private String title;
    private String buttonConfirmText;
    private String buttonCancelText;
    private boolean cancelable;
    private OnCancelClickListener cancelClickListener;
    private OnConfirmClickListener confirmClickListener;
    private int width, height;


    public EditTextDialog(Context context) {
        super(context);
        this.context = context;
    }

    public EditTextDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    public EditTextDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.cancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = View.inflate(context, R.layout.dialog_edit_text, null);
        setContentView(view);
        // initData and initListener both use the view fields, so initView must come first; the
        // window size is applied last, once the content is attached.
        initView(view);
        initData();
        initListener();
        setDialogSize();
    }

    /**
     * In portrait the width is three quarters of the screen width, e.g. 1080 px wide gives 810. In
     * landscape two thirds of the screen height is used as the width instead, e.g. 1080 px tall
     * gives 720. The height -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the dialog is as tall as
     * its content.
     */
    private void setDialogSize() {
        int w = ScreenUtils.getScreenWidth(context) * 3 / 4;
        int h = ScreenUtils.getScreenHeight(context) * 2 / 3;
        if (ScreenUtils.isLandscaple(context)) {
            setLayoutSize(h, -2);
        } else {
            setLayoutSize(w, -2);
        }
        setGravity(Gravity.CENTER);
        setBackgroundDrawableResource(R.drawable.dialog_save_data_back);
    }


    private void initListener() {
        tv_cancel.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    /**
     * Only non-null values overwrite the layout's texts, so anything never set keeps the text from
     * dialog_edit_text.
     */
    private void initData() {
        if (title != null) {
            tv_title.setText(title);
        }
        if (buttonConfirmText != null) {
            tv_confirm.setText(buttonConfirmText);
        }
        if (buttonCancelText != null) {
            tv_cancel.setText(buttonCancelText);
        }
    }

    private void initView(View view) {
        tv_title = view.findViewById(R.id.tv_edit_title);
        et_input = view.findViewById(R.id.et_edit_name);
        tv_cancel = view.findViewById(R.id.tv_edit_cancel);
        tv_confirm = view.findViewById(R.id.tv_edit_ok);
    }


    /**
     * The sizes go straight to the window; -1 and -2 mean MATCH_PARENT and WRAP_CONTENT.
     */
    public void setLayoutSize(int width, int height) {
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

    /**
     * 设置确认文本
     */
    public void setButtonConfirmText(String buttonConfirmTextTest) {
        // The field keeps the text for initData in case the view is not inflated yet, which is why
        // the view is null-checked.
        this.buttonConfirmText = buttonConfirmTextTest;
        if (tv_confirm != null) {
            tv_confirm.setText(buttonConfirmTextTest);
        }
    }

    /**
     * 设置取消文本
     */
    public void setButtonCancelText(String buttonCancelTextTest) {
        this.buttonCancelText = buttonCancelTextTest;
        if (tv_cancel != null) {
            tv_cancel.setText(buttonCancelTextTest);
        }
    }

    /**
     * Before onCreate has run, the field is still null and an empty string is returned.
     */
    public String getMessage() {
        if (et_input != null) {
            return et_input.getText().toString();
        }
        return "";
    }

    /**
     * A String argument selects this overload over Dialog's setTitle(CharSequence), so the text
     * goes to the layout's own title view rather than the window title.
     */
    public void setTitle(String title) {
        this.title = title;
        if (tv_title != null) {
            tv_title.setText(title);
        }
    }

    public void setConfirmClickListener(OnConfirmClickListener confirmClickListener) {
        this.confirmClickListener = confirmClickListener;
    }

    public void setCancelClickListener(OnCancelClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
    }

    /**
     * super.setCancelable is not called, so only cancel-on-touch-outside follows the flag; the
     * field just records it.
     */
    @Override
    public void setCancelable(boolean flag) {
        this.cancelable = flag;
        setCanceledOnTouchOutside(flag);
    }

    @Override
    public void onClick(View v) {
        // Confirm with an empty field does nothing. Otherwise the listener gets the text and the
        // dialog stays open, so the listener has to dismiss it. Cancel calls its listener, if one
        // is set, and then always dismisses.
        switch (v.getId()) {
            case R.id.tv_edit_ok:
                if (et_input.getText().toString().isEmpty()){
                    return;
                }
                if (confirmClickListener != null) {
                    confirmClickListener.onConfirmClicked(EditTextDialog.this, et_input.getText().toString());
                }
                break;
            case R.id.tv_edit_cancel:
                if (cancelClickListener != null) {
                    cancelClickListener.onCancelClick(EditTextDialog.this);
                }
                dismiss();
                break;
        }
    }

    /**
     * 有取消的点击接口
     */
    public interface OnCancelClickListener {
        void onCancelClick(Dialog dialog);
    }

    /**
     * 有确认按钮的点击接口
     */
    public interface OnConfirmClickListener {
        void onConfirmClicked(Dialog dialog, String text);
    }

    /**
     * The dialog is created in the constructor, so every setter acts on a live instance and
     * build() returns that same object on each call.
     */
    public static class Builder {
        private EditTextDialog dialog;

        public Builder(Context context) {
            dialog = new EditTextDialog(context);
        }

        public EditTextDialog build() {
            return dialog;
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setConfirmTxt(String confirmTxt) {
            dialog.setButtonConfirmText(confirmTxt);
            return this;
        }

        public Builder setCancelTxt(String cancelTxt) {
            dialog.setButtonCancelText(cancelTxt);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.setCancelable(cancelable);
            return this;
        }

        public Builder setConfirmListener(OnConfirmClickListener confirmClickListener) {
            dialog.setConfirmClickListener(confirmClickListener);
            return this;
        }

        public Builder setCancelListener(OnCancelClickListener cancelClickListener) {
            dialog.setCancelClickListener(cancelClickListener);
            return this;
        }
    }
}
