/*
 * Drives a 1000 x 100 `CustomSeekBar` with synthetic touches and with `setProgress`. Each listener
 * callback is recorded in `calls` as a string, so every test can assert the exact ordered sequence
 * of callbacks. The three tests cover a drag clamped to 0..100, touches that are ignored, and
 * programmatic changes.
 */
package com.welmerix.common.view.seekbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomSeekBarTest {
    private CustomSeekBar seekBar;
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        seekBar = new CustomSeekBar(RuntimeEnvironment.getApplication());
        parent.addView(seekBar);
        seekBar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        seekBar.layout(0, 0, 1000, 100);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                calls.add("change " + progress + " " + fromUser);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                calls.add("start");
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                calls.add("stop");
            }
        });
    }

    private void touch(int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Each event is placed at y 50, the vertical middle of the bar.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 50, 0);
        seekBar.dispatchTouchEvent(event);
        // The event is returned to the pool once dispatch is done.
        event.recycle();
    }

    @Test
    public void dragMapsTouchToProgressClampedToZeroToHundred() {
        // The track runs from 11 to 989 (thumb shadow radius 11px at density 1).
        touch(MotionEvent.ACTION_DOWN, 500);
        // The track runs 11 to 989, so x 500 gives (500 - 11) / 978 * 100 = 50.
        assertEquals(50, seekBar.getProgress());
        touch(MotionEvent.ACTION_MOVE, 2000);
        // x 2000 lies past the track end, so the progress clamps to 100; likewise -300 clamps to
        // 0.
        assertEquals(100, seekBar.getProgress());
        touch(MotionEvent.ACTION_MOVE, -300);
        assertEquals(0, seekBar.getProgress());
        touch(MotionEvent.ACTION_UP, -300);

        // Start comes with the down touch, each move reports with fromUser true, and stop comes
        // with the up touch.
        assertEquals("[start, change 50 true, change 100 true, change 0 true, stop]", calls.toString());
    }

    @Test
    public void touchOutsideTheTrackOrWhileDisabledDoesNothing() {
        long now = SystemClock.uptimeMillis();
        MotionEvent below = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 500, 99, 0);
        // False means the bar did not consume the touch at y 99, even though that point is within
        // its 100 px height.
        assertFalse(seekBar.dispatchTouchEvent(below));
        seekBar.setEnabled(false);
        touch(MotionEvent.ACTION_DOWN, 500);

        // The disabled touch leaves the progress at 0 and triggers no callbacks.
        assertEquals(0, seekBar.getProgress());
        assertEquals("[]", calls.toString());
    }

    @Test
    public void setProgressReportsNotFromUser() {
        seekBar.setProgress(30);
        assertEquals(30, seekBar.getProgress());
        // A programmatic change reports fromUser false and produces no start or stop.
        assertEquals("[change 30 false]", calls.toString());
    }
}
