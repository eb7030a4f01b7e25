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
}
