package res;

/**
 * Resource ids of type string, named as the resources.
 */
public abstract class string {
    /**
     * This is a different number from ResourceStrings.no_network.
     */
    public static int no_net = 0x7f113415;
}
