/*
 * Shows an overlay view in a container ViewGroup and keeps the back-press handler that is called
 * when it is dismissed.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.view.ViewGroup;

import handler.BackPressHandler;

public class OverlayContainer {
    public ViewGroup container;
    public BackPressHandler listener;

    public OverlayContainer(ViewGroup container) {
        this.container = container;
    }

    public void show(BackPressHandler listener, View view) {
        this.listener = listener;
        container.addView(view);
        container.setVisibility(View.VISIBLE);
    }

    public boolean dismiss() {
        // show never removes earlier children. After two shows, dismiss removes only the first
        // child, and only the handler set last is called.
        View overlayView = container.getChildAt(0);
        if (overlayView != null) {
            if (listener != null) {
                listener.onBackPressed();
            }
            container.setVisibility(View.GONE);
            container.removeView(overlayView);
            return true;
        }
        return false;
    }

}
