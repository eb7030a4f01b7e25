/*
 * Builds an android.graphics.Path outline from an integer shape id and a bounding RectF: rounded
 * rectangles, circles, ovals, half discs, triangles, regular polygons and many fixed
 * quadrilaterals and pentagons. buildShape dispatches on the id: ids 0 down to -70 are drawn from
 * the rect's edges, center and fractions of its size, with buildPolygon supplying the regular
 * polygons. Every other id is read from an SVG asset. For those ids, loadSvg parses the asset's
 * path data and viewBox once and keeps the result in the static cache, and buildScaledShape scales
 * and centers those paths into the rect. buildShape and buildScaledShape create a new Path on
 * every call, while the parsed SvgShape objects are shared through the cache.
 */
package shape;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import androidx.core.graphics.PathParser;
import com.widget.library.ActivityTracker;

/**
 * Every member is static, so the class is used through its name and keeps its only state in the
 * cache below.
 */
public abstract class ShapePaths {
    /**
     * Raw map from the boxed shape id to the SvgShape parsed for it. Within this class only
     * loadSvg writes to it, and it adds an entry only after a successful parse.
     */
    public static final Map shapeCache = new HashMap();

    /**
     * Asset location relative to the app's assets folder. For example, id 7 gives "cutout_shape/7.svg".
     */
    public static String svgAssetPath(int shape) {
        return "cutout_shape/" + shape + ".svg";
    }

