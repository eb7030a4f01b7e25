package res;

/**
 * Resource ids of views; they must stay in sync with the app's generated resources.
 */
public abstract class Ids {

    public static int btnCancel = 0x7f091002;
    public static int btnExit = 0x7f091003;
    public static int photoPreview = 0x7f091437;
}
