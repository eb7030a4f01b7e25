package res;

/**
 * Resource ids of layouts; they must stay in sync with the app's generated resources.
 */
public abstract class LayoutIds {

    public static int menu_stitch_glitch = 0x7f0c2802;
    public static int item_tab_title = 0x7f0c3400;
    public static int layout_banner_ads_view_group = 0x7f0c3401;
    public static int layout_overlay_filter_pager = 0x7f0c3402;
}
