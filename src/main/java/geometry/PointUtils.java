/*
 * Passes a PointF distance on to MathUtils2.distance.
 */
package geometry;

import android.graphics.PointF;

public abstract class PointUtils {

    public static float distance(PointF a, PointF b) {
        return MathUtils2.distance(a, b);
    }
}
