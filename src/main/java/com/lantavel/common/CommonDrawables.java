package com.lantavel.common;

/**
 * Resource ids of the common views' drawables; they must stay in sync with the app's resources.
 */
public abstract class CommonDrawables {

    /**
     * Not final, so callers read these at run time; each must equal its resource's id.
     */
    public static int common_icon_clear = 0x7f080500;
    public static int common_list_select_selector = 0x7f080501;
}