    /**
     * Returns a new closed outline that fits rect. cornerPercent is read only for id 0. Branches
     * that add a complete contour (round rect, circle, oval, polygons, SVG) return at once. The
     * branches built from moveTo/lineTo or addArc fall through to path.close(), which draws their
     * last edge.
     */
    public static Path buildShape(int shape, RectF rect, float cornerPercent) {
        Path path = new Path();
        if (shape == 0) {
            // 获取最小宽高
            float minWH = Math.min(rect.width(), rect.height());
            // 计算圆角半径
            int rx = (int) (minWH / 2 * cornerPercent / 100);
            path.addRoundRect(rect, rx, rx, Path.Direction.CCW);
            return path;
        }else if (shape == -1) {
            // Uses half the shorter side as the radius, so the circle stays centered and touches
            // only the nearer pair of edges.
            float size = Math.min(rect.width(), rect.height());
            path.addCircle(rect.centerX(), rect.centerY(), size / 2, Path.Direction.CCW);
            return path;
        }else if (shape == -2) {
            // Unlike -1, the oval stretches to fill the whole rect.
            path.addOval(rect, Path.Direction.CCW);
            return path;
        }else if (shape == -3) {
            // Diamond through the midpoints of the four edges, in the order top, left, bottom,
            // right.
            path.moveTo(rect.centerX(), rect.top);
            path.lineTo(rect.left, rect.centerY());
            path.lineTo(rect.centerX(), rect.bottom);
            path.lineTo(rect.right, rect.centerY());
        }else if (shape == -4) {
            // Half disc whose flat side lies on the right edge. Its center sits on that edge, so
            // its radius is limited by twice the width and by the height. With start angle 90 and
            // a clockwise 180 sweep in screen coordinates, the arc runs from the bottom, through
            // the left, to the top. For a 50x200 rect at the origin: size is min(100, 200) = 100
            // and the radius is 50, so the arc spans exactly x 0..50. close() then adds the
            // straight right edge.
            float size = Math.min(rect.width() * 2, rect.height());
            float radius = size / 2;
            RectF arcBounds = new RectF(rect.right - radius, rect.centerY() - radius, radius + rect.right, rect.centerY() + radius);
            path.addArc(arcBounds, 90, 180);
        }else if (shape == -5){
            // Mirror of -4: centered on the left edge, the arc sweeps from the top (-90), through
            // the right, to the bottom, so the flat side lies on the left.
            float size = Math.min(rect.width() * 2, rect.height());
            float radius = size / 2;
            RectF arcBounds = new RectF(rect.left - radius, rect.centerY() - radius, rect.left + radius, rect.centerY() + radius);
            path.addArc(arcBounds, -90, 180);
        }else if (shape == -6) {
            // Same idea turned upward: centered on the bottom edge, with the radius limited by the
            // width and twice the height. The sweep runs from the left, over the top, to the
            // right.
            float size = Math.min(rect.width(), rect.height() * 2);
            float radius = size / 2;
            RectF arcBounds = new RectF(rect.centerX() - radius, rect.bottom - radius, rect.centerX() + radius, rect.bottom + radius);
            path.addArc(arcBounds, -180, 180);
        }else if (shape == -7) {
            // Centered on the top edge, the arc sweeps from the right (0), under the bottom, to
            // the left, giving a downward half disc.
            float size = Math.min(rect.width(), rect.height() * 2);
            float radius = size / 2;
            RectF arcBounds = new RectF(rect.centerX() - radius, rect.top - radius,
                    rect.centerX() + radius, rect.top + radius);
            path.addArc(arcBounds, 0, 180);
        }else if (shape == -8) {
            // -8 and -9 are isosceles triangles with the apex at the top or bottom center. -10 to
            // -13 are right triangles with the right angle at the top-left, bottom-left,
            // bottom-right and top-right corners in turn.
            path.moveTo(rect.centerX(), rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -9) {
            path.moveTo(rect.centerX(), rect.bottom);
            path.lineTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
        }else if (shape == -10) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -11) {
            path.moveTo(rect.left, rect.bottom);
            path.lineTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.bottom);
        }else if (shape == -12) {
            path.moveTo(rect.right, rect.bottom);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -13) {
            path.moveTo(rect.right, rect.top);
            path.lineTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.bottom);
        }else if (shape == -14) {
            // -14 to -19 map to 5 through 10 sides, and -20 and -21 to 3 and 4 sides. These return
            // without close() because buildPolygon's last lineTo already lands back on its first
            // vertex.
            buildPolygon(path, rect, 5);
            return path;
        }else if (shape == -15) {
            buildPolygon(path, rect, 6);
            return path;
        }else if (shape == -16) {
            buildPolygon(path, rect, 7);
            return path;
        }else if (shape == -17) {
            buildPolygon(path, rect, 8);
            return path;
        }else if (shape == -18) {
            buildPolygon(path, rect, 9);
            return path;
        }else if (shape == -19) {
            buildPolygon(path, rect, 10);
            return path;
        }else if (shape == -20) {
            buildPolygon(path, rect, 3);
            return path;
        }else if (shape == -21) {
            buildPolygon(path, rect, 4);
            return path;
        }else if (shape == -22) {
            // From here to -70, each branch lists the corners of a fixed polygon in drawing order.
            // The corners come from the rect's corners, center and fractions of its width or
            // height. As an example, in -23 the last vertex sits at top + height / 4, so for a
            // 200-pixel-tall rect it is 50 pixels below the top. The closing edge comes from
            // close() after the chain.
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.centerX(), rect.top);
            path.lineTo(rect.right, rect.centerY());
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -23) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.top + rect.height() / 4.0F);
        }else if (shape == -24) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 4.0F);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -25) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 3.0F);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -26) {
            path.moveTo(rect.left, rect.top + rect.height() / 3.0F);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -27) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 2.0F);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -28) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.top + rect.height() / 3.0F);
        }else if (shape == -29) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 4.0F);
            path.lineTo(rect.left + rect.width() / 2.0F, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -30) {
            path.moveTo(rect.left + rect.width() / 3.0F, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 3.0F);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -31) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 2.0F);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left + rect.width() / 2.0F, rect.bottom);
        }else if (shape == -32) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 2.0F);
            path.lineTo(rect.left + rect.width() / 2.0F, rect.bottom);
            path.lineTo(rect.left, rect.top + rect.height() / 2.0F);
        }else if (shape == -33) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right - rect.width() / 2.0F, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 3.0F);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -34) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 3.0F);
            path.lineTo(rect.left + rect.width() / 2.0F, rect.bottom);
        }else if (shape == -35) {
            path.moveTo(rect.left, rect.top + rect.height() / 3.0F);
            path.lineTo(rect.right - rect.width() / 2.0F, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -36) {
            path.moveTo(rect.left, rect.top + rect.height() / 3.0F);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left + rect.width() / 2.0F, rect.bottom);
        }else if (shape == -37) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right - rect.width() / 3.0F, rect.bottom);
            path.lineTo(rect.left, rect.bottom - rect.height() / 5.0F);
        }else if (shape == -38) {
            path.moveTo(rect.left + rect.width() / 3.0F, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom - rect.height() / 6.0F);
        }else if (shape == -39) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 6.0F);
            path.lineTo(rect.right - rect.width() / 4.0F, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -40) {
            path.moveTo(rect.left + rect.width() / 7.0F, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 5.0F);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -41) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 2.0F);
            path.lineTo(rect.right, rect.bottom);
        }else if (shape == -42) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left + rect.width() / 2.0F, rect.bottom);
        }else if (shape == -43) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.left + rect.width() / 5.0F, rect.bottom);
        }else if (shape == -44) {
            path.moveTo(rect.left, rect.top + rect.height() / 5.0F);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
        }else if (shape == -45) {
            path.moveTo(rect.left, rect.bottom);
            path.lineTo(rect.right - rect.width() / 5.0F, rect.top);
            path.lineTo(rect.right, rect.bottom);
        }else if (shape == -46) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 5.0F);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -47) {
            path.moveTo(rect.left, rect.top + rect.height() / 3.0F);
            path.lineTo(rect.right - rect.width() / 3.0F, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 3.0F);
            path.lineTo(rect.left + rect.width() / 3.0F, rect.bottom);
        }else if (shape == -48) {
            path.moveTo(rect.left + rect.width() / 5.0F * 3.0F, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom - rect.height() / 3.0F);
        }else if (shape == -49) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 3.0F);
            path.lineTo(rect.left + rect.width() / 5.0F * 2.0F, rect.bottom);
        }else if (shape == -50) {
            path.moveTo(rect.left, rect.top + rect.height() / 3.0F);
            path.lineTo(rect.left + rect.width() / 3.0F, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 3.0F);
            path.lineTo(rect.right - rect.width() / 3.0F, rect.bottom);
        }else if (shape == -51) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left + rect.width() / 2.0F, rect.bottom);
        }else if (shape == -52) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right - rect.width() / 2.0F, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -53) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 4.0F);
            path.lineTo(rect.right, rect.bottom - rect.height() / 4.0F);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -54) {
            path.moveTo(rect.left, rect.top + rect.height() / 4.0F);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom - rect.height() / 4.0F);
        }else if (shape == -55) {
            path.moveTo(rect.left + rect.width() / 2.0F, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -56) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.left + rect.width() / 2.0F, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -57) {
            path.moveTo(rect.left + rect.width() / 3.0F, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right - rect.width() / 3.0F, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -58) {
            path.moveTo(rect.left, rect.top + rect.height() / 3.0F);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 3.0F);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -59) {
            // -59 is a triangle pointing right, with its tip at the middle of the right edge. -60
            // is its mirror, pointing left.
            path.moveTo(rect.right, rect.centerY());
            path.lineTo(rect.left, rect.top);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -60) {
            path.moveTo(rect.left, rect.centerY());
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
        }else if (shape == -61) {
            path.moveTo(rect.left, rect.centerY());
            path.lineTo(rect.left + rect.width() / 3.0F, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.left + rect.width() / 3.0F, rect.bottom);
        }else if (shape == -62) {
            path.moveTo(rect.left, rect.bottom - rect.height() / 3.0F);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 3.0F);
            path.lineTo(rect.centerX(), rect.bottom);
        }else if (shape == -63) {
            path.moveTo(rect.left, rect.top + rect.height() / 3.0F);
            path.lineTo(rect.centerX(), rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 3.0F);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -64) {
            path.moveTo(rect.left, rect.bottom);
            path.lineTo(rect.right - rect.width() / 3.0F, rect.top);
            path.lineTo(rect.right, rect.centerY());
            path.lineTo(rect.right - rect.width() / 3.0F, rect.bottom);
        }else if (shape == -65) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.centerX(), rect.top);
            path.lineTo(rect.right, rect.centerY());
            path.lineTo(rect.centerX(), rect.bottom);
            path.lineTo(rect.left, rect.centerY());
        }else if (shape == -66) {
            path.moveTo(rect.left, rect.centerY());
            path.lineTo(rect.centerX(), rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.centerY());
            path.lineTo(rect.centerX(), rect.bottom);
        }else if (shape == -67) {
            path.moveTo(rect.left, rect.centerY());
            path.lineTo(rect.centerX(), rect.top);
            path.lineTo(rect.right, rect.centerY());
            path.lineTo(rect.centerX(), rect.bottom);
            path.lineTo(rect.left, rect.bottom);
        }else if (shape == -68) {
            path.moveTo(rect.left, rect.centerY());
            path.lineTo(rect.centerX(), rect.top);
            path.lineTo(rect.right, rect.centerY());
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.centerX(), rect.bottom);
        }else if (shape == -69) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 3.0F);
            path.lineTo(rect.centerX(), rect.bottom);
            path.lineTo(rect.left, rect.bottom - rect.height() / 3.0F);
        }else if (shape == -70) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right - rect.width() / 3.0F, rect.top);
            path.lineTo(rect.right, rect.centerY());
            path.lineTo(rect.right - rect.width() / 3.0F, rect.bottom);
        }else {
            // any other id is loaded from an SVG asset
            path.addPath(buildScaledShape(shape, rect));
            // Returning here skips close(), so the SVG contours stay as the parser left them. An
            // id with no readable asset adds an empty path, so the result is empty.
            return path;
        }
        // Adds the edge from the last point back to the start of the current contour. Every lineTo
        // and arc branch above depends on it for its final side.
        path.close();
        return path;
    }

    /**
     * Places the shape that loadSvg parsed for this id into rect, scaled uniformly so its viewBox
     * fits. If loadSvg returns null, the returned path is empty.
     */
    public static Path buildScaledShape(int shape, RectF rect){
        Path path = new Path();
        SvgShape svgShape = loadSvg(shape);
        if (svgShape != null) {
            float width = svgShape.getWidth();
            float height = svgShape.getHeight();
            float shapeRatio = width / height;
            float rectRatio = rect.width() / rect.height();
            Matrix matrix = new Matrix();
            float scale;
            float dx;
            float dy;
            // fit the view box inside the rect, keeping its aspect ratio and centering it
            if (shapeRatio > rectRatio) {
                // The shape is wider than the rect, so the width decides the scale and leftover
                // space is split above and below. Example: viewBox 100x50 (ratio 2) into rect
                // 0,0,200,200 (ratio 1). The scale is 2, dx is 0, and dy is (200 - 200 / 2) / 2 =
                // 50, so the shape fills y 50..150.
                scale = rect.width() / width;
                dx = rect.left;
                dy = rect.top + (rect.height() - rect.width() / shapeRatio) / 2.0F;
            }else{
                // The shape is taller, or has the same ratio as the rect, so the height sets the
                // scale and the extra width is split left and right. With equal ratios that offset
                // is zero.
                scale = rect.height() / height;
                dx = rect.left + (rect.width() - rect.height() * shapeRatio) / 2.0F;
                dy = rect.top;
            }
            // The scale is set first and postTranslate is applied after it, so dx and dy are in
            // rect pixels and are not multiplied by the scale.
            matrix.setScale(scale, scale);
            matrix.postTranslate(dx, dy);
            // Every parsed path gets the same matrix and is appended in the order loadSvg stored
            // it.
            Iterator<Path> iterator = svgShape.getPaths().iterator();
            while (iterator.hasNext())
                path.addPath(iterator.next(), matrix);
        }
        return path;
    }

    /**
     * Returns the SvgShape for an id, parsing the asset only on the first successful call. Later
     * calls return the same cached instance, so callers share it. On any failure it returns null.
     */
    public static SvgShape loadSvg(int shape) {
        // The int is autoboxed to an Integer key, matching the key used in put below.
        if (shapeCache.containsKey(shape))
            return (SvgShape)shapeCache.get(shape);
        try {
            SvgShape svgShape = new SvgShape();
            // Opens the asset through the application's AssetManager, using the path from
            // svgAssetPath, and parses it with a default DOM builder.
            Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(ActivityTracker.getInstance().getApplication().getResources().getAssets().open(svgAssetPath(shape)));
            // The XPath //@* selects every attribute node in the document, whatever element it
            // belongs to.
            NodeList nodeList = (NodeList) XPathFactory.newInstance().newXPath().compile("//@*").evaluate(document, XPathConstants.NODESET);
            ArrayList<Path> pathList = new ArrayList<>();
            for (int index = 0; index < nodeList.getLength(); index++) {
                // Any attribute named d is treated as path data, on any element, and paths are
                // kept in document order.
                if (nodeList.item(index).getNodeName().equals("d"))
                    pathList.add(PathParser.createPathFromPathData(nodeList.item(index).getTextContent()));
                if (nodeList.item(index).getNodeName().equals("viewBox")) {
                    // A viewBox holds min-x, min-y, width and height. Only entries 2 and 3 are
                    // read, after splitting on single spaces. Comma-separated values leave one
                    // entry, so index 2 throws and the catch returns null.
                    String[] viewBox = nodeList.item(index).getTextContent().split(" ");
                    svgShape.setWidth(Float.parseFloat(viewBox[2]));
                    svgShape.setHeight(Float.parseFloat(viewBox[3]));
                }
            }
            svgShape.setPaths(pathList);
            // The entry is stored only after the whole document has parsed. A failed id is not
            // stored, so it is read again on the next call.
            shapeCache.put(shape, svgShape);
            return svgShape;
        } catch (Exception exception) {
            // Any failure ends here: a missing asset, bad XML, bad path data or a number that will
            // not parse. The stack trace is printed and null returned, which buildScaledShape
            // turns into an empty path.
            exception.printStackTrace();
            return null;
        }
    }

    /**
     * Appends a regular polygon with the given number of sides, inscribed in a circle centered in
     * rect whose radius is half the shorter side. The work is done in rect-local coordinates and
     * shifted at the end. That final transform moves the whole path, including any contours it
     * held before the call.
     */
    public static void buildPolygon(Path path, RectF rect, int sides) {
        float stepAngle = 360.0F / sides;
        float centerX = rect.width() / 2.0F;
        float centerY = rect.height() / 2.0F;
        float radius = Math.min(centerX, centerY);
        // Chord length between neighbouring vertices, 2r·sin(step/2). For 4 sides and r = 50, this
        // is 100 · sin 45° ≈ 70.71.
        float side = (float)(radius * 2.0F * Math.sin(Math.toRadians((stepAngle / 2.0F))));
        float topY = centerY - radius;
        // The top of the circle is (centerX, topY). The first vertex lies where the circle around
        // the center (radius r) meets the circle around that top point (radius side). Subtracting
        // the two circle equations removes x, which gives startY below. Its denominator is 2r, so
        // a rect with zero width or height gives 0/0 and NaN coordinates instead of an exception.
        float sideSquared = side * side;
        // first vertex: on the circle, one side length away from the top point
        float startY = (centerY * centerY + sideSquared - topY * topY - radius * radius) / ((centerY - topY) * 2.0F);
        // Taking the positive square root picks the intersection right of the top point, one step
        // clockwise. For 100x100 and 4 sides: topY is 0 and startY = (2500 + 5000 - 0 - 2500) /
        // 100 = 50. Then startX = 50 + √2500 = 100, giving the vertex (100, 50).
        float startX = (float)(centerX + Math.sqrt(-1.0F * topY * topY + topY * 2.0F * startY + sideSquared - startY * startY));
        float[] start = {startX, startY};
        float[] mapped = new float[2];
        Matrix matrix = new Matrix();
        path.moveTo(startX, startY);
        // index runs from 1 to sides. setRotate resets the matrix each time and turns clockwise on
        // screen, so vertex k is the start point rotated by k·step. The last turn is a full 360°,
        // which ends on the start point. For the square, the vertices visited are (50,100),
        // (0,50), (50,0) and (100,50).
        int index = 0;
        while (index < sides) {
            index++;
            matrix.setRotate(index * stepAngle, centerX, centerY);
            matrix.mapPoints(mapped, start);
            path.lineTo(mapped[0], mapped[1]);
        }
        // The vertices were built around (width/2, height/2), not the rect's center, so shifting
        // by left and top moves them into rect.
        matrix.setTranslate(rect.left, rect.top);
        path.transform(matrix);
    }

}
