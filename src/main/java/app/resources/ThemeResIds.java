/*
 * A single theme resource identifier kept as a mutable static field.
 */
package app.resources;

public abstract class ThemeResIds {
   public static int themeResId = 2131492947;
}
