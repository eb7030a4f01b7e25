package resources;

/**
 * Resource ids of views; they must stay in sync with the app's generated resources.
 */
public abstract class ViewIds {
    public static int layout_list = 0x7f093817;
    public static int navigation_layout = 0x7f092828;
    public static int preview_view = 0x7f093818;
    /**
     * recycler_view is outside the run of its neighbours, so check it separately.
     */
    public static int recycler_view = 0x7f09120d;
    public static int single_scroll_view = 0x7f09282b;
    public static int title_choose = 0x7f093819;
}
