package res;

/**
 * Resource ids of type layout, named as the resources.
 */
public abstract class layout {
    /**
     * The numbers must match the app's layout ids.
     */
    public static int recycler_color_item = 0x7f0c3429;
    public static int recycler_draw_bitmap_item = 0x7f0c342a;
    public static int tool_draw_pen_item = 0x7f0c342b;
}
