/*
 * Holds one drawable resource id as a public static int that any code can reassign.
 */
package com.widget.library;

public abstract class LibraryDrawableIds {
    public static int drawableId = 2131886322;
}
