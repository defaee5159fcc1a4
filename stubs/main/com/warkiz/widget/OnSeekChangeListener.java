// Stand-in for com.warkiz.widget.OnSeekChangeListener (IndicatorSeekBar library, not served):
// what an IndicatorSeekBar reports.
package com.warkiz.widget;

public interface OnSeekChangeListener {
    /** The progress changed, by a drag or by setProgress. */
    void onSeeking(SeekParams seekParams);

    void onStartTrackingTouch(IndicatorSeekBar seekBar);

    void onStopTrackingTouch(IndicatorSeekBar seekBar);
}
