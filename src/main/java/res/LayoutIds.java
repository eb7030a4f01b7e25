/*
 * Keeps layout resource numbers as static ints that are not final, so any code can reassign one at
 * runtime and later readers get the new number. They also cannot serve as switch case labels.
 */
package res;

/**
 * Resource ids of layouts; they must stay in sync with the app's generated resources.
 */
public abstract class LayoutIds {

    public static int menu_stitch_glitch = 0x7f0c2802;
    public static int fragmentCrop = 0x7f0c4000;
    public static int fragment_draw = 0x7f0c4028;
    public static int fragment_transform = 0x7f0c4029;
    public static int layout_template_glitch = 0x7f0c402a;
    public static int layout_template_single_rotate = 0x7f0c402b;
    public static int menu_template_add = 0x7f0c402c;
    public static int item_tab_title = 0x7f0c3400;
    public static int layout_banner_ads_view_group = 0x7f0c3401;
    public static int layout_overlay_filter_pager = 0x7f0c3402;
    public static int menu_fit = 0x7f0c3c0d;
    /**
     * Its number differs from resource.Layouts.menu_filter, so the imported package decides which
     * layout is used.
     */
    public static int menu_filter = 0x7f0c3c0e;
    public static int feature_tab_item_view = 0x7f0c3c0f;
    public static int feature_filter_layout = 0x7f0c3c10;
}
