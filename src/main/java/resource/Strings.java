package resource;

/**
 * Resource ids of strings; they must stay in sync with the app's generated resources.
 */
public abstract class Strings {
    /**
     * The three adjust_ ids are consecutive. Keep them matched together.
     */
    public static int adjust_adjust = 0x7f114013;
    public static int adjust_filter = 0x7f114014;
    public static int adjust_glitch = 0x7f114015;
}
