/*
 * A FrameLayout whose touch delivery can be switched off with setInterceptEvent.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class CollageParentView extends FrameLayout {

    private boolean interceptEvent;

    public CollageParentView(Context context) {
        super(context);
    }

    public CollageParentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollageParentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true without calling super consumes the event, so neither the children nor
        // this layout's own touch handling see it, while later events of the gesture keep arriving
        // here.
        if (interceptEvent) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    public void setInterceptEvent(boolean interceptEvent) {
        this.interceptEvent = interceptEvent;
    }
}
