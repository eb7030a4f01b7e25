package com.widget.library;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formats millisecond times as text.
 */
public abstract class DateUtil {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * Formats the time with the SimpleDateFormat pattern, or "yyyy-MM-dd HH:mm:ss" when the pattern
     * is null.
     */
    public static String format(long time, String pattern) {
        // A new SimpleDateFormat is made for each call because instances are not thread-safe.
        // Times show in the default time zone.
        return new SimpleDateFormat(pattern == null ? DEFAULT_PATTERN : pattern, Locale.getDefault()).format(new Date(time));
    }
}
