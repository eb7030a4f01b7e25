package baseres;

/**
 * View ids of the cutout template list, pinned in res/values/public_cycle.xml.
 */
public abstract class BaseResId {

    /**
     * The values must match public_cycle.xml, or lookups by these ids miss their views.
     */
    public static int tab_layout = 0x7f091213;
    public static int tab_title = 0x7f091214;
    public static int toolbar = 0x7f091215;
    public static int view_pager = 0x7f091217;
}
