package resources;

/**
 * Resource ids of layouts; they must stay in sync with the app's generated resources.
 */
public abstract class LayoutIds {
    /**
     * The five layout ids are consecutive. If one moves in the app, recheck all of them.
     */
    public static int layout_editor_menu_freestyle_single = 0x7f0c3813;
    public static int layout_freestyle_layout = 0x7f0c3814;
    public static int layout_menu_bg = 0x7f0c3815;
    public static int layout_menu_bg_list = 0x7f0c3816;
    public static int layout_menu_layout = 0x7f0c3817;
}
