/*
 * Draws a square icon centred in the view whose look depends only on state and progress. Both
 * setters redraw, and progress is stored without any check.
 */
package com.prisario.photoeditor.model.download;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The download mark on an item: state 0 not downloaded (an arrow), 1 waiting (a grey ring),
 * 2 downloading (a ring filling up with the progress, 0 to 1), 3 downloaded (nothing).
 */
public class DownloadProgressView extends View {
    public int state;
    public float progress;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();

    public DownloadProgressView(Context context) {
        this(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeCap(Paint.Cap.ROUND);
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

    /**
     * Expected as a fraction from 0 to 1, not a percent, because the arc's sweep is 360 times this
     * value.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shorter side sets the icon's size, so it stays square in any view shape, and the
        // stroke is a tenth of that size.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(stroke);
        paint.setStyle(Paint.Style.STROKE);
        // The box is inset by one stroke width so the thick stroke stays inside the view: a 100 by
        // 100 view with stroke 10 gives a box from 10 to 90.
        rect.set(cx - size / 2 + stroke, cy - size / 2 + stroke, cx + size / 2 - stroke, cy + size / 2 - stroke);
        if (state == 0) {
            paint.setColor(0xFF1A9EF1);
            // The arrow is a vertical shaft, then two slanted strokes from mid-height down to the
            // bottom tip.
            canvas.drawLine(cx, rect.top, cx, rect.bottom, paint);
            canvas.drawLine(rect.left + stroke, cy, cx, rect.bottom, paint);
            canvas.drawLine(rect.right - stroke, cy, cx, rect.bottom, paint);
        } else if (state == 1 || state == 2) {
            paint.setColor(0xFFBDBDBD);
            canvas.drawOval(rect, paint);
            if (state == 2) {
                paint.setColor(0xFF1A9EF1);
                // The arc starts at the top (-90 degrees) and sweeps clockwise, so progress 0.25
                // fills 90 degrees. Any state other than 0, 1 or 2 draws nothing.
                canvas.drawArc(rect, -90, 360 * progress, false, paint);
            }
        }
    }
}
