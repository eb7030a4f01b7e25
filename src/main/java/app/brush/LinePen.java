/*
 * Freehand pen that smooths touch points with quadratic curves, each ending at the midpoint
 * between the previous and new points, with the previous point as control. All strokes build up in
 * one path, drawn with one paint, until clear.
 */
package app.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

public class LinePen implements Pen {
    public Paint paint;
    /**
     * Last raw touch point; it becomes the control point of the next curve.
     */
    public float lastX;
    public float lastY;
    public float width = 100;
    public Path path = new Path();

    public LinePen(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
    }

    @Override
    public void moveTo(float x, float y) {
        // Starts a new subpath without clearing earlier strokes.
        path.moveTo(x, y);
        lastX = x;
        lastY = y;
    }

    @Override
    public void lineTo(float x, float y) {
        // From (0,0) to a new point (10,20), the control is (0,0) and the end is (5,10); the path
        // stops at the last midpoint, never at the final raw point.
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
        canvas.drawPath(path, paint);
    }

    @Override
    public void setColor(int color) {
        paint.setColor(color);
    }

    @Override
    public void setWidth(float width) {
        this.width = width;
        // One paint covers the whole path, so a new width or colour also restyles earlier strokes
        // on the next draw.
        paint.setStrokeWidth(width);
    }

    @Override
    public void setAlpha(int alpha) {
        // Paint.setColor also replaces alpha, so a later setColor overrides this.
        paint.setAlpha(alpha);
    }
}
