package resource;

/**
 * Resource ids of layouts; they must stay in sync with the app's generated resources.
 */
public abstract class Layouts {
    public static int layout_menu_edit = 0x7f0c4031;
    public static int layout_menu_filter = 0x7f0c4032;
    /**
     * This is a different number from res.LayoutIds.menu_filter, so the two name different
     * layouts.
     */
    public static int menu_filter = 0x7f0c4037;
    public static int menu_filter_title = 0x7f0c4033;
}
