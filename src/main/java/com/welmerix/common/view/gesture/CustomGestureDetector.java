package com.welmerix.common.view.gesture;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches of a view into drags ({@link OnScrollListener}), pinches
 * ({@link OnScaleListener}) and two-finger turns ({@link OnRotateListener}), all of which can come
 * from one gesture: two fingers moving together drag, spread and turn at once.
 */
public class CustomGestureDetector {
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleGestureDetector;

    private OnScrollListener onScrollListener;
    private OnScaleListener onScaleListener;
    private OnRotateListener onRotateListener;

    /** Angle in degrees of the line from the first to the second finger at the last event. */
    private float lastAngle;
    private boolean rotating;

    public CustomGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(e1, e2, distanceX, distanceY);
                }
                return true;
            }
        });
        // A long press would stop the drag events of a finger that rests before moving.
        gestureDetector.setIsLongpressEnabled(false);
        scaleGestureDetector = new ScaleGestureDetector(context, new OnScaleListener() {
            @Override
            public void onScaleBegin(ScaleGestureDetector detector) {
                if (onScaleListener != null) {
                    onScaleListener.onScaleBegin(detector);
                }
            }

            @Override
            public void onScale(ScaleGestureDetector detector) {
                if (onScaleListener != null) {
                    onScaleListener.onScale(detector);
                }
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (onScaleListener != null) {
                    onScaleListener.onScaleEnd(detector);
                }
            }
        });
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setOnScaleListener(OnScaleListener listener) {
        this.onScaleListener = listener;
    }

    public void setOnRotateListener(OnRotateListener listener) {
        this.onRotateListener = listener;
    }

    /**
     * Feeds one touch event; returns true so the view keeps getting the rest of the gesture.
     */
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to all three detectors, so one two-finger move can give drag, scale and
        // rotate callbacks together.
        scaleGestureDetector.onTouchEvent(event);
        detectRotation(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void detectRotation(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                // The finger pair changes: measure again from the fingers that stay.
                rotating = false;
                // Fingers left after this event: on a pointer-up the lifting finger is still
                // counted by getPointerCount(), so it is subtracted. E.g. three fingers down and
                // one lifts: 3 - 1 = 2, so rotation goes on with the other two.
                if (event.getPointerCount() - (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP ? 1 : 0) >= 2) {
                    int first = -1;
                    int second = -1;
                    for (int i = 0; i < event.getPointerCount(); i++) {
                        // The lifting finger is skipped; the first two remaining indices form the
                        // pair.
                        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP && i == event.getActionIndex()) {
                            continue;
                        }
                        if (first < 0) {
                            first = i;
                        } else if (second < 0) {
                            second = i;
                        }
                    }
                    lastAngle = angle(event, first, second);
                    rotating = true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (rotating && event.getPointerCount() >= 2) {
                    // Indices 0 and 1 match the pair measured at the last pointer change, since a
                    // lifted finger no longer has an index.
                    float angle = angle(event, 0, 1);
                    // E.g. last angle 170°, now -175°: the delta of -345° becomes +15°.
                    float delta = angle - lastAngle;
                    // Crossing the ±180° line is a small turn, not a turn of almost a full circle.
                    if (delta > 180f) {
                        delta -= 360f;
                    } else if (delta < -180f) {
                        delta += 360f;
                    }
                    lastAngle = angle;
                    if (delta != 0f && onRotateListener != null) {
                        float pivotX = (event.getX(0) + event.getX(1)) / 2f;
                        float pivotY = (event.getY(0) + event.getY(1)) / 2f;
                        onRotateListener.onRotate(delta, pivotX, pivotY);
                    }
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A new gesture or its end clears the pair; rotation starts only when a second
                // finger comes down.
                rotating = false;
                break;
            default:
                break;
        }
    }

    private static float angle(MotionEvent event, int first, int second) {
        // Screen y grows downward, so a clockwise turn on screen increases this angle.
        return (float) Math.toDegrees(Math.atan2(event.getY(second) - event.getY(first), event.getX(second) - event.getX(first)));
    }
}
