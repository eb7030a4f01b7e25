/*
 * Keeps one sticker picture's look as ready-made paints, paths and matrices. Each setter updates
 * the paint it affects, so drawContent only reads this state. The outline comes from OutlineCache,
 * keyed by path and source bitmap, and updateOutline has to be called again to pick it up once
 * tracing is done. The shadow is an alpha mask cut from the picture, placed first by maskMatrix,
 * then by contentMatrix (its own shift in picture space), then by the item's matrix.
 */
package app.editor.params;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.Pair;

import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;
import com.widget.library.DensityUtil;

import app.editor.base.CutoutItem;
import app.outline.ColorLayer;
import app.outline.OutlineCache;
import util.MatrixUtils;

/**
 * A sticker picture on the cutout editor's canvas. Like a cut-out image (CutoutStrokeItem) it takes
 * an outline (a style, colour and size, traced from the picture's opaque pixels) and a shadow (a
 * fill colour, opacity, blur and offset), and its rotation field holds its opacity percentage.
 */
public class CutoutEdgeParams extends CutoutItem {
    public Context context;
    public CutoutEditView editView;
    public Bitmap sourceBitmap;
    public String path;
    public ColorLayer cutoutMode;
    /**
     * Default outline colour, applied to both outline paints by the constructor.
     */
    public int strokeColor = Color.WHITE;
    public boolean inverse;
    /**
     * eraserSize sizes the solid and blurred outlines, while penSize sizes the dashed one (mode
     * 2).
     */
    public int eraserSize = 50;
    public int penSize = 30;
    /**
     * Reused for each DashPathEffect: the on length, then the off length.
     */
    public final float[] dashIntervals = new float[2];
    public int fillColor = Color.TRANSPARENT;
    public boolean hasFill;
    public int fillOpacity;
    public int blurPercent;
    public Bitmap alphaMask;
    /**
     * Holds the offset that extractAlpha reports, because a blurred mask is larger than the
     * picture and does not start at its origin.
     */
    public Matrix maskMatrix = new Matrix();
    /**
     * The shadow's shift in picture coordinates, before the item's own matrix is applied.
     */
    public Matrix contentMatrix = new Matrix();
    /**
     * Reused for each draw so that drawContent allocates no matrix.
     */
    public final Matrix tempMatrix = new Matrix();
    public Path maskPath;
    /**
     * Traced outline grown outward, drawn only in the dashed mode.
     */
    public Path outlinePath2;
    public final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CutoutEdgeParams(Context context, CutoutEditView editView, Bitmap sourceBitmap, String path) {
        this.context = context;
        this.editView = editView;
        this.sourceBitmap = sourceBitmap;
        this.path = path;
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);
        dashPaint.setStrokeJoin(Paint.Join.ROUND);
        // Set before the setters below, because setStrokeColor calls setAngle(rotation) and would
        // otherwise apply an opacity of 0.
        rotation = 100;
        setBrushSizes();
        setStrokeColor(strokeColor, false);
        setAngle(100);
        // setFillColor reapplies the current fillOpacity, which is still 0 here; the next line
        // sets the real default.
        setFillColor(Color.TRANSPARENT, false);
        setFillOpacity(50);
        setBlurPercent(50);
        // By default the shadow sits 30 px right of and below the picture, in picture coordinates.
        contentMatrix.setTranslate(30.0f, 30.0f);
        updateGeometry();
        updateOutline();
    }

    private void setBrushSizes() {
        // The same sizes as a cut-out image's outline: a line of 48 % of the size in dp, a dash
        // of penSize on and two thirds of it off, 16 % of penSize wide.
        strokePaint.setStrokeWidth(DensityUtil.dp2px(context, eraserSize * 48 / 100.0f));
        // With penSize 30, dashes are 30 on and 20 off, and the phase of 30 starts the pattern one
        // full dash in. An eraserSize of 50 gives a 24 dp line.
        dashIntervals[0] = penSize;
        dashIntervals[1] = penSize * 20.0f / 30.0f;
        dashPaint.setPathEffect(new DashPathEffect(dashIntervals, dashIntervals[0]));
        dashPaint.setStrokeWidth(DensityUtil.dp2px(context, penSize * 16 / 100.0f));
    }

    public ColorLayer getCutoutMode() {
        return cutoutMode;
    }

    public void setCutoutMode(ColorLayer mode) {
        cutoutMode = mode;
        // A null mode draws no outline. Mode 2 draws with dashPaint, so strokePaint is left
        // unchanged.
        if (mode == null || mode.getMode() == 2) {
            return;
        }
        // Mode 3 strokes only the edge. Other modes also fill the path, which lies under the
        // picture. Mode 1 is sharp; any other mode gets a 20 px blur.
        strokePaint.setStyle(mode.getMode() == 3 ? Paint.Style.STROKE : Paint.Style.FILL_AND_STROKE);
        strokePaint.setMaskFilter(mode.getMode() == 1 ? null : new BlurMaskFilter(20.0f, BlurMaskFilter.Blur.NORMAL));
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * inverse marks a colour taken with the colour picker.
     */
    public void setStrokeColor(int color, boolean inverse) {
        strokeColor = color;
        this.inverse = inverse;
        strokePaint.setColor(color);
        dashPaint.setColor(color);
        // Paint.setColor also replaces the alpha, so the opacity from rotation is applied again
        // afterwards.
        setAngle(rotation);
    }

    public boolean isInverse() {
        return inverse;
    }

    public int getBrushSize() {
        // Reports the size that a brush change would alter: penSize for the dashed mode, otherwise
        // eraserSize, including when no mode is set.
        return cutoutMode != null && cutoutMode.getMode() == 2 ? penSize : eraserSize;
    }

    public void setBrushSize(int size) {
        // Without a mode it is unclear which size is meant, so the call does nothing.
        if (cutoutMode == null) {
            return;
        }
        if (cutoutMode.getMode() == 2) {
            penSize = size;
        } else {
            eraserSize = size;
        }
        setBrushSizes();
    }

    public int getFillColor() {
        return fillColor;
    }

    public boolean hasFill() {
        return hasFill;
    }

    public void setFillColor(int color, boolean hasFill) {
        fillColor = color;
        this.hasFill = hasFill;
        fillPaint.setColor(color);
        // Applied again because setColor reset the paint's alpha to the colour's own alpha.
        setFillOpacity(fillOpacity);
    }

    public int getFillOpacity() {
        return fillOpacity;
    }

    public void setFillOpacity(int opacity) {
        fillOpacity = opacity;
        // Percent to alpha: 50 gives (int) 127.5 = 127.
        fillPaint.setAlpha((int) (opacity / 100.0f * 255.0f));
    }

    public int getBlurPercent() {
        return blurPercent;
    }

    /**
     * The shadow is the picture's alpha blurred by up to 30 px.
     */
    public void setBlurPercent(int percent) {
        blurPercent = percent;
        // 50 % gives a 15 px blur. 0 gives no mask filter and an unblurred mask.
        int size = (int) (percent / 100.0f * 30.0f);
        maskPaint.setMaskFilter(size > 0 ? new BlurMaskFilter(size, BlurMaskFilter.Blur.NORMAL) : null);
        int[] offset = new int[2];
        // A new mask bitmap is made on each call. The returned offset places the mask's top-left
        // relative to the picture's origin.
        alphaMask = sourceBitmap.extractAlpha(maskPaint, offset);
        maskMatrix.setTranslate(offset[0], offset[1]);
    }

    public Matrix getContentMatrix() {
        return contentMatrix;
    }

    public void setContentMatrix(Matrix contentMatrix) {
        this.contentMatrix = contentMatrix;
    }

    /**
     * Moves the shadow by a distance on the screen.
     */
    public void translateContent(float tx, float ty) {
        // Maps the mask's origin through maskMatrix, contentMatrix and the item's matrix to the
        // screen, adds the drag there, and maps it back with the inverse matrix. A drag therefore
        // moves the shadow by the same screen distance even when the item is scaled or turned:
        // under a 2x scale, a 10 px drag changes the shift by 5.
        float[] maskOffset = new float[2];
        float[] point = new float[2];
        maskMatrix.mapPoints(maskOffset, new float[]{0.0f, 0.0f});
        contentMatrix.mapPoints(point, maskOffset);
        matrix.mapPoints(point);
        point[0] += tx;
        point[1] += ty;
        Matrix inverse = new Matrix();
        MatrixUtils.invert(matrix, inverse);
        inverse.mapPoints(point);
        // Subtracting the mask offset makes the mask origin land on the new point. setTranslate
        // keeps only a translation.
        contentMatrix.setTranslate(point[0] - maskOffset[0], point[1] - maskOffset[1]);
    }

    /**
     * True while the outline of the picture is being traced.
     */
    public boolean isMaskReady() {
        Pair<Boolean, Path> pair = OutlineCache.getInstance().requestOutline(editView, path, sourceBitmap);
        // Makes the same cache request as updateOutline and reports the state where the cache's
        // flag is set but no path has come back yet.
        return pair.first && pair.second == null;
    }

    public Path getMaskPath() {
        return maskPath;
    }

    /**
     * Takes the traced outline (none until the trace is done) and a copy of it grown by 16dp on
     * each side, which the dashed style draws.
     */
    public void updateOutline() {
        Pair<Boolean, Path> result = OutlineCache.getInstance().requestOutline(editView, path, sourceBitmap);
        // May be null while the outline is not traced yet; drawContent then skips the solid
        // outline.
        maskPath = result.second;
        if (maskPath != null) {
            outlinePath2 = new Path(maskPath);
            RectF bounds = new RectF();
            outlinePath2.computeBounds(bounds, true);
            float width = bounds.width();
            float height = bounds.height();
            float centerX = bounds.centerX();
            float centerY = bounds.centerY();
            // The path is scaled about its centre so that each side moves out by expand. If 16 dp
            // is 48 px, a 200 by 100 outline scales by 296/200 across and 196/100 down.
            int expand = DensityUtil.dp2px(context, 16.0f);
            bounds.inset(-expand, -expand);
            Matrix scale = new Matrix();
            scale.postScale(bounds.width() / width, bounds.height() / height, centerX, centerY);
            outlinePath2.transform(scale);
        }
    }

    @Override
    public void setAngle(int angle) {
        rotation = angle;
        // The angle is used as an opacity percentage: 100 gives alpha 255 and 50 gives 127.
        // fillPaint is left out, so the shadow keeps its own opacity.
        int alpha = (int) (angle * 255 / 100.0f);
        bitmapPaint.setAlpha(alpha);
        strokePaint.setAlpha(alpha);
        dashPaint.setAlpha(alpha);
    }

    @Override
    public int getBaseSize() {
        return rotation;
    }

    @Override
    public int getWidth() {
        return sourceBitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return sourceBitmap.getHeight();
    }

    @Override
    public CutoutItem copy() {
        // The constructor sets up defaults and requests the outline. The settings are then copied
        // onto it, with the matrices copied into new objects so that the two items move apart. The
        // source bitmap is shared.
        CutoutEdgeParams item = new CutoutEdgeParams(context, editView, sourceBitmap, path);
        item.matrix = new Matrix(matrix);
        item.mirrored = mirrored;
        item.updateGeometry();
        item.setAngle(rotation);
        item.eraserSize = eraserSize;
        item.penSize = penSize;
        item.setBrushSizes();
        item.setCutoutMode(cutoutMode);
        item.setStrokeColor(strokeColor, inverse);
        item.setFillColor(fillColor, hasFill);
        item.setFillOpacity(fillOpacity);
        // Cuts a new shadow mask at the copied blur.
        item.setBlurPercent(blurPercent);
        item.contentMatrix = new Matrix(contentMatrix);
        return item;
    }

    /**
     * Shadow, then outline, then the picture on top.
     */
    @Override
    public void drawContent(Canvas canvas, int width, int height) {
        // Draws no shadow when there is no mask, the colour is transparent or the opacity is 0.
        if (alphaMask != null && fillColor != Color.TRANSPARENT && fillOpacity != 0) {
            // Applied in order: mask offset, then the shadow's shift, then the item's transform.
            tempMatrix.set(maskMatrix);
            tempMatrix.postConcat(contentMatrix);
            tempMatrix.postConcat(matrix);
            canvas.drawBitmap(alphaMask, tempMatrix, fillPaint);
        }
        if (cutoutMode != null && strokeColor != Color.TRANSPARENT) {
            // The dashed style draws the grown path, so the dashes run around the picture rather
            // than under it.
            boolean dashed = cutoutMode.getMode() == 2;
            Path outline = dashed ? outlinePath2 : maskPath;
            if (outline != null && (dashed ? penSize : eraserSize) != 0) {
                canvas.save();
                // The path is in picture coordinates, so the item's matrix also scales the
                // outline's width.
                canvas.concat(matrix);
                canvas.drawPath(outline, dashed ? dashPaint : strokePaint);
                canvas.restore();
            }
        }
        canvas.drawBitmap(sourceBitmap, matrix, bitmapPaint);
    }

    @Override
    public void drawWithMatrix(Canvas canvas, Matrix matrix) {
        // Only the bare picture, with no shadow, no outline and no opacity.
        canvas.drawBitmap(sourceBitmap, matrix, null);
    }

    /**
     * The frame and the hit area are the picture's own corners.
     */
    @Override
    public void updateSize() {
        // Eight floats, the x and y of four corners.
        System.arraycopy(cornerPoints, 0, originalPoints, 0, 8);
    }
}
