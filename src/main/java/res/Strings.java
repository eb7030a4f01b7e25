/*
 * Collects string resource numbers of several screens as static non-final ints. Some repeat
 * numbers held elsewhere, such as adjust and filter in StringRes, so either field reaches the same
 * string.
 */
package res;

/**
 * Resource ids of strings; they must stay in sync with the app's generated resources.
 */
public abstract class Strings {
    /**
     * downloadSuccess and download_success carry different numbers and so name two separate
     * strings.
     */
    public static int downloadSuccess = 0x7f1107ae;
    public static int download_success = 0x7f1107af;
    public static int downloading = 0x7f1107b0;
    // the number ResIdsH holds as g6
    public static int g6 = 0x7f110395;
    public static int insufficientStorage = 0x7f110918;
    public static int cropWidthRange = 0x7f114000;
    public static int cropHeightRange = 0x7f114001;
    /**
     * Same number as ResourceStrings.network_unavailable.
     */
    public static int network_unavailable = 0x7f114c09;
    public static int adjust = 0x7f113803;
    public static int bg_basic = 0x7f11340a;
    public static int bg_color_black = 0x7f11340b;
    public static int bg_color_custom = 0x7f11340c;
    public static int bg_color_white = 0x7f11340d;
    public static int bg_special = 0x7f11340e;
    public static int filter = 0x7f113804;
    public static int glitch = 0x7f11340f;
    public static int rotate_90 = 0x7f113410;
    public static int zoom_in = 0x7f113411;
    public static int zoom_out = 0x7f113412;
    /**
     * Same number as templateres.Strings.no_network.
     */
    public static int no_network = 0x7f110707;
}
