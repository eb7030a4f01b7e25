/*
 * Holds one layout resource id as a public static int that any code can reassign.
 */
package com.prisario.update;

public abstract class UpdateLayoutIds {
    public static int updateLayoutId = 2131493290;
}
