/*
 * FrameLayout that can swallow all touch input: while interceptEvent is set, every event is
 * reported as handled and none reaches the children.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class FreestyleParentView extends FrameLayout {

    private boolean interceptEvent;

    public FreestyleParentView(Context context) {
        super(context);
    }

    public FreestyleParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreestyleParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The short-circuit skips super entirely when the flag is true.
        return interceptEvent || super.dispatchTouchEvent(ev);
    }

    public void setInterceptEvent(boolean interceptEvent) {
        this.interceptEvent = interceptEvent;
    }
}
