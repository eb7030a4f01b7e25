/*
 * Erases along a smoothed finger stroke: the paint's CLEAR mode turns the pixels under the path
 * transparent instead of drawing a colour. moveTo starts a stroke, lineTo and onTouchMove extend
 * it, and clear drops it between strokes.
 */
package app.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Clears what was drawn under a smoothed freehand stroke.
 */
public class EraserPen implements Pen2 {
    public Paint paint;
    public float lastX;
    public float lastY;
    public Path path = new Path();

    public EraserPen(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void moveTo(float x, float y) {
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    @Override
    public void lineTo(float x, float y) {
        // Curves to the midpoint of the previous and new points with the previous point as
        // control, e.g. last (0,0) and new (10,20) end the curve at (5,10), so the stroke stops
        // half a step short of the last touch.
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
        if (!path.isEmpty()) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public void setWidth(float width) {
        paint.setStrokeWidth(width);
    }

    @Override
    public void setAlpha(int alpha) {
    }
}
