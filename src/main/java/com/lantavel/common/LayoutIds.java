/*
 * Holds one non-final public static int value that any code can reassign.
 */
package com.lantavel.common;

public abstract class LayoutIds {

    public static int layoutId = 2131493180;
}
