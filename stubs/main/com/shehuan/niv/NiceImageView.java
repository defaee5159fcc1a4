// Stand-in for com.shehuan.niv.NiceImageView (NiceImageView library, not served): an ImageView
// the layouts use for cover art. The library's corner, circle and border options are not written:
// no layout or code here sets them, so it shows its image as an ImageView does.
package com.shehuan.niv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class NiceImageView extends ImageView {

    public NiceImageView(Context context) {
        super(context);
    }

    public NiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NiceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
