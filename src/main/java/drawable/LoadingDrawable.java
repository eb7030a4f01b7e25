/*
 * A ValueAnimator sweeps angle from 0 to 360 once a second, forever, at constant speed; each
 * update stores the angle and invalidates, and draw paints a 270-degree arc starting there. start
 * and stop drive the animator, and isRunning reports whether it has started.
 */
package drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * A spinner shown while a picture loads: a turning arc in the middle of its bounds, drawn only
 * while running.
 */
public class LoadingDrawable extends Drawable implements Animatable, ValueAnimator.AnimatorUpdateListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arc = new RectF();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0, 360);
    /**
     * Start angle of the arc in degrees, last set by the animator.
     */
    private float angle;

    public LoadingDrawable() {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFBBBBBB);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!isRunning()) {
            return;
        }
        Rect bounds = getBounds();
        // The radius is a tenth of the shorter side and the stroke a quarter of that; e.g. bounds
        // of 200 by 120 give radius 12 and stroke 3.
        float radius = Math.min(bounds.width(), bounds.height()) / 10f;
        paint.setStrokeWidth(radius / 4);
        arc.set(bounds.exactCenterX() - radius, bounds.exactCenterY() - radius, bounds.exactCenterX() + radius, bounds.exactCenterY() + radius);
        canvas.drawArc(arc, angle, 270, false, paint);
    }

    @Override
    public void start() {
        // Guarding on isStarted keeps a second start from restarting the turn at angle 0.
        if (!animator.isStarted()) {
            animator.start();
        }
        invalidateSelf();
    }

    @Override
    public void stop() {
        // After cancel isRunning is false, so this invalidate makes the next draw paint nothing.
        animator.cancel();
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return animator.isStarted();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        angle = (float) animation.getAnimatedValue();
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
