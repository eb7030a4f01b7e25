/*
 * Freehand pen that draws each path twice for a glow. First comes a blurred, wider stroke in the
 * chosen colour, then a white core of the pen width on top. Points are smoothed into quadratic
 * curves through midpoints, and strokes build up until clear.
 */
package app.brush;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.widget.library.DensityUtil;

public class NeonPen implements Pen {

    public Paint corePaint;
    public Paint glowPaint;
    public float lastX;
    public float lastY;
    public float width = 100;
    /**
     * Extra glow width from DensityUtil.dp2px(context, 12); if that yields 36 px, the default glow
     * is 136 px around a 100 px core.
     */
    public float glowPadding;
    public Path path = new Path();

    public NeonPen(Context context) {
        corePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        corePaint.setDither(true);
        corePaint.setColor(Color.WHITE);
        corePaint.setStrokeCap(Paint.Cap.ROUND);
        corePaint.setStrokeJoin(Paint.Join.ROUND);
        corePaint.setStyle(Paint.Style.STROKE);
        corePaint.setStrokeWidth(width);
        glowPadding = DensityUtil.dp2px(context, 12.0f);
        glowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        glowPaint.setDither(true);
        glowPaint.setColor(Color.RED);
        glowPaint.setStrokeCap(Paint.Cap.ROUND);
        glowPaint.setStrokeJoin(Paint.Join.ROUND);
        glowPaint.setStyle(Paint.Style.STROKE);
        glowPaint.setStrokeWidth(width + glowPadding);
        // The blur radius is a fixed 20 px and does not scale with width.
        glowPaint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
    }

    @Override
    public void moveTo(float x, float y) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    @Override
    public void lineTo(float x, float y) {
        path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
        lastX = x;
        lastY = y;
    }

    @Override
    public void onTouchMove(float x, float y) {
        lineTo(x, y);
    }

    @Override
    public void clear() {
        path.reset();
    }

    @Override
    public void draw(Canvas canvas) {
        if (path.isEmpty()) {
            return;
        }
        // Glow first, so the core covers its middle and only the blurred fringe shows colour.
        canvas.drawPath(path, glowPaint);
        canvas.drawPath(path, corePaint);
    }

    @Override
    public void setColor(int color) {
        // Only the glow takes the colour; the core stays white. Paint.setColor also resets alpha,
        // overriding an earlier setAlpha on the glow.
        glowPaint.setColor(color);
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
        corePaint.setStrokeWidth(width);
        // Keeps the padding, so the glow stays wider than the core at every width.
        glowPaint.setStrokeWidth(width + glowPadding);
    }

    @Override
    public void setAlpha(int alpha) {
        corePaint.setAlpha(alpha);
        glowPaint.setAlpha(alpha);
    }
}
