package res;

/**
 * Resource ids of strings; they must stay in sync with the app's generated resources.
 */
public abstract class StringIds {
    public static int photo_not_found = 0x7f113c00;
    public static int rotate = 0x7f114012;
    /**
     * zoom_in and zoom_out carry the same numbers as the Strings fields of those names.
     */
    public static int zoom_in = 0x7f113411;
    public static int zoom_out = 0x7f113412;
    public static int text_filter = 0x7f113c02;
    public static int text_hsl = 0x7f113c03;
    public static int text_glitch = 0x7f113c04;
}
