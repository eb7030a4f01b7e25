/*
 * Records a freehand path and draws it with a round, blurred CLEAR-mode paint over an image layer.
 * In mode 0 the path erases the image (out, or src when there is no out). In any other mode, src
 * is redrawn along the path and composited over the image, bringing src's pixels back there.
 * composite renders this into a new bitmap, drawLayer renders it on screen, and drawPreview
 * repeats it inside a small box shifted by the translation that updatePreviewLayout computes.
 * startStroke, onMove and clearPath build the shared path, and setScale keeps its stroke width in
 * step with the view matrix.
 */
package app.brush2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

import app.res2.ResColor;
import app.res2.ResDrawable;

import com.widget.library.DensityUtil;

public class EraserPen {

    public final Context context;

    public final Paint strokePaint;
    public final Paint eraserPaint;
    public final Paint circlePaint;
    public final Paint outlinePaint;
    public final Paint patternPaint;

    public float strokeWidth;
    public float brushRadius;

    public final int minSize;
    public final int maxSize;
    public final int minWidth;
    public final int maxWidth;
    public final int minBlur;
    public final int maxBlur;

    public int sizeProgress;
    public int widthProgress;
    public int blurProgress;

    public final int color;
    public final int dotRadius;
    public float scale;

    public boolean isDrawing;
    public int mode;

    public float lastX;
    public float lastY;

    /**
     * The path is shared by all drawing methods. startStroke does not reset it, so strokes
     * accumulate until clearPath is called.
     */
    public final Path path;

    /**
     * bounds, clipPath and translation are written by updatePreviewLayout and read by drawPreview.
     * tempMatrix is scratch space reused for each matrix combination.
     */
    public RectF bounds;
    public Path clipPath;
    public Matrix translation;
    public Matrix tempMatrix;

