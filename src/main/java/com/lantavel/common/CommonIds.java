package com.lantavel.common;

/**
 * Resource ids of the common views' child views; they must stay in sync with the app's resources.
 */
public abstract class CommonIds {

    /**
     * These must equal the ids that the navigation item layout gives its icon and text views.
     */
    public static int navigation_item_icon = 0x7f091000;
    public static int navigation_item_text = 0x7f091001;
}
