package com.welmerix.common.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/**
 * HorizontalScrollView that scrolls to its start or end edge at once or, for the start, animated
 * over a given time, as a hint that a strip of buttons scrolls. The start is the left edge, or the
 * right edge in right-to-left layouts.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
    private ObjectAnimator scrollAnimator;

    public CustomHorizontalScrollView(Context context) {
        this(context, null);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Farthest scrollX: the child's width minus the width inside the padding, never below 0. E.g.
     * child 500, view 320 with 10 padding each side: 500 - 300 = 200.
     */
    private int getMaxScrollX() {
        if (getChildCount() == 0) {
            return 0;
        }
        View child = getChildAt(0);
        return Math.max(0, child.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    private boolean isRtl() {
        return getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Stops a running animated scroll so it cannot pull scrollX back after a later direct scroll.
     */
    private void cancelAnimation() {
        if (scrollAnimator != null) {
            scrollAnimator.cancel();
            scrollAnimator = null;
        }
    }

    public void scrollToStart() {
        cancelAnimation();
        scrollTo(isRtl() ? getMaxScrollX() : 0, getScrollY());
    }

    /**
     * Scrolls to the start edge over duration milliseconds.
     */
    public void scrollToStart(long duration) {
        cancelAnimation();
        // In right-to-left layouts the start edge is at the largest scrollX, not at 0.
        scrollAnimator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), isRtl() ? getMaxScrollX() : 0);
        scrollAnimator.setDuration(duration);
        scrollAnimator.start();
    }

    public void scrollToEnd() {
        cancelAnimation();
        scrollTo(isRtl() ? 0 : getMaxScrollX(), getScrollY());
    }
}
