/*
 * Holds two resource IDs sharing type byte 0x12, as mutable static ints.
 */
package app.res2;

public abstract class ResDimen {
    public static int dimen7f12000c = 2131886092;
    public static int popup_animation = 0x7f120900;
}
