package com.welmerix.common.view.gesture;

/**
 * Told of two-finger pinches seen by a {@link ScaleGestureDetector}.
 */
public interface OnScaleListener {

    /**
     * Called when two fingers start a pinch, before the first onScale.
     */
    void onScaleBegin(ScaleGestureDetector detector);

    /**
     * The fingers moved; {@link ScaleGestureDetector#getScaleFactor()} is the change of their
     * distance since the last call.
     */
    void onScale(ScaleGestureDetector detector);

    void onScaleEnd(ScaleGestureDetector detector);
}
