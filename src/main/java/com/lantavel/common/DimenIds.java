/*
 * Holds two non-final public static int values that any code can reassign.
 */
package com.lantavel.common;

public abstract class DimenIds {

    public static int dimenIdA = 2131165305;
    public static int dimenIdB = 2131165531;
}
