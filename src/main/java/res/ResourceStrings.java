/*
 * Holds the shop's and cutout screens' string resource numbers as static non-final ints.
 * network_unavailable repeats the number of Strings.network_unavailable, while networkError has
 * its own.
 */
package res;

/**
 * Resource ids of the shop's strings; they must stay in sync with the app's generated resources.
 */
public abstract class ResourceStrings {

    public static int shop_layout = 0x7f110700;
    public static int shop_sticker = 0x7f110701;
    public static int shop_decorate = 0x7f110702;
    public static int shop_text = 0x7f110703;
    public static int shop_background = 0x7f110704;
    public static int shop_frame = 0x7f110705;
    public static int background_count = 0x7f1107a9;
    public static int download_failed = 0x7f1107aa;
    public static int emptyText = 0x7f1107ab;
    public static int network_error = 0x7f1107ac;
    public static int sticker_count = 0x7f1107ad;
    /**
     * The cutout_type numbers rise in the order fifth, first, fourth, second, third, so
     * cutout_type_first plus one gives cutout_type_fourth, not the second; look each one up by
     * name.
     */
    public static int cutout_type_fifth = 0x7f11400d;
    public static int cutout_type_first = 0x7f11400e;
    public static int cutout_type_fourth = 0x7f11400f;
    public static int cutout_type_second = 0x7f114010;
    public static int cutout_type_third = 0x7f114011;
    public static int networkError = 0x7f114c08;
    public static int network_unavailable = 0x7f114c09;
    public static int tab_title_adjust = 0x7f113c07;
    public static int tab_title_color = 0x7f113c08;
}
