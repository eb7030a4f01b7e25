package com.widget.library;

import android.os.Build;

/**
 * Checks of the running Android release.
 */
public abstract class VersionUtil {
    /**
     * True when the device runs the given API level or a later one.
     */
    public static boolean isAtLeast(int sdkInt) {
        // Equal levels pass: isAtLeast(SDK_INT) is always true.
        return Build.VERSION.SDK_INT >= sdkInt;
    }
}
