package com.widget.library;

/**
 * Bit flag tests.
 */
public abstract class FlagUtil {

    /**
     * True when every bit of flag is set in flags.
     */
    public static boolean hasFlag(int flags, int flag) {
        // For a flag of several bits, all of them must be set. A zero flag always gives true.
        return (flags & flag) == flag;
    }
}
