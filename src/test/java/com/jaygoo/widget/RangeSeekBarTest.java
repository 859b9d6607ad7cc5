/*
 * Drives the RangeSeekBar under Robolectric at density 1 and logs every range callback as
 * "min..max fromUser" in heard. It checks that setValue keeps both values in range and at least
 * the reserve apart, and that a touch moves the thumb nearer the finger under the same limits.
 */
package com.jaygoo.widget;

import static org.junit.Assert.*;

import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mdpi")
public class RangeSeekBarTest {

    private final List<String> heard = new ArrayList<>();

    private void touch(RangeSeekBar bar, int action, float x, String expected) {
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 15, 0));
        assertEquals(expected, heard.get(heard.size() - 1));
    }

    @Test
    public void keepsReserveAndMovesNearerThumb() {
        RangeSeekBar bar = new RangeSeekBar(RuntimeEnvironment.getApplication());
        bar.setOnRangeChangedListener((view, min, max, fromUser) -> heard.add(min + ".." + max + " " + fromUser));
        // as Music_Activity does: its own touch listener returns false
        bar.setOnTouchListener((v, e) -> false);
        bar.setRange(0, 200);
        bar.setReserveCount(50);
        bar.setValue(100, 120);
        // Entry 0 came from setRange; here 120 is raised to 100 + 50 = 150.
        assertEquals("100.0..150.0 false", heard.get(1));
        bar.setValue(190, 200);
        // High is capped at 200, so low drops to 200 − 50 = 150.
        assertEquals("150.0..200.0 false", heard.get(2));
        bar.setValue(100, 150);
        // 220 px wide, thumbs of radius 10: value = x - 10
        bar.layout(0, 0, 220, 30);
        // Value 20 lies below the midpoint 125, so the left thumb takes it.
        touch(bar, MotionEvent.ACTION_DOWN, 30, "20.0..150.0 true");
        assertTrue(bar.currTouch.isLeft);
        // Value 180 is held at 150 − 50 = 100.
        touch(bar, MotionEvent.ACTION_MOVE, 190, "100.0..150.0 true");
        // Value 190 is past 125, so the right thumb moves.
        touch(bar, MotionEvent.ACTION_DOWN, 200, "100.0..190.0 true");
        assertFalse(bar.currTouch.isLeft);
        // Value 50 is held at 100 + 50 = 150.
        touch(bar, MotionEvent.ACTION_MOVE, 60, "100.0..150.0 true");
        // Four callbacks from setRange and setValue, then one per touch.
        assertEquals(8, heard.size());
    }
}
