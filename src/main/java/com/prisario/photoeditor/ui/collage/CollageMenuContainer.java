/*
 * Hosts one menu panel at a time in a ViewGroup. show adds the view, makes the container visible
 * and stores a back callback. removeCurrent runs that callback, hides the container, removes the
 * first child and reports whether anything was removed.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.view.ViewGroup;

import handler.BackPressHandler;

public class CollageMenuContainer {
    public ViewGroup container;
    public BackPressHandler callback;

    public CollageMenuContainer(ViewGroup container) {
        this.container = container;
    }

    public void show(BackPressHandler callback, View view) {
        // Each show replaces the stored callback, so removeCurrent runs only the most recent one.
        this.callback = callback;
        container.addView(view);
        container.setVisibility(View.VISIBLE);
    }

    public boolean removeCurrent() {
        View removed = container.getChildAt(0);
        if (removed != null) {
            if (callback != null) {
                callback.onBackPressed();
            }
            container.setVisibility(View.GONE);
            container.removeView(removed);
            return true;
        }
        return false;
    }
}
