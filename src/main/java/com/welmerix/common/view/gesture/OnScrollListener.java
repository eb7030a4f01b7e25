package com.welmerix.common.view.gesture;

import android.view.MotionEvent;

/**
 * Told of drags seen by a {@link CustomGestureDetector}.
 */
public interface OnScrollListener {

    /**
     * @param e1        the down event that started the drag
     * @param e2        the current move event
     * @param distanceX distance moved since the last call, last x minus current x (so a drag to
     *                  the right gives a negative value)
     * @param distanceY distance moved since the last call, last y minus current y
     */
    void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
}
