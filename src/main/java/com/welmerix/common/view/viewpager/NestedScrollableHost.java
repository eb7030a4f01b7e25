/*
 * Lets a scrollable view nested inside a ViewPager2 take gestures along the pager's axis while it
 * can still scroll that way, and hands them to the pager otherwise. Each intercept call goes
 * through handleInterceptTouchEvent. On ACTION_DOWN it saves the start point and fills
 * touchViewSet with the scrolling descendants under the finger; on ACTION_MOVE beyond a scaled
 * slop it compares the gesture's direction with the pager's orientation. The decision is passed up
 * with requestDisallowInterceptTouchEvent, and nothing happens without a ViewPager2 ancestor.
 */
package com.welmerix.common.view.viewpager;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import java.util.HashSet;

public final class NestedScrollableHost extends FrameLayout {

    private int touchSlop;

    private HashSet<View> touchViewSet;

    private float initialX;

    private float initialY;

    public NestedScrollableHost(Context context) {
        super(context);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        touchViewSet = new HashSet<>();
    }

    public NestedScrollableHost(Context context, AttributeSet attrs) {
        super(context, attrs);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        touchViewSet = new HashSet<>();
    }

    /**
     * Find the ViewPager2 parent
     */
    private ViewPager2 getParentViewPager() {
        // Walks up the parent chain until a ViewPager2 turns up or a parent is not a View, as at
        // the hierarchy's root. It returns null in that case, or when this host's own parent is
        // not a View.
        View view = null;
        boolean v = getParent() instanceof View;
        ViewParent parentView = v ? getParent() : null;

        while (parentView != null && !(parentView instanceof ViewPager2)) {
            parentView = (parentView instanceof View) ? parentView.getParent() : null;
        }

        view = (View) parentView;

        return v && view instanceof ViewPager2 ? (ViewPager2) view : null;
    }

    private HashSet<View> getScrollChildSet() {
        HashSet<View> viewSet = new HashSet();
        getScrollChildView(viewSet, this);

        return viewSet;
    }

    /**
     * Recurses into every ViewGroup, including ones already collected, so scrolling views nested
     * inside other scrolling views are all gathered; this host itself is not added.
     */
    private void getScrollChildView(HashSet<View> result, ViewGroup view) {
        int count = view.getChildCount();

        for (int index = 0; index < count; index++) {
            View childView = view.getChildAt(index);

            if (childView instanceof RecyclerView ||
                childView instanceof ViewPager2 ||
                childView instanceof ViewPager ||
                childView instanceof ScrollView ||
                childView instanceof HorizontalScrollView ||
                childView instanceof NestedScrollView) {
                result.add(childView);
            }

            if (childView instanceof ViewGroup) {
                getScrollChildView(result, (ViewGroup) childView);
            }
        }
    }

    private void handleInterceptTouchEvent(MotionEvent event) {
        ViewPager2 parentViewPager = getParentViewPager();
        if (parentViewPager == null) {
            return;
        }

        int orientation = parentViewPager.getOrientation();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            initialX = event.getX();
            initialY = event.getY();

            // The set is rebuilt for each new gesture, and the MOVE branch keeps reading it until
            // the next ACTION_DOWN.
            touchViewSet.clear();

            for (View view : getScrollChildSet()) {
                if (touchEventInView(view, event.getX(), event.getY())) {
                    touchViewSet.add(view);
                }
            }
            // Any touched child that can scroll either way along the pager's axis blocks
            // interception for now.
            for (View view : touchViewSet) {
                // Disallow parent to intercept touch event so that we can make a decision
                if (canChildScroll(view, orientation, -1f) || canChildScroll(view, orientation, 1f)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // No scrolling child was under the finger at ACTION_DOWN, so the pager's own handling
            // is left alone.
            if (touchViewSet.size() == 0) {
                return;
            }

            float dx = event.getX() - initialX;
            float dy = event.getY() - initialY;
            boolean isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;

            // assuming ViewPager2 touch-slop is 3x touch-slop of child
            float scaledDx = Math.abs(dx) * (isVpHorizontal ? .33f : 1f);
            float scaledDy = Math.abs(dy) * (isVpHorizontal ? 1f : .33f);

            // With a horizontal pager and a slop of 8 pixels, horizontal motion counts only past
            // about 24 pixels (8 / 0.33), while vertical motion counts past 8.
            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                boolean canScroll = false;
                // Gesture is in the same direction as the ViewPager2: can a touched child scroll?
                if (isVpHorizontal != (scaledDy > scaledDx)) {
                    for (View view : touchViewSet) {
                        // The signed move is passed, so only the direction the finger pushes the
                        // content is checked.
                        if (canChildScroll(view, orientation, isVpHorizontal ? dx : dy)) {
                            canScroll = true;
                        }
                    }
                }
                // A perpendicular gesture hands the events back to the parent
                getParent().requestDisallowInterceptTouchEvent(canScroll);
            }
        }
    }

    private boolean touchEventInView(View view, float x, float y) {
        // The view's bounds in this host's coordinates, where the event's x and y are.
        Rect bounds = new Rect();
        view.getDrawingRect(bounds);
        offsetDescendantRectToMyCoords(view, bounds);

        return y >= bounds.top && y <= bounds.bottom && x >= bounds.left && x <= bounds.right;
    }

    private boolean canChildScroll(View view, int orientation, float delta) {
        // A positive delta pulls the content back toward its start, so the sign is flipped: dx =
        // 12 checks direction -1 and dx = -12 checks direction 1.
        int direction = -(int) Math.signum(delta);
        boolean canScroll = false;

        switch (orientation) {
            // 0 and 1 are ViewPager2's horizontal and vertical orientations.
            case 0:
                canScroll = view.canScrollHorizontally(direction);
                break;
            case 1:
                canScroll = view.canScrollVertically(direction);
                break;
            default:
                throw new IllegalArgumentException();
        }

        return canScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleInterceptTouchEvent(ev);
        // The host's only effect here is on whether ancestors may intercept; the return value is
        // FrameLayout's own.
        return super.onInterceptTouchEvent(ev);
    }

}
