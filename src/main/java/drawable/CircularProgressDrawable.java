package drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * Spinner drawable: a three-quarter ring arc with round caps, centred in its bounds. It does not
 * animate itself; the view showing it (CommenProgressView) rotates it.
 */
public class CircularProgressDrawable extends Drawable {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    /**
     * Kept so draw can inset the ring by half the stroke.
     */
    private final int mStrokeWidth;

    /**
     * @param strokeWidth ring thickness in pixels
     */
    public CircularProgressDrawable(int strokeWidth) {
        this.mStrokeWidth = strokeWidth;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(strokeWidth);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        mPaint.setColor(color);
        invalidateSelf();
    }

    /**
     * The ring fits the largest centred square of the bounds, inset by half the stroke so the
     * stroke stays inside.
     */
    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Example: bounds 48 by 40 with stroke 4 give radius 40/2 - 2 = 18.
        float radius = Math.min(bounds.width(), bounds.height()) / 2f - mStrokeWidth / 2f;
        // Bounds no bigger than the stroke draw nothing.
        if (radius <= 0) {
            return;
        }
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        mArcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc starts at 3 o'clock and sweeps 270 degrees clockwise, leaving a quarter gap.
        // useCenter false draws an arc, not a wedge.
        canvas.drawArc(mArcBounds, 0, 270, false, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because only the ring is painted; the rest of the bounds stays clear.
        return PixelFormat.TRANSLUCENT;
    }
}
