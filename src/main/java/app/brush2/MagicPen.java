/*
 * Image brush that repairs a square patch around a touch point with a native routine and keeps the
 * geometry of its on-screen cursor. strength sets how far above the finger the cursor is drawn,
 * and size sets the cursor circle and the patch half-width in bitmap pixels. applyMagic reads the
 * original and edited pixels, lets the native call rewrite the edited copy, and writes the patch
 * back, making an editable copy of the original on first success. The caller must keep the bitmap
 * that applyMagic returns and can use isChanged and resetChanged to track whether any patch was
 * written.
 */
package app.brush2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import app.res2.ResColor;

import com.jalralin.collagemaker.photoproc.editorview.NativeProc;
import com.widget.library.DensityUtil;

import util.BitmapUtil;

import theme.ThemeColor;

public class MagicPen {

    public final Context context;
    public final Paint paint;
    public final int dotRadius;
    public final int minBrushSize, maxBrushSize;
    public final int minRadiusPx;
    public final int maxRadiusPx;
    public int strength = 25;
    public int size = 20;
    public float radius;
    public int halfSize;
    public boolean changed;
    public int circleRadius;
    public float scale = 1.0f;

    public MagicPen(Context context) {
        this.context = context;
        minBrushSize = DensityUtil.dp2px(context, 0);
        maxBrushSize = DensityUtil.dp2px(context, 120);
        minRadiusPx = DensityUtil.dp2px(context, 8);
        maxRadiusPx = DensityUtil.dp2px(context, 24);
        // The range fields must be assigned before these calls because both setters read them; the
        // setters do not touch paint, so it can be created afterwards.
        setStrength(strength);
        setSize(size);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ThemeColor.getColor(context, ResColor.brushColor));
        paint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        dotRadius = DensityUtil.dp2px(context, 6);
    }

    public void drawCursor(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.STROKE);
        // The cursor is drawn radius pixels above the touch point so the finger does not hide it.
        canvas.drawCircle(x, y - radius, circleRadius, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y - radius, dotRadius / 3F, paint);
    }

    public void drawImage(Canvas canvas, Bitmap originBitmap, Bitmap editBitmap, Matrix currentMatrix, Paint paint) {
        if (editBitmap != null) {
            canvas.drawBitmap(editBitmap, currentMatrix, paint);
        } else {
            canvas.drawBitmap(originBitmap, currentMatrix, paint);
        }
    }

    public void drawDot(Canvas canvas, float x, float y) {
        // At strength 0, radius equals minBrushSize and the dot is not drawn.
        if (strength == 0) {
            return;
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, y, dotRadius, paint);
    }

    public float getRadius() {
        return radius;
    }

    public int getStrength() {
        return strength;
    }

    public int getSize() {
        return size;
    }

    public boolean isChanged() {
        return changed;
    }

    public void resetChanged() {
        changed = false;
    }

    public Bitmap applyMagic(Bitmap originBitmap, Bitmap editBitmap, int x, int y) {
        // Touches outside the original bitmap return the current edit unchanged, which may be
        // null.
        if (x < 0 || x >= originBitmap.getWidth() || y < 0 || y >= originBitmap.getHeight()) {
            return editBitmap;
        }
        // The patch is clamped to the bitmap, so near an edge it is smaller than 2·halfSize+1:
        // x=5, halfSize 12 on a 100 px width gives columns 0 to 17, width 18, and a relative x of
        // 5.
        int startX = Math.max(0, x - halfSize);
        int startY = Math.max(0, y - halfSize);

        int endX = Math.min(originBitmap.getWidth() - 1, x + halfSize);
        int endY = Math.min(originBitmap.getHeight() - 1, y + halfSize);

        int width = endX - startX + 1, height = endY - startY + 1;
        // Touch point relative to the cropped region
        x = Math.min(x, halfSize);
        y = Math.min(y, halfSize);

        int[] inputData = new int[width * height];
        int[] outputData = new int[width * height];

        originBitmap.getPixels(inputData, 0, width, startX, startY, width, height);
        if (editBitmap == null) {
            originBitmap.getPixels(outputData, 0, width, startX, startY, width, height);
        } else {
            editBitmap.getPixels(outputData, 0, width, startX, startY, width, height);
        }
        // The native call reads the original patch and rewrites outputData in place; only a return
        // of 1 leads to the patch being written back.
        int ret = NativeProc.nativeMagic(inputData, outputData, width, height, x, y, halfSize);
        if (ret == 1) {
            if (editBitmap == null) {
                // The copy is made only when the native call reports a change, so untouched images
                // never get an edit bitmap.
                editBitmap = BitmapUtil.copy(originBitmap, true);
            }
            editBitmap.setPixels(outputData, 0, width, startX, startY, width, height);
            changed = true;
        }
        return editBitmap;
    }

    public void setScale(float scale) {
        this.scale = scale;
        // halfSize depends on scale, so it is recomputed from the current size.
        setSize(size);
    }

    public void setStrength(int strength) {
        this.strength = strength;
        // Maps strength linearly onto the offset range; 25 gives halfway, 60 dp with the bounds
        // set in the constructor.
        radius = minBrushSize + (maxBrushSize - minBrushSize) * strength / 50F;
    }

    public void setSize(int size) {
        this.size = size;
        // At 1 px per dp, size 20 gives 8 + 16·20/70 ≈ 12.57, truncated to 12.
        circleRadius = (int) (minRadiusPx + (maxRadiusPx - minRadiusPx) * size / 70F);
        // Dividing by scale turns the on-screen radius into bitmap pixels; at scale 2 a 12 px
        // circle covers a 6 px half-width.
        halfSize = (int) (circleRadius / scale);
    }
}
