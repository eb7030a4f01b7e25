package app.resources;

public abstract class StringResIds {
   public static int stringResId1 = 2131886317;
   public static int stringResId2 = 2131886323;
   public static int stringResId3 = 2131886324;
}
