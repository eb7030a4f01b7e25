package com.prisario.adv;

/**
 * Resource ids of the art of the ad dialogs and the gift wall (drawables);
 * they must stay in sync with the app's generated resources.
 */
public abstract class DialogThemeColors {
    /**
     * Ids run on by one in declaration order; a new drawable takes a free id so no two names share
     * one.
     */
    public static int badgeHot = 0x7f083000;
    public static int badgeNew = 0x7f083001;
    public static int bottom_dialog_bg_dark = 0x7f083002;
    public static int bottom_dialog_bg_light = 0x7f083003;
    public static int descriptionIcon = 0x7f083004;
    public static int dialogBackground = 0x7f083005;
    public static int dialog_bg_dark = 0x7f083006;
    public static int dialog_bg_light = 0x7f083007;
    public static int rate_emoji_1 = 0x7f083008;
    public static int rate_emoji_2 = 0x7f083009;
    public static int rate_emoji_3 = 0x7f08300a;
    public static int rate_emoji_4 = 0x7f08300b;
    public static int rate_emoji_5 = 0x7f08300c;
}
