package com.lantavel.common;

/**
 * Resource ids of the common views' strings; they must stay in sync with the app's resources.
 */
public abstract class CommonStrings {

    /**
     * Not final; the value must equal this array's resource id.
     */
    public static int common_navigation_text_array = 0x7f110600;
}
