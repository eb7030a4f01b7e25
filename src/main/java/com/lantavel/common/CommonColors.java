package com.lantavel.common;

/**
 * Resource ids of the common views' colors; they must stay in sync with the app's resources.
 */
public abstract class CommonColors {

    /**
     * Not final; the value must equal the resource id of this name.
     */
    public static int common_main_color_style = 0x7f060500;
}
