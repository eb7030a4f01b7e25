package com.prisario.adv;

/**
 * Resource ids of the layouts of the ad dialogs and the gift wall;
 * they must stay in sync with the app's generated resources.
 */
public abstract class AdLayoutIds {
    /**
     * dialog_exit lies outside the 0x7f0c30xx run of the rest; it must still match its own
     * resource.
     */
    public static int dialog_exit = 0x7f0c0301;
    /**
     * From here the ids run from 0x7f0c3000 to 0x7f0c3013 without gaps. A new layout takes
     * 0x7f0c3014 only if the resources assign it that value.
     */
    public static int dialog_ad_bottom = 0x7f0c3000;
    public static int dialog_rate = 0x7f0c3001;
    public static int dialog_rate_landscape = 0x7f0c3002;
    public static int layout_exit_gift = 0x7f0c3003;
    public static int layout_exit_admob_with_gift = 0x7f0c3004;
    public static int layout_exit_native_ad = 0x7f0c3005;
    public static int layout_banner_gift = 0x7f0c3006;
    public static int fragment_gift_page = 0x7f0c3007;
    public static int gameListItem = 0x7f0c3008;
    public static int dialogGift = 0x7f0c3009;
    public static int dialogGiftImage = 0x7f0c300a;
    public static int activityGift = 0x7f0c300b;
    public static int activityGiftLandscape = 0x7f0c300c;
    public static int activityGiftImage = 0x7f0c300d;
    public static int activityGiftImageLandscape = 0x7f0c300e;
    public static int f = 0x7f0c300f;
    public static int l = 0x7f0c3010;
    public static int o = 0x7f0c3011;
    public static int p = 0x7f0c3012;
    public static int activity_gift_wall = 0x7f0c3013;
}
