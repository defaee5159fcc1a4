/*
 * Draws a grey bar, a coloured range and the thumbs, and turns touches into values. Values and x
 * positions convert linearly through xOf and valueAt over the bar between the thumb insets. A
 * touch picks the nearest thumb on down, moves it within its neighbour's bound on each move, and
 * drops it on up or cancel. Subclasses hear each move with false and each release with true
 * through onValuesChanged.
 */
package com.selmetra.pdiq.customerView.rangeseekbar.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Bar from android:min to android:max (default 0 to 100) with one or two round thumbs; shared by
 * CrystalSeekbar and CrystalRangeSeekbar. values[0] is the left thumb, values[1] the right one,
 * and values[0] never passes values[1]. Values are reported as whole numbers.
 */
abstract class ThumbBar extends View {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int COLOR_BAR = 0xFFD0D0D0;
    private static final int COLOR_RANGE = 0xFF1296DB;
    private static final int COLOR_PRESSED = 0xFF0B5E8C;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    final float minValue, maxValue;
    final float[] values;
    final float[] startValues;
    /**
     * Index of the dragged thumb: -1 none, -2 a touch on stacked thumbs whose drag direction has
     * not chosen one yet.
     */
    private int pressed = -1;
    private float downX;

    ThumbBar(Context context, AttributeSet attrs, int thumbCount) {
        super(context, attrs);
        // 10 dp in pixels, also the inset at each end of the bar so thumbs at min and max are
        // drawn whole.
        thumbRadius = 10 * getResources().getDisplayMetrics().density;
        minValue = attrs == null ? 0 : attrs.getAttributeIntValue(ANDROID_NS, "min", 0);
        maxValue = attrs == null ? 100 : attrs.getAttributeIntValue(ANDROID_NS, "max", 100);
        values = new float[thumbCount];
        values[0] = minValue;
        if (thumbCount == 2) {
            values[1] = maxValue;
        }
        // Start values default to the initial positions, so apply() with no setter calls leaves
        // the thumbs where they are.
        startValues = values.clone();
    }

    /**
     * Moves the thumbs to the start values given through the subclass setters, kept in the bar and
     * in order.
     */
    void applyStartValues() {
        for (int i = 0; i < values.length; i++) {
            values[i] = Math.max(minValue, Math.min(maxValue, startValues[i]));
        }
        if (values.length == 2 && values[0] > values[1]) {
            values[0] = values[1];
        }
        invalidate();
    }

    abstract void onValuesChanged(boolean finalValue);

    int reported(int thumb) {
        return Math.round(values[thumb]);
    }

    private float left() {
        return getPaddingLeft() + thumbRadius;
    }

    private float barWidth() {
        // At least 1, so valueAt never divides by zero before layout, when the width is 0.
        return Math.max(1, getWidth() - getPaddingLeft() - getPaddingRight() - 2 * thumbRadius);
    }

    private float xOf(float value) {
        // With min 0, max 100, left 30 px and bar width 600 px, value 25 gives 30 + 0.25 * 600 =
        // 180, and valueAt(180) gives 25 back.
        return left() + (value - minValue) / (maxValue - minValue) * barWidth();
    }

    private float valueAt(float x) {
        return minValue + (x - left()) / barWidth() * (maxValue - minValue);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        paint.setStrokeWidth(thumbRadius / 2);
        paint.setColor(COLOR_BAR);
        canvas.drawLine(left(), cy, left() + barWidth(), cy, paint);
        paint.setColor(COLOR_RANGE);
        // One thumb: the range runs from the bar's start to the thumb; two thumbs: between them.
        float rangeStart = values.length == 2 ? xOf(values[0]) : left();
        canvas.drawLine(rangeStart, cy, xOf(values[values.length - 1]), cy, paint);
        for (int i = 0; i < values.length; i++) {
            paint.setColor(i == pressed ? COLOR_PRESSED : COLOR_RANGE);
            canvas.drawCircle(xOf(values[i]), cy, thumbRadius, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                pressed = nearestThumb(x);
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // The thumb jumps to the touched point at once and reports a change even if the
                // finger never moves.
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pressed == -2 && x != downX) {
                    // Both thumbs on one spot: the direction of the drag picks the thumb.
                    pressed = x < downX ? 0 : 1;
                }
                moveThumb(x);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like a release: the thumb moves to the last x and a final
                // value is reported.
                moveThumb(x);
                pressed = -1;
                invalidate();
                onValuesChanged(true);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int nearestThumb(float x) {
        if (values.length == 1) {
            return 0;
        }
        float d0 = Math.abs(x - xOf(values[0]));
        float d1 = Math.abs(x - xOf(values[1]));
        if (d0 == d1) {
            // Equal distances come from stacked thumbs or a touch exactly midway; a touch left of
            // both takes thumb 0, right of both thumb 1, anything else waits for the drag
            // direction.
            return x < xOf(values[0]) ? 0 : x > xOf(values[1]) ? 1 : -2;
        }
        return d0 < d1 ? 0 : 1;
    }

    private void moveThumb(float x) {
        // -1 and -2 change nothing, so a touch on stacked thumbs reports no value until it moves.
        if (pressed < 0) {
            return;
        }
        // Each thumb is bounded by the other: with values 20 and 60, dragging the left one to 75
        // stops it at 60, and the right one to 10 stops it at 20.
        float low = pressed == 1 ? values[0] : minValue;
        float high = pressed == 0 && values.length == 2 ? values[1] : maxValue;
        values[pressed] = Math.max(low, Math.min(high, valueAt(x)));
        invalidate();
        onValuesChanged(false);
    }
}
