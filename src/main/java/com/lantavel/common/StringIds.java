/*
 * Holds five non-final public static int values; the three title fields are consecutive
 * hexadecimal numbers.
 */
package com.lantavel.common;

public abstract class StringIds {

    public static int stringIdA = 2131820623;
    public static int stringIdB = 2131821314;
    public static int title_adjust = 0x7f11280a;
    public static int title_filter = 0x7f11280b;
    public static int title_glitch = 0x7f11280c;
}
