package res;

/**
 * Resource ids of colours; they must stay in sync with the app's generated resources.
 */
public abstract class ColorIds {

    /**
     * These fields are not final, so any code can reassign them. Readers get the latest value.
     */
    public static int color_bg_black_theme = 0x7f062800;
    public static int color_bg_white_theme = 0x7f062801;
    public static int color_icon_black_theme = 0x7f062802;
    public static int color_selected = 0x7f064002;
    public static int theme_color = 0x7f063400;
}
