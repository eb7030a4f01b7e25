/*
 * Passes each visibility change the framework reports, for this layout or any of its ancestors, to
 * one optional listener.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame layout that tells its listener when it is shown or hidden, also through a parent.
 */
public class VisibleFrameLayout extends FrameLayout {
    public interface OnVisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }

    private OnVisibilityChangedListener listener;

    public VisibleFrameLayout(Context context) {
        super(context);
    }

    public VisibleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibilityChangedListener(OnVisibilityChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        // changedView may be an ancestor, so the value passed on is that view's new visibility,
        // not necessarily this layout's own.
        super.onVisibilityChanged(changedView, visibility);
        if (listener != null) {
            listener.onVisibilityChanged(visibility);
        }
    }
}
