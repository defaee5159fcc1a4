/*
 * Single-thumb form of ThumbBar. setMinStartValue stores a start value that apply() clamps into
 * the bar, and onValuesChanged passes the rounded value to the drag or the release listener.
 */
package com.selmetra.pdiq.customerView.rangeseekbar.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Single-thumb bar. The start value takes effect on apply(); the change listener follows a drag,
 * the final-value listener gets the release.
 */
public class CrystalSeekbar extends ThumbBar {

    public interface OnSeekbarChangeListener {
        void valueChanged(Number value);
    }

    public interface OnSeekbarFinalValueListener {
        void finalValue(Number value);
    }

    private OnSeekbarChangeListener changeListener;
    private OnSeekbarFinalValueListener finalValueListener;

    public CrystalSeekbar(Context context) {
        this(context, null);
    }

    public CrystalSeekbar(Context context, AttributeSet attrs) {
        // One slot in values and startValues, so only index 0 is ever used here.
        super(context, attrs, 1);
    }

    public CrystalSeekbar setMinStartValue(float minStartValue) {
        // Clamped only when apply() runs, so 150 on a 0 to 100 bar becomes 100.
        startValues[0] = minStartValue;
        return this;
    }

    public void apply() {
        applyStartValues();
    }

    public void setOnSeekbarChangeListener(OnSeekbarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnSeekbarFinalValueListener(OnSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    @Override
    void onValuesChanged(boolean finalValue) {
        // A drag calls valueChanged on every move; the release calls finalValue once.
        if (finalValue && finalValueListener != null) {
            finalValueListener.finalValue(reported(0));
        } else if (!finalValue && changeListener != null) {
            changeListener.valueChanged(reported(0));
        }
    }
}
