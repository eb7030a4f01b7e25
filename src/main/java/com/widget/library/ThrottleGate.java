package com.widget.library;

import android.os.SystemClock;

/**
 * App-wide gate against rapid repeated taps: lets an action through only when the last one let
 * through is far enough back.
 */
public abstract class ThrottleGate {
    /**
     * Shortest gap between two allowed actions.
     */
    public static final long INTERVAL_MS = 500;

    /**
     * Starts one interval before time zero, so the first action always passes.
     */
    public static long lastAllowedTime = -INTERVAL_MS;

    /**
     * True, and the time is recorded, when the gap since the last allowed action has passed; a
     * refused call does not restart the gap.
     */
    public static synchronized boolean allow() {
        // elapsedRealtime only moves forward and counts deep sleep, so changes to the wall clock
        // have no effect on the gate.
        long now = SystemClock.elapsedRealtime();
        // Exactly one interval later passes: 1500 - 1000 is not below 500.
        if (now - lastAllowedTime < INTERVAL_MS) {
            return false;
        }
        lastAllowedTime = now;
        return true;
    }
}
