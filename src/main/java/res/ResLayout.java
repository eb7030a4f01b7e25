package res;

/**
 * Layouts of the cutout menus.
 */
public abstract class ResLayout {

    /**
     * The four cutout pen menus take consecutive numbers. Keep them matched one by one.
     */
    public static int menu_auto_pen = 0x7f0c090c;
    public static int menu_eraser_repair = 0x7f0c090d;
    public static int menu_magic_pen = 0x7f0c090e;
    public static int menu_smooth = 0x7f0c090f;
    // layout file names take lower case: layout/layout_cutout_text_style
    public static int LAYOUT_CUTOUT_TEXT_STYLE = 0x7f0c4e20;
    // layout file names take lower case: layout/cutout_text_menu
    public static int cutoutTextMenu = 0x7f0c4e21;
    /**
     * The cutout panels continue the run that the two commented fields start.
     */
    public static int cutout_color_panel = 0x7f0c4e22;
    public static int cutout_option_panel = 0x7f0c4e23;
    public static int opacity_menu_layout = 0x7f0c4e24;
    public static int sticker_shadow_alpha_panel = 0x7f0c4e25;
    public static int sticker_shadow_blur_panel = 0x7f0c4e26;
    /**
     * The multi-fit layouts take a separate run of numbers from the cutout ones above.
     */
    public static int multi_fit_bg_color_layout = 0x7f0c3c07;
    public static int multi_fit_bg_image_layout = 0x7f0c3c08;
    public static int multi_fit_glich_layout = 0x7f0c3c11;
    public static int multi_fit_shadow_layout = 0x7f0c3c12;
    public static int multi_fit_shadow_layout_1 = 0x7f0c3c13;
    public static int multi_fit_shadow_layout_2 = 0x7f0c3c14;
    /**
     * simple_tab_text sits inside the multi-fit run but names a tab layout.
     */
    public static int simple_tab_text = 0x7f0c3c15;
    public static int multi_fit_size_layout = 0x7f0c3c16;
    // layout file names take lower case: layout/home_module_view
    public static int homeModuleView = 0x7f0c5002;
}
