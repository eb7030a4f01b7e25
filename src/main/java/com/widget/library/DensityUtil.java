package com.widget.library;

import android.content.Context;
import android.graphics.Paint;

/**
 * Converts between density-independent units and pixels with the display metrics of a context.
 */
public abstract class DensityUtil {
    /**
     * Rounds to the nearest whole pixel.
     */
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel, e.g. 10dp at
        // density 2.625 is 26.25, which gives 26. Negative values round toward zero.
        return (int) (dp2pxFloat(context, dp) + 0.5f);
    }

    public static float dp2pxFloat(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Scaled pixels follow the user's font size setting, rounded to the nearest whole pixel.
     */
    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static float px2dp(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().density;
    }

    /**
     * The baseline at which text drawn with the paint has its top at the given y.
     */
    public static float getBaseline(Paint paint, float top) {
        // ascent is negative because it lies above the baseline, so subtracting it moves the
        // baseline down from the top.
        return top - paint.getFontMetrics().ascent;
    }
}
