package res;

/**
 * Resource ids of layouts; they must stay in sync with the app's generated resources.
 */
public abstract class LayoutRes {
    public static int item_font_group = 0x7f0c0711;
}
