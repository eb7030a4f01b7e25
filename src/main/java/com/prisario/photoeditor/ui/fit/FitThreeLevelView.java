/*
 * Hosts a single panel in a container above the other levels. show remembers a back-press
 * callback, adds the view and makes the container visible. dismiss runs that callback, hides the
 * container and removes its first child. It returns whether anything was dismissed, so a false
 * result means nothing was open at this level.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import handler.BackPressHandler;

/**
 * 三级页面
 *
 */
public class FitThreeLevelView {

    public FrameLayout container;
    public BackPressHandler callback;

    public FitThreeLevelView(FrameLayout container) {
        this.container = container;
        this.container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch so touches on the container do not reach the levels below.
                return true;
            }
        });
    }

    public void show(BackPressHandler callback, View view) {
        this.callback = callback;
        container.addView(view);
        container.setVisibility(View.VISIBLE);
    }

    public boolean dismiss() {
        View view = container.getChildAt(0);
        if (view != null) {
            if (callback != null) {
                // The callback runs before the view is hidden and removed.
                callback.onBackPressed();
            }
            container.setVisibility(View.GONE);
            container.removeView(view);
            return true;
        }
        return false;
    }
}
