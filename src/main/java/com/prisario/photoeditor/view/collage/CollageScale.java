/*
 * Holds process-wide collage settings as static fields: percentages read once from AppSettings
 * when the class initialises, and a flag that CollagePiece reads to choose its placement box. Each
 * apply method scales a value by its percentage, e.g. ratioFirst 25 turns 200 into 50.
 */
package com.prisario.photoeditor.view.collage;

import com.widget.library.ActivityTracker;
import com.widget.library.DensityUtil;

import app.editor.AppSettings;

public abstract class CollageScale {

    public static boolean fixedAspect = false;

    public static int ratioFirst = AppSettings.getInstance().getCollagePadding();
    public static int ratioSecond = AppSettings.getInstance().getCollageSpace();
    public static int ratioThird = AppSettings.getInstance().getCollageRadius();
    public static int defaultScale = 50;


    /**
     * defaultScale percent of 60 dp in pixels, so 50 gives 30 dp.
     */
    public static float getDefaultBorderWidth() {
        return (defaultScale / (float) 100) * DensityUtil.dp2px(ActivityTracker.getInstance().getTopActivity(), 60);
    }

    public static float applyRatioFirst(float v) {
        return (ratioFirst / (float) 100) * v;
    }

    public static float applyRatioThird(float v) {
        return (ratioThird / (float) 100) * v;
    }


    public static float applyRatioSecond(float v) {

        return (ratioSecond / (float) 100) * v;
    }

}
