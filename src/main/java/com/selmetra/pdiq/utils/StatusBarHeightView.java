/*
 * A LinearLayout that, depending on a layout attribute, either takes exactly the status bar height
 * or pads its top by that height. Each constructor calls init, which reads the height and the mode
 * once. onMeasure and the padding both depend on those values.
 */
package com.selmetra.pdiq.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selmetra.pdiq.R;

public class StatusBarHeightView extends LinearLayout {

    private int type = 0;    //0表示高度只为状态栏高度，1表示使用paddingTop来扩展高度
    private int statusBarHeight;//状态栏高度

    public StatusBarHeightView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }


    public StatusBarHeightView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    /**
     * The height comes from the platform dimension status_bar_height. On API 19 and later it stays
     * 0 if that resource is absent, and below 19 it is set to 0.
     */
    private void init(AttributeSet attrs) {
        //获得状态栏高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (Build.VERSION.SDK_INT >= 19) {
            if (resourceId > 0) {
                statusBarHeight = getResources().getDimensionPixelSize(resourceId);
            }
        } else {
            statusBarHeight = 0;
        }

        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.StatusBarHeightView);
            // Index 0 is the first attribute of the StatusBarHeightView styleable, and it defaults
            // to 0 when not set.
            type = typedArray.getInt(0, 0);
            typedArray.recycle();
        }

        if (type == 1) {
            // Only the top padding is replaced; the layout's left, right and bottom padding are
            // kept.
            setPadding(getPaddingLeft(), statusBarHeight, getPaddingRight(), getPaddingBottom());    //使用paddingTop来占领状态栏高度
        }
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // In mode 0 the children and padding are ignored for the height, while the width follows
        // the normal measure spec.
        if (type == 0) {    //高度直接设为状态栏高度
            setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), statusBarHeight);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
