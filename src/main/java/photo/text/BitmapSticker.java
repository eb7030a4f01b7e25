/*
 * A bitmap sticker whose pixels can be erased by freehand strokes and whose filters come from a
 * FilterManager. Touch points are mapped through getTransformedMatrix into paths. Finished strokes
 * sit on an undoable history stack with a redo stack beside it, and commitStrokes moves them to a
 * permanent list. drawOnCanvas paints every stroke into an offscreen layer, then composites the
 * transformed bitmap with SRC_OUT, so the bitmap remains only where no stroke was drawn.
 */
package photo.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.Pair;

import app.sticker.StickerItem;
import com.widget.library.DensityUtil;
import com.widget.library.ScreenUtil;
import com.welmerix.crop.CropConfig;
import effect.FilterManager;
import filter.AdjustFilter;
import app.filter.base.ImageFilter;

import java.util.Iterator;
import java.util.Stack;

public class BitmapSticker extends StickerItem {
    public Bitmap bitmap;
    public CropConfig cropConfig;
    public String name;
    public float rotation2;
    public int type;
    public boolean enabled;
    public FilterManager effectManager;
    /**
     * Strokes moved here by commitStrokes are drawn first and can no longer be undone.
     */
    public final Stack committedPaths = new Stack();
    /**
     * Each entry is a Pair of a copied Path and a copied Paint for one finished stroke, with the
     * newest on top.
     */
    public final Stack pathHistory = new Stack();
    /**
     * Holds strokes popped by undo. Any new stroke or commit empties it.
     */
    public final Stack redoStack = new Stack();
    public final Path currentPath = new Path();
    public float lastX;
    public float lastY;
    public Paint strokePaint;
    public Xfermode xfermode;
    public Paint maskPaint;
    public String sourceName;

