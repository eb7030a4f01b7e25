package shape;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * Shapes of the freestyle cells. Type 0 is a rectangle whose corners round by radius percent;
 * the other types are the shapes of ShapePaths (negative ids drawn in code, positive ids read
 * from SVG assets).
 */
public abstract class LayoutShapeFactory {

    /** The cell's outline fitted into rect. */
    public static Path createPath(Context context, int type, RectF rect, float radius) {
        // The context is not used by this method. The shape comes from the type alone.
        return ShapePaths.buildShape(type, rect, radius);
    }

    /**
     * The shape of a type, whose width and height give its ratio: a positive type's SVG, and for
     * the shapes drawn in code a unit square holding the outline.
     */
    public static SvgShape getShape(Context context, int type) {
        // Types 0 and below never read an SVG. A positive type whose SVG is not found also falls
        // back.
        SvgShape svgShape = type > 0 ? ShapePaths.loadSvg(type) : null;
        if (svgShape == null) {
            svgShape = new SvgShape();
            // The unit square gives the built shape a width to height ratio of 1.
            svgShape.setWidth(1f);
            svgShape.setHeight(1f);
            // Radius 0 here, so a type 0 rectangle has sharp corners in this fallback.
            svgShape.getPaths().add(ShapePaths.buildShape(type, new RectF(0, 0, 1, 1), 0));
        }
        return svgShape;
    }
}
