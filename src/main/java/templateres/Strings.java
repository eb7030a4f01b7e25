package templateres;

/**
 * String ids of the cutout template pages, pinned in res/values/public_cycle.xml.
 */
public abstract class Strings {

    public static int no_network = 0x7f110707;
}
