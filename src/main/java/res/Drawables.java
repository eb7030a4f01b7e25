package res;

/**
 * Resource ids of drawables; they must stay in sync with the app's generated resources.
 */
public abstract class Drawables {

    public static int album_all_empty = 0x7f082000;
    public static int album_blank = 0x7f082001;
    public static int album_take_photo = 0x7f082002;
}
