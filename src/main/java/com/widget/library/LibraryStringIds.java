/*
 * Holds eight string resource ids, stringIdA through stringIdH, as public static ints; none is
 * final, so any code can reassign them at run time.
 */
package com.widget.library;

public abstract class LibraryStringIds {
    public static int stringIdA = 2131820668;
    public static int stringIdB = 2131820669;
    public static int stringIdC = 2131820671;
    public static int stringIdD = 2131820672;
    public static int stringIdE = 2131821091;
    public static int stringIdF = 2131821514;
    public static int stringIdG = 2131821515;
    public static int stringIdH = 2131821516;
}
