/*
 * Builds android.graphics.Path outlines that fit a given RectF, choosing the outline by an integer
 * preset. buildPath draws the built-in presets from the rectangle's edges, centre and fractions of
 * its size. It hands the regular polygons to addPolygon and passes any other preset to
 * loadScaledPath. loadScaledPath asks loadShape for an SvgShape, which is parsed from the matching
 * SVG asset into sub-paths plus a viewBox size and kept in shapeCache. It then scales and centres
 * those sub-paths inside the rectangle, keeping their aspect ratio; every method is static and the
 * cache is the only shared state.
 */
package app.support;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import com.widget.library.ActivityTracker;
import androidx.core.graphics.PathParser;
import shape.SvgShape;

/** 抠图形状：生成裁剪路径，并从 cutout_shape 资源加载 SVG 形状。 */
public abstract class CutoutShapes {

    /**
     * Parsed shapes keyed by preset. loadShape adds an entry only after an SVG is read without an
     * exception, so a preset whose asset fails is not cached as null and is read again on the next
     * call. Being static, the map is shared by every caller for the life of the class.
     */
    public static final Map<Integer, SvgShape> shapeCache = new HashMap<>();

    /**
     * Maps a preset to its asset-relative file name, e.g. 12 becomes cutout_shape/12.svg and -71
     * becomes cutout_shape/-71.svg; loadShape opens this name through the AssetManager.
     */
    public static String assetPath(int preset) {
        return "cutout_shape/" + preset + ".svg";
    }

