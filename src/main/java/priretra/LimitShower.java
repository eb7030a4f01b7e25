/*
 * Gates interstitial ad requests by counting request results since the last shown ad. Each result
 * increments a static counter. A request is allowed only once that counter reaches a limit taken
 * from firstLimit, customLimit or the RateStore interval. Showing or closing an ad resets the
 * counter to 0. The counter and flags are static, so every instance shares them.
 */
package priretra;

import android.app.Activity;
import android.util.Log;

import ads.agent.BaseAdAgent;
import ads.config.RateStore;
import app.ui.state.AppState;
import com.prisario.adv.AdManager;
import com.widget.library.LogUtil;
import com.widget.library.ToastUtil;

public class LimitShower extends FeatureAdSettings {
    /**
     * Counts request results since the last ad was shown or closed. reset() zeroes it and returns
     * firstTime and started to their initial values.
     */
    public static int showCount = 0;
    public static boolean firstTime = true;
    public static boolean started = false;
    public static boolean debugEnabled = false;
    public final String key;
    public final String group;

    public boolean enabled;
    public int firstLimit;
    public int customLimit;
    public int maxCount;


    public LimitShower(Activity activity, String key, String group) {
        super(activity);

        this.enabled = true;
        this.firstLimit = 1;
        this.customLimit = -1;

        this.key = key;
        this.group = "main";

        this.maxCount = 20;
    }


    public static int getShowCount() {
        return showCount;
    }


    public static void reset() {
        showCount = 0;
        firstTime = true;
        started = false;
    }

    public static void setShowCount(int showCount) {
        LimitShower.showCount = showCount;
    }

    @Override
    public void onAdShown() {
        super.onAdShown();
        setShowCount(0);
        if (firstTime) {
            firstTime = false;
        }
        if (!started) {
            started = true;
        }

    }

    @Override
    public void onAdClosed() {
        super.onAdClosed();
        setShowCount(0);
        if (firstTime) {
            firstTime = false;
        }
        if (!started) {
            started = true;
        }
    }

    @Override
    public boolean isRequestAllowed(String adUnitId) {

        if (LogUtil.debug) {
            Log.v("LimitShower", "sIntervalCount:" + showCount + " max:" + getLimit());
        }
        // Every gate must pass: enabled, the parent's check and, when a resume ad is pending, the
        // RateStore switch for this key.
        boolean allowed = enabled && super.isRequestAllowed(adUnitId);

        if (allowed && AppState.isResumePending()) {
            allowed = RateStore.isInterstitialEnabled(this.key, AppState.getSecondaryFlag(2, true));
        }
        boolean reachedLimit = true;
        if (allowed) {
            int max;
            // With the ad manager active, customLimit applies before the first ad if it is 0 or
            // more; otherwise the RateStore interval applies. With the manager inactive,
            // firstLimit applies until the first ad. Example: with firstLimit 1 and a count of 0
            // the request is denied; after one onRequestResult the count is 1 and the next request
            // passes.
            if (AdManager.getInstance().isActive()) {
                if (!started) {
                    max = customLimit >= 0 ? customLimit : getLimit();
                } else {
                    max = getLimit();
                }
            } else {
                max = firstTime ? firstLimit : getLimit();
            }
            reachedLimit = LimitShower.showCount >= max;
        }
        allowed = (allowed && reachedLimit);
        return allowed;
    }

    @Override
    public void onRequestResult(BaseAdAgent baseAdAgent, boolean shouldShow) {
        AppState.loadPendingAd();

        // The decision is recomputed from the counter only when the parent said no and this shower
        // is disabled. On the first pass with the ad manager inactive, the threshold used is 1.
        if (!shouldShow && !this.enabled) {
            shouldShow = firstTime && !AdManager.getInstance().isActive()
                    ? showCount >= 1
                    : showCount >= getLimit();
        }
        if (debugEnabled) {
            ToastUtil.showToast(this.activity, "间隔次数:" + showCount + (shouldShow ? " 应该展示广告" : " 不展示广告"));
        }
        // The count is raised before the result goes to the parent, so every result raises it
        // whether or not an ad follows.
        setShowCount(showCount + 1);
        super.onRequestResult(baseAdAgent, shouldShow);
    }


    public int getMaxCount() {
        return maxCount;
    }

    public LimitShower setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    public int getFirstLimit() {
        return firstLimit;
    }

    public LimitShower setFirstLimit(int firstLimit) {
        this.firstLimit = firstLimit;
        return this;
    }

    public int getCustomLimit() {
        return customLimit;
    }

    public String getKey() {
        return this.key;
    }

    public String getGroup() {
        return this.group;
    }

    public final int getLimit() {

        if ("main".equals(group)) {
            return RateStore.getIntervalCount(this.key, this.group, this.maxCount);
        }
        return RateStore.getIntervalCount(this.key, this.group, this.maxCount);
    }

    public boolean isEnabled() {
        return this.enabled;
    }


    public LimitShower setCallback(Runnable runnable) {
        return (LimitShower) super.setOnCloseAction(runnable);
    }
}
