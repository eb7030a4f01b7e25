package res;

/**
 * Resource ids of layouts; they must stay in sync with the app's generated resources.
 */
public abstract class Layouts {

    public static int dialogExit = 0x7f0c0301;
}
