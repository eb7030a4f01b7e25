/*
 * Holds one non-final public static int value that any code can reassign.
 */
package com.lantavel.common;

public abstract class StyleIds {

    public static int styleId = 2131886705;
}
