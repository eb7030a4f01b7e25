/*
 * Draws a straight arrow from the touch-down point to the current finger position. moveTo records
 * only the anchor. Each lineTo, reached through onTouchMove, rewinds the path and rebuilds a shaft
 * plus a closed head at the tip, so only the latest arrow is kept.
 */
package app.brush;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.welmerix.draw.VectorUtils;

public class ArrowPen implements Pen {
    public Paint paint;
    public float width = 100;
    /**
     * Anchor of the shaft, set by moveTo; nothing enters the path until the first lineTo.
     */
    public float startX, startY;
    public Path path = new Path();

    public ArrowPen(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setDither(true);
        paint.setColor(Color.RED);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(width);
    }

    @Override
    public void moveTo(float x, float y) {
        startX = x;
        startY = y;
    }

    @Override
    public void lineTo(float x, float y) {
        // Drops the previous arrow, so dragging redraws one arrow rather than stacking many.
        path.rewind();
        float d = width;
        // arrow head: half the width wide, one width long
        double arrAngle = Math.atan(0.5f * d / d);
        // Width cancels out of the angle, which is always atan(0.5) ≈ 0.4636 rad (26.6°); the head
        // side is about 1.118 × width, 111.8 at the default 100.
        double arrLength = Math.hypot(0.5f * d, d);
        path.moveTo(startX, startY);
        path.lineTo(x, y);
        double angleT = arrAngle;
        double[] xy = VectorUtils.rotateVector(x - startX, y - startY,
                angleT, true, arrLength);
        // The vectors rotated by +arrAngle and -arrAngle are subtracted from the tip to give the
        // head's two back corners.
        float xt = (float) (x - xy[0]);
        float yt = (float) (y - xy[1]);

        double angleL = -arrAngle;
        double[] xyl = VectorUtils.rotateVector(x - startX, y - startY,
                angleL, true, arrLength);
        float xl = (float) (x - xyl[0]);
        float yl = (float) (y - xyl[1]);
        // The head is a separate closed subpath, tip to one corner to the other and back; with a
        // STROKE paint it is outlined, not filled.
        path.moveTo(x, y);
        path.lineTo(xl, yl);
        path.lineTo(xt, yt);
        path.close();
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
        // The stroke width changes at once, but the head size only changes from the next lineTo.
        this.width = width;
        paint.setStrokeWidth(width);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }
}
