/*
 * Paints a white and light grey checkerboard as this layout's own background, beneath its
 * children.
 */
package com.prisario.photoeditor.view.editor;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A frame whose empty (transparent) parts show a grey checkerboard behind its children.
 */
public class TransparentFrameLayout extends FrameLayout {
    private final Paint paint = new Paint();

    public TransparentFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A ViewGroup skips onDraw by default; this call turns it on.
        setWillNotDraw(false);
        paint.setColor(0xFFCCCCCC);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFFFFFFF);
        // Cells scale with screen density, so 480 dpi gives 30px cells, and they are never smaller
        // than one pixel.
        int cell = Math.max(1, getResources().getDisplayMetrics().densityDpi / 16);
        for (int y = 0; y < getHeight(); y += cell) {
            // Odd rows start one cell in, so the grey squares alternate from row to row.
            for (int x = (y / cell) % 2 * cell; x < getWidth(); x += 2 * cell) {
                canvas.drawRect(x, y, x + cell, y + cell, paint);
            }
        }
    }
}
