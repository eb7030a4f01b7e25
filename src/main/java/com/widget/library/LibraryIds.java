/*
 * Holds twelve resource ids, titleRes and resB through resL, as public static ints; none is final,
 * so any code can reassign them and readers see the current value.
 */
package com.widget.library;

public abstract class LibraryIds {
    public static int titleRes = 2131296607;
    public static int resB = 2131296608;
    public static int resC = 2131296609;
    public static int resD = 2131296610;
    public static int resE = 2131296657;
    public static int resF = 2131296658;
    public static int resG = 2131296659;
    public static int resH = 2131296660;
    public static int resI = 2131296661;
    public static int resJ = 2131296662;
    public static int resK = 2131296663;
    public static int resL = 2131296664;
}
