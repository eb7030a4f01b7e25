/*
 * Shows at most one ToolMenu at a time inside the activity's menu_container frame. setMenu swaps
 * the frame's content, calling onHide on the menu that leaves and onShow on the menu that arrives.
 * Given null, it hides the frame entirely.
 */
package com.prisario.backgrounderaser.ui.cutout;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.backgrounderaser.activity.CutoutActivity;

import app.res2.ResId;

public class MenuContainer {
    public final CutoutActivity activity;
    public final FrameLayout container;
    public ToolMenu currentMenu;

    /**
     * Passing the menu already shown, or passing null when nothing is shown, returns early without
     * touching currentMenu or calling any hook.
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
                // removeAllViews clears every child of the frame, not only the previous menu's
                // root, before that menu's onHide runs.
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

    public MenuContainer(CutoutActivity activity) {
        this.activity = activity;
        container = activity.findViewById(ResId.menu_container);
        // Consume touches so they do not reach the views underneath
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }
}
