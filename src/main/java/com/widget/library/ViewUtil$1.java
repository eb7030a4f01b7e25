package com.widget.library;

import android.view.View;
import android.view.ViewTreeObserver;

/**
 * One-shot pre-draw hook: detaches itself, then runs the task.
 */
class ViewUtil$1 implements ViewTreeObserver.OnPreDrawListener {
    final View view;
    final Runnable runnable;

    public ViewUtil$1(View view, Runnable runnable) {
        this.view = view;
        this.runnable = runnable;
    }

    @Override
    public boolean onPreDraw() {
        ViewTreeObserver observer = view.getViewTreeObserver();
        // The observer can die after a view is reattached; removing from a dead one throws.
        if (observer.isAlive()) {
            observer.removeOnPreDrawListener(this);
        }
        runnable.run();
        // Returning false cancels the current draw pass.
        return false;
    }
}
