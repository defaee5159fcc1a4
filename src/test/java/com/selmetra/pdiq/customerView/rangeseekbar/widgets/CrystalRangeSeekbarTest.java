package com.selmetra.pdiq.customerView.rangeseekbar.widgets;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The playback screen's range bars: a thumb dragged past the other one stops on it, and the
 * values reach the listeners as whole numbers (PlaybackActivity parses them as ints).
 */
@RunWith(RobolectricTestRunner.class)
public class CrystalRangeSeekbarTest {

    private final Number[] change = new Number[2];
    private final Number[] last = new Number[2];

    @Test
    public void draggedThumbStopsAtTheOtherOne() {
        CrystalRangeSeekbar bar = new CrystalRangeSeekbar(RuntimeEnvironment.getApplication());
        bar.setOnRangeSeekbarChangeListener((min, max) -> { change[0] = min; change[1] = max; });
        bar.setOnRangeSeekbarFinalValueListener((min, max) -> { last[0] = min; last[1] = max; });
        bar.layout(0, 0, 1000, 40);
        bar.setMinStartValue(25).setMaxStartValue(75).apply();

        // The max thumb (near x 745) dragged to the left end, past the min thumb.
        touch(bar, MotionEvent.ACTION_DOWN, 745);
        touch(bar, MotionEvent.ACTION_MOVE, 100);
        assertEquals(Integer.valueOf(25), change[1]);
        touch(bar, MotionEvent.ACTION_UP, 0);
        assertEquals(Integer.valueOf(25), last[0]);
        assertEquals(Integer.valueOf(25), last[1]);

        // Now both sit on 25: dragging right takes the max thumb, the min one stays.
        touch(bar, MotionEvent.ACTION_DOWN, 255);
        touch(bar, MotionEvent.ACTION_MOVE, 990);
        touch(bar, MotionEvent.ACTION_UP, 990);
        assertEquals(Integer.valueOf(25), last[0]);
        assertEquals(Integer.valueOf(100), last[1]);
    }

    private static void touch(CrystalRangeSeekbar bar, int action, float x) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 20, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }
}
