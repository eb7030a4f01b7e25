package res;

/**
 * Resource ids of layouts; they must stay in sync with the app's generated resources.
 */
public abstract class LayoutIds {

    public static int menu_stitch_glitch = 0x7f0c2802;
}
