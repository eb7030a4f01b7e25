/*
 * Holds two layout resource ids, a main one and an alternate, as public static ints that any code
 * can reassign.
 */
package com.widget.library;

public abstract class LibraryLayoutIds {
    public static int layoutId = 2131492951;
    public static int layoutIdAlt = 2131492952;
}
