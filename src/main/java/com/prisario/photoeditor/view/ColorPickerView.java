/*
 * Samples colours from a bitmap the editor supplies through setCurrentBitmap. A touch or reset
 * moves the point, and pick maps that point from view coordinates to the bitmap's pixels. pick
 * then stores the colour in the fill paint, redraws and reports the colour to the listener.
 * Nothing is picked or drawn until a bitmap is set and the view has a size.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.widget.library.DensityUtil;

/**
 * An eyedropper laid over an editor's picture: it holds a snapshot of the picture stretched over
 * the view, and each touch reports the snapshot's colour under the finger, shown in a ring.
 */
public class ColorPickerView extends View {

    public interface ColorPickerListener {
        void onColorPicker(int color);

        void onColorPickerEnd();
    }

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 24 dp in pixels; the radius of both the colour dot and its ring.
     */
    private final float radius;
    private Bitmap currentBitmap;
    private ColorPickerListener listener;
    private float pointX;
    private float pointY;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = DensityUtil.dp2px(context, 24);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(DensityUtil.dp2px(context, 3));
        ringPaint.setColor(Color.WHITE);
    }

    public void setOnColorPickerChangeListener(ColorPickerListener listener) {
        this.listener = listener;
    }

    public void setCurrentBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
        invalidate();
    }

    /**
     * Puts the dropper back in the middle and reports the colour there.
     */
    public void reset() {
        pointX = getWidth() / 2f;
        pointY = getHeight() / 2f;
        pick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Clamped to the view, so a finger dragged past an edge keeps the nearest in-range
            // point.
            pointX = Math.max(0, Math.min(getWidth() - 1, event.getX()));
            pointY = Math.max(0, Math.min(getHeight() - 1, event.getY()));
            pick();
        }
        // Every event is consumed, including ACTION_UP, which moves nothing, so touches never
        // reach the views below.
        return true;
    }

    private void pick() {
        if (currentBitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Scales view coordinates to bitmap pixels: a view 1080 wide over a bitmap 540 wide maps x
        // 500 to 250.
        int x = (int) (pointX * currentBitmap.getWidth() / getWidth());
        int y = (int) (pointY * currentBitmap.getHeight() / getHeight());
        // Clamped again so rounding can never index past the bitmap's last pixel.
        x = Math.max(0, Math.min(currentBitmap.getWidth() - 1, x));
        y = Math.max(0, Math.min(currentBitmap.getHeight() - 1, y));
        int color = currentBitmap.getPixel(x, y);
        colorPaint.setColor(color);
        invalidate();
        if (listener != null) {
            listener.onColorPicker(color);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (currentBitmap == null) {
            return;
        }
        // The colour fill is drawn first, then the white ring over its edge.
        canvas.drawCircle(pointX, pointY, radius, colorPaint);
        canvas.drawCircle(pointX, pointY, radius, ringPaint);
    }
}
