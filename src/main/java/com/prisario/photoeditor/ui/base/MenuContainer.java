package com.prisario.photoeditor.ui.base;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The frame at the bottom of an editor screen that holds the one menu view shown there.
 * MenuSwitcher slides the menu by the offset it sets: -height is out of sight below the frame's
 * bottom edge, 0 is the menu's place.
 */
public class MenuContainer {
    public final FrameLayout layout;
    /** Whether the menu counts as shown; MenuSwitcher keeps it. */
    public boolean show;

    public MenuContainer(FrameLayout layout) {
        this.layout = layout;
    }

    public void addView(View view, int height) {
        // Each menu fills the width and sits at the bottom with the given height.
        layout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM));
    }

    public void removeView() {
        // Removes every child, not just the last one added.
        layout.removeAllViews();
    }

    public void show() {
        layout.setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE also gives up the frame's space in its parent.
        layout.setVisibility(View.GONE);
    }

    public void setLayoutParams(int offset) {
        // The offset is negated: an offset of -300 gives a translationY of 300, moving the frame
        // 300 px down.
        layout.setTranslationY(-offset);
    }
}
