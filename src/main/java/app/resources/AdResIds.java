/*
 * Resource identifiers kept as mutable static int fields for other code.
 */
package app.resources;

public abstract class AdResIds {
   public static int adResId1 = 2131296620;
   public static int adResId2 = 2131296651;
   public static int adResId3 = 2131297398;
}
