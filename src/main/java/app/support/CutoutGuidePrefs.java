/*
 * Singleton that stores six boolean guide flags for the cutout screens in AppSettings, each behind
 * its own fixed key with a getter and setter pair. Every getter reads true when its key has never
 * been written, so a flag only turns false after its setter stores false.
 */
package app.support;

import app.editor.AppSettings;

/**
 * 抠图引导偏好设置
 * 管理抠图相关引导页面的显示状态
 */
public class CutoutGuidePrefs {

    public final String maskGuideKey1 = "is_show_cutout_mask_guide_1";
    public final String maskGuideKey2 = "is_show_cutout_mask_guide_2";
    public final String maskGuideKey3 = "is_show_cutout_mask_guide_3";
    public final String maskGuideKey4 = "is_show_cutout_mask_guide_4";
    public final String maskGuideKey5 = "is_show_cutout_mask_guide_5";
    public final String layerGuideKey = "is_show_cutout_layer_guide";

    /**
     * Static, but filled in by the constructor, so the getters and setters need getInstance or the
     * constructor to have run first.
     */
    public static AppSettings prefs;

    public CutoutGuidePrefs() {
        prefs = AppSettings.getInstance();
    }

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    public static volatile CutoutGuidePrefs instance;

    public static CutoutGuidePrefs getInstance() {
        if (instance == null) {
            synchronized (CutoutGuidePrefs.class) {
                // Checked again under the class lock so two threads that both saw null build only
                // one instance.
                if (instance == null) {
                    instance = new CutoutGuidePrefs();
                }
            }
        }
        return instance;
    }

    // ==================== 蒙版引导 ====================

    public boolean isMaskGuide1Shown() {
        // The default of true applies to this getter and the five other getters alike.
        return prefs.getBoolean(maskGuideKey1, true);
    }

    public void setMaskGuide1Shown(boolean shown) {
        prefs.putBoolean(maskGuideKey1, shown);
    }

    public boolean isMaskGuide2Shown() {
        return prefs.getBoolean(maskGuideKey2, true);
    }

    public void setMaskGuide2Shown(boolean shown) {
        prefs.putBoolean(maskGuideKey2, shown);
    }

    public boolean isMaskGuide3Shown() {
        return prefs.getBoolean(maskGuideKey3, true);
    }

    public void setMaskGuide3Shown(boolean shown) {
        prefs.putBoolean(maskGuideKey3, shown);
    }

    public boolean isMaskGuide4Shown() {
        return prefs.getBoolean(maskGuideKey4, true);
    }

    public void setMaskGuide4Shown(boolean shown) {
        prefs.putBoolean(maskGuideKey4, shown);
    }

    public boolean isMaskGuide5Shown() {
        return prefs.getBoolean(maskGuideKey5, true);
    }

    public void setMaskGuide5Shown(boolean shown) {
        prefs.putBoolean(maskGuideKey5, shown);
    }

    // ==================== 图层引导 ====================

    public boolean isLayerGuideShown() {
        return prefs.getBoolean(layerGuideKey, true);
    }

    public void setLayerGuideShown(boolean shown) {
        prefs.putBoolean(layerGuideKey, shown);
    }
}
