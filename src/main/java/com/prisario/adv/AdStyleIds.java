package com.prisario.adv;

/**
 * Resource ids of the dialog themes of the ad dialogs;
 * they must stay in sync with the app's generated resources.
 */
public abstract class AdStyleIds {
    /**
     * Ids run on by one; no two names may share one.
     */
    public static int a = 0x7f123000;
    public static int c = 0x7f123001;
    public static int bottom_dialog = 0x7f123002;
    public static int bottom_dialog_translucent_navigation = 0x7f123003;
}
