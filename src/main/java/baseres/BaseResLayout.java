package baseres;

/**
 * Layout ids of the cutout template list, pinned in res/values/public_cycle.xml.
 */
public abstract class BaseResLayout {

    /**
     * These lie between ResLayout's 0x7f0c4c10 and 0x7f0c4e15 and must not take either class's
     * values.
     */
    public static int activity_cutout_template_list = 0x7f0c4c11;
    public static int item_template_tab = 0x7f0c4c12;
}
