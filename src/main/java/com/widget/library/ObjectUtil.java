package com.widget.library;

/**
 * Null-safe object comparison.
 */
public abstract class ObjectUtil {

    /**
     * True when both are null or a.equals(b).
     */
    public static boolean isEqual(Object a, Object b) {
        // equals is never called on null; a non-null a with a null b goes to a.equals(null).
        return a == null ? b == null : a.equals(b);
    }
}
