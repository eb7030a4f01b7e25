package res;

/**
 * Resource ids of strings; they must stay in sync with the app's generated resources.
 */
public abstract class Strings {
    public static int downloadSuccess = 0x7f1107ae;
    public static int download_success = 0x7f1107af;
    public static int downloading = 0x7f1107b0;
    public static int insufficientStorage = 0x7f110918;
}
