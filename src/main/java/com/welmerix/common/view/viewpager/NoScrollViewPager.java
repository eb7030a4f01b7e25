package com.welmerix.common.view.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose swiping can be turned off, so pages change only through setCurrentItem (for
 * example from a tab strip), and whose page changes can be made to jump without the slide
 * animation.
 */
public class NoScrollViewPager extends ViewPager {
    private boolean scrollable = true;
    private boolean animation = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * False stops the pager from taking touches, so it cannot be swiped; its pages still get them.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * False makes {@link #setCurrentItem(int)} jump to the page without sliding.
     */
    public void setAnimation(boolean animation) {
        this.animation = animation;
    }

    @Override
    public void setCurrentItem(int item) {
        // Every one-argument call, including one from a linked tab strip, takes the animation
        // flag. The two-argument overload is not overridden, so a caller passing smoothScroll
        // still gets what it asks for.
        super.setCurrentItem(item, animation);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Not intercepting leaves the gesture with the child pages.
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false means a touch that reaches the pager itself is not consumed.
        return scrollable && super.onTouchEvent(ev);
    }
}
