/*
 * Decides, each time an activity starts after the app was away, whether to show the app-open ad,
 * request one, or hand off to the app wall. A shared timestamp is refreshed on create, pause and
 * stop and after each start, so the gap measured at start is the time since the last of those. The
 * start that follows a create is skipped. Resume cancels work scheduled in AppState, and destroy
 * dismisses the progress and rating dialogs tied to that activity.
 */
package ads.agent;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.prisario.adv.AdManager;
import com.prisario.adv.dialog.CustomProgressDialog;
import com.prisario.adv.dialog.RateDialog;
import com.prisario.appwall.display.GiftDisplayDialog;
import appwall.AppWallManager;
import priretra.LimitShower;
import app.ui.state.AppState;

public class AppOpenAdLifecycle implements Application.ActivityLifecycleCallbacks {
    public long lastActiveTime;
    public boolean skipFirstStart;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        lastActiveTime = SystemClock.elapsedRealtime();
        // Marks the start that follows this create as a fresh launch rather than a return, so no
        // ad logic runs for it.
        skipFirstStart = true;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        long now = SystemClock.elapsedRealtime();
        if (skipFirstStart) {
            skipFirstStart = false;
        } else {
            long timeInterval = now - lastActiveTime;
            if (!AppState.isRewarded() && !GiftDisplayDialog.isShown()) {//如果当前正在显示广告，不去显示开屏广告
                // A timeout of -1 lets any return qualify; timeoutReached then stays false, so the
                // gift path below cannot run.
                boolean no_idle_limit = AppState.getTimeoutMillis() == -1;
                // Example: timeout 30000 ms, paused at 100000, started at 145000: the gap is
                // 45000, which reaches it.
                boolean timeoutReached = !no_idle_limit && timeInterval >= AppState.getTimeoutMillis();
                // once the app-open ad is shown, the gift dialog is skipped
                boolean appOpenShown = false;
                if ((no_idle_limit || timeoutReached) && AppState.getFilter().canShow(activity)) {
                    if (AdManager.getInstance().isAdLoaded("ADMOB_APP_OPEN")) {
                        LimitShower.setShowCount(0);
                        AdManager.getInstance().showAppOpenAd(activity, null);
                        appOpenShown = true;
                    } else {
                        AdManager.getInstance().loadAd("ADMOB_APP_OPEN");
                    }
                }
                if (!appOpenShown && timeoutReached && AppState.getPolicy().accept(activity)) {
                    AppWallManager.getInstance().skipGiftDialog(activity, null);
                }
            }
            // A gap over one minute also reloads expired ads, even when the checks above skipped
            // showing anything.
            if (timeInterval > 60000) {
                AdManager.getInstance().getAdController().reloadExpiredAds();
            }
        }
        lastActiveTime = now;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        AppState.cancelScheduled();
    }

    @Override
    public void onActivityPaused(Activity activity) {
        lastActiveTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.lastActiveTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        // empty
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        CustomProgressDialog.dismissDialogInActivity(activity);
        RateDialog.dismissDialogInActivity(activity);
    }
}
