/*
 * Holds two resource IDs, with type bytes 0x03 and 0x0e, as mutable ints.
 */
package app.res2;

public abstract class ResLayout {
    public static int layout7f030000 = 2130903040;
    public static int picFormats = 0x7f0e0600;
}
