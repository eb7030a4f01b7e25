/*
 * Holds an editable item's transform and derived geometry: local corner and centre arrays are
 * mapped into view space through the shared matrix. updateGeometry rebuilds local bounds, corners
 * and centre from the subclass's size, so it must run after size or mirroring changes.
 * buildOutlinePath maps the corners and joins them into a closed quad; contains rasterises that
 * quad into a Region for hit tests. flipHorizontal mirrors both the matrix and the corner layout.
 */
package app.editor.base;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;

import util.MatrixUtils;

/**
 * Geometry is kept in local item space (0..getWidth, 0..getHeight) and mapped to view space
 * through matrix; the point arrays hold x,y pairs for four corners.
 */
public abstract class CutoutItem {
    public int rotation;
    public final Rect bounds = new Rect();
    public final float[] cornerPoints = new float[8];//图片顶点坐标
    public final float[] dstPoints = new float[8];
    /**
     * mapCornerPoints and mapOriginalPoints read their local corners from this array.
     */
    public final float[] originalPoints = new float[8];
    public final float[] mappedPoints = new float[8];
    public final float[] center = new float[2];
    public final float[] mappedCenter = new float[2];
    public final Path framePath = new Path();
    public final Path outlinePath = new Path();
    public final Region region = new Region();
    public boolean mirrored;
    public Matrix matrix = new Matrix();

    public abstract void setAngle(final int p0);

    public abstract int getBaseSize();

    public abstract int getHeight();

    public abstract int getWidth();

    public abstract CutoutItem copy();

    public abstract void drawContent(final Canvas p0, final int p1, final int p2);

    public abstract void drawWithMatrix(final Canvas p0, final Matrix p1);

    public abstract void updateSize();

    public float[] getMappedCenter() {
        // Returns the shared mappedCenter array, so the result is overwritten by the next call.
        matrix.mapPoints(mappedCenter, center);
        return mappedCenter;
    }

    public void getCenter(final PointF outPoint) {
        outPoint.set(getWidth() / 2.0f, getHeight() / 2.0f);
    }

    public PointF getCenterPoint() {
        final PointF pointF = new PointF();
        computeCenter(pointF);
        return pointF;
    }

    public void computeCenter(final PointF outPoint) {
        // Starts from the local centre (half width, half height) and maps it through the matrix
        // into view coordinates.
        getCenter(outPoint);
        final float[] src = new float[2];
        src[0] = outPoint.x;
        src[1] = outPoint.y;
        final float[] outPoints = new float[2];
        mapPoints(outPoints, src);
        outPoint.set(outPoints[0], outPoints[1]);
    }

    public void mapPoints(final float[] outPoints, final float[] src) {
        matrix.mapPoints(outPoints, src);
    }

    public float getMinSize() {
        // For example, a 200x100 item with a matrix scale of 1.5 gives 150, the on-screen length
        // of its shorter side.
        return MatrixUtils.getScale(matrix) * Math.min(getWidth(), getHeight());
    }

    public void mapOriginalPoints(final float[] outPoints) {
        mapPoints(outPoints, originalPoints);
    }

    public float[] mapCornerPoints() {
        matrix.mapPoints(mappedPoints, originalPoints);
        return mappedPoints;
    }

    public Path buildOutlinePath() {
        // Visits corner pairs 0, 1, 3, 2 (top-left, top-right, bottom-right, bottom-left in the
        // unmirrored layout) so the outline runs round the edge instead of crossing itself.
        mapCornerPoints();
        outlinePath.reset();
        outlinePath.moveTo(mappedPoints[0], mappedPoints[1]);
        outlinePath.lineTo(mappedPoints[2], mappedPoints[3]);
        outlinePath.lineTo(mappedPoints[6], mappedPoints[7]);
        outlinePath.lineTo(mappedPoints[4], mappedPoints[5]);
        outlinePath.close();
        return outlinePath;
    }

    public void updateGeometry() {
        bounds.set(0, 0, getWidth(), getHeight());
        // When mirrored, each row's two x values are swapped, so pair 0 becomes (width,0) and pair
        // 1 becomes (0,0).
        if (mirrored) {//镜像   翻转
            cornerPoints[0] = getWidth();
            cornerPoints[1] = 0.0f;
            cornerPoints[2] = 0.0f;
            cornerPoints[3] = 0.0f;
            cornerPoints[4] = getWidth();
            cornerPoints[5] = getHeight();
            cornerPoints[6] = 0.0f;
            cornerPoints[7] = getHeight();
        } else {
            cornerPoints[0] = 0.0f;
            cornerPoints[1] = 0.0f;
            cornerPoints[2] = getWidth();
            cornerPoints[3] = 0.0f;
            cornerPoints[4] = 0.0f;
            cornerPoints[5] = getHeight();
            cornerPoints[6] = getWidth();
            cornerPoints[7] = getHeight();
        }
        updateSize();
        // The centre is recomputed from getWidth and getHeight after updateSize runs.
        center[0] = getWidth() / 2.0f;
        center[1] = getHeight() / 2.0f;
    }

    public boolean contains(final Region region, final float x, final float y) {
        // The region is rebuilt on every call from the current matrix; the passed region clips it,
        // and the touch point is truncated to whole pixels.
        this.region.setEmpty();
        buildOutlinePath();
        this.region.setPath(outlinePath, region);
        return this.region.contains((int) x, (int) y);
    }

    public void flipHorizontal() {
        // Scaling about the local centre mirrors the item in place; calling this twice restores
        // both the matrix and the mirrored flag.
        matrix.preScale(-1.0f, 1.0f, center[0], center[1]);
        mirrored = !mirrored;
        updateGeometry();
    }
}
