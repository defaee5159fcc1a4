// Stand-in for com.warkiz.widget.SeekParams (IndicatorSeekBar library, not served): the state an
// IndicatorSeekBar passes to onSeeking. Only the field this app reads.
package com.warkiz.widget;

public class SeekParams {
    /** The seek bar's new progress. */
    public int progress;

    SeekParams(int progress) {
        this.progress = progress;
    }
}
