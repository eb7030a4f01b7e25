/*
 * Static glue between the app's screens and an ad manager. It sets up the ad and app-wall
 * libraries, asks for privacy consent, and shows interstitials at the home, feature and exit
 * points. A static interstitialPending flag marks an interstitial as due. showPendingInterstitial
 * shows it and clears the flag, and the main and exit shows clear it first. Home calls
 * onMainCreate, onMainResume and onMainBackPressed, while subActivityStarted links leaving home to
 * the pending show on return.
 */
package app.support;

import android.app.Activity;
import android.content.Context;

import com.prisario.adv.AdConfig;
import com.prisario.adv.AdManager;
import com.prisario.backgrounderaser.activity.MainActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.privacy.PrivacyConfig;
import com.prisario.privacy.PrivacyListener;
import com.prisario.privacy.PrivacyPolicy;
import com.widget.library.AndroidUtil;
import com.widget.library.LogUtil;

import priretra.EnterAdSettings;
import priretra.ExitAdSettings;
import priretra.LimitShower;
import ads.agent.AdShowCondition;
import app.wall.gift.ActivityFilter;
import appwall.AppWallManager;
import appwall.WallOptions;

public abstract class AdHelper {

    /**
     * Static and shared by every caller; it is set through setInterstitialPending and cleared once
     * a pending show runs or a main or exit ad starts.
     */
    public static boolean interstitialPending;

    public static void showPrivacyConsent(Activity activity) {
        // Consent is asked every time because force-show is on.
        PrivacyPolicy.show(activity, new PrivacyConfig()
                .setForceShow(true)
                .setListener(new PrivacyListener() {
                    @Override
                    public void onResult(int status) {
                        // Status 0 loads the banner, feature interstitial and native units, and
                        // status 1 ends the activity. Any other status does nothing here.
                        if (status == 0) {
                            AdManager.getInstance()
                                    .loadAds("ADMOB_BANNER", "ADMOB_INTERSTITIAL_FEATURES", "ADMOB_NATIVE");
                        } else if (status == 1) {
                            AndroidUtil.end(activity);
                        }
                    }
                }));
    }

    public static void onAppCreate(Context context) {

    }

    public static void initAds(final Context context) {
        AppWallManager.getInstance().init(context, new WallOptions()
                .setShowAds(false)
                .setShowIcon(false)
                .setFullScreen(false)
        );

        // The placement labels listed here are switched on one by one. MainActivity is named as
        // the main screen, and ads may show only over BaseActivity subclasses.
        AdManager.getInstance()
                .init(context, new AdConfig()
                        .setEnabled(true)
                        .setTypeEnabled(6, false)
                        .setTypeEnabled(4, true)
                        .setFormatEnabled(2, true)
                        .setLabelEnabled("ad_label_banner_photo_edit", true)
                        .setLabelEnabled("ad_label_banner_collage", true)
                        .setLabelEnabled("ad_label_banner_freestyle", true)
                        .setLabelEnabled("ad_label_banner_stitch", true)
                        .setLabelEnabled("ad_label_banner_multi_fit", true)
                        .setLabelEnabled("ad_label_banner_template", true)
                        .setLabelEnabled("ad_label_banner_mosaic", true)
                        .setLabelEnabled("ad_label_banner_photo_select", true)
                        .setLabelEnabled("ad_label_banner_cutout", true)
                        .setLabelEnabled("ad_label_banner_cutout_edit", true)
                        .setMainActivityFilter(new ActivityFilter() {
                            @Override
                            public boolean accept(Activity activity) {
                                return activity instanceof MainActivity;
                            }
                        })
                        .setShowCondition(new AdShowCondition() {
                            @Override
                            public boolean canShow(Activity activity) {
                                return activity instanceof BaseActivity;
                            }
                        })
                );
        // Loads the same three units that a consent result of 0 loads again.
        AdManager.getInstance().loadAds(
                "ADMOB_BANNER",
                "ADMOB_INTERSTITIAL_FEATURES",
                "ADMOB_NATIVE"
        );

        // Test mode is switched on only when LogUtil.debug is set.
        if (LogUtil.debug) {
            AdManager.getInstance().enableTestMode();
        }

    }

    public static void onAppDestroy(Context context) {
    }

    public static void setInterstitialPending(boolean pending) {
        interstitialPending = pending;
    }

    public static void showExitAd(Activity activity, Runnable onFinish) {
        setInterstitialPending(false);
        AdManager.getInstance().show("ADMOB_INTERSTITIAL_EXIT", new ExitAdSettings(activity)
                .setShowDialog(false)
                .setShowLoading(false)
                .setCallback(onFinish)
        );

        // Switched off after, not before, the exit show request, so that request is still made
        // while the manager is enabled.
        AdManager.getInstance().setEnabled(false);
    }

    public static void showFeatureAd(Activity activity, boolean openPhoto, Runnable onRun) {
        // Shown under a count limit keyed by the "tools" group and by "main" or "extra" depending
        // on openPhoto, with a maximum of 5 and a first limit of 1; onRun is passed as the
        // callback.
        AdManager.getInstance().show("ADMOB_INTERSTITIAL_FEATURES", new LimitShower(activity, "tools", openPhoto ? "main" : "extra")
                .setMaxCount(5)
                .setFirstLimit(1)
                .setCallback(onRun)
        );
    }

    public static void showMainAd(Activity activity, Runnable onRun) {
        setInterstitialPending(false);
        // The due flag is cleared first so showPendingInterstitial will not show a further
        // interstitial after this one; loading is shown while it waits.
        AdManager.getInstance().show("ADMOB_INTERSTITIAL_MAIN", new EnterAdSettings(activity)
                .setShowLoading(true)
                .setCallback(onRun)
        );

    }

    public static void showPendingInterstitial(Activity activity) {
        if (interstitialPending) {
            AdManager.getInstance().showPending(activity, null);
            // Cleared after the show so one due interstitial is shown at most once.
            interstitialPending = false;
        }
    }

    /** Set when home started one of the app's screens; its return is when a due interstitial shows. */
    public static boolean subActivityStarted;

    public static void setSubActivityStarted(boolean started) {
        subActivityStarted = started;
    }

    /** Home's fresh start asks for the privacy consent that the ads follow. */
    public static void onMainCreate(Activity activity) {
        showPrivacyConsent(activity);
    }

    /** Back on home from one of the app's screens: an interstitial made due meanwhile shows. */
    public static void onMainResume(Activity activity) {
        if (subActivityStarted) {
            // Reset before the show, so only the first resume after a sub-screen can trigger it.
            subActivityStarted = false;
            showPendingInterstitial(activity);
        }
    }

    /** Back on home leaves the app through the exit ad (its dialog when no ad is ready). */
    public static void onMainBackPressed(Activity activity, Runnable onExit) {
        showExitAd(activity, onExit);
    }
}
