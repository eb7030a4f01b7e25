package app.support;

import android.app.Activity;

import com.prisario.adv.AdManager;

import priretra.LimitShower;

/**
 * INTERIM, not the project's class: the app's ad helper (src/main/java/app/support/AdHelper.java)
 * joins the build with the start job. Until then this holds only the feature ad that the cutout
 * editor's save shows, as the real class writes it (on the ad stand-in no ad loads, so the feature
 * runs at once). Delete this file when the real AdHelper is in the build.
 */
public abstract class AdHelper {

    public static void showFeatureAd(Activity activity, boolean openPhoto, Runnable onRun) {
        AdManager.getInstance().show("ADMOB_INTERSTITIAL_FEATURES", new LimitShower(activity, "tools", openPhoto ? "main" : "extra")
                .setMaxCount(5)
                .setFirstLimit(1)
                .setCallback(onRun)
        );
    }
}
