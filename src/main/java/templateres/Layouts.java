package templateres;

/**
 * Layout ids of the cutout template pages, pinned in res/values/public_cycle.xml.
 */
public abstract class Layouts {

    public static int fragment_cutout_template_pager = 0x7f0c4c13;
    public static int item_cutout_template = 0x7f0c4c14;
}
