/*
 * Draws a pill-shaped button whose look follows two fields. setState sets the mode directly, while
 * setProgress clamps the value and switches the mode itself; both redraw.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A shop item's button: state 0 offers the download, 1 shows its progress, 2 offers to use the
 * item. Progress in percent; reaching 100 turns the button to "use".
 */
public class ButtonProgressView extends View {
    public int state;
    public float progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public ButtonProgressView(Context context) {
        this(context, null);
    }

    public ButtonProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Out-of-range values are clamped: setProgress(150) stores 100 and turns the button to
        // state 2, and setProgress(-5) stores 0 in state 1. This path never sets state 0.
        this.progress = Math.max(0, Math.min(100, progress));
        this.state = this.progress >= 100 ? 2 : 1;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height rounds the ends fully.
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        String text;
        if (state == 1) {
            paint.setColor(0xFFBDBDBD);
            canvas.drawRoundRect(rect, radius, radius, paint);
            paint.setColor(0xFF1A9EF1);
            // The same rect is narrowed to the filled share, so a width of 200 at progress 40 ends
            // at 80. The rect is reset at the top of every draw.
            rect.right = getWidth() * progress / 100f;
            canvas.drawRoundRect(rect, radius, radius, paint);
            // Truncated, so 99.7 shows as 99% until it reaches 100.
            text = (int) progress + "%";
        } else {
            paint.setColor(state == 2 ? 0xFF43A047 : 0xFF1A9EF1);
            canvas.drawRoundRect(rect, radius, radius, paint);
            text = state == 2 ? "Use" : "Download";
        }
        paint.setColor(0xFFFFFFFF);
        // ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
        // until the glyphs sit centred vertically.
        canvas.drawText(text, getWidth() / 2f, getHeight() / 2f - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
