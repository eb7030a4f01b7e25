package com.widget.library;

/**
 * String helpers.
 */
public abstract class StringUtil {

    /**
     * True for null or "".
     */
    public static boolean isEmpty(String text) {
        // Whitespace-only text such as " " is not empty here.
        return text == null || text.length() == 0;
    }
}
