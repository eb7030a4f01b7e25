package com.widget.library;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Colours of a window's status and navigation bars and the shade of their icons.
 */
public abstract class SystemBarUtil {
    /**
     * Lays the content out behind the status bar, and behind the navigation bar too when it is
     * transparent, then colours both bars. A light bar gets dark icons.
     */
    public static void setSystemBarStyle(Window window, boolean lightStatusBar, int statusBarColor,
                                         boolean navigationTransparent, boolean lightNavigationBar, int navigationBarColor) {
        // With the translucent flags set, the bar colours given below would not be applied.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The bar colours set below take effect only with this flag.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        View decorView = window.getDecorView();
        // LAYOUT_STABLE keeps the reported insets steady as bars show and hide; LAYOUT_FULLSCREEN
        // lays the content out under the status bar.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (navigationTransparent) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        // Set before the icon shades, which this call would otherwise clear.
        decorView.setSystemUiVisibility(flags);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
        WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, decorView);
        controller.setAppearanceLightStatusBars(lightStatusBar);
        controller.setAppearanceLightNavigationBars(lightNavigationBar);
    }

    /**
     * Colours the navigation bar; dark icons suit a light colour.
     */
    public static void setNavigationBar(Window window, int color, boolean darkIcons) {
        // Without this flag the navigation bar colour is not applied.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightNavigationBars(darkIcons);
    }
}
