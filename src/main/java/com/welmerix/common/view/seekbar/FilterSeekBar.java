package com.welmerix.common.view.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.widget.library.DensityUtil;
import com.lantavel.common.CommonColors;

import theme.ThemeColor;
import util.AppUtils;

/**
 * Seek bar of 0..100 for filter and adjustment strengths. Type 0 draws a plain track with the
 * progress in the theme's main color (from the middle in double-origin mode, where a dot marks the
 * zero point); type 1 draws the whole track as a color gradient, such as the hue spectrum or the
 * color temperature scale, and the thumb alone shows the value.
 */
public class FilterSeekBar extends SeekBar {
    private static final int TYPE_GRADIENT = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rectF = new RectF();

    private final int trackColor;
    private final int progressColor;
    private final int thumbShadowColor;

    private int type;
    private int[] gradientColors;
    private LinearGradient gradient;
    /** Track edges and direction the gradient was built for; it is rebuilt when they change. */
    private float gradientStart;
    private float gradientEnd;

    public FilterSeekBar(Context context) {
        this(context, null);
    }

    public FilterSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FilterSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.FILL);

        maxProgress = 100;
        progressHeight = DensityUtil.dp2px(context, 3f);
        thumbRadius = DensityUtil.dp2px(context, 8f);
        thumbShadowRadius = DensityUtil.dp2px(context, 10f);

        trackColor = Color.parseColor("#D8D8D8");
        progressColor = ThemeColor.getColor(context, CommonColors.common_main_color_style);
        // The ring around the thumb is a translucent black, visible on any gradient.
        thumbShadowColor = 0x33000000;
    }

    /**
     * 0 plain track with progress, 1 gradient track set by {@link #setGradientColor(int[])}.
     */
    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    /**
     * Colors spread evenly along the track from progress 0 to the maximum, used by type 1.
     */
    public void setGradientColor(int[] colors) {
        this.gradientColors = colors;
        gradient = null;
        invalidate();
    }

    /**
     * The hue circle, red through yellow, green, cyan, blue and magenta back to red.
     */
    public int[] getHueColors() {
        // A new array on each call. Red is at both ends so the hue wraps around. The seven colors
        // are spread evenly, so each step is a sixth of the track.
        return new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};
    }

    /**
     * Cool to warm: blue at the low end, white in the middle, orange at the high end.
     */
    public int[] getColorTemperatureColors() {
        return new int[]{Color.parseColor("#3F8CFF"), Color.WHITE, Color.parseColor("#FF9A2E")};
    }

    private boolean isGradientType() {
        // A gradient needs at least two colors; with fewer, the plain track is drawn.
        return type == TYPE_GRADIENT && gradientColors != null && gradientColors.length >= 2;
    }

    @Override
    public void drawBackground(Canvas canvas) {
        rectF.set(backgroundRect);
        if (isGradientType()) {
            // Progress 0 is at the start edge, so in right-to-left layouts the gradient runs from
            // the right.
            float start = AppUtils.isLayoutRtl() ? backgroundRect.right : backgroundRect.left;
            float end = AppUtils.isLayoutRtl() ? backgroundRect.left : backgroundRect.right;
            // Rebuilt only when the colors were set anew or the track edges or layout direction
            // changed, not on every frame.
            if (gradient == null || start != gradientStart || end != gradientEnd) {
                gradient = new LinearGradient(start, 0, end, 0, gradientColors, null, Shader.TileMode.CLAMP);
                gradientStart = start;
                gradientEnd = end;
            }
            // An opaque color gives the shader full alpha before applyEnabledAlpha halves it.
            paint.setColor(Color.BLACK);
            paint.setShader(gradient);
            applyEnabledAlpha();
            canvas.drawRoundRect(rectF, progressHeight / 2f, progressHeight / 2f, paint);
            // Cleared so that later draws with this paint use solid colors.
            paint.setShader(null);
        } else {
            paint.setColor(trackColor);
            applyEnabledAlpha();
            canvas.drawRoundRect(rectF, progressHeight / 2f, progressHeight / 2f, paint);
        }
    }

    @Override
    public void drawRule(Canvas canvas) {
        // The zero point of a double-origin bar is the middle of the track.
        if (isDoubleOri && !isGradientType()) {
            paint.setColor(progressColor);
            applyEnabledAlpha();
            // The dot's radius equals the track height, so the dot is twice as wide as the track.
            canvas.drawCircle(backgroundRect.exactCenterX(), backgroundRect.exactCenterY(), progressHeight, paint);
        }
    }

    @Override
    public void drawProgress(Canvas canvas) {
        if (isGradientType()) {
            return;
        }
        float thumbX = thumbRect.centerX();
        float origin;
        if (isDoubleOri) {
            origin = backgroundRect.centerX();
        } else {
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
        float cx = thumbRect.exactCenterX();
        float cy = thumbRect.exactCenterY();
        // A dragged thumb gets a wider ring.
        paint.setColor(thumbShadowColor);
        applyEnabledAlpha();
        // When idle, the ring is a 1px edge around the thumb. When dragged, it widens to
        // thumbShadowRadius: 10dp against the 8dp thumb.
        canvas.drawCircle(cx, cy, isDrag ? thumbShadowRadius : thumbRadius + 1, paint);
        paint.setColor(Color.WHITE);
        applyEnabledAlpha();
        canvas.drawCircle(cx, cy, thumbRadius, paint);
    }

    /**
     * A disabled bar is drawn at half its opacity.
     */
    private void applyEnabledAlpha() {
        // Must run after setColor, which resets the alpha to the color's own; otherwise halving
        // would compound across draws. E.g. the ring's 51 becomes 25.
        if (!isEnabled()) {
            paint.setAlpha(paint.getAlpha() / 2);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }
}
