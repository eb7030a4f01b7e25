/*
 * Abstract base for a sticker that can be moved, scaled, rotated and mirrored. Subclasses supply
 * content size, alpha, data and drawing, and this class keeps a matrix from content to view
 * coordinates, flip flags, the four content corners and content-space bounds. Hit tests invert the
 * matrix to bring a view point back into content space and check it against bounds, and the mapped
 * corners give on-screen width and height. updateBounds and updateCorners read getWidth and
 * getHeight, so they must run once the subclass knows its size; until then bounds and corners stay
 * zero.
 */
package app.sticker;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;

import com.google.android.material.math.MathUtils;
import com.widget.library.ActivityTracker;
import com.widget.library.DensityUtil;
import com.widget.library.ScreenUtil;

import util.MatrixUtils;

public abstract class StickerItem {
    public final Matrix matrix = new Matrix();
    /**
     * Scratch holder for the inverse, overwritten by every getTransformedMatrix call, so callers
     * must not keep the returned object.
     */
    public final Matrix tempMatrix = new Matrix();
    public final Rect bounds = new Rect();
    /**
     * Four x,y pairs filled only by updateCorners; flips reorder them so each mapped corner keeps
     * its on-screen place.
     */
    public final float[] corners = new float[8];
    /**
     * Reusable buffer for getMappedWidth and getMappedHeight; each call overwrites it.
     */
    public final float[] mappedCorners = new float[8];
    public boolean flipHorizontal;
    public boolean flipVertical;
    /**
     * Stored and returned as given, apart from the matrix; getMatrixRotation reads the matrix
     * instead.
     */
    public float rotation;
    /**
     * Read once per instance from the application context; only getHandleSize uses it here.
     */
    public int handleSize = DensityUtil.dp2px(ActivityTracker.getInstance().getApplication(), 35.0f);
    public int statusBarHeight = ScreenUtil.getStatusBarHeight(ActivityTracker.getInstance().getApplication());

    public abstract void drawOnCanvas(Canvas canvas, int width, int height);

    public abstract Object getData();

    public abstract int getHeight();

    public abstract int getAlpha();

    public abstract int getWidth();

    public boolean isHorizontallyFlipped() {
        return this.flipHorizontal;
    }

