package res;

/**
 * Resource ids of views; they must stay in sync with the app's generated resources.
 */
public abstract class ViewIds {

    public static int album_thumb = 0x7f092000;
    public static int album_name = 0x7f092001;
    public static int album_count = 0x7f092002;
    public static int view_select = 0x7f092003;
}
