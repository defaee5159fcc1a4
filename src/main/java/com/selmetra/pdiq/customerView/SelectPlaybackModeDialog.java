/*
 * A dialog that lets the user choose one of three playback modes, each on its own row with a check
 * icon. On creation it reads the stored mode from the "playback" preferences and marks it. Each
 * row click moves the check and updates playMode. Done dismisses the dialog and hands playMode to
 * the done listener, and cancel only dismisses. The dialog does not write the mode back to
 * preferences itself. The Builder calls the setters before the dialog is shown; the setters keep
 * the values in fields, and initData applies them once the views exist.
 */
package com.selmetra.pdiq.customerView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.utils.SharedPreferencesUtil;

public class SelectPlaybackModeDialog extends Dialog implements View.OnClickListener {
    private TextView tv_done;
    private TextView tv_cancel;
    private TextView tv_title;
    private TextView tv_message;
    private RelativeLayout rl_auto,rl_force,rl_banned;
    private String buttonConfirmText;
    private String message;
    private String title;
    private OnDoneClickListener onDoneClickListener;
    private Context context;
    private boolean cancelable;
    private int width;
    private int height;
    private ImageView iv_auto,iv_force,iv_banned;
    /**
     * The mode that is currently checked: 0 auto, 1 banned, 2 force. It holds whatever value
     * SelectPlaybackMode was last given.
     */
    private int playMode;

    public interface OnDoneClickListener {
        void onDoneClick(Dialog dialog, int playMode);
    }
    public SelectPlaybackModeDialog(Context context) {
        super(context);
        // The context is kept because onCreate inflates the layout with it.
        this.context = context;
    }

    public SelectPlaybackModeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    public SelectPlaybackModeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.cancelable = cancelable;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window is available only after super.onCreate, so sizing and gravity are set after
        // the content view is in place.
        View view = View.inflate(context, R.layout.dialog_select_playback_mode, null);
        setContentView(view);
        initView(view);
        initListener();
        setDialogSize();
        // The override below only calls setCanceledOnTouchOutside. So this stops outside touches
        // from closing the dialog and leaves Dialog's own cancelable flag unchanged.
        setCancelable(false);
        initData();
    }

    /**
     * Dialog的大小随内容自适应并居中显示
     */
    private void setDialogSize() {
        // WRAP_CONTENT in both directions lets the layout decide the dialog size.
        setLayoutSize(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setGravity(Gravity.CENTER);
        setBackgroundDrawableResource(R.drawable.dialog_save_data_back);
    }

    private void initListener() {
        tv_done.setOnClickListener(this);
        rl_auto.setOnClickListener(this);
        rl_force.setOnClickListener(this);
        rl_banned.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
    }

    private void initData() {
        // The null checks let initData run whether or not a setter stored text before the dialog
        // was created.
        if (message != null && tv_message != null) {
            tv_message.setText(message);
        }
        if (title != null && this.tv_title != null) {
            this.tv_title.setText(title);
        }
        if (buttonConfirmText != null) {
            this.tv_done.setText(buttonConfirmText);
        }
        // The stored mode chooses the initial check. A value outside 0–2 leaves the icons as the
        // layout drew them, but it still becomes playMode.
        int mode = SharedPreferencesUtil.getInt("playback","mode");
        SelectPlaybackMode(mode);
    }

    private void initView(View view) {
        tv_done = view.findViewById(R.id.tv_select_playback_ok);
        rl_auto = view.findViewById(R.id.rl_playbackMode_auto);
        rl_force = view.findViewById(R.id.rl_playbackMode_force);
        rl_banned = view.findViewById(R.id.rl_playbackMode_banned);
        tv_cancel = view.findViewById(R.id.tv_select_playback_cancel);
        iv_auto = view.findViewById(R.id.iv_select_playback_mode_auto);
        iv_force = view.findViewById(R.id.iv_select_playback_mode_force);
        iv_banned = view.findViewById(R.id.iv_select_playback_mode_banned);
    }


    public void setLayoutSize(int width, int height) {
        // Width and height are kept in fields. Only the window call below acts on them.
        this.width = width;
        this.height = height;
        getWindow().setLayout(width, height);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void setBackgroundDrawableResource(int backgroundDrawableResource) {
        getWindow().setBackgroundDrawableResource(backgroundDrawableResource);
    }

    /**
     * Stores the text for initData and also updates the button right away if the view already
     * exists. That allows a call either before or after show.
     */
    public void setButtonConfirmText(String buttonConfirmText) {
        this.buttonConfirmText = buttonConfirmText;
        if (this.tv_done != null) {
            this.tv_done.setText(buttonConfirmText);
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

    public void setDoneClickListener(OnDoneClickListener onDoneClickListener) {
        this.onDoneClickListener = onDoneClickListener;
    }

    @Override
    public void setCancelable(boolean flag) {
        // Only touch-outside cancelling follows this flag.
        this.cancelable = flag;
        setCanceledOnTouchOutside(flag);
    }

    //下面是Builder模式的实现
    public static class Builder {
        private SelectPlaybackModeDialog dialog;

        /**
         * The dialog is created at once, so every Builder setter changes the same instance that
         * build returns.
         */
        public Builder(Context context) {
            dialog = new SelectPlaybackModeDialog(context);
        }

        public SelectPlaybackModeDialog build() {
            return dialog;
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setConfirmTxt(String txt){
            dialog.setButtonConfirmText(txt);
            return this;
        }

        public Builder setContentTxt(String text) {
            dialog.setMessage(text);
            return this;
        }

        public Builder setOnDoneClick(OnDoneClickListener onDoneClick) {
            dialog.setDoneClickListener(onDoneClick);
            return this;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_playback_ok :
                // The dialog is dismissed before the callback, so the listener gets a closed
                // dialog together with the mode checked at that moment.
                this.dismiss();
                if (onDoneClickListener != null) {
                    onDoneClickListener.onDoneClick(SelectPlaybackModeDialog.this,playMode);
                }
                break;
            case R.id.tv_select_playback_cancel:
                this.dismiss();
                break;
            // The rows map to codes: auto is 0, banned is 1 and force is 2. The order in initView
            // does not affect the codes.
            case R.id.rl_playbackMode_auto:
                SelectPlaybackMode(0);
                break;
            case R.id.rl_playbackMode_banned:
                SelectPlaybackMode(1);
                break;
            case R.id.rl_playbackMode_force:
                SelectPlaybackMode(2);
                break;
        }
    }

    /**
     * For codes 0–2, exactly one icon is visible. INVISIBLE rather than GONE keeps each row's
     * layout from shifting.
     */
    private void SelectPlaybackMode(int mode) {
        if (mode == 0){
            iv_auto.setVisibility(View.VISIBLE);
            iv_banned.setVisibility(View.INVISIBLE);
            iv_force.setVisibility(View.INVISIBLE);
        }else if (mode == 1){
            iv_auto.setVisibility(View.INVISIBLE);
            iv_force.setVisibility(View.INVISIBLE);
            iv_banned.setVisibility(View.VISIBLE);
        }else if (mode == 2){
            iv_auto.setVisibility(View.INVISIBLE);
            iv_banned.setVisibility(View.INVISIBLE);
            iv_force.setVisibility(View.VISIBLE);
        }
        playMode = mode;
    }
}
