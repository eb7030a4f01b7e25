package util;

/**
 * Gesture geometry: how much a pair of points scaled and turned between two touch events.
 */
public abstract class GeometryUtils {

    /**
     * Ratio of the distance between the new pair to that between the old pair; 1 when the old pair
     * is one point.
     */
    public static float getTwoPointScale(float x1, float y1, float x2, float y2,
                                         float nx1, float ny1, float nx2, float ny2) {
        double before = Math.hypot(x2 - x1, y2 - y1);
        if (before == 0) {
            return 1f;
        }
        return (float) (Math.hypot(nx2 - nx1, ny2 - ny1) / before);
    }

    /**
     * Degrees that the line through the pair turned, in (-180, 180], clockwise on screen positive.
     */
    public static float getTwoPointRotation(float x1, float y1, float x2, float y2,
                                            float nx1, float ny1, float nx2, float ny2) {
        double before = Math.atan2(y2 - y1, x2 - x1);
        double after = Math.atan2(ny2 - ny1, nx2 - nx1);
        return normalize(Math.toDegrees(after - before));
    }

    /**
     * Scale of a point moving from (x, y) to (nx, ny) around the pivot (px, py).
     */
    public static float getPivotScale(float px, float py, float x, float y, float nx, float ny) {
        return getTwoPointScale(px, py, x, y, px, py, nx, ny);
    }

    /**
     * Degrees that a point moving from (x, y) to (nx, ny) turned around the pivot (px, py).
     */
    public static float getPivotRotation(float px, float py, float x, float y, float nx, float ny) {
        return getTwoPointRotation(px, py, x, y, px, py, nx, ny);
    }

    private static float normalize(double degrees) {
        while (degrees > 180) {
            degrees -= 360;
        }
        while (degrees <= -180) {
            degrees += 360;
        }
        return (float) degrees;
    }

    /**
     * Distance from the point (px, py) to the line through (x1, y1) and (x2, y2).
     */
    public static float pointToLineDistance(float px, float py, float x1, float y1, float x2, float y2) {
        double length = Math.hypot(x2 - x1, y2 - y1);
        if (length == 0) {
            return (float) Math.hypot(px - x1, py - y1);
        }
        return (float) (Math.abs((x2 - x1) * (y1 - py) - (x1 - px) * (y2 - y1)) / length);
    }

    /**
     * Area of the triangle (x1, y1), (x2, y2), (x3, y3).
     */
    public static float areaOf(float x1, float y1, float x2, float y2, float x3, float y3) {
        return Math.abs((x2 - x1) * (y3 - y1) - (x3 - x1) * (y2 - y1)) / 2f;
    }
}
