package com.prisario.adv;

/**
 * Resource ids of the texts of the ad dialogs and the gift wall;
 * they must stay in sync with the app's generated resources.
 */
public abstract class AdStringIds {
    /**
     * Ids run on by one; a new text takes a free id, never one in use.
     */
    public static int OPEN_FAILED = 0x7f113000;
    public static int gift_load_failed = 0x7f113001;
    public static int openAppFailed = 0x7f113002;
    public static int rate_market_tip = 0x7f113003;
    public static int gift_wall_apps = 0x7f113004;
    public static int gift_wall_games = 0x7f113005;
    public static int exit_app_message = 0x7f113006;
}
