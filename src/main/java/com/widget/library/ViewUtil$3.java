package com.widget.library;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Waits for the first layout where the view has a nonzero width or height, then detaches and runs
 * the task once.
 */
class ViewUtil$3 implements ViewTreeObserver.OnGlobalLayoutListener {
    final View view;
    final Runnable runnable;

    public ViewUtil$3(View view, Runnable runnable) {
        this.view = view;
        this.runnable = runnable;
    }

    @Override
    public void onGlobalLayout() {
        // Layouts with both dimensions zero keep the listener attached.
        if (view.getWidth() > 0 || view.getHeight() > 0) {
            ViewTreeObserver observer = view.getViewTreeObserver();
            if (observer.isAlive()) {
                observer.removeOnGlobalLayoutListener(this);
            }
            runnable.run();
        }
    }
}
