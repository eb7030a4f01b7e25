package com.widget.library;

/**
 * Number parsing with a fallback.
 */
public abstract class NumberUtil {

    /**
     * The decimal int in the text, or def when the text is null or not a number.
     */
    public static int parseInt(String text, int def) {
        if (text == null) {
            return def;
        }
        try {
            // Surrounding whitespace is trimmed, so " 42 " gives 42; a value beyond int range
            // throws here and also yields def.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
