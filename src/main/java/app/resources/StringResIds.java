/*
 * Integer resource identifiers held as mutable static fields; the last three carry style and
 * animation names.
 */
package app.resources;

public abstract class StringResIds {
   public static int stringResId1 = 2131886317;
   public static int stringResId2 = 2131886323;
   public static int stringResId3 = 2131886324;
   public static int transparentSystemBarTheme = 0x7f120400;
   public static int bottomDialogAnimation = 0x7f120401;
   public static int centerDialogAnimation = 0x7f120402;
}
