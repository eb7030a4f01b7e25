package com.widget.library;

import android.content.res.ColorStateList;

/**
 * Builds color state lists (a normal color plus the color of the selected or disabled state) and
 * mixes two colors.
 */
public abstract class ColorMixer {

    /**
     * Selected views take the selected color, others the normal one.
     */
    public static ColorStateList createSelectedStateList(int normal, int selected) {
        // State sets are matched in order, so the empty catch-all set must stay last.
        return new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{selected, normal});
    }

    /**
     * Disabled views take the disabled color, enabled ones the normal one.
     */
    public static ColorStateList createEnabledStateList(int normal, int disabled) {
        return new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {}},
                new int[]{disabled, normal});
    }

    /**
     * Disabled wins over selected: a disabled view takes the disabled color whether selected or
     * not.
     */
    public static ColorStateList createColorStateList(int normal, int selected, int disabled) {
        // Disabled comes first so it matches before selected. Swapping the two would show the
        // selected color on disabled views.
        return new ColorStateList(
                new int[][]{{-android.R.attr.state_enabled}, {android.R.attr.state_selected}, {}},
                new int[]{disabled, selected, normal});
    }

    /**
     * The half-and-half mix of two colors, each ARGB channel averaged.
     */
    public static int mix(int color1, int color2) {
        // >>> keeps alpha unsigned, since >> would sign-extend alphas above 127. Halves round
        // down, e.g. 0xFF000000 and 0x00FFFFFF give 0x7F7F7F7F.
        int a = ((color1 >>> 24) + (color2 >>> 24)) / 2;
        int r = (((color1 >> 16) & 0xFF) + ((color2 >> 16) & 0xFF)) / 2;
        int g = (((color1 >> 8) & 0xFF) + ((color2 >> 8) & 0xFF)) / 2;
        int b = ((color1 & 0xFF) + (color2 & 0xFF)) / 2;
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