    public boolean isVerticallyFlipped() {
        return this.flipVertical;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setHorizontallyFlipped(boolean flipped) {
        this.flipHorizontal = flipped;
        // Recomputes corners for the new flag without touching the matrix; flipHorizontally
        // mirrors the matrix as well.
        updateCorners();
    }

    public void setVerticallyFlipped(boolean flipped) {
        this.flipVertical = flipped;
        updateCorners();
    }

    public void setMatrix(Matrix source) {
        // Copies the values, so later changes to source do not reach this sticker.
        this.matrix.set(source);
    }

    public boolean contains(float x, float y) {
        return containsPoints(new float[]{x, y});
    }

    public boolean containsPoints(float[] points) {
        Matrix transformedMatrix = getTransformedMatrix();
        float[] mapped = new float[2];
        transformedMatrix.mapPoints(mapped, points);
        // The mapped point is truncated, and Rect.contains includes the left and top edges but not
        // the right and bottom. In 100 × 50 bounds, (99.9, 49.9) becomes (99, 49) and hits, while
        // (100, 0) misses. (-0.5, 0) truncates to (0, 0) and hits.
        return this.bounds.contains((int) mapped[0], (int) mapped[1]);
    }

    public Rect getBounds() {
        return this.bounds;
    }

    public void getCenter(PointF pointF) {
        pointF.set(getWidth() / 2.0f, getHeight() / 2.0f);
    }

    public float getMatrixRotation() {
        return MatrixUtils.getRotation(this.matrix);
    }

    public float getRotation() {
        return this.rotation;
    }

    /**
     * Uses corners 0 and 1 (array points 0 and 2), which stay a horizontal pair under any flip.
     */
    public float getMappedWidth() {
        mapCorners(this.mappedCorners);
        float[] points = this.mappedCorners;
        // Under a matrix that scales by 2, a 100-wide sticker measures 200 here, whatever its
        // rotation.
        return MathUtils.dist(points[0], points[1], points[2], points[3]);
    }

    /**
     * Uses corners 0 and 2 (points 0 and 4 in the array); these stay a vertical pair under any
     * flip.
     */
    public float getMappedHeight() {
        mapCorners(this.mappedCorners);
        float[] points = this.mappedCorners;
        return MathUtils.dist(points[0], points[1], points[4], points[5]);
    }

    public Matrix getTransformedMatrix() {
        MatrixUtils.invert(this.matrix, this.tempMatrix);
        return this.tempMatrix;
    }

    public abstract void setAlpha(int alpha);

    public void mapCorners(float[] dst) {
        mapPoints(dst, this.corners);
    }

    public float[] getCorners() {
        // Allocates a new array, unlike mapCorners, so the caller can keep the result.
        float[] result = new float[8];
        mapPoints(result, this.corners);
        return result;
    }

    public PointF getCenterPoint() {
        PointF pointF = new PointF();
        mapCenter(pointF);
        return pointF;
    }

    public void mapCenter(PointF pointF) {
        // Content centre mapped to the view: a 100 × 50 sticker translated by (10, 20) gives (60,
        // 45).
        getCenter(pointF);
        float[] src = {pointF.x, pointF.y};
        float[] dst = new float[2];
        mapPoints(dst, src);
        pointF.set(dst[0], dst[1]);
    }

    public void mapPoints(float[] dst, float[] src) {
        this.matrix.mapPoints(dst, src);
    }

    public Matrix getMatrix() {
        return this.matrix;
    }

    public int getStatusBarHeight() {
        return this.statusBarHeight;
    }

    public float getMaxSide() {
        return Math.max(getMappedHeight(), getMappedWidth());
    }

    public int getHandleSize() {
        return this.handleSize;
    }

    public float getMinSide() {
        return Math.min(getMappedHeight(), getMappedWidth());
    }

    public void updateBounds() {
        this.bounds.set(0, 0, getWidth(), getHeight());
    }

    public void updateCorners() {
        // Corner order per flip state, with w and h the content size. No flip gives
        // (0,0),(w,0),(0,h),(w,h); vertical gives (0,h),(w,h),(0,0),(w,0); horizontal gives
        // (w,0),(0,0),(w,h),(0,h); both give (w,h),(0,h),(w,0),(0,0). Once flipHorizontally
        // mirrors x to w − x, corner (w,0) maps where (0,0) did, so mapped corners keep their
        // on-screen order.
        if (!this.flipHorizontal) {
            if (!this.flipVertical) {
                float[] points = this.corners;
                points[0] = 0.0f;
                points[1] = 0.0f;
                points[2] = getWidth();
                this.corners[3] = 0.0f;
                this.corners[4] = 0.0f;
                this.corners[5] = getHeight();
                this.corners[6] = getWidth();
                this.corners[7] = getHeight();
                return;
            }
            float[] points = this.corners;
            points[0] = 0.0f;
            points[1] = getHeight();
            this.corners[2] = getWidth();
            this.corners[3] = getHeight();
            this.corners[4] = 0.0f;
            this.corners[5] = 0.0f;
            this.corners[6] = getWidth();
            this.corners[7] = 0.0f;
            return;
        }
        if (!this.flipVertical) {
            float[] points = this.corners;
            points[0] = getWidth();
            this.corners[1] = 0.0f;
            this.corners[2] = 0.0f;
            this.corners[3] = 0.0f;
            this.corners[4] = getWidth();
            this.corners[5] = getHeight();
            this.corners[6] = 0.0f;
            this.corners[7] = getHeight();
            return;
        }
        float[] points = this.corners;
        points[0] = getWidth();
        this.corners[1] = getHeight();
        this.corners[2] = 0.0f;
        this.corners[3] = getHeight();
        this.corners[4] = getWidth();
        this.corners[5] = 0.0f;
        this.corners[6] = 0.0f;
        this.corners[7] = 0.0f;
    }

    /**
     * Mirrors the sticker left to right about its centre.
     */
    public void flipHorizontally() {
        // preScale mirrors in content space before the existing transform, with its pivot at the
        // content centre so the sticker stays in place; in a 100-wide sticker x = 10 becomes 90.
        this.matrix.preScale(-1.0f, 1.0f, getWidth() / 2.0f, getHeight() / 2.0f);
        // Toggling the flag recomputes the corners to match the mirrored matrix.
        setHorizontallyFlipped(!this.flipHorizontal);
    }

    /**
     * Mirrors the sticker top to bottom about its centre.
     */
    public void flipVertically() {
        this.matrix.preScale(1.0f, -1.0f, getWidth() / 2.0f, getHeight() / 2.0f);
        setVerticallyFlipped(!this.flipVertical);
    }
}
