package res;

/**
 * Resource ids of drawables; they must stay in sync with the app's generated resources.
 */
public abstract class DrawableIds {
    /**
     * Each number has to match the app's id one for one.
     */
    public static int ic_transform_rotate = 0x7f084012;
    public static int ic_transform_x = 0x7f084013;
    public static int ic_transform_y = 0x7f084014;
}
