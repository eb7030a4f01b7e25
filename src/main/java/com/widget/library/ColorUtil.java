package com.widget.library;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;

/**
 * Color helpers: resource colors, alpha, lightness; also registers broadcast receivers with the
 * export flag newer Android versions ask for.
 */
public abstract class ColorUtil {

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /**
     * The color with its alpha replaced, alpha from 0 to 255.
     */
    public static int setAlphaComponent(int color, int alpha) {
        // Alpha is masked to 8 bits, so 256 wraps to 0. For example, 0xFF112233 with alpha 128
        // gives 0x80112233.
        return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
    }

    /**
     * True when the color is light enough that dark content (icons, text) reads on it.
     */
    public static boolean isLightColor(int color) {
        // Luminance runs from 0 for black to 1 for white, and 0.5 is the cut-off.
        return ColorUtils.calculateLuminance(color) >= 0.5;
    }

    public static void registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, boolean exported) {
        // The receiver flag argument exists from API 33 on; older versions take no flag.
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(receiver, filter, exported ? Context.RECEIVER_EXPORTED : Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
    }
}
