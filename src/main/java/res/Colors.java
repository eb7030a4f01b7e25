package res;

/**
 * Colour resources of the editor library.
 */
public abstract class Colors {

    public static int toolbarId = 0x7f060905;
    public static int accent = 0x7f062803;
    public static int item_normal = 0x7f062804;
}
