/*
 * Small point helpers: the smaller or larger coordinate of two collage points, the straight-line
 * distance between two PointF points, and linear interpolation, which AreaSplitter uses to place a
 * split line's ends along a piece's edges.
 */
package geometry;

import android.graphics.PointF;

import com.prisario.photoeditor.view.collage.CollagePoint;

/**
 * Point arithmetic for the collage pieces and decorations.
 */
public abstract class MathUtils2 {

    public static float minX(CollagePoint a, CollagePoint b) {
        return Math.min(a.posX, b.posX);
    }

    public static float minY(CollagePoint a, CollagePoint b) {
        return Math.min(a.posY, b.posY);
    }

    public static float maxX(CollagePoint a, CollagePoint b) {
        return Math.max(a.posX, b.posX);
    }

    public static float maxY(CollagePoint a, CollagePoint b) {
        return Math.max(a.posY, b.posY);
    }

    public static float distance(PointF a, PointF b) {
        return (float) Math.hypot(b.x - a.x, b.y - a.y);
    }

    /**
     * out = a + (b - a) * fraction.
     */
    public static void interpolate(PointF out, PointF a, PointF b, float fraction) {
        out.set(a.x + (b.x - a.x) * fraction, a.y + (b.y - a.y) * fraction);
    }

    /**
     * Works as the PointF form does but on CollagePoint's fields: fraction 0 gives a and 1 gives
     * b, e.g. a = (0, 0), b = (0, 1) and 0.25 give (0, 0.25); fractions outside 0 to 1
     * extrapolate.
     */
    public static void interpolate(CollagePoint out, CollagePoint a, CollagePoint b, float fraction) {
        out.posX = a.posX + (b.posX - a.posX) * fraction;
        out.posY = a.posY + (b.posY - a.posY) * fraction;
    }
}
