/*
 * Two-thumb form of ThumbBar. The setters store start values that apply() copies into the live
 * thumbs, and onValuesChanged routes each change to one of two listeners with both thumbs' rounded
 * values.
 */
package com.selmetra.pdiq.customerView.rangeseekbar.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Range bar with a minimum and a maximum thumb that stay in order. Start values take effect on
 * apply(); the change listener follows a drag, the final-value listener gets the release.
 */
public class CrystalRangeSeekbar extends ThumbBar {

    public interface OnRangeSeekbarChangeListener {
        void valueChanged(Number minValue, Number maxValue);
    }

    public interface OnRangeSeekbarFinalValueListener {
        void finalValue(Number minValue, Number maxValue);
    }

    private OnRangeSeekbarChangeListener changeListener;
    private OnRangeSeekbarFinalValueListener finalValueListener;

    public CrystalRangeSeekbar(Context context) {
        this(context, null);
    }

    public CrystalRangeSeekbar(Context context, AttributeSet attrs) {
        // A thumb count of 2 gives values and startValues the two slots both setters index.
        super(context, attrs, 2);
    }

    public CrystalRangeSeekbar setMinStartValue(float minStartValue) {
        // Only stored; apply() clamps and orders it later, so min 80 and max 30 on a 0 to 100 bar
        // both end at 30.
        startValues[0] = minStartValue;
        return this;
    }

    public CrystalRangeSeekbar setMaxStartValue(float maxStartValue) {
        startValues[1] = maxStartValue;
        return this;
    }

    public void apply() {
        applyStartValues();
    }

    public void setOnRangeSeekbarChangeListener(OnRangeSeekbarChangeListener listener) {
        changeListener = listener;
    }

    public void setOnRangeSeekbarFinalValueListener(OnRangeSeekbarFinalValueListener listener) {
        finalValueListener = listener;
    }

    @Override
    void onValuesChanged(boolean finalValue) {
        // A release goes only to the final-value listener and a move only to the change listener;
        // either listener may be null.
        if (finalValue && finalValueListener != null) {
            finalValueListener.finalValue(reported(0), reported(1));
        } else if (!finalValue && changeListener != null) {
            changeListener.valueChanged(reported(0), reported(1));
        }
    }
}