    public BitmapSticker(Context context, Bitmap bitmap, String sourceName, int type) {
        this.bitmap = bitmap;
        this.sourceName = sourceName;
        this.name = sourceName;
        this.type = type;
        this.handleSize = DensityUtil.dp2px(context, 0.0f);
        this.statusBarHeight = ScreenUtil.getStatusBarHeight(context) * 3;
        // Only type 0 starts disabled; every other type starts enabled.
        if (type == 0) {
            this.enabled = false;
        } else {
            this.enabled = true;
        }
        // Runs after the bitmap is assigned, since this sticker's getWidth and getHeight read it.
        updateBounds();
        updateCorners();
        this.effectManager = new FilterManager(context);
        this.xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
        this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void setAlpha(int alpha) {
        this.maskPaint.setAlpha(alpha);
    }

    public void clearHistory() {
        pathHistory.clear();
        redoStack.clear();
    }

    public ImageFilter getPrimaryFilter() {
        return effectManager.getPrimaryFilter();
    }

    public int getType() {
        return type;
    }

    public CropConfig getCropConfig() {
        return this.cropConfig;
    }

    public String getName() {
        return name;
    }

    public ImageFilter getSecondaryFilter() {
        return effectManager.getSecondaryFilter();
    }

    public int getFilterIndex() {
        return effectManager.getFilterIndex();
    }

    public ImageFilter getTertiaryFilter() {
        return effectManager.getTertiaryFilter();
    }

    public String getSourceName() {
        return sourceName;
    }

    public FilterManager getEffectManager() {
        return effectManager;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void startStroke(float x, float y, Paint paint) {
        this.strokePaint = paint;
        float[] points = new float[]{x, y};
        // The point is mapped through getTransformedMatrix before it is stored. drawOnCanvas later
        // draws the paths under getMatrix.
        getTransformedMatrix().mapPoints(points);
        this.currentPath.moveTo(points[0], points[1]);
        this.lastX = points[0];
        this.lastY = points[1];
    }

    public void continueStroke(float x, float y) {
        float[] points = new float[]{x, y};
        getTransformedMatrix().mapPoints(points);
        // Uses the previous point as the control point and the new point as the end, so each
        // segment bends through the last sample.
        this.currentPath.quadTo(this.lastX, this.lastY, points[0], points[1]);
        this.lastX = points[0];
        this.lastY = points[1];
    }

    public void finishStroke() {
        // Both path and paint are copied, so resetting currentPath below or later changes to the
        // caller's paint leave the stored stroke unchanged. A new stroke then drops any pending
        // redos.
        this.pathHistory.push(new Pair(new Path(this.currentPath), new Paint(this.strokePaint)));
        this.redoStack.clear();
        this.currentPath.reset();
    }

    /**
     * Does nothing when there is nothing to redo. Otherwise the most recently undone stroke
     * returns to the top of the history.
     */
    public void redo() {
        if (this.redoStack.size() > 0) {
            Pair pair = (Pair) this.redoStack.pop();
            if (pair != null) {
                this.pathHistory.push(pair);
            }
        }
    }

    public void resetRotation() {
        this.rotation2 = 0.0f;
    }

    /**
     * Appends the history in its stack order, so committed strokes keep their drawing order.
     * Clearing both stacks puts them out of undo's reach.
     */
    public void commitStrokes() {
        this.committedPaths.addAll(this.pathHistory);
        this.pathHistory.clear();
        this.redoStack.clear();
    }

    @Override
    public void drawOnCanvas(Canvas canvas, int width, int height) {
        // The offscreen layer limits the SRC_OUT composite below to the strokes drawn in this
        // layer, not to content already on the canvas.
        int saveLayer = canvas.saveLayer(0.0f, 0.0f, (float) width, (float) height, null, 31);
        canvas.save();
        canvas.concat(getMatrix());
        Iterator it = committedPaths.iterator();
        while (it.hasNext()) {
            Pair pair = (Pair) it.next();
            if (!(pair.first == null)) {
                canvas.drawPath((Path) pair.first, (Paint) pair.second);
            }
        }
        it = pathHistory.iterator();
        while (it.hasNext()) {
            Pair pair2 = (Pair) it.next();
            if (!(pair2.first == null)) {
                canvas.drawPath((Path) pair2.first, (Paint) pair2.second);
            }
        }
        // The stroke still in progress is drawn with its current paint, so it shows before
        // finishStroke stores it.
        if (!this.currentPath.isEmpty()) {
            canvas.drawPath(this.currentPath, this.strokePaint);
        }
        canvas.restore();
        // the bitmap is drawn with SRC_OUT so the painted paths cut holes into it
        Bitmap createBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // maskPaint's alpha, set through setAlpha, applies only in the composite below.
        new Canvas(createBitmap).drawBitmap(this.bitmap, getMatrix(), new Paint(Paint.ANTI_ALIAS_FLAG));
        // SRC_OUT keeps bitmap pixels only where the layer is still transparent. The mode is
        // cleared afterward, so maskPaint does not carry it.
        this.maskPaint.setXfermode(this.xfermode);
        canvas.drawBitmap(createBitmap, 0.0f, 0.0f, this.maskPaint);
        this.maskPaint.setXfermode(null);
        // Restores down to the offscreen layer, merging the erased result onto the canvas beneath.
        canvas.restoreToCount(saveLayer);
    }

    public void applyFilter(Context context, AdjustFilter adjustFilter) {
        // The manager's addFilter returns the manager to use from now on, so the field is
        // reassigned. The same applies in replaceFilter and setFilter.
        effectManager = effectManager.addFilter(context, adjustFilter);
    }

    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
    }


    /**
     * The new bitmap changes the size, so bounds and corners are recomputed at once.
     */
    public void setBitmap(Object bitmap) {
        this.bitmap = (Bitmap) bitmap;
        updateBounds();
        updateCorners();
    }


    public void setName(String name) {
        this.name = name;
    }


    @Override
    public int getAlpha() {
        return this.maskPaint.getAlpha();
    }


    public void replaceFilter(Context context, ImageFilter imageFilter, int index) {
        effectManager = effectManager.replaceFilter(context, imageFilter, index);
    }

    public void setFilter(Context context, ImageFilter imageFilter) {
        effectManager = effectManager.setFilter(context, imageFilter);
    }

    /**
     * Takes an absolute angle and rotates by the difference about the center, for example going
     * from 30 to 45 degrees applies a 15 degree postRotate. resetRotation zeroes only the record,
     * not the matrix.
     */
    public void rotate(float degrees) {
        float delta = degrees - this.rotation2;
        this.rotation2 = degrees;
        PointF centerPoint = getCenterPoint();
        getMatrix().postRotate(delta, centerPoint.x, centerPoint.y);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Does nothing when the history is empty. Otherwise the newest stroke moves onto the redo
     * stack.
     */
    public void undo() {
        if (this.pathHistory.size() > 0) {
            Pair pair = (Pair) this.pathHistory.pop();
            if (pair != null) {
                this.redoStack.push(pair);
            }
        }
    }


    @Override
    public Object getData() {
        return this.bitmap;
    }


    @Override
    public int getHeight() {
        return this.bitmap.getHeight();
    }


    @Override
    public int getWidth() {
        return this.bitmap.getWidth();
    }
}
