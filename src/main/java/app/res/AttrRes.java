/*
 * Holds one integer identifier in a static field for other classes.
 */
package app.res;

public abstract class AttrRes {
    public static int themeAttr = 0x7f01000c;
}
