/*
 * Displays one bitmap and lets the user drag, pinch and rotate it. baseMatrix first fits the
 * bitmap into the view, user gestures pile up in transformMatrix, and drawMatrix joins the two;
 * onDraw uses it and getDrawMatrix exposes it. After each change displayRect holds the bitmap's
 * bounds in view coordinates, which serve as the pivot for scaling and rotating and as the measure
 * for centering. Dragging snaps to the view center and rotating snaps to right angles, and each
 * then holds still until the finger has moved far enough.
 */
package com.prisario.backgrounderaser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welmerix.common.view.gesture.CustomGestureDetector;
import com.welmerix.common.view.gesture.ScaleGestureDetector;
import com.welmerix.common.view.gesture.OnRotateListener;
import com.welmerix.common.view.gesture.OnScaleListener;
import com.welmerix.common.view.gesture.OnScrollListener;

import util.MatrixUtils;
import util.FloatUtils;

/**
 * Draws the foreground bitmap and lets the user move, scale and rotate it.
 */

public class ForegroundView extends View implements OnScaleListener, OnScrollListener, OnRotateListener {

    private static final String TAG = "ForegroundView";

    private CustomGestureDetector customGestureDetector;
    private Bitmap bitmap;
    private Paint paint;

    private int viewWidth;
    private int viewHeight;

    /**
     * Fit of the bitmap in the view, recomputed when the size or the bitmap changes.
     */
    private Matrix baseMatrix = new Matrix();
    /**
     * Accumulated user moves, scales and rotations, applied after baseMatrix in view coordinates;
     * this class never resets it.
     */
    private Matrix transformMatrix = new Matrix();
    private Matrix drawMatrix = new Matrix();
    private RectF displayRect = new RectF();

    /**
     * Adds anti-aliasing and bitmap filtering to every draw on the canvas, which smooths the
     * scaled and rotated bitmap.
     */
    private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    private static final float MIN_SCALE = 0f;

    /**
     * rotationTemp and the two translation temps add up motion held back while the image sits
     * exactly on a snap point.
     */
    private float rotationTemp;
    private float translationTempX;
    private float translationTempY;

    public ForegroundView(Context context) {
        this(context, null);
    }

    public ForegroundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public ForegroundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        customGestureDetector = new CustomGestureDetector(context);
        customGestureDetector.setOnScaleListener(this);
        customGestureDetector.setOnScrollListener(this);
        customGestureDetector.setOnRotateListener(this);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    private void setBaseMatrix() {
        if (null == bitmap) {
            return;
        }
        baseMatrix.reset();
        float widthScale, heightScale;
        // Fitting applies only when the bitmap is larger than the view on some axis; a smaller
        // bitmap keeps its natural size.
        if (bitmap.getWidth() > viewWidth || bitmap.getHeight() > viewHeight) {
            // A view narrower in aspect than the bitmap fits it by width and centers vertically;
            // otherwise by height, centered horizontally. For example, a 1000x500 view and a
            // 400x800 bitmap give scale 0.625 and deltaX = 375: the bitmap lies whole inside.
            if ((float) viewWidth / viewHeight < (float) bitmap.getWidth() / bitmap.getHeight()) {
                widthScale = heightScale = (float) viewWidth / bitmap.getWidth();
                float deltaY = (viewHeight - bitmap.getHeight() * heightScale) / 2;
                baseMatrix.postScale(widthScale, heightScale);
                baseMatrix.postTranslate(0, deltaY);
            } else {
                widthScale = heightScale = (float) viewHeight / bitmap.getHeight();
                float deltaX = (viewWidth - bitmap.getWidth() * widthScale) / 2;
                baseMatrix.postScale(widthScale, heightScale);
                baseMatrix.postTranslate(deltaX, 0);
            }
        } else {
            // For a 1000x500 view and a 200x100 bitmap this translates by 400 and 200, centering
            // the bitmap unscaled.
            float deltaX = (viewWidth - bitmap.getWidth()) / 2f;
            float deltaY = (viewHeight - bitmap.getHeight()) / 2f;
            baseMatrix.postTranslate(deltaX, deltaY);
        }
    }

    private void setDrawMatrix() {
        drawMatrix.reset();
        drawMatrix.set(baseMatrix);
        // postConcat applies the user transform after the fit, so gesture offsets and pivots are
        // in view pixels.
        drawMatrix.postConcat(transformMatrix);
        if (bitmap != null) {
            // Without a bitmap, displayRect keeps its previous value.
            displayRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
            drawMatrix.mapRect(displayRect);
        }
        invalidate();
    }

