/*
 * Holds the settings and drawing helpers for a tap-to-select tool. The size progress is mapped to
 * a radius, which is used as the vertical offset of the cursor. The hardness progress is mapped to
 * a tolerance, which is passed to NativeProc.nativeAuto. setMask must run before autoSelect,
 * because autoSelect reads the mask's dimensions without a null check. The paint is shared between
 * drawCursor and drawDot, and each sets its own style before drawing.
 */
package app.brush2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import androidx.core.content.ContextCompat;

import app.res2.ResColor;

import util.BitmapUtil;

import com.jalralin.collagemaker.photoproc.editorview.NativeProc;
import com.widget.library.DensityUtil;

public class AutoPen {

    public final int minSize;
    public final int maxSize;

    public int sizeProgress;

    public int hardnessProgress;

    public final int minHardness;
    public final int maxHardness;
    public int tolerance;

    public final Paint paint;

    public Bitmap mask;

    public float radius;

    public final int dotRadius;
    public final int crossLength;
    public boolean hasSelection;

    public final Context context;

    public AutoPen(Context context) {
        this.context = context;

        sizeProgress = 25;
        minSize = DensityUtil.dp2px(context, 0);
        maxSize = DensityUtil.dp2px(context, 120);

        hardnessProgress = 24;
        minHardness = 1;
        maxHardness = 50;

        // Both setters run before the paint exists. This works because they only compute radius
        // and tolerance and never touch the paint.
        setSize(sizeProgress);
        setHardness(hardnessProgress);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(context, ResColor.brushColor));

        crossLength = DensityUtil.dp2px(context, 24);
        dotRadius = DensityUtil.dp2px(context, 6);
    }

    /**
     * Only the flag is cleared; the mask bitmap stays referenced until setMask replaces it.
     */
    public void reset() {
        this.hasSelection = false;
    }

    /**
     * The crosshair and circle are drawn radius pixels above the touch point. The lines use a 1dp
     * stroke and the circle a 2dp stroke. The circle's radius is crossLength, so each line spans
     * exactly the circle's diameter.
     */
    public void drawCursor(Canvas canvas, float x, float y) {
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(DensityUtil.dp2px(context, 1));
        canvas.drawLine(x - crossLength, y - radius, x + crossLength, y - radius, paint);
        canvas.drawLine(x, y - radius - crossLength, x, y - radius + crossLength, paint);
        paint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        canvas.drawCircle(x, y - radius, crossLength, paint);
    }

    /**
     * The paint used here is the caller's parameter, not the field. The edited bitmap out is shown
     * when it exists; otherwise src is shown.
     */
    public void drawLayer(Canvas canvas, Bitmap src, Bitmap out, Matrix matrix, Paint paint) {
        if (out != null) {
            canvas.drawBitmap(out, matrix, paint);
        }
        else {
            canvas.drawBitmap(src, matrix, paint);
        }
    }

    public void drawDot(Canvas canvas, float x, float y) {
        // No dot is drawn at size progress 0, which is also where the radius reaches its minimum.
        if (sizeProgress != 0) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(x, y, dotRadius, paint);
        }
    }

    public float getRadius() {
        return radius;
    }

    public int getSizeProgress() {
        return sizeProgress;
    }

    public int getHardnessProgress() {
        return hardnessProgress;
    }

    public boolean hasSelection() {
        return hasSelection;
    }

    public void setMask(Bitmap mask) {
        this.mask = mask;
        this.hasSelection = true;
    }

    // Selects the region around (x, y) in the mask; returns null when nothing was selected.
    public Bitmap autoSelect(Bitmap src, Bitmap out, int x, int y) {
        // Nothing is selected when the point lies outside the mask or when the mask pixel there is
        // fully zero. In either case the method returns null.
        if (x >= 0 && x < mask.getWidth() && y >= 0 && y < mask.getHeight()) {
            int sel = mask.getPixel(x, y);
            if (sel != 0) {
                final int w = mask.getWidth();
                final int h = mask.getHeight();

                int[] pixels = new int[w * h];
                mask.getPixels(pixels, 0, w, 0, 0, w, h);

                // The tolerance comes from setHardness. A zero result means no selection, and then
                // null is returned without creating or touching out.
                sel = NativeProc.nativeAuto(pixels, w, h, x, y, tolerance);
                if (sel != 0) {
                    if (out == null) {
                        // When the caller has no output yet, a copy of src is made. It receives
                        // the mask-sized pixel array, so src must be at least as large as the
                        // mask.
                        out = BitmapUtil.copy(src, false);
                    }

                    out.setPixels(pixels, 0, w, 0, 0, w, h);

                    return out;
                }
            }
        }

        return null;
    }

    public void setSize(int progress) {
        this.sizeProgress = progress;

        // Worked example: minSize is 0dp and maxSize is 120dp, so progress 25 gives 60dp and
        // progress 50 gives 120dp. The product is computed in int before the float division.
        this.radius = minSize + (maxSize - minSize) * progress / 50.0f;
    }

    public void setHardness(int progress) {
        this.hardnessProgress = progress;

        // Because the maximum minus the minimum is 49 and the divisor is 49, tolerance equals
        // progress + 1. For example, the default progress of 24 gives 25, and progress 49 gives
        // 50.
        this.tolerance = (int)(minHardness + (maxHardness - minHardness) * progress / 49.0f);
    }
}
