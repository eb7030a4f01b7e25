package com.prisario.photoeditor.view.editor.transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.widget.library.DensityUtil;

/**
 * The transform tool's picture, drawn through its image matrix, with a 3 x 3 guide grid over it;
 * a horizontal drag turns it, reported to the listener in degrees.
 */
public class GuideImageView extends AppCompatImageView {
    public interface RotateListener {
        void onRotate(float rotate);
    }

    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showGuide;
    private RotateListener rotateListener;
    private float lastX;

    public GuideImageView(Context context) {
        this(context, null);
    }

    public GuideImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX leaves placement to the image matrix, which the guide grid ignores.
        setScaleType(ScaleType.MATRIX);
        guidePaint.setColor(0x99FFFFFF);
        guidePaint.setStrokeWidth(DensityUtil.dp2px(context, 1));
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
        invalidate();
    }

    public void setOnRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    /** The view drawn into a width x height bitmap, scaled from the view's size by scale. */
    public Bitmap createBitmap(float scale, int width, int height) {
        // The guide is hidden only while drawing the export, then restored, so the bitmap never
        // shows it.
        boolean guide = showGuide;
        showGuide = false;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // scale is the output size over the view's size.
        canvas.scale(scale, scale);
        draw(canvas);
        showGuide = guide;
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showGuide) {
            // Two lines each way, at a third and two thirds, make the 3 x 3 grid.
            for (int i = 1; i < 3; i++) {
                float x = getWidth() * i / 3f;
                float y = getHeight() * i / 3f;
                canvas.drawLine(x, 0, x, getHeight(), guidePaint);
                canvas.drawLine(0, y, getWidth(), y, guidePaint);
            }
        }
    }

    /** A drag across the whole width turns the picture by 45 degrees. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (rotateListener != null && getWidth() > 0) {
                    // Each move reports only the step since the last event, not the total. On a
                    // 1080 px view a 120 px step gives 5 degrees.
                    rotateListener.onRotate((event.getX() - lastX) * 45f / getWidth());
                }
                // Updated even without a listener, so a listener set mid-drag starts from here.
                lastX = event.getX();
                return true;
        }
        // Up and other actions go to the image view.
        return super.onTouchEvent(event);
    }
}
