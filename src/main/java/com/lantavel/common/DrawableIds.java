/*
 * Holds four non-final public static ints, three written in decimal and one in hexadecimal.
 */
package com.lantavel.common;

public abstract class DrawableIds {

    public static int drawableIdA = 2131230892;
    public static int drawableIdB = 2131230921;

    public static int drawableIdC = 2131231394;
    public static int doneIcon = 0x7f083400;
}
