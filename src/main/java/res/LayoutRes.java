package res;

/**
 * Resource ids of layouts; they must stay in sync with the app's generated resources.
 */
public abstract class LayoutRes {
    /**
     * This is a plain assignment. Each value holds until it is reassigned.
     */
    public static int item_font_group = 0x7f0c0711;
    // layout/freestyle_filter_menu
    public static int freestyleFilterMenu = 0x7f0c3807;
    // layout/freestyle_filter_pager
    public static int freestyleFilterPager = 0x7f0c3808;
    // layout/freestyle_layout_menu
    public static int freestyleLayoutMenu = 0x7f0c3809;
    // layout/tab_title_item
    public static int tabTitleItem = 0x7f0c380a;
}