    public EraserPen(Context context) {
        mode = 0;
        sizeProgress = 25;
        widthProgress = 49;
        blurProgress = 49;
        scale = 1f;

        path = new Path();

        bounds = new RectF();
        clipPath = new Path();
        translation = new Matrix();
        tempMatrix = new Matrix();

        this.context = context;

        minSize = DensityUtil.dp2px(context, 0);
        maxSize = DensityUtil.dp2px(context, 120);
        minWidth = DensityUtil.dp2px(context, 4);
        maxWidth = DensityUtil.dp2px(context, 48);
        minBlur = DensityUtil.dp2px(context, 0);
        maxBlur = DensityUtil.dp2px(context, 4);

        color = ContextCompat.getColor(context, ResColor.brushColor);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setDither(true);
        strokePaint.setColor(Color.WHITE);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStyle(Paint.Style.STROKE);
        // CLEAR makes every pixel under the stroke fully transparent within the current layer.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        eraserPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        eraserPaint.setDither(true);
        // SRC_OUT keeps the drawn source only where the destination is transparent, and clears it
        // wherever the destination is opaque.
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));

        // These setters must run after strokePaint exists and after scale is 1, because they write
        // the paint's width and mask filter.
        setSizeProgress(sizeProgress);
        setWidthProgress(widthProgress);
        setBlurProgress(blurProgress);

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(DensityUtil.dp2px(context, 2));

        dotRadius = DensityUtil.dp2px(context, 6);

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(DensityUtil.dp2px(context, 1.5f));
        outlinePaint.setColor(Color.WHITE);

        patternPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap pattern = BitmapFactory.decodeResource(context.getResources(), ResDrawable.previewTile);
        patternPaint.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of src. The matrix must map path coordinates into
     * src's pixel space.
     */
    public Bitmap composite(Bitmap src, Bitmap out, Matrix matrix, Paint paint) {
        Bitmap bitmap = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        if (mode == 0) {
            // The layer confines the CLEAR stroke to the image drawn inside it.
            int save = canvas.saveLayer(0, 0, bitmap.getWidth(), bitmap.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            if (out == null) {
                canvas.drawBitmap(src, 0, 0, paint);
            }
            else {
                canvas.drawBitmap(out, 0, 0, paint);
            }

            canvas.save();
            canvas.concat(matrix);
            drawPath(canvas);
            canvas.restore();

            canvas.restoreToCount(save);
        }
        else {
            // The base copy is drawn outside the layer so the restored pixels can later be
            // composited over it.
            if (out == null) {
                canvas.drawBitmap(src, 0, 0, paint);
            }
            else {
                canvas.drawBitmap(out, 0, 0, paint);
            }

            int save = canvas.saveLayer(0, 0, bitmap.getWidth(), bitmap.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            // Inside the layer, src is drawn, the path clears it, and then src with SRC_OUT
            // survives only where the path cleared. This leaves src only along the stroke, which
            // is then merged over the base.
            canvas.drawBitmap(src, 0, 0, paint);

            canvas.save();
            canvas.concat(matrix);
            drawPath(canvas);
            canvas.restore();

            canvas.drawBitmap(src, 0, 0, eraserPaint);
            canvas.restoreToCount(save);
        }

        return bitmap;
    }

    public void drawCursor(Canvas canvas, float x, float y) {
        // First a fill at alpha 0x66, then a full-colour outline. The circle's diameter equals the
        // stroke width, and it is raised brushRadius above the touch point.
        circlePaint.setColor(ColorUtils.setAlphaComponent(color, 0x66));
        circlePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y - brushRadius, strokeWidth / 2, circlePaint);
        circlePaint.setColor(color);
        circlePaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(x, y - brushRadius, strokeWidth / 2, circlePaint);
    }

    /**
     * matrix places the bitmaps on screen and matrix1 places the path. They differ because the
     * path is recorded in a different coordinate space from the bitmaps.
     */
    public void drawLayer(Canvas canvas, int width, int height, Bitmap src, Bitmap out, Matrix matrix, Matrix matrix1, Paint paint) {
        int save;
        if (mode == 0) {
            // Without this layer, the CLEAR stroke would punch through everything already on the
            // screen canvas, not just the image.
            save = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

            if (out != null) {
                canvas.drawBitmap(out, matrix, paint);
            }
            else {
                canvas.drawBitmap(src, matrix, paint);
            }

            canvas.save();
            canvas.concat(matrix1);
            drawPath(canvas);
            canvas.restore();
        }
        else {
            if (out != null) {
                canvas.drawBitmap(out, matrix, paint);
            }
            else {
                canvas.drawBitmap(src, matrix, paint);
            }

            // In the restore mode, src is overlaid at alpha 153 (60%) before the layer. The
            // paint's alpha is reset to 255 so the later draws are opaque.
            paint.setAlpha(153);
            canvas.drawBitmap(src, matrix, paint);
            paint.setAlpha(255);

            save = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);
            canvas.drawBitmap(src, matrix, paint);

            canvas.save();
            canvas.concat(matrix1);
            drawPath(canvas);
            canvas.restore();

            canvas.drawBitmap(src, matrix, eraserPaint);
        }

        canvas.restoreToCount(save);
    }

    public void drawDot(Canvas canvas, float x, float y) {
        if (sizeProgress != 0) {
            circlePaint.setColor(color);
            circlePaint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, dotRadius, circlePaint);
        }
    }

    public void drawPath(Canvas canvas) {
        if (!path.isEmpty()) {
            canvas.drawPath(path, strokePaint);
        }
    }

    /**
     * Does nothing for an empty path. Otherwise it draws the pattern tile inside clipPath as the
     * backdrop for cleared pixels. It then repeats drawLayer's compositing with each matrix
     * post-multiplied by translation, so the touch point lands at the box centre.
     */
    public void drawPreview(Canvas canvas, int width, int height, Bitmap src, Bitmap out, Matrix matrix, Matrix matrix1, Paint paint, float x, float y) {
        if (path.isEmpty()) {
            return;
        }

        canvas.save();
        canvas.clipPath(clipPath);
        canvas.drawRect(0, 0, width, height, patternPaint);
        canvas.restore();

        int save;
        if (mode == 0) {
            // After this branch, the clip save and the path-matrix save are still open; the two
            // restores below close them.
            save = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

            canvas.save();
            canvas.clipPath(clipPath);

            canvas.save();

            tempMatrix.set(matrix);
            tempMatrix.postConcat(translation);
            canvas.concat(tempMatrix);

            if (out != null) {
                canvas.drawBitmap(out, 0, 0, paint);
            }
            else {
                canvas.drawBitmap(src, 0, 0, paint);
            }
            canvas.restore();

            canvas.save();
            tempMatrix.set(matrix1);
            tempMatrix.postConcat(translation);
            canvas.concat(tempMatrix);
            drawPath(canvas);
        }
        else {
            // This first clip save is closed before the layer. Two saves (the clip and the final
            // src matrix) are left open for the shared restores below.
            canvas.save();
            canvas.clipPath(clipPath);

            tempMatrix.set(matrix);
            tempMatrix.postConcat(translation);
            canvas.concat(tempMatrix);

            if (out != null) {
                canvas.drawBitmap(out, 0, 0, paint);
            }
            else {
                canvas.drawBitmap(src, 0, 0, paint);
            }
            canvas.restore();

            save = canvas.saveLayer(0, 0, width, height, null, Canvas.ALL_SAVE_FLAG);

            canvas.save();
            canvas.clipPath(clipPath);

            canvas.save();
            tempMatrix.set(matrix);
            tempMatrix.postConcat(translation);
            canvas.concat(tempMatrix);
            canvas.drawBitmap(src, 0, 0, paint);
            canvas.restore();

            canvas.save();
            tempMatrix.set(matrix1);
            tempMatrix.postConcat(translation);
            canvas.concat(tempMatrix);
            drawPath(canvas);
            canvas.restore();

            canvas.save();
            tempMatrix.set(matrix);
            tempMatrix.postConcat(translation);
            canvas.concat(tempMatrix);
            canvas.drawBitmap(src, 0, 0, eraserPaint);
        }
        canvas.restore();
        canvas.restore();

        // Closes the layer opened in either branch and merges it inside the clipped box.
        canvas.restoreToCount(save);

        canvas.save();

        // Draws the cursor under the translation only, so it lands at the box centre over the
        // shifted touch point.
        tempMatrix.set(translation);
        canvas.concat(tempMatrix);
        drawCursor(canvas, x, y);

        canvas.restore();

        canvas.drawPath(clipPath, outlinePaint);
    }

    public int getBlurProgress() {
        return blurProgress;
    }

    public float getRadius() {
        return brushRadius;
    }

    public int getSizeProgress() {
        return sizeProgress;
    }

    public int getWidthProgress() {
        return widthProgress;
    }

    public boolean isDrawing() {
        return isDrawing;
    }

    public void touchUp(float x, float y) {
    }

    /**
     * Smooths the stroke by using the previous point as the control point and the midpoint as the
     * end. For example, a last point of (0,0) and a move to (10,20) give quadTo(0,0,5,10).
     * isDrawing becomes true only once a move happens.
     */
    public void onMove(float x, float y) {
        isDrawing = true;
        path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);

        lastX = x;
        lastY = y;
    }

    public void clearPath() {
        path.reset();
    }

    public void startStroke(float x, float y) {
        isDrawing = false;

        path.moveTo(x, y);

        lastX = x;
        lastY = y;
    }

    public void setPattern(boolean isFlower) {
        Bitmap pattern = BitmapFactory.decodeResource(context.getResources(), isFlower ? ResDrawable.previewTileAlternate : ResDrawable.previewTile);
        patternPaint.setShader(new BitmapShader(pattern, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    public void setBlurProgress(int progress) {
        blurProgress = progress;

        // Progress 0 removes the filter, since BlurMaskFilter needs a positive radius. Otherwise
        // the radius runs from 0dp up to 4dp; the default of 49 gives about 1.98dp.
        strokePaint.setMaskFilter(progress > 0 ? new BlurMaskFilter(minBlur + (maxBlur - minBlur) * progress / 99.0f, BlurMaskFilter.Blur.NORMAL) : null);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setScale(float scale) {
        this.scale = scale;

        // Divides by scale so the stroke keeps strokeWidth on screen when the path is drawn under
        // a matrix that scales by that factor. For example, a strokeWidth of 48 at scale 2 gives a
        // paint width of 24.
        strokePaint.setStrokeWidth(strokeWidth / scale);
    }

    public void setSizeProgress(int progress) {
        sizeProgress = progress;

        this.brushRadius = minSize + (maxSize - minSize) * progress / 50.0f;
    }

    // Places the magnifier box in the corner away from the touch point.
    public void updatePreviewLayout(int width, float x, float y) {
        // In pixel terms, with size 168, margin 24, width 1080 and a touch at x=900: x is right of
        // centre, so the box spans 24..360. dx = -900+24+168 = -708, which maps x to 192, the
        // box's centre. dy maps y to margin+size the same way.
        float dx;
        float l;
        float t;
        float r;
        float b;

        int size = DensityUtil.dp2px(context, 56);
        int margin = DensityUtil.dp2px(context, 8);
        if (x > width / 2.0f) {
            l = margin;
            t = margin;
            r = size * 2 + margin;
            b = size * 2 + margin;
            dx = -x + margin + size;
        }
        else {
            l = width - size * 2 - margin;
            t = margin;
            r = width - margin;
            b = size * 2 + margin;
            dx = width - x - size - margin;
        }
        float dy = -y + margin + size;

        bounds.set(l, t, r, b);

        clipPath.reset();
        clipPath.addRoundRect(bounds, margin, margin, Path.Direction.CCW);
        translation.setTranslate(dx, dy);
    }

    public void setWidthProgress(int progress) {
        this.widthProgress = progress;

        // The width runs from 4dp to 48dp. The default of 49 gives 4 + 44*49/99, about 25.8dp, and
        // progress 99 gives 48dp.
        strokeWidth = minWidth + (maxWidth - minWidth) * progress / 99.0f;
        strokePaint.setStrokeWidth(strokeWidth / scale);
    }
}
