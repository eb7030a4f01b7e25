/*
 * Holds a single static integer identifier read by other classes.
 */
package app.res;

public abstract class DimenRes {
    public static int dividerSize = 0x7f0701b2;
}
