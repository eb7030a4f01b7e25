/*
 * Names drawable resource numbers as static ints. They are not final, so they are not compile-time
 * constants: they cannot be switch case labels, and any code may reassign one at runtime.
 */
package res;

/**
 * Resource ids of drawables; they must stay in sync with the app's generated resources.
 */
public abstract class Drawables {

    public static int album_all_empty = 0x7f082000;
    public static int album_blank = 0x7f082001;
    public static int album_take_photo = 0x7f082002;
    public static int ic_bg_basic = 0x7f083407;
    public static int ic_bg_special = 0x7f083408;
    public static int ic_rotate_90 = 0x7f083409;
    public static int ic_zoom_in = 0x7f08340a;
    public static int ic_zoom_out = 0x7f08340b;
    public static int item_border_background = 0x7f083c02;
    public static int svg_filter_none = 0x7f083c03;
    public static int svg_filter_text_download = 0x7f083c04;
    public static int svg_filter_text_ic_loading_bg = 0x7f083c05;
    public static int svg_filter_text_ic_loading = 0x7f083c06;
}
