/*
 * An image view that paints a fixed backdrop color behind its image, inset 2px on every side, then
 * lets the image draw on top.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LayoutView extends AppCompatImageView {

    public LayoutView(Context context) {
        super(context);
    }

    public LayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Saving and restoring keeps the clip from limiting the image drawn by super.
        canvas.save();
        canvas.clipRect(2, 2, getWidth() - 2, getHeight() - 2);
        canvas.drawColor(0xffdfe0e5);
        canvas.restore();
        super.onDraw(canvas);
    }
}
