/*
 * A text view that always reports itself as focused. TextView's marquee scrolling needs focus, so
 * this makes the text scroll sideways without ever really taking input focus.
 */
package com.selmetra.pdiq.customerView;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class marqueeText extends AppCompatTextView {

    public marqueeText(Context context) {
        super(context);
    }

    public marqueeText(Context context,AttributeSet attrs) {
        super(context, attrs);
    }

    public marqueeText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 返回textview是否处在选中状态
     * 不管是不是 都要 返回TRUE
     * 只有返回true才能实现字符串的横向滚动
     */
    @Override
    public boolean isFocused() {
        return true;
    }
}
