package com.widget.library;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * View helpers: backgrounds, visibility, theme colours and the status bar height seen by a view.
 */
public abstract class ViewUtil {
    public static void setBackground(View view, Drawable background) {
        view.setBackground(background);
    }

    /**
     * Hidden views are gone and take no space.
     */
    public static void setHidden(View view, boolean hidden) {
        view.setVisibility(hidden ? View.GONE : View.VISIBLE);
    }

    /**
     * Gives the view the block background of the dark or light dialog theme: a faint shade on
     * dark, white on light.
     */
    public static void applyTheme(View view, boolean darkTheme) {
        // 0x1A000000 is black at alpha 0x1A, 26 of 255, about 10%.
        view.setBackgroundColor(darkTheme ? 0x1A000000 : 0xFFFFFFFF);
    }

    /**
     * The status bar inset of the view's window, or the system's status bar height before the
     * view has received insets.
     */
    public static int getStatusBarHeight(View view) {
        // Null until the view is attached and has received insets.
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        if (insets != null) {
            // Only the top inset of the status bars counts, which is 0 while the bar is hidden.
            return insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        }
        return ScreenUtil.getStatusBarHeight(view.getContext());
    }

    /**
     * One-shot pre-draw hook: detaches itself, then runs the task.
     */
    static class OneShotPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
        final View view;
        final Runnable runnable;

        public OneShotPreDrawListener(View view, Runnable runnable) {
            this.view = view;
            this.runnable = runnable;
        }

        @Override
        public boolean onPreDraw() {
            // The observer is fetched again here because the one the listener was added to may
            // have been replaced.
            ViewTreeObserver observer = view.getViewTreeObserver();
            // The observer can die after a view is reattached; removing from a dead one throws.
            if (observer.isAlive()) {
                observer.removeOnPreDrawListener(this);
            }
            // The task runs after detaching, so a draw it triggers does not call this listener
            // again.
            runnable.run();
            // Returning false cancels the current draw pass.
            return false;
        }
    }

    /**
     * One-shot layout hook that detaches before running the task.
     */
    static class OneShotLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final View view;
        final Runnable runnable;

        public OneShotLayoutListener(View view, Runnable runnable) {
            this.view = view;
            this.runnable = runnable;
        }

        @Override
        public void onGlobalLayout() {
            ViewTreeObserver observer = view.getViewTreeObserver();
            if (observer.isAlive()) {
                // Removed before the task runs, so a layout the task causes does not run it twice.
                observer.removeOnGlobalLayoutListener(this);
            }
            runnable.run();
        }
    }

    /**
     * Waits for the first layout where the view has a nonzero width or height, then detaches and
     * runs the task once.
     */
    static class SizedLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final View view;
        final Runnable runnable;

        public SizedLayoutListener(View view, Runnable runnable) {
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
}
