package utils;

import android.graphics.drawable.GradientDrawable;

/**
 * Builds GradientDrawables: linear and radial color gradients for backgrounds, and single-color
 * shapes with separate corner radii.
 */
public abstract class GradientUtils {

    private static final GradientDrawable.Orientation[] ORIENTATIONS = {
            GradientDrawable.Orientation.LEFT_RIGHT,
            GradientDrawable.Orientation.BL_TR,
            GradientDrawable.Orientation.BOTTOM_TOP,
            GradientDrawable.Orientation.BR_TL,
            GradientDrawable.Orientation.RIGHT_LEFT,
            GradientDrawable.Orientation.TR_BL,
            GradientDrawable.Orientation.TOP_BOTTOM,
            GradientDrawable.Orientation.TL_BR,
    };

    /**
     * Orientation n is the gradient angle n * 45 degrees counterclockwise from left-to-right, as
     * android:angle counts it: 0 left to right, 2 bottom to top, 4 right to left, 6 top to bottom.
     */
    public static GradientDrawable.Orientation getOrientation(int orientation) {
        return ORIENTATIONS[((orientation % 8) + 8) % 8];
    }

    public static GradientDrawable createLinearGradient(int[] colors, int orientation) {
        return new GradientDrawable(getOrientation(orientation), colors);
    }

    /**
     * A radial gradient from the center, its radius half of size, so a size x size square is
     * covered edge to edge. The radius stays at least 1 px, since a radial shader needs a positive
     * one and views not yet laid out pass 0.
     */
    public static GradientDrawable createRadialGradient(int[] colors, int size) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColors(colors);
        drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        drawable.setGradientCenter(0.5f, 0.5f);
        drawable.setGradientRadius(Math.max(1, size / 2f));
        return drawable;
    }

    /**
     * A rectangle of one color with corner radii given as x,y pairs clockwise from top-left, as
     * GradientDrawable.setCornerRadii takes them.
     */
    public static GradientDrawable createDrawable(int color, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadii(radii);
        drawable.setColor(color);
        return drawable;
    }
}
