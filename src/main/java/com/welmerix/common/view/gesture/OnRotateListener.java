package com.welmerix.common.view.gesture;

/**
 * Told of two-finger turns seen by a {@link CustomGestureDetector}.
 */
public interface OnRotateListener {

    /**
     * @param rotationDelta degrees turned since the last call, clockwise on screen positive
     * @param pivotX        x of the point midway between the two fingers
     * @param pivotY        y of the point midway between the two fingers
     */
    void onRotate(float rotationDelta, float pivotX, float pivotY);
}
