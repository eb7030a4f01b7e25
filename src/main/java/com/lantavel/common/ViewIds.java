/*
 * Holds two non-final public static int values with adjacent numbers.
 */
package com.lantavel.common;

public abstract class ViewIds {

    public static int viewIdA = 2131297088;
    public static int viewIdB = 2131297089;
}
