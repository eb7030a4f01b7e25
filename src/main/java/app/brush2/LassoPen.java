/*
 * Builds a freehand lasso from touch points, draws it as a dashed outline over an image, and cuts
 * the enclosed part of the image out into a new bitmap with a soft edge. A stroke starts with
 * moveTo, grows with quadTo and is closed by closePath; clear or reset empties it for the next
 * one. updatePreview must run before drawOutlined, because it fills clipPath and offsetMatrix,
 * which drawOutlined uses to show the image and lasso near the focus point inside a rounded box
 * over a tiled texture. setScale keeps the dashed line's on-screen size fixed when the canvas is
 * scaled.
 */
package app.brush2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;

import app.res2.ResColor;
import app.res2.ResDrawable;

import com.widget.library.DensityUtil;

import util.MatrixUtils;

import theme.ThemeColor;

public class LassoPen {

    public final Path path = new Path();
    public final Context context;
    public final int strokeWidth;
    public final Paint linePaint, borderPaint, texturePaint, blurPaint;
    public final int dashOn, dashOff;
    /**
     * bounds, clipPath and offsetMatrix are filled by updatePreview and read by drawOutlined;
     * tempMatrix is scratch space overwritten twice on every drawOutlined call.
     */
    public RectF bounds = new RectF();
    public Path clipPath = new Path();
    public Matrix offsetMatrix = new Matrix(), tempMatrix = new Matrix();
    /**
     * The previous raw touch point, which becomes the control point of the next quadratic segment.
     */
    public float lastX, lastY;
    public boolean hasMoved;

    public LassoPen(Context context) {
        this.context = context;
        strokeWidth = DensityUtil.dp2px(context, 3);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ThemeColor.getColor(context, ResColor.brushColor));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(strokeWidth);
        dashOn = DensityUtil.dp2px(context, 8);
        dashOff = DensityUtil.dp2px(context, 4);
        // dashOn and dashOff are kept in fields so setScale can rebuild the dash pattern at a new
        // scale.
        linePaint.setPathEffect(new DashPathEffect(new float[]{dashOn, dashOff}, 0));

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(DensityUtil.dp2px(context, 1.5F));
        borderPaint.setColor(Color.WHITE);

        texturePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), ResDrawable.tileBackground);
        texturePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));

        blurPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        blurPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        blurPaint.setColor(Color.WHITE);
        blurPaint.setMaskFilter(new BlurMaskFilter(DensityUtil.dp2px(context, 2.0F), BlurMaskFilter.Blur.NORMAL));
    }

    public void reset() {
        hasMoved = false;
        clear();
    }

    public Bitmap clipBitmapWithPath(Bitmap originBitmap, Bitmap editBitmap, Matrix currentMatrix) {
        // ARGB_8888 gives the result an alpha channel, so everything outside the lasso stays
        // transparent.
        Bitmap retBitmap = Bitmap.createBitmap(originBitmap.getWidth(), originBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(retBitmap);
        // The offscreen layer keeps the blurred mask and the image in one layer, so SRC_IN below
        // keeps image pixels only where that mask has alpha.
        int saveCount = canvas.saveLayer(0, 0, retBitmap.getWidth(), retBitmap.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        Matrix inverseMatrix = new Matrix();
        MatrixUtils.invert(currentMatrix, inverseMatrix);
        Path boundsPath = new Path();
        RectF bounds = new RectF();
        bounds.set(0, 0, originBitmap.getWidth(), originBitmap.getHeight());
        boundsPath.addRect(bounds, Path.Direction.CCW);
        // The bitmap's rectangle is mapped through currentMatrix so it lies in the same space as
        // the lasso before the two are intersected; the INTERSECT op also replaces the pen's own
        // path with the trimmed result.
        boundsPath.transform(currentMatrix);

        // Keep only the part of the lasso that lies inside the bitmap
        path.op(boundsPath, Path.Op.INTERSECT);
        canvas.save();
        // Drawing through the inverse matrix puts the mask into the bitmap's own pixel
        // coordinates.
        canvas.concat(inverseMatrix);
        // This is set again on every call because it is cleared after the draw below. Without it,
        // a second call would cut a hard edge.
        blurPaint.setMaskFilter(new BlurMaskFilter(DensityUtil.dp2px(context, 2), BlurMaskFilter.Blur.NORMAL));
        canvas.drawPath(path, blurPaint);
        canvas.restore();
        blurPaint.setMaskFilter(null);
        // With SRC_IN, each image pixel keeps only the mask's alpha at that spot, so a blurred
        // edge pixel at half alpha shows the image at half alpha.
        blurPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The edited bitmap takes precedence; the original is used only when no edit exists yet.
        if (editBitmap == null) {
            canvas.drawBitmap(originBitmap, 0, 0, blurPaint);
        } else {
            canvas.drawBitmap(editBitmap, 0, 0, blurPaint);
        }

        blurPaint.setXfermode(null);
        // Restoring to the saved count composites the masked layer into retBitmap.
        canvas.restoreToCount(saveCount);
        return retBitmap;
    }

    public void drawBitmapWithPath(Canvas canvas, Bitmap originBitmap, Bitmap editBitmap, Matrix editMatrix, Matrix currentMatrix, Paint paint) {
        if (editBitmap != null) {
            canvas.drawBitmap(editBitmap, editMatrix, paint);
        } else {
            canvas.drawBitmap(originBitmap, editMatrix, paint);
        }

        canvas.save();
        canvas.concat(currentMatrix);
        drawPath(canvas);

        canvas.restore();
    }

    public void drawPath(Canvas canvas) {
        if (path.isEmpty()) {
            return;
        }
        canvas.drawPath(path, linePaint);
    }

    public void drawOutlined(Canvas canvas, int width, int height, Bitmap originBitmap, Bitmap editBitmap, Matrix editMatrix, Matrix currentMatrix, Paint paint) {
        if (path.isEmpty()) {
            return;
        }
        canvas.save();
        // Everything up to the border stroke is confined to the rounded preview box.
        canvas.clipPath(clipPath);
        canvas.drawRect(0, 0, width, height, texturePaint);
        canvas.save();

        tempMatrix.set(editMatrix);
        // postConcat applies the offset after the image transform, in canvas coordinates, so the
        // focus point lands at the box centre.
        tempMatrix.postConcat(offsetMatrix);
        canvas.concat(tempMatrix);
        if (editBitmap != null) {
            canvas.drawBitmap(editBitmap, 0, 0, paint);
        } else {
            canvas.drawBitmap(originBitmap, 0, 0, paint);
        }
        canvas.restore();
        canvas.save();
        tempMatrix.set(currentMatrix);
        tempMatrix.postConcat(offsetMatrix);
        canvas.concat(tempMatrix);
        drawPath(canvas);

        canvas.restore();
        // Both saves are undone before the border is stroked, so the border is neither clipped nor
        // shifted.
        canvas.restore();
        canvas.drawPath(clipPath, borderPaint);
    }

    public boolean isMoved() {
        return hasMoved;
    }

    public void closePath(float x, float y) {
        // Adds a segment from the current point back to the point given to the last moveTo.
        path.close();
    }

    public void quadTo(float x, float y) {
        hasMoved = true;
        // Each touch point is used as the control point and the midpoint to the next as the end,
        // which smooths the line: last (0,0) then (10,4) draws a curve ending at (5,2), and (10,4)
        // becomes the next control point.
        path.quadTo(lastX, lastY, (lastX + x) / 2, (lastY + y) / 2);
        lastX = x;
        lastY = y;
    }

    public void clear() {
        path.reset();
    }

    public void moveTo(float x, float y) {
        // A fresh stroke counts as not moved until quadTo runs, so a tap alone reports false from
        // isMoved.
        hasMoved = false;
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    public void setTexture(boolean style) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), style ? ResDrawable.tileBackgroundAlt : ResDrawable.tileBackground);
        texturePaint.setShader(new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    public void setScale(float scale) {
        // Dividing by the canvas scale keeps the width fixed on screen: a 9 px stroke at scale 2
        // becomes 4.5, which the canvas doubles back to 9.
        linePaint.setStrokeWidth(strokeWidth / scale);
        linePaint.setPathEffect(new DashPathEffect(new float[]{dashOn / scale, dashOff / scale}, 0));
    }

    // Places the rounded preview box in the corner and centres it on the focus point
    public void updatePreview(int cacheWidth, float focusX, float focusY) {
        int size = DensityUtil.dp2px(context, 56);
        int margin = DensityUtil.dp2px(context, 8);
        bounds.set(margin, margin, margin + size * 2, margin + size * 2);
        clipPath.reset();
        clipPath.addRoundRect(bounds, margin, margin, Path.Direction.CCW);
        // The box centre is margin plus size, so at 1 px per dp a focus of (200,300) gives a
        // translation of (-136,-236), moving that point to (64,64).
        offsetMatrix.setTranslate(-focusX + size + margin, -focusY + size + margin);
    }
}
