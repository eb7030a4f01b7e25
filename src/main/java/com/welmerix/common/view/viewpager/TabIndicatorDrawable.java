package com.welmerix.common.view.viewpager;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.lantavel.common.CommonColors;

import theme.ThemeColor;

/**
 * Selected-tab indicator for a TabLayout: a rounded line of fixed width, centered under the
 * selected tab, in the theme's main color (or the tab layout's indicator color when it tints it).
 * The line is never wider than the tab.
 */
public class TabIndicatorDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();
    private final int width;
    private final int height;
    /**
     * Kept so that a null tint can restore the theme colour.
     */
    private final int color;

    /**
     * @param width  the line's width in pixels
     * @param height the line's thickness in pixels
     */
    public TabIndicatorDrawable(Context context, int width, int height) {
        this.width = width;
        this.height = height;
        this.color = ThemeColor.getColor(context, CommonColors.common_main_color_style);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        // TabLayout takes the indicator's thickness from the drawable's bounds and only moves its
        // left and right edges, so the bounds start with the line's height.
        setBounds(0, 0, width, height);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The line keeps its set width unless the bounds are narrower. For example, width 60 under
        // a 40-pixel tab draws a 40-pixel line.
        float lineWidth = Math.min(width, bounds.width());
        float centerX = bounds.exactCenterX();
        lineRect.set(centerX - lineWidth / 2f, bounds.top, centerX + lineWidth / 2f, bounds.bottom);
        // Half the thickness gives fully round ends.
        float radius = bounds.height() / 2f;
        canvas.drawRoundRect(lineRect, radius, radius, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void setTintList(ColorStateList tint) {
        // The tint is read once, for the current state. A null tint returns to the theme colour.
        paint.setColor(tint == null ? color : tint.getColorForState(getState(), tint.getDefaultColor()));
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always translucent, because the anti-aliased round ends and any set alpha leave partly
        // transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
