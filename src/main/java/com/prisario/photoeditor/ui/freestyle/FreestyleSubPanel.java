/*
 * Holds detail views in a container and closes them on back. attach stores a back handler, adds
 * the view and shows the container. dismiss calls the stored handler, hides the container and
 * removes the first child, returning whether a child was present.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.view.ViewGroup;

import handler.BackPressHandler;

public class FreestyleSubPanel {
    public ViewGroup container;
    public BackPressHandler backPressHandler;

    public FreestyleSubPanel(ViewGroup container) {
        this.container = container;
    }

    public void attach(BackPressHandler backPressHandler, View contentView) {
        this.backPressHandler = backPressHandler;
        container.addView(contentView);
        container.setVisibility(View.VISIBLE);
    }

    public boolean dismiss() {
        // attach never clears earlier children, so repeated attaches stack views and each dismiss
        // removes only the first one.
        View child = container.getChildAt(0);
        if (child != null) {
            if (backPressHandler != null) {
                backPressHandler.onBackPressed();
            }
            container.setVisibility(View.GONE);
            container.removeView(child);
            return true;
        }
        return false;
    }
}
