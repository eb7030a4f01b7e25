/*
 * Static non-final string resource numbers; insufficientStorage, adjust and filter hold the same
 * numbers as their namesakes in Strings.
 */
package res;

/**
 * String resources of the editor library.
 */
public abstract class StringRes {

    public static int insufficientStorage = 0x7f110918;
    public static int assets_photo = 0x7f112000;
    public static int adjust = 0x7f113803;
    public static int filter = 0x7f113804;
    public static int layout = 0x7f113805;
    public static int ratio = 0x7f113806;
    public static int special = 0x7f113807;
}
