/*
 * Does the same single-menu swapping as MenuContainer, but works on a FrameLayout passed in by the
 * caller rather than one looked up from an activity.
 */
package com.prisario.backgrounderaser.ui.cutout;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MenuContainer2 {
    public final FrameLayout container;
    public ToolMenu currentMenu;

    /**
     * When switching menus, the old menu is hidden before the new root is added at index 0, made
     * visible and sent onShow. currentMenu is assigned only on paths that do not return early.
     */
    public void setMenu(ToolMenu menu) {
        if (menu == null) {
            if (currentMenu == null) {
                return;
            } else {
                container.setVisibility(View.GONE);
                container.removeAllViews();
                currentMenu.onHide();
            }
        } else {
            if (currentMenu != null && currentMenu == menu) {
                return;
            }
            if (currentMenu != null) {
                container.removeAllViews();
                currentMenu.onHide();
            }
            View rootView = menu.getRootView();
            container.addView(rootView, 0);
            container.setVisibility(View.VISIBLE);
            menu.onShow();
        }
        currentMenu = menu;
    }

    /**
     * The container must not be null, since the constructor sets a touch listener on it at once.
     */
    public MenuContainer2(FrameLayout container) {
        this.container = container;
        // Consume touches so they do not reach the views underneath
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }
}