    /**
     * Returns a new Path in the same coordinates as rect, so rect may sit anywhere: built-in
     * shapes are drawn from its edges, centre or size fractions, and SVG shapes are mapped into it
     * by loadScaledPath. radiusPercent is read only for preset 0. The result is never null, and an
     * SVG preset that cannot be loaded adds an empty path.
     */
    public static Path buildPath(int preset, RectF rect, float radiusPercent) {
        Path path = new Path();
        // 0、-1、-2 为圆角矩形、圆、椭圆；-3 至 -70 为内置几何形状；其余编号从 cutout_shape 资源加载
        if (preset == 0) {
            // The radius is a percentage of half the shorter side, truncated to whole pixels. On a
            // 200x100 rect, 50 gives 100 / 2 * 50 / 100 = 25, while 100 gives 50 and fully rounds
            // the short ends; 0 leaves square corners.
            int radius = (int) (Math.min(rect.width(), rect.height()) / 2f * radiusPercent / 100f);
            path.addRoundRect(rect, radius, radius, Path.Direction.CCW);
        } else if (preset == -1) {
            // The diameter is the shorter side, so on a non-square rect the circle is centred and
            // leaves gaps along the longer axis, unlike preset -2 which stretches to fill the
            // rect.
            float size = Math.min(rect.width(), rect.height());
            path.addCircle(rect.centerX(), rect.centerY(), size / 2f, Path.Direction.CCW);
        } else if (preset == -2) {
            path.addOval(rect, Path.Direction.CCW);
        } else if (preset == -3) {
            // Diamond whose four corners sit at the midpoints of rect's edges.
            path.moveTo(rect.centerX(), rect.top);
            path.lineTo(rect.left, rect.centerY());
            path.lineTo(rect.centerX(), rect.bottom);
            path.lineTo(rect.right, rect.centerY());
            path.close();
        } else if (preset == -4) {
            // Half-disc with its flat side on the right edge. The circle is centred on that edge,
            // and capping the diameter at twice the width keeps the radius within the width. For a
            // 100x300 rect, size = min(200, 300) = 200 and the radius is 100. The arc runs from 90
            // degrees (bottom) clockwise through 180 (left) to 270 (top), and close() draws the
            // diameter back along the right edge.
            float size = Math.min(rect.width() * 2, rect.height());
            float radius = size / 2f;
            RectF circleRect = new RectF(rect.right - radius, rect.centerY() - radius,
                    rect.right + radius, rect.centerY() + radius);
            path.addArc(circleRect, 90f, 180f);
            path.close();
        } else if (preset == -5) {
            // Mirror of -4: the circle is centred on the left edge and the arc runs from -90 (top)
            // through 0 (right) to 90 (bottom), so the half-disc bulges right.
            float size = Math.min(rect.width() * 2, rect.height());
            float radius = size / 2f;
            RectF circleRect = new RectF(rect.left - radius, rect.centerY() - radius,
                    rect.left + radius, rect.centerY() + radius);
            path.addArc(circleRect, -90f, 180f);
            path.close();
        } else if (preset == -6) {
            // The same idea turned upright: the circle is centred on the bottom edge with its
            // diameter capped at twice the height. The arc from -180 (left) through -90 (top) to 0
            // (right) gives a dome standing on the bottom edge.
            float size = Math.min(rect.width(), rect.height() * 2);
            float radius = size / 2f;
            RectF circleRect = new RectF(rect.centerX() - radius, rect.bottom - radius,
                    rect.centerX() + radius, rect.bottom + radius);
            path.addArc(circleRect, -180f, 180f);
            path.close();
        } else if (preset == -7) {
            // The circle is centred on the top edge and the arc runs from 0 (right) through 90
            // (bottom) to 180 (left), so the half-disc hangs down from the top edge.
            float size = Math.min(rect.width(), rect.height() * 2);
            float radius = size / 2f;
            RectF circleRect = new RectF(rect.centerX() - radius, rect.top - radius,
                    rect.centerX() + radius, rect.top + radius);
            path.addArc(circleRect, 0f, 180f);
            path.close();
        } else if (preset == -8) {
            // Isosceles triangle with its apex at the top centre; -9 below is the same triangle
            // pointing down.
            path.moveTo(rect.centerX(), rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -9) {
            path.moveTo(rect.centerX(), rect.bottom);
            path.lineTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.close();
        } else if (preset == -10) {
            // Presets -10 to -13 are right triangles filling half the rect, with the right angle
            // at the top-left, bottom-left, bottom-right and top-right corner in turn.
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -11) {
            path.moveTo(rect.left, rect.bottom);
            path.lineTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.close();
        } else if (preset == -12) {
            path.moveTo(rect.right, rect.bottom);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -13) {
            path.moveTo(rect.right, rect.top);
            path.lineTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.close();
        } else if (preset == -14) {
            // Presets -14 to -19 draw regular polygons with 5 to 10 sides, and -20 and -21 those
            // with 3 and 4. addPolygon translates the whole path by rect's corner, which works
            // here because path is still empty.
            addPolygon(path, rect, 5);
        } else if (preset == -15) {
            addPolygon(path, rect, 6);
        } else if (preset == -16) {
            addPolygon(path, rect, 7);
        } else if (preset == -17) {
            addPolygon(path, rect, 8);
        } else if (preset == -18) {
            addPolygon(path, rect, 9);
        } else if (preset == -19) {
            addPolygon(path, rect, 10);
        } else if (preset == -20) {
            addPolygon(path, rect, 3);
        } else if (preset == -21) {
            addPolygon(path, rect, 4);
        } else if (preset == -22) {
            // Pentagon: the rect with its top-right corner cut off by a line from the top centre
            // to the right-edge midpoint.
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.centerX(), rect.top);
            path.lineTo(rect.right, rect.centerY());
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -23) {
            // Points such as rect.top + rect.height() / 4f are fixed fractions of the rect, so
            // each shape keeps its proportions at any size. Here a diagonal from the bottom-right
            // corner to a point a quarter of the way down the left edge cuts away the lower-left
            // part. On a 100x200 rect that point is (left, top + 50).
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.top + rect.height() / 4f);
            path.close();
        } else if (preset == -24) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 4f);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -25) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 3f);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -26) {
            path.moveTo(rect.left, rect.top + rect.height() / 3f);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -27) {
            // Triangle pointing right, with its apex at the right-edge midpoint and its base along
            // the left edge.
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 2f);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -28) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.top + rect.height() / 3f);
            path.close();
        } else if (preset == -29) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 4f);
            path.lineTo(rect.left + rect.width() / 2f, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -30) {
            // Quadrilateral cut on two sides; on a 90x90 rect at 0,0 its points are (30, 0), (90,
            // 30), (90, 90) and (0, 90).
            path.moveTo(rect.left + rect.width() / 3f, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 3f);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -31) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 2f);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left + rect.width() / 2f, rect.bottom);
            path.close();
        } else if (preset == -32) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 2f);
            path.lineTo(rect.left + rect.width() / 2f, rect.bottom);
            path.lineTo(rect.left, rect.top + rect.height() / 2f);
            path.close();
        } else if (preset == -33) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right - rect.width() / 2f, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 3f);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -34) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 3f);
            path.lineTo(rect.left + rect.width() / 2f, rect.bottom);
            path.close();
        } else if (preset == -35) {
            path.moveTo(rect.left, rect.top + rect.height() / 3f);
            path.lineTo(rect.right - rect.width() / 2f, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -36) {
            path.moveTo(rect.left, rect.top + rect.height() / 3f);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left + rect.width() / 2f, rect.bottom);
            path.close();
        } else if (preset == -37) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right - rect.width() / 3f, rect.bottom);
            path.lineTo(rect.left, rect.bottom - rect.height() / 5f);
            path.close();
        } else if (preset == -38) {
            path.moveTo(rect.left + rect.width() / 3f, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom - rect.height() / 6f);
            path.close();
        } else if (preset == -39) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 6f);
            path.lineTo(rect.right - rect.width() / 4f, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -40) {
            // Uses sevenths and fifths: on a 70x50 rect at 0,0, the first two points are (10, 0)
            // and (70, 10).
            path.moveTo(rect.left + rect.width() / 7f, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 5f);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -41) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 2f);
            path.lineTo(rect.right, rect.bottom);
            path.close();
        } else if (preset == -42) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left + rect.width() / 2f, rect.bottom);
            path.close();
        } else if (preset == -43) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.left + rect.width() / 5f, rect.bottom);
            path.close();
        } else if (preset == -44) {
            path.moveTo(rect.left, rect.top + rect.height() / 5f);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.close();
        } else if (preset == -45) {
            path.moveTo(rect.left, rect.bottom);
            path.lineTo(rect.right - rect.width() / 5f, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.close();
        } else if (preset == -46) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 5f);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -47) {
            path.moveTo(rect.left, rect.top + rect.height() / 3f);
            path.lineTo(rect.right - rect.width() / 3f, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 3f);
            path.lineTo(rect.left + rect.width() / 3f, rect.bottom);
            path.close();
        } else if (preset == -48) {
            // rect.width() / 5f * 3 is three fifths of the width, so on a 100-wide rect the apex
            // lies 60 to the right of left.
            path.moveTo(rect.left + rect.width() / 5f * 3, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom - rect.height() / 3f);
            path.close();
        } else if (preset == -49) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 3f);
            path.lineTo(rect.left + rect.width() / 5f * 2, rect.bottom);
            path.close();
        } else if (preset == -50) {
            path.moveTo(rect.left, rect.top + rect.height() / 3f);
            path.lineTo(rect.left + rect.width() / 3f, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 3f);
            path.lineTo(rect.right - rect.width() / 3f, rect.bottom);
            path.close();
        } else if (preset == -51) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left + rect.width() / 2f, rect.bottom);
            path.close();
        } else if (preset == -52) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right - rect.width() / 2f, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -53) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 4f);
            path.lineTo(rect.right, rect.bottom - rect.height() / 4f);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -54) {
            path.moveTo(rect.left, rect.top + rect.height() / 4f);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom - rect.height() / 4f);
            path.close();
        } else if (preset == -55) {
            path.moveTo(rect.left + rect.width() / 2f, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -56) {
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.left + rect.width() / 2f, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -57) {
            path.moveTo(rect.left + rect.width() / 3f, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right - rect.width() / 3f, rect.bottom);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -58) {
            path.moveTo(rect.left, rect.top + rect.height() / 3f);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 3f);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -59) {
            // -59 and -60 are triangles with one vertex at a side midpoint and the other two at
            // the opposite corners, pointing right and left.
            path.moveTo(rect.right, rect.centerY());
            path.lineTo(rect.left, rect.top);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -60) {
            path.moveTo(rect.left, rect.centerY());
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom);
            path.close();
        } else if (preset == -61) {
            // The leftmost point is the left-edge midpoint. The last drawn side slants from the
            // top-right corner down to the bottom point a third of the way in.
            path.moveTo(rect.left, rect.centerY());
            path.lineTo(rect.left + rect.width() / 3f, rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.left + rect.width() / 3f, rect.bottom);
            path.close();
        } else if (preset == -62) {
            path.moveTo(rect.left, rect.bottom - rect.height() / 3f);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 3f);
            path.lineTo(rect.centerX(), rect.bottom);
            path.close();
        } else if (preset == -63) {
            path.moveTo(rect.left, rect.top + rect.height() / 3f);
            path.lineTo(rect.centerX(), rect.top);
            path.lineTo(rect.right, rect.top + rect.height() / 3f);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -64) {
            path.moveTo(rect.left, rect.bottom);
            path.lineTo(rect.right - rect.width() / 3f, rect.top);
            path.lineTo(rect.right, rect.centerY());
            path.lineTo(rect.right - rect.width() / 3f, rect.bottom);
            path.close();
        } else if (preset == -65) {
            // -65 to -68 take preset -3's diamond and add one rect corner between two midpoints,
            // filling in the top-left, top-right, bottom-left or bottom-right quarter
            // respectively.
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.centerX(), rect.top);
            path.lineTo(rect.right, rect.centerY());
            path.lineTo(rect.centerX(), rect.bottom);
            path.lineTo(rect.left, rect.centerY());
            path.close();
        } else if (preset == -66) {
            path.moveTo(rect.left, rect.centerY());
            path.lineTo(rect.centerX(), rect.top);
            path.lineTo(rect.right, rect.top);
            path.lineTo(rect.right, rect.centerY());
            path.lineTo(rect.centerX(), rect.bottom);
            path.close();
        } else if (preset == -67) {
            path.moveTo(rect.left, rect.centerY());
            path.lineTo(rect.centerX(), rect.top);
            path.lineTo(rect.right, rect.centerY());
            path.lineTo(rect.centerX(), rect.bottom);
            path.lineTo(rect.left, rect.bottom);
            path.close();
        } else if (preset == -68) {
            path.moveTo(rect.left, rect.centerY());
            path.lineTo(rect.centerX(), rect.top);
            path.lineTo(rect.right, rect.centerY());
            path.lineTo(rect.right, rect.bottom);
            path.lineTo(rect.centerX(), rect.bottom);
            path.close();
        } else if (preset == -69) {
            // On a 90x90 rect at 0,0 the points are (0, 0), (90, 60), (45, 90) and (0, 60).
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right, rect.bottom - rect.height() / 3f);
            path.lineTo(rect.centerX(), rect.bottom);
            path.lineTo(rect.left, rect.bottom - rect.height() / 3f);
            path.close();
        } else if (preset == -70) {
            // On a 90x90 rect at 0,0 the points are (0, 0), (60, 0), (90, 45) and (60, 90).
            // Closing runs diagonally back to the top-left corner, so the bottom-left corner lies
            // outside the shape.
            path.moveTo(rect.left, rect.top);
            path.lineTo(rect.right - rect.width() / 3f, rect.top);
            path.lineTo(rect.right, rect.centerY());
            path.lineTo(rect.right - rect.width() / 3f, rect.bottom);
            path.close();
        } else {
            // Any other preset, positive or below -70, comes from an SVG asset. addPath copies the
            // scaled outline into path, and that outline is empty when the asset cannot be read.
            path.addPath(loadScaledPath(preset, rect));
        }
        return path;
    }

    /**
     * Fits the shape's viewBox into rect with its aspect ratio kept and the whole shape visible.
     * The shape is centred along the axis that has spare room. Returns an empty Path when
     * loadShape yields null.
     */
    public static Path loadScaledPath(int preset, RectF rect) {
        Path scaledPath = new Path();
        SvgShape svgShape = loadShape(preset);
        if (svgShape != null) {
            float sourceWidth = svgShape.getWidth();
            float sourceHeight = svgShape.getHeight();
            float sourceRatio = sourceWidth / sourceHeight;
            float targetRatio = rect.width() / rect.height();
            Matrix matrix = new Matrix();
            float offsetX;
            float offsetY;
            float scale;
            // A relatively wider source is limited by rect's width and centred vertically;
            // otherwise it is limited by the height and centred horizontally. Example: a 24x24
            // viewBox into a 200x100 rect gives ratios 1 and 2, so the else branch sets scale =
            // 100 / 24, about 4.17, offsetX = left + (200 - 100 * 1) / 2 = left + 50, and offsetY
            // = top.
            if (sourceRatio > targetRatio) {
                scale = rect.width() / sourceWidth;
                offsetX = rect.left;
                offsetY = rect.top + (rect.height() - rect.width() / sourceRatio) / 2f;
            } else {
                scale = rect.height() / sourceHeight;
                offsetX = rect.left + (rect.width() - rect.height() * sourceRatio) / 2f;
                offsetY = rect.top;
            }
            // setScale followed by postTranslate scales each point first and shifts it after, so
            // the offsets are in rect coordinates and are not scaled themselves.
            matrix.setScale(scale, scale);
            matrix.postTranslate(offsetX, offsetY);
            // 矩阵要应用到每条子路径上，不能只对 Path 对象应用一次。
            for (Path p : (List<Path>) svgShape.getPaths()) {
                scaledPath.addPath(p, matrix);
            }
        }
        return scaledPath;
    }

    /**
     * Returns the cached SvgShape for preset, or parses cutout_shape/<preset>.svg from the app's
     * assets on first use. Any exception while opening or parsing is printed and turned into a
     * null return with nothing cached.
     */
    public static SvgShape loadShape(int preset) {
        // This method only ever puts non-null shapes, so a hit here returns a fully parsed shape.
        if (shapeCache.containsKey(preset)) {
            return shapeCache.get(preset);
        }
        try {
            SvgShape shape = new SvgShape();
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            DocumentBuilder builder = factory.newDocumentBuilder();
            // The AssetManager is reached through the application held by ActivityTracker, so no
            // Context has to be passed in.
            Context appContext = ActivityTracker.getInstance().getApplication();
            AssetManager assets = appContext.getResources().getAssets();
            Document doc = builder.parse(assets.open(assetPath(preset)));
            XPath xpath = XPathFactory.newInstance().newXPath();
            // //@* selects every attribute in the document, in document order, so the loop sees
            // attributes of all elements and not only those of path elements.
            NodeList allNode = (NodeList) xpath.compile("//@*").evaluate(doc, XPathConstants.NODESET);
            ArrayList<Path> paths = new ArrayList<>();
            for (int i = 0; i < allNode.getLength(); i++) {
                // Each attribute named d, on whatever element it appears, becomes its own Path in
                // document order.
                if (allNode.item(i).getNodeName().equals("d")) {
                    String pathData = allNode.item(i).getTextContent();
                    paths.add(PathParser.createPathFromPathData(pathData));
                }
                if (allNode.item(i).getNodeName().equals("viewBox")) {
                    // viewBox is split on single spaces, and indexes 2 and 3 are taken as width
                    // and height; "0 0 24 24" gives 24 by 24. The first two values are not read,
                    // so the paths are placed as if the viewBox began at 0,0. A viewBox with fewer
                    // than four space-separated parts throws an index exception, which the catch
                    // turns into null.
                    String[] content = allNode.item(i).getTextContent().split(" ");
                    shape.setWidth(Float.parseFloat(content[2]));
                    shape.setHeight(Float.parseFloat(content[3]));
                }
            }
            // The shape is cached only after every attribute has been read.
            shape.setPaths(paths);
            shapeCache.put(preset, shape);
            return shape;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Appends a regular n-gon inscribed in the largest circle that fits centred in rect, with one
     * vertex at the top of that circle; the last lineTo lands back on the starting vertex. It ends
     * by translating the whole path, so any earlier contours would move too. buildPath passes an
     * empty path.
     */
    public static void addPolygon(Path path, RectF rect, int n) {
        // 求出首个顶点后绕矩形中心依次旋转得到其余顶点，最后平移到矩形所在位置
        float radius = 360f / n;
        float rectHalfWidth = rect.width() / 2f;
        float rectHalfHeight = rect.height() / 2f;
        // halfEdge is the circumradius, half the shorter side, which keeps the polygon inside
        // rect.
        float halfEdge = Math.min(rectHalfWidth, rectHalfHeight);
        // Chord between neighbouring vertices: 2 * halfEdge * sin(step / 2).
        float diagonalLen = (float) (halfEdge * 2 * Math.sin(Math.toRadians(radius / 2f)));
        // The work is done with rect's top-left at 0,0. The centre is (rectHalfWidth,
        // rectHalfHeight), and firstY is the y of the top vertex.
        float firstY = rectHalfHeight - halfEdge;
        // lastY and firstX solve for the point that is halfEdge from the centre and diagonalLen
        // from the top vertex, which is its neighbour on the right. Subtracting the two circle
        // equations drops x and leaves this linear form. For n = 4 in a 100x100 rect: step 90,
        // radius 50, chord about 70.71, firstY 0, lastY = (2500 + 5000 - 0 - 2500) / 100 = 50.
        float lastY = (rectHalfHeight * rectHalfHeight + diagonalLen * diagonalLen - firstY * firstY - halfEdge * halfEdge) / ((rectHalfHeight - firstY) * 2);
        // x comes from the chord circle, taking the root right of centre. For the same square this
        // is 50 + sqrt(5000 - 2500) = 100, so the first point is (100, 50).
        float firstX = (float) (rectHalfWidth + Math.sqrt(-1f * firstY * firstY + firstY * 2 * lastY + diagonalLen * diagonalLen - lastY * lastY));
        float[] original = new float[]{firstX, lastY};
        float[] result = new float[2];
        Matrix matrix = new Matrix();
        path.moveTo(firstX, lastY);
        // Rotating the first point by step, 2*step, up to n*step about the centre visits each
        // other vertex and ends at 360 degrees, back on the first point. In the square example the
        // points run (50, 100), (0, 50), (50, 0), (100, 50).
        for (int i = 0; i < n; i++) {
            matrix.setRotate(radius * (i + 1), rectHalfWidth, rectHalfHeight);
            matrix.mapPoints(result, original);
            path.lineTo(result[0], result[1]);
        }
        // Moves the polygon from its local 0,0 frame onto rect; setTranslate replaces the rotation
        // left in matrix.
        matrix.setTranslate(rect.left, rect.top);
        path.transform(matrix);
    }
}
