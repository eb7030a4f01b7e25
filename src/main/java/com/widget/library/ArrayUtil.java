/*
 * Returns an array's length, treating a null array as empty, i.e. zero.
 */
package com.widget.library;

public abstract class ArrayUtil {
    public static int lengthOf(Object[] items) {
        return items == null ? 0 : items.length;
    }
}
