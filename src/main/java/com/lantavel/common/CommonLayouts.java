package com.lantavel.common;

/**
 * Resource ids of the common views' layouts; they must stay in sync with the app's resources.
 */
public abstract class CommonLayouts {

    /**
     * Not final; the value must equal this layout's resource id.
     */
    public static int common_layout_navigation_item = 0x7f0c0300;
}
