package com.welmerix.common.view.gesture;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Pinch detector reporting to an {@link OnScaleListener}; it rests on the platform's
 * android.view.ScaleGestureDetector, with the double-tap-and-drag quick scale turned off so that a
 * single finger only ever drags.
 */
public class ScaleGestureDetector {
    private final android.view.ScaleGestureDetector detector;

    public ScaleGestureDetector(Context context, final OnScaleListener listener) {
        detector = new android.view.ScaleGestureDetector(context, new android.view.ScaleGestureDetector.OnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(android.view.ScaleGestureDetector d) {
                // Returning true lets the platform detector go on to report onScale for this
                // gesture.
                listener.onScaleBegin(ScaleGestureDetector.this);
                return true;
            }

            @Override
            public boolean onScale(android.view.ScaleGestureDetector d) {
                listener.onScale(ScaleGestureDetector.this);
                // The factor is taken as used, so the next one is relative to this event.
                return true;
            }

            @Override
            public void onScaleEnd(android.view.ScaleGestureDetector d) {
                listener.onScaleEnd(ScaleGestureDetector.this);
            }
        });
        // Without this, a double tap followed by a one-finger drag would also scale.
        detector.setQuickScaleEnabled(false);
    }

    /**
     * Must see every touch event, down and up included, to follow the fingers' span.
     */
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    /**
     * Ratio of the fingers' distance now to their distance at the last call; above 1 when they
     * spread apart.
     */
    public float getScaleFactor() {
        return detector.getScaleFactor();
    }
}
