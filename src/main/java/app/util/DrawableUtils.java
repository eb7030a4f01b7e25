package app.util;

import android.graphics.drawable.GradientDrawable;

/**
 * Drawables made in code.
 */
public abstract class DrawableUtils {

    /** A rectangle of one colour with corners rounded by radius pixels. */
    public static GradientDrawable createRoundRect(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // One radius rounds all four corners; 0 gives square corners.
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
