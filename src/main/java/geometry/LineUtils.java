/*
 * Measures and classifies the collage's straight lines, and finds where two of them cross, taking
 * each line as infinite through its start and end points. AreaSplitter stores length in each split
 * line's length field.
 */
package geometry;

import com.prisario.photoeditor.view.collage.CollageLine;
import com.prisario.photoeditor.view.collage.CollagePoint;

/**
 * Helpers for the collage's straight lines (unit coordinates).
 */
public abstract class LineUtils {

    public static float length(CollageLine line) {
        return (float) Math.hypot(line.end.posX - line.start.posX, line.end.posY - line.start.posY);
    }

    public static boolean isHorizontal(CollageLine line) {
        // Exact float equality, so a line counts as horizontal only when both ends share the very
        // same y.
        return line.start.posY == line.end.posY;
    }

    public static boolean isVertical(CollageLine line) {
        return line.start.posX == line.end.posX;
    }

    /**
     * Sets the point to where the two lines (taken as infinite) cross; parallel lines leave it as
     * it is.
     */
    public static void computeIntersection(CollagePoint point, CollageLine horizontal, CollageLine vertical) {
        float x1 = horizontal.start.posX, y1 = horizontal.start.posY;
        float x2 = horizontal.end.posX, y2 = horizontal.end.posY;
        float x3 = vertical.start.posX, y3 = vertical.start.posY;
        float x4 = vertical.end.posX, y4 = vertical.end.posY;
        // Shortcut for an exactly horizontal and an exactly vertical line: they cross at the
        // vertical's x and the horizontal's y, e.g. y = 0.3 and x = 0.6 give (0.6, 0.3), with no
        // division.
        if (y1 == y2 && x3 == x4) {
            point.posX = x3;
            point.posY = y1;
            return;
        }
        // General case: the determinant formula for two lines through two points each, where d is
        // the cross product of their direction vectors and a, b are each line's cross product of
        // its own end points.
        float d = (x1 - x2) * (y3 - y4) - (y1 - y2) * (x3 - x4);
        if (d == 0) {
            return;
        }
        float a = x1 * y2 - y1 * x2;
        float b = x3 * y4 - y3 * x4;
        point.posX = (a * (x3 - x4) - (x1 - x2) * b) / d;
        point.posY = (a * (y3 - y4) - (y1 - y2) * b) / d;
    }
}
