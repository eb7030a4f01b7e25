/*
 * Masks a canvas so chosen sides of a rectangle fade to transparent over fadeWidth pixels. A
 * caller sets the width, the side flags and bounds, then calls draw on a canvas that already holds
 * the content. draw paints one DST_IN gradient rectangle per enabled side, which keeps the
 * destination scaled by the mask's alpha, so masks that overlap at a corner multiply into a fade
 * along both axes. CollagePiece calls draw inside a saveLayer on its temporary canvas, so the mask
 * cuts only that piece's bitmap.
 */
package com.prisario.photoeditor.view.collage;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public class CollageFadeEdges {
    /**
     * Length in pixels of each fade ramp, and how far fadedRect is inset on each faded side.
     */
    public float fadeWidth;
    public boolean fadeLeft;
    public boolean fadeRight;
    public boolean fadeTop;
    public boolean fadeBottom;
    /**
     * setBounds stores the caller's Rect itself, so later changes to that Rect change what draw
     * uses.
     */
    public Rect bounds = new Rect();

    /**
     * bounds inset by fadeWidth on each faded side: the part that stays fully opaque.
     */
    public final RectF fadedRect = new RectF();
    /**
     * Scratch rect reused for each side's mask, so draw allocates no rects.
     */
    public final RectF gradientRect = new RectF();
    public final Paint maskPaint;

    public CollageFadeEdges() {
        maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        maskPaint.setStyle(Paint.Style.FILL);
        // Under DST_IN only the mask's alpha matters: 0xffffffff keeps a pixel and color 0 clears
        // it.
        maskPaint.setColor(0xffffffff);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void draw(Canvas canvas) {

        fadedRect.left = fadeLeft ? bounds.left + fadeWidth : bounds.left;
        fadedRect.top = fadeTop ? bounds.top + fadeWidth : bounds.top;
        fadedRect.right = fadeRight ? bounds.right - fadeWidth : bounds.right;
        fadedRect.bottom = fadeBottom ? bounds.bottom - fadeWidth : bounds.bottom;

        // Fraction of a side's gradient rect taken by its ramp, since that rect spans fadedRect
        // plus one fade strip. Example: bounds 300 wide, fadeWidth 30 and both left and right
        // fading give a fadedRect width of 240 and f1 = 30 / 270 ≈ 0.111.
        float f1 = fadeWidth / (fadedRect.width() + fadeWidth);
        float f2 = fadeWidth / (fadedRect.height() + fadeWidth);

        if (fadeLeft) {
            // The rect ends at fadedRect.right rather than bounds.right, so its length matches the
            // denominator of f1 and the ramp stop lands exactly fadeWidth from the left edge; the
            // right strip is left to the right mask.
            gradientRect.set(bounds.left, bounds.top, fadedRect.right, bounds.bottom);
            // Alpha rises from 0 at the left edge to full at f1 and stays full; CLAMP holds the
            // end colors beyond the rect's ends.
            maskPaint.setShader(new LinearGradient(gradientRect.left,
                    gradientRect.centerY(),
                    gradientRect.right,
                    gradientRect.centerY(),
                    new int[]{0, 0xffffffff, 0xffffffff},
                    new float[]{0, f1, 1.0f},
                    Shader.TileMode.CLAMP));
            canvas.drawRect(gradientRect, maskPaint);
        }
        // Same as the left mask on the vertical axis, with f2 taken from heights.
        if (fadeTop) {
            gradientRect.set(bounds.left, bounds.top, bounds.right, fadedRect.bottom);
            maskPaint.setShader(new LinearGradient(gradientRect.centerX(),
                    gradientRect.top,
                    gradientRect.centerX(),
                    gradientRect.bottom,
                    new int[]{0, 0xffffffff, 0xffffffff},
                    new float[]{0, f2, 1.0f},
                    Shader.TileMode.CLAMP));
            canvas.drawRect(gradientRect, maskPaint);
        }
        // Mirror of the left mask: full alpha up to 1 - f1, then down to 0 at bounds.right.
        if (fadeRight) {
            gradientRect.set(fadedRect.left, bounds.top, bounds.right, bounds.bottom);
            maskPaint.setShader(new LinearGradient(gradientRect.left,
                    gradientRect.centerY(),
                    gradientRect.right,
                    gradientRect.centerY(),
                    new int[]{0xffffffff, 0xffffffff, 0},
                    new float[]{0, 1.0f - f1, 1.0f},
                    Shader.TileMode.CLAMP));
            canvas.drawRect(gradientRect, maskPaint);
        }
        // Mirror of the top mask, fading to 0 at bounds.bottom.
        if (fadeBottom) {
            gradientRect.set(bounds.left, fadedRect.top, bounds.right, bounds.bottom);
            maskPaint.setShader(new LinearGradient(gradientRect.centerX(),
                    gradientRect.top,
                    gradientRect.centerX(),
                    gradientRect.bottom,
                    new int[]{0xffffffff, 0xffffffff, 0},
                    new float[]{0, 1.0f - f2, 1.0f},
                    Shader.TileMode.CLAMP));
            canvas.drawRect(gradientRect, maskPaint);
        }
    }

    public void setFadeBottom(boolean fadeBottom) {
        this.fadeBottom = fadeBottom;
    }

    public void setFadeLeft(boolean fadeLeft) {
        this.fadeLeft = fadeLeft;
    }

    public void setFadeWidth(float fadeWidth) {
        this.fadeWidth = fadeWidth;
    }

    public void setFadeRight(boolean fadeRight) {
        this.fadeRight = fadeRight;
    }

    public void setFadeTop(boolean fadeTop) {
        this.fadeTop = fadeTop;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }
}