    public Matrix getDrawMatrix() {
        // Returns the live matrix, not a copy, so callers see later gestures, and changing it
        // changes what is drawn until the next setDrawMatrix.
        return drawMatrix;
    }


    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, drawMatrix, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        // Both sizes are 0 before the first layout, so a bitmap set earlier gets its real fit
        // here.
        setBaseMatrix();
        setDrawMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector's return value decides whether this view keeps getting the rest of the
        // gesture.
        return customGestureDetector.onTouchEvent(event);
    }

    @Override
    public void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // distanceX and distanceY point from the new touch point back to the old one, so negating
        // them gives the finger's movement.
        float x = -distanceX;
        float y = -distanceY;
        // Offset of the image center from the view center, rounded to 3 decimals so a snapped
        // center compares equal to 0.
        float deltaX = FloatUtils.round(displayRect.centerX() - getWidth() / 2f, 3);
        float deltaY = FloatUtils.round(displayRect.centerY() - getHeight() / 2f, 3);

        // snap to the view center when moving towards it from close by
        if ((x > 0f && deltaX < 0f && deltaX > -20f) || (x <= 0f && deltaX > 0f && deltaX < 20f))
            x = 0 - deltaX;
        if ((y > 0f && deltaY < 0f && deltaY > -20f) || (y <= 0f && deltaY > 0f && deltaY < 20f))
            y = 0 - deltaY;

        // Once the image is centered on an axis, movement is saved in translationTempX and dropped
        // until it totals 40 px. Drags of 15 and 15 leave the image still with 30 saved; a third
        // drag of 15 makes 45 and moves it 15, after which deltaX is no longer 0 and the saved
        // amount resets.
        if (deltaX == 0) {
            translationTempX += x;
            if (Math.abs(translationTempX) < 40) x = 0;
        } else {
            translationTempX = 0f;
        }

        if (deltaY == 0) {
            translationTempY += y;
            if (Math.abs(translationTempY) < 40) y = 0;
        } else {
            translationTempY = 0f;
        }
        transformMatrix.postTranslate(x, y);
        setDrawMatrix();
    }

    @Override
    public void onRotate(float rotationDelta, float pivotX, float pivotY) {
        // Only the user rotation counts, since baseMatrix holds no rotation; rounding lets an
        // angle that landed on a snap point test equal.
        float rotation = FloatUtils.round(MatrixUtils.getRotation(transformMatrix), 3);
        float delta = rotationDelta;
        // snap to the nearest multiple of 90 degrees when close to it
        if (rotationDelta > 0) {
            if ((rotation > -5 && rotation < 0) || (rotation > 0 && rotation < 5)) {
                delta = Math.abs(rotation);
            } else if ((rotation > 85 && rotation < 90) || (rotation > 90 && rotation < 95)) {
                delta = Math.abs(rotation - 90);
            } else if ((rotation > 175 && rotation < 180)) {
                delta = Math.abs(rotation - 180);
            } else if ((rotation > -180 && rotation < -175)) {
                delta = Math.abs(rotation + 180);
            } else if ((rotation > -90 && rotation < -85) || (rotation > -95 && rotation < -90)) {
                delta = Math.abs(rotation + 90);
            }
        } else {
            if ((rotation > -5 && rotation < 0) || (rotation > 0 && rotation < 5)) {
                delta = -Math.abs(rotation);
            } else if ((rotation > 85 && rotation < 90) || (rotation > 90 && rotation < 95)) {
                delta = -Math.abs(rotation - 90);
            } else if ((rotation > 175 && rotation < 180)) {
                delta = -Math.abs(rotation - 180);
            } else if ((rotation > -180 && rotation < -175)) {
                delta = -Math.abs(rotation + 180);
            } else if ((rotation > -90 && rotation < -85) || (rotation > -95 && rotation < -90)) {
                delta = -Math.abs(rotation + 90);
            }
        }
        // At an exact multiple of 90 the step is held back until 10 degrees have built up, so
        // leaving a snapped angle takes a firm turn.
        if (rotation % 90 == 0) {
            rotationTemp += delta;
            if (Math.abs(rotationTemp) < 10) delta = 0;
        } else {
            rotationTemp = 0f;
        }
        // Turns about the image's on-screen center rather than the gesture's pivot.
        transformMatrix.postRotate(delta, displayRect.centerX(), displayRect.centerY());
        setDrawMatrix();
    }

    @Override
    public void onScaleBegin(ScaleGestureDetector detector) {
    }

    @Override
    public void onScale(ScaleGestureDetector detector) {
        float scale = detector.getScaleFactor();
        float currentScale = MatrixUtils.getScale(transformMatrix);
        // Limits the factor so its product with the current scale stays at or above MIN_SCALE.
        if (scale * currentScale < MIN_SCALE) {
            scale = MIN_SCALE / currentScale;
        }
        // Scales about the image's own center so it grows or shrinks in place.
        transformMatrix.postScale(scale, scale, displayRect.centerX(), displayRect.centerY());
        setDrawMatrix();
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    public void setImageBitmap(Bitmap resBitmap) {
        this.bitmap = resBitmap;
        // Refits for the new bitmap but keeps transformMatrix, so the user's moves carry over.
        setBaseMatrix();
        setDrawMatrix();
    }

    public void updateImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Keeps baseMatrix from the previous bitmap, so a bitmap of the same size takes the old
        // one's place exactly; a bitmap of a different size is drawn with the old fit.
        setDrawMatrix();
    }
}
