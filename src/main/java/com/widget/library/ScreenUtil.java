package com.widget.library;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen sizes, orientation and the widths that dialogs take on the screen.
 */
public abstract class ScreenUtil {
    /**
     * Width in pixels of the area the app is given.
     */
    public static int getScreenWidth(Context context) {
        // Taken from the resources' display metrics, in pixels, not dp.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * With realSize, the full width of the display including any system bars; otherwise the same
     * as {@link #getScreenWidth(Context)}.
     */
    public static int getScreenWidth(Context context, boolean realSize) {
        return realSize ? getRealMetrics(context).widthPixels : getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * With realSize, the full height of the display including any system bars.
     */
    public static int getScreenHeight(Context context, boolean realSize) {
        return realSize ? getRealMetrics(context).heightPixels : getScreenHeight(context);
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics fills in the physical display size, system bars included.
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidthDp(Context context) {
        // In dp, not pixels.
        return context.getResources().getConfiguration().screenWidthDp;
    }

    /**
     * The system's status bar height, or 0 when the system defines none.
     */
    public static int getStatusBarHeight(Context context) {
        // Looks the dimen up by name in the framework package; getIdentifier returns 0 when no
        // such resource exists.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getDimensionPixelSize rounds the dimension to whole pixels.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isLandscape(Context context) {
        return isLandscape(context.getResources().getConfiguration());
    }

    public static boolean isLandscape(Configuration configuration) {
        return configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * True on large and extra-large screens, tablets among them.
     */
    public static boolean isLargeScreen(Context context) {
        // The mask keeps only the size bits of screenLayout. The size constants rise from small to
        // xlarge, so this also matches xlarge.
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Dialog width for the context's current configuration.
     */
    public static int getDialogWidth(Context context, float ratio) {
        return getDialogWidthForConfiguration(context, context.getResources().getConfiguration(), ratio);
    }

    /**
     * The ratio of the screen's shorter side, so a dialog keeps its portrait width in landscape
     * instead of stretching across the screen.
     */
    public static int getDialogWidthForConfiguration(Context context, Configuration configuration, float ratio) {
        // screenWidthDp and screenHeightDp swap on rotation, so the minimum picks the same side in
        // either orientation.
        int shortSideDp = Math.min(configuration.screenWidthDp, configuration.screenHeightDp);
        // The cast truncates towards zero, so 1079.9 px becomes 1079.
        return (int) (DensityUtil.dp2pxFloat(context, shortSideDp) * ratio);
    }
}
