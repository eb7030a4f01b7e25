package com.prisario.adv;

/**
 * Resource ids of the colours of the ad dialogs and the gift wall;
 * they must stay in sync with the app's generated resources.
 */
public abstract class AdColorIds {
    /**
     * Not final, so callers read each id at run time.
     */
    public static int b = 0x7f063000;
    public static int c = 0x7f063001;
    /**
     * d's value lies outside the 0x7f0630xx run of the others; keep it as the resources assign it.
     */
    public static int d = 0x7f060901;
    public static int e = 0x7f063002;
    public static int f = 0x7f063003;
    public static int g = 0x7f063004;
    public static int banner_gift_tag_bg = 0x7f063005;
    public static int button_dark = 0x7f063006;
    public static int button_light = 0x7f063007;
    public static int dialogButtonColor = 0x7f063008;
    public static int text_primary_dark = 0x7f063009;
    public static int text_primary_light = 0x7f06300a;
    public static int text_secondary_dark = 0x7f06300b;
    public static int text_secondary_light = 0x7f06300c;
}
