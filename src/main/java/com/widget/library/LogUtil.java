package com.widget.library;

import android.util.Log;

/**
 * Switches of the developer build and the log calls that honour them.
 */
public abstract class LogUtil {
    /**
     * Developer build: debug logs, hints and toasts for developers, and extra checks are on. The
     * app sets it at start.
     */
    public static boolean debug = false;

    /**
     * Online configuration comes from the test server and is stored apart from the release copy.
     */
    public static boolean testMode = false;

    /**
     * Logs the exception under the tag in a developer build.
     */
    public static void logException(String tag, Throwable e) {
        if (debug) {
            // String.valueOf logs a missing message as the text "null".
            Log.e(tag, String.valueOf(e.getMessage()), e);
        }
    }

    public static void log(String message) {
        // This logs at error level whatever the debug switch, so it also shows in release builds.
        Log.e("LogUtil", String.valueOf(message));
    }
}
