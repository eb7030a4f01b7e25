package com.welmerix.common.view.seekbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.widget.library.DensityUtil;
import com.lantavel.common.CommonColors;

import theme.ThemeColor;
import util.AppUtils;

/**
 * Seek bar of 0..100 with a thin rounded track, the progress in the theme's main color and a round
 * thumb. In double-origin mode the progress is drawn from the middle of the track (50) towards the
 * thumb. While dragged the thumb shows a halo, and {@link #animStart(boolean)} grows or shrinks it.
 */
public class CustomSeekBar extends SeekBar {
    /** How much larger the thumb gets while grown by animStart(true). */
    private static final float THUMB_GROWN_SCALE = 1.3f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();

    private final int trackColor;
    private final int progressColor;
    private final int thumbShadowColor;

    private float thumbScale = 1f;
    private ValueAnimator thumbAnimator;

    public CustomSeekBar(Context context) {
        this(context, null);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);

        maxProgress = 100;
        progressHeight = DensityUtil.dp2px(context, 2f);
        thumbRadius = DensityUtil.dp2px(context, 7f);
        thumbShadowRadius = DensityUtil.dp2px(context, 11f);

        trackColor = Color.parseColor("#D8D8D8");
        progressColor = ThemeColor.getColor(context, CommonColors.common_main_color_style);
        // The halo is the progress color at a quarter of its opacity.
        thumbShadowColor = (progressColor & 0x00FFFFFF) | 0x40000000;
    }

    @Override
    public void drawBackground(Canvas canvas) {
        paint.setColor(trackColor);
        applyEnabledAlpha();
        rectF.set(backgroundRect);
        canvas.drawRoundRect(rectF, progressHeight / 2f, progressHeight / 2f, paint);
    }

    @Override
    public void drawProgress(Canvas canvas) {
        float thumbX = thumbRect.centerX();
        float origin;
        if (isDoubleOri) {
            origin = backgroundRect.centerX();
        } else {
            // Progress 0 sits at the start edge: the right one in right-to-left layouts.
            origin = AppUtils.isLayoutRtl() ? backgroundRect.right : backgroundRect.left;
        }
        paint.setColor(progressColor);
        applyEnabledAlpha();
        // min and max keep the rect valid whether the thumb is before or after the origin.
        rectF.set(Math.min(origin, thumbX), backgroundRect.top, Math.max(origin, thumbX), backgroundRect.bottom);
        canvas.drawRoundRect(rectF, progressHeight / 2f, progressHeight / 2f, paint);
    }

    @Override
    public void drawThumb(Canvas canvas) {
        // exactCenterX keeps the half-pixel center that centerX drops.
        float cx = thumbRect.exactCenterX();
        float cy = thumbRect.exactCenterY();
        // The halo is drawn first so the thumb covers its middle.
        if (isDrag) {
            paint.setColor(thumbShadowColor);
            applyEnabledAlpha();
            canvas.drawCircle(cx, cy, thumbShadowRadius, paint);
        }
        paint.setColor(progressColor);
        applyEnabledAlpha();
        // thumbScale runs from 1 to 1.3 through animStart, so the 7dp thumb grows to about 9.1dp.
        canvas.drawCircle(cx, cy, thumbRadius * thumbScale, paint);
    }

    /**
     * A disabled bar is drawn at half its opacity.
     */
    private void applyEnabledAlpha() {
        // Must run after setColor, which resets the alpha to the color's own; otherwise halving
        // would compound across draws. E.g. opaque 255 becomes 127, and the halo's 64 becomes 32.
        if (!isEnabled()) {
            paint.setAlpha(paint.getAlpha() / 2);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    /**
     * Grows the thumb (true), as when a drag starts, or shrinks it back to its normal size (false),
     * animated from its current size.
     */
    public void animStart(boolean grow) {
        // Cancelling the running animation lets the new one start from the size reached so far,
        // with no jump.
        if (thumbAnimator != null) {
            thumbAnimator.cancel();
        }
        thumbAnimator = ValueAnimator.ofFloat(thumbScale, grow ? THUMB_GROWN_SCALE : 1f);
        thumbAnimator.setDuration(150);
        thumbAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                thumbScale = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        thumbAnimator.start();
    }
}
