package res;

/**
 * Layouts of the cutout menus.
 */
public abstract class ResLayout {

    public static int menu_auto_pen = 0x7f0c090c;
    public static int menu_eraser_repair = 0x7f0c090d;
    public static int menu_magic_pen = 0x7f0c090e;
    public static int menu_smooth = 0x7f0c090f;
}
