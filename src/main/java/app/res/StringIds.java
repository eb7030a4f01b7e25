package app.res;

/**
 * Resource ids of strings; they must stay in sync with the app's generated resources.
 */
public abstract class StringIds {
    /**
     * Not final, so callers read the id at run time and no stale copy is compiled into them.
     */
    public static int tab_area = 0x7f114006;
    public static int tab_effect = 0x7f114007;
}
