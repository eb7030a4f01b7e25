package res;

/**
 * String ids of the mixer's cutout view, pinned in res/values/public_cycle.xml.
 */
public abstract class ResIds {

    /**
     * Every field here is reassignable. Readers get the last value set.
     */
    public static int low_storage_tip = 0x7f114c13;
}
