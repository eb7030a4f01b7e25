package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows the pen's width as a dot in the middle of the view while the size bar is dragged.
 */
public class DoodlePenPreviewView extends View {
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float strokeWidth;

    /**
     * Only the layout constructor exists, so this view is created from layouts.
     */
    public DoodlePenPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        // The grey shadow keeps the white dot visible on light backgrounds.
        paint.setShadowLayer(2, 0, 0, Color.GRAY);
    }

    public void setPaintStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The diameter equals the pen width. For example, a width of 20 draws a radius of 10.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, strokeWidth / 2f, paint);
    }
}
