/*
 * Holds one non-final public static int value that any code can reassign.
 */
package com.lantavel.common;

public abstract class ColorIds {

    public static int colorId = 2131099733;
}
