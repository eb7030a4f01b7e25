package com.widget.library;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * One-shot layout hook that detaches before running the task.
 */
class ViewUtil$2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final View view;
    final Runnable runnable;

    public ViewUtil$2(View view, Runnable runnable) {
        this.view = view;
        this.runnable = runnable;
    }

    @Override
    public void onGlobalLayout() {
        ViewTreeObserver observer = view.getViewTreeObserver();
        if (observer.isAlive()) {
            observer.removeOnGlobalLayoutListener(this);
        }
        runnable.run();
    }
}
