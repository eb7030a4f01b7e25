package com.prisario.photoeditor.view.editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import util.GeometryUtils;

/**
 * A view moved with the fingers: one finger drags, two fingers also scale and turn. Each move
 * puts the step into dTranslationX/Y, dScale and dRotation and calls setTranslation, setScale and
 * setRotate, which subclasses apply (and may change) and add to the current values; a double tap
 * calls doubleTap.
 */
public abstract class GestureView extends View {

    /**
     * The longest gap in milliseconds between two touch-downs that still counts as a double tap.
     */
    private static final long DOUBLE_TAP_TIME = 300;

    protected float[] currentTranslation = new float[2];
    protected float currentScale = 1;
    protected float currentRotation;

    protected float dTranslationX;
    protected float dTranslationY;
    protected float dScale = 1;
    protected float dRotation;

    /**
     * True while a finger is on the view.
     */
    protected boolean touch;

    private float lastX1, lastY1, lastX2, lastY2;
    private long lastTapTime;

    public GestureView(Context context) {
        this(context, null);
    }

    public GestureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract void doubleTap();

    /**
     * Applies dScale about the pivot (x, y).
     */
    public abstract void setScale(float x, float y);

    /**
     * Applies dRotation about the pivot (x, y).
     */
    public abstract void setRotate(float x, float y);

    /**
     * Applies dTranslationX and dTranslationY.
     */
    public abstract void setTranslation();

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touch = true;
                lastX1 = event.getX(0);
                lastY1 = event.getY(0);
                long now = System.currentTimeMillis();
                if (now - lastTapTime < DOUBLE_TAP_TIME) {
                    doubleTap();
                    // Clearing the time stops a third quick tap from counting as another double
                    // tap.
                    lastTapTime = 0;
                } else {
                    lastTapTime = now;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The pair changes, so the next move starts from the fingers as they are now.
                rememberPointers(event, event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1);
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // Only the first two fingers count, even with more down.
                    float x1 = event.getX(0), y1 = event.getY(0), x2 = event.getX(1), y2 = event.getY(1);
                    dScale = GeometryUtils.getTwoPointScale(lastX1, lastY1, lastX2, lastY2, x1, y1, x2, y2);
                    dRotation = GeometryUtils.getTwoPointRotation(lastX1, lastY1, lastX2, lastY2, x1, y1, x2, y2);
                    // The pair's midpoint moves by half the sum. For example, fingers at (0,0) and
                    // (100,0) moving to (10,0) and (110,0) give dTranslationX = 10.
                    dTranslationX = (x1 + x2 - lastX1 - lastX2) / 2;
                    dTranslationY = (y1 + y2 - lastY1 - lastY2) / 2;
                    // Scale, then rotation, then translation. Both pivots are the fingers' current
                    // midpoint.
                    setScale((x1 + x2) / 2, (y1 + y2) / 2);
                    setRotate((x1 + x2) / 2, (y1 + y2) / 2);
                    setTranslation();
                    lastX1 = x1;
                    lastY1 = y1;
                    lastX2 = x2;
                    lastY2 = y2;
                } else {
                    // With one finger left, its last point was set by rememberPointers on the
                    // pointer-up, so the drag carries on without a jump.
                    dTranslationX = event.getX(0) - lastX1;
                    dTranslationY = event.getY(0) - lastY1;
                    setTranslation();
                    lastX1 = event.getX(0);
                    lastY1 = event.getY(0);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Redraws so subclasses can show their untouched state.
                touch = false;
                invalidate();
                break;
        }
        return true;
    }

    private void rememberPointers(MotionEvent event, int leaving) {
        int index = 0;
        for (int i = 0; i < event.getPointerCount() && index < 2; i++) {
            if (i == leaving) {
                continue;
            }
            if (index == 0) {
                lastX1 = event.getX(i);
                lastY1 = event.getY(i);
            } else {
                lastX2 = event.getX(i);
                lastY2 = event.getY(i);
            }
            index++;
        }
    }
}
