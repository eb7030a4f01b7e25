/*
 * One static flag, shared process-wide and false until setDebug turns it on, gates log; nothing is
 * logged while it is off.
 */
package debug;

import android.util.Log;

/**
 * The gift wall's own debug switch and log.
 */
public abstract class DebugLog {
    public static boolean debug;

    public static boolean isDebug() {
        return debug;
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static void log(String tag, Throwable e) {
        if (debug) {
            Log.e(tag, String.valueOf(e.getMessage()), e);
        }
    }
}
