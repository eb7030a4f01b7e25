/*
 * One non-final public static int that any code may read or reassign.
 */
package com.lantavel.common;

public abstract class AttrIds {

    public static int attrId = 2130968697;
}
