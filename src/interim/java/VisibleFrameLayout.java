package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * INTERIM, not the project's class: VisibleFrameLayout is written by the photo editor job
 * (owners.md). Until it lands in main this holds what the cutout editor's sticker pages call: a
 * frame that tells a listener when its visibility changes. Delete this file when the real
 * VisibleFrameLayout is in the build.
 */
public class VisibleFrameLayout extends FrameLayout {
    private VisibilityChangedListener listener;

    public VisibleFrameLayout(Context context) {
        super(context);
    }

    public VisibleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVisibilityChangedListener(VisibilityChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (listener != null) {
            listener.onVisibilityChanged(visibility);
        }
    }

    public interface VisibilityChangedListener {
        void onVisibilityChanged(int visibility);
    }
}
