package com.widget.library;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * View helpers: backgrounds, visibility, theme colours and the status bar height seen by a view.
 * It makes no anonymous class: the names ViewUtil$1 to ViewUtil$3 belong to classes of their own.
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
        view.setBackgroundColor(darkTheme ? 0x1A000000 : 0xFFFFFFFF);
    }

    /**
     * The status bar inset of the view's window, or the system's status bar height before the
     * view has received insets.
     */
    public static int getStatusBarHeight(View view) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(view);
        if (insets != null) {
            return insets.getInsets(WindowInsetsCompat.Type.statusBars()).top;
        }
        return ScreenUtil.getStatusBarHeight(view.getContext());
    }
}
