/*
 * Shows a picture fitted and centred in the view, with a pinch zoom and a drag pan kept in
 * zoomMatrix on top of the fit. Both gesture listeners change zoomMatrix and then call applyZoom.
 * applyZoom rebuilds the full image matrix from the drawable's size and the view's size, then
 * pushes the picture back against the edges or into the centre. A new drawable or a size change
 * resets the zoom to the plain fit.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image view that fits its picture and lets the user zoom in by pinching (up to the max zoom
 * ratio) and move the zoomed picture by dragging; a tap is a click.
 */
public class TouchImageView extends AppCompatImageView {
    private final Matrix zoomMatrix = new Matrix();
    private final RectF bounds = new RectF();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private float maxZoomRatio = 3;
    /**
     * The current zoom factor relative to the fit, kept between 1 and maxZoomRatio by onScale.
     */
    private float zoom = 1;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total zoom and turns it back into a step. At zoom 2.8 with a
                // factor of 1.2, the total 3.36 is cut to 3, so the step is 3 / 2.8, about 1.07.
                float scale = Math.max(1, Math.min(maxZoomRatio, zoom * detector.getScaleFactor())) / zoom;
                zoom *= scale;
                zoomMatrix.postScale(scale, scale, detector.getFocusX(), detector.getFocusY());
                applyZoom();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are the old position minus the new one, so they are negated to
                // move the picture with the finger.
                zoomMatrix.postTranslate(-distanceX, -distanceY);
                applyZoom();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    public void setMaxZoomRatio(float maxZoomRatio) {
        this.maxZoomRatio = maxZoomRatio;
    }

    /** Back to the fitted picture. */
    public void resetZoom() {
        zoom = 1;
        zoomMatrix.reset();
        applyZoom();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The superclass constructor can call this method before this class's fields are assigned,
        // so zoomMatrix may still be null here.
        if (zoomMatrix != null) {
            resetZoom();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this view, even when neither
        // detector used the event.
        return true;
    }

    /** The fitted matrix, then the zoom; the picture is kept from leaving gaps at its sides. */
    private void applyZoom() {
        Drawable drawable = getDrawable();
        // Nothing can be fitted until the drawable has a size and the view has been laid out.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        Matrix matrix = new Matrix();
        bounds.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        matrix.setRectToRect(bounds, new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        matrix.postConcat(zoomMatrix);
        matrix.mapRect(bounds);
        // A picture no wider than the view is centred. A wider one is moved only as far as needed
        // to close a gap: in a view 1000 wide, a picture spanning -600 to 900 gets min(0, 600) +
        // max(0, 100) = 100, so it moves right by 100.
        float dx = bounds.width() <= getWidth() ? getWidth() / 2f - bounds.centerX()
                : Math.min(0, -bounds.left) + Math.max(0, getWidth() - bounds.right);
        float dy = bounds.height() <= getHeight() ? getHeight() / 2f - bounds.centerY()
                : Math.min(0, -bounds.top) + Math.max(0, getHeight() - bounds.bottom);
        // The correction is also added to zoomMatrix, so the next gesture starts from the clamped
        // position.
        zoomMatrix.postTranslate(dx, dy);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }
}
