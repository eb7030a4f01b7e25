package com.prisario.adv;

/**
 * Resource ids of the animations of the gift wall;
 * they must stay in sync with the app's generated resources.
 */
public abstract class AdAnimIds {
    /**
     * Not final; the value must equal this animation's resource id.
     */
    public static int progress_rotate = 0x7f023001;
}
