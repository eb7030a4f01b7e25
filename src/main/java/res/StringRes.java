package res;

/**
 * String resources of the editor library.
 */
public abstract class StringRes {

    public static int insufficientStorage = 0x7f110918;
    public static int assets_photo = 0x7f112000;
}
