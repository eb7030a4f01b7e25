package res;

/**
 * Resource ids of styles; they must stay in sync with the app's generated resources.
 */
public abstract class Styles {

    /**
     * The number must match the app's style id.
     */
    public static int bottomSheetDialog = 0x7f120403;
}
