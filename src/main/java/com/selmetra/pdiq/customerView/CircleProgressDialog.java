/*
 * Shows a dialog holding a ProgressBar from the dialog_circle_progress layout. onCreate inflates
 * that layout, finds the bar, and turns off cancelling by touching outside the dialog. The public
 * size, gravity and background methods act on the dialog window directly and can be called from
 * outside the class.
 */
package com.selmetra.pdiq.customerView;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.selmetra.pdiq.R;
import com.selmetra.pdiq.utils.ScreenUtils;

public class CircleProgressDialog extends Dialog {

    /** context **/
    private Context context;
    /** is enable touch cancel **/
    private boolean cancelable;
    /**
     * Last width and height passed to setLayoutSize, in the units the window layout uses.
     */
    private int width;
    private int height;
    /** progress bar **/
    private ProgressBar pb_iq;

    /**
     * cancel listener
     **/
    private OnCancelUpgradeListener cancelUpgradeListener;

    /*************************
     * constructor
     **************************/
    public CircleProgressDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CircleProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * Only this constructor records the cancelable flag given to the base class.
     */
    public CircleProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
        this.cancelable = cancelable;
    }

    /***********
     * create dialog
     ***********/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*** reference layout ***/
        View view = View.inflate(context, R.layout.dialog_circle_progress, null);
        setContentView(view);

        /*** init subview ***/
        initView(view);

        /*** init data ***/
        initData();
    }

    /** init data **/
    private void initData(){
        // Runs inside onCreate on first show, so an earlier setCancelable(true) no longer lets an
        // outside touch close the dialog.
        setCanceledOnTouchOutside(false);
    }

    /*** init subview ***/
    private void initView(View view){
        pb_iq = (ProgressBar) view.findViewById(R.id.pb_iq);
    }


    /** set dialog width and height **/
    private void setDialogSize() {
        /** dialog width and height **/
        int dialogWidth = ScreenUtils.getScreenWidth(context) * 2 / 3;
        // Two thirds of each screen side; in landscape the height-based value becomes the width,
        // so a 1920 by 1080 screen gives a 720 pixel wide dialog.
        int dialogHeight = ScreenUtils.getScreenHeight(context) * 2 / 3;

        if (ScreenUtils.isLandscaple(context)) {
            setLayoutSize(dialogHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            setLayoutSize(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setGravity(Gravity.CENTER);
        setBackgroundDrawableResource(R.drawable.rect_circle_grey);
    }


    /********************
     * realize interface
     ********************/

    /** set cancel listener **/
    public void setCancelUpgradeListener(OnCancelUpgradeListener cancelListener) {
        this.cancelUpgradeListener = cancelListener;
    }


    /*************
     * the frame layout
     ************/

    public void setLayoutSize(int width, int height) {
        this.width = width;
        this.height = height;

        // Applies the size straight to the window, so it can be called before or after the dialog
        // is shown.
        getWindow().setLayout(width, height);
    }

    public void setGravity(int gravity) {
        getWindow().setGravity(gravity);
    }

    public void setBackgroundDrawableResource(int id) {
        getWindow().setBackgroundDrawableResource(id);
    }

    /**
     * set touch dialog out action
     **/
    @Override
    public void setCancelable(boolean cancelable) {
        // super is not called, so only outside-touch cancelling follows this flag; the back key
        // keeps the dialog's earlier setting.
        this.cancelable = cancelable;
        setCanceledOnTouchOutside(cancelable);
    }


    /**************
     * interface
     **************/
    public interface OnCancelUpgradeListener {
        void onCancel();
    }


}
