/*
 * Holds process-wide ad and session state in static fields, with setters, getters and keyed lookup
 * tables that callers fill and query. reset zeroes the per-session counters. start runs reset and
 * the session-start steps; stop runs reset and leaves those steps for loadPendingAd to run later,
 * once. scheduleDelayedTask and cancelScheduled manage one delayed runnable, guarded by the
 * scheduled flag. getPolicy and getFilter create defaults that reject every activity when none was
 * set.
 */
package app.ui.state;

import android.app.Activity;
import android.content.Context;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.widget.library.UiHandler;

import ads.agent.AdShowCondition;

import priretra.LimitShower;

import app.wall.gift.ActivityFilter;

import java.util.HashMap;
import java.util.Map;

import ads.config.RateStore;

public abstract class AppState {
    /**
     * Keyed by String. getFlag reads values back with a Boolean cast, so anything stored through
     * putAllFlags must be Boolean.
     */
    public static final Map booleanFlags;
    public static final SparseBooleanArray keyedBooleans;
    public static final SparseBooleanArray keyedFlags;
    public static final SparseIntArray keyedInts;
    public static final SparseIntArray keyedCounts;
    public static boolean adsEnabled;
    public static boolean autoShow;
    public static boolean ready;
    public static boolean forced;
    public static boolean rewarded;
    public static boolean interstitialShowing;
    public static boolean resumePending;
    public static boolean bannerShown;
    public static boolean vipEnabled;
    public static boolean adLoaded;
    public static boolean scheduled;
    public static boolean pendingLoad;
    public static long startDelay;
    public static long timeoutMillis;
    public static int showCount;
    public static int clickCount;
    public static int accumulatedTime;
    public static ActivityFilter policy;
    public static AdShowCondition filter;
    public static int activeCount;
    public static Runnable delayedTask;

    static {
        // Defaults: 4000 ms before delayedTask runs, a 40000 ms timeout, and autoShow and ready
        // switched on.
        startDelay = 4000;
        timeoutMillis = 40000;
        booleanFlags = new HashMap(5);
        autoShow = true;
        ready = true;
        forced = false;
        keyedBooleans = new SparseBooleanArray(5);
        keyedFlags = new SparseBooleanArray(5);
        keyedInts = new SparseIntArray(5);
        keyedCounts = new SparseIntArray(5);
        // Runs after startDelay once scheduled. Clearing the flag lets scheduleDelayedTask post it
        // again, and the store's deferred mark is cleared as well.
        delayedTask = new Runnable() {
            @Override
            public void run() {
                setScheduled(false);
                RateStore.setDeferred(false);
            }
        };
    }

    /**
     * Clears the interstitial flag, the per-session counters and keyedCounts, and marks the state
     * ready again. Flags such as adsEnabled and vipEnabled, and the other keyed tables, are kept.
     */
    public static void reset() {
        setInterstitialShowing(false);
        showCount = 0;
        clickCount = 0;
        accumulatedTime = 0;
        keyedCounts.clear();
        ready = true;
        activeCount = 0;
    }

    /**
     * Starts a session: the stored first-start mark becomes resumePending and is consumed, so it
     * takes effect only once, and the app-open count rises by one.
     */
    public static void start(Context context) {
        // reset comes first. Clearing pendingLoad means a later loadPendingAd does nothing until
        // stop sets it again.
        reset();
        pendingLoad = false;
        if (RateStore.isFirstStart()) {
            RateStore.setFirstStart(false);
            setResumePending(true);
        } else {
            setResumePending(false);
        }
        LimitShower.reset();
        RateStore.setAppOpenCount(RateStore.getAppOpenCount() + 1);
    }

    public static void stop() {
        reset();
        // Set after reset so that the next loadPendingAd runs the session-start steps.
        pendingLoad = true;
    }

    public static void scheduleDelayedTask() {
        // The flag allows at most one pending post; a second call before the task runs or is
        // cancelled does nothing.
        if (!scheduled) {
            scheduled = true;
            UiHandler.getInstance()
                    .postDelayed(delayedTask, startDelay);
        }
    }

    public static void setEnabled(boolean enabled) {
        adsEnabled = enabled;
    }

    public static void setAutoShow(boolean auto) {
        autoShow = auto;
    }

    public static void setFilter(AdShowCondition cond) {
        filter = cond;
    }

    public static void setTimeoutMillis(long millis) {
        timeoutMillis = millis;
    }

    public static void setReady(boolean state) {
        ready = state;
    }

    public static void putKeyedBoolean(int key, boolean value) {
        keyedBooleans.put(key, value);
    }

    /**
     * Merges into keyedBooleans: keys already present are overwritten, and keys missing from
     * sparse are kept.
     */
    public static void putAllKeyedBoolean(android.util.SparseBooleanArray sparse) {
        for (int i = 0; i < sparse.size(); i++) {
            keyedBooleans.put(sparse.keyAt(i), sparse.valueAt(i));
        }
    }

    public static void putAllKeyedFlags(android.util.SparseBooleanArray sparse) {
        for (int i = 0; i < sparse.size(); i++) {
            keyedFlags.put(sparse.keyAt(i), sparse.valueAt(i));
        }
    }

    public static boolean getKeyedFlag(int key, boolean defaultValue) {
        return keyedFlags.get(key, defaultValue);
    }

    public static void putAllKeyedInts(android.util.SparseIntArray sparse) {
        for (int i = 0; i < sparse.size(); i++) {
            keyedInts.put(sparse.keyAt(i), sparse.valueAt(i));
        }
    }

    public static void setInterstitialShowing(boolean state) {
        interstitialShowing = state;
    }

    public static void setResumePending(boolean state) {
        resumePending = state;
    }

    public static void setForced(boolean state) {
        forced = state;
    }

    public static void setPolicy(ActivityFilter policy) {
        AppState.policy = policy;
    }

    public static void setBannerShown(boolean state) {
        bannerShown = state;
    }

    public static void putFlag(String key, boolean value) {
        booleanFlags.put(key, value);
    }

    public static void putAllFlags(Map map) {
        booleanFlags.putAll(map);
    }

    public static void setVipEnabled(boolean enabled) {
        vipEnabled = enabled;
    }

    /**
     * Returns the value just stored, not the previous one.
     */
    public static boolean setScheduled(boolean state) {
        scheduled = state;
        return scheduled;
    }

    public static void addAccumulatedTime(int diff) {
        accumulatedTime += diff;
    }

    public static void cancelScheduled() {
        // Does nothing unless a post is pending; otherwise clears the flag and removes delayedTask
        // from the handler.
        if (scheduled) {
            scheduled = false;
            UiHandler.getInstance()
                    .removeCallbacks(delayedTask);
        }
    }

    public static boolean isEnabled() {
        return adsEnabled;
    }

    /**
     * Runs the same first-start and app-open steps as start, but without reset. It runs only once
     * per stop, since pendingLoad is cleared first.
     */
    public static void loadPendingAd() {
        if (pendingLoad) {
            pendingLoad = false;
            if (RateStore.isFirstStart()) {
                RateStore.setFirstStart(false);
                setResumePending(true);
            } else {
                setResumePending(false);
            }
            LimitShower.reset();
            RateStore.setAppOpenCount(RateStore.getAppOpenCount() + 1);
        }
    }

    public static boolean isRewarded() {
        return rewarded;
    }

    public static boolean isReady() {
        return ready;
    }

    public static long getTimeoutMillis() {
        return timeoutMillis;
    }

    public static boolean getKeyedBoolean(int key, boolean defaultValue) {
        return keyedBooleans.get(key, defaultValue);
    }

    /**
     * Reads keyedFlags just as getKeyedFlag does, so both return the same value for a key.
     */
    public static boolean getSecondaryFlag(int key, boolean defaultValue) {
        return keyedFlags.get(key, defaultValue);
    }

    public static int getKeyedInt(int key, int defaultValue) {
        return keyedInts.get(key, defaultValue);
    }

    public static int getKeyedCount(int key, int defaultValue) {
        return keyedCounts.get(key, defaultValue);
    }

    public static int getAccumulatedTime() {
        return accumulatedTime;
    }

    public static ActivityFilter getPolicy() {
        // Built lazily and then kept, and a later setPolicy call replaces it. The default accepts
        // no activity.
        if (policy == null) {
            policy = new ActivityFilter() {
                @Override
                public boolean accept(Activity activity) {
                    return false;
                }
            };
        }
        return policy;
    }

    public static boolean isInterstitialShowing() {
        return interstitialShowing;
    }

    public static boolean isResumePending() {
        return resumePending;
    }

    /**
     * True only while increments outnumber decrements since the last reset, which sets the count
     * to 0.
     */
    public static boolean isActive() {
        return activeCount > 0;
    }

    public static boolean isBannerShown() {
        return bannerShown;
    }

    public static boolean isAdLoaded() {
        return adLoaded;
    }

    public static AdShowCondition getFilter() {
        if (filter == null) {
            filter = new AdShowCondition() {
                @Override
                public boolean canShow(Activity activity) {
                    return false;
                }
            };
        }
        return filter;
    }

    /**
     * A null key, a missing key or a key mapped to null all yield defaultValue.
     */
    public static boolean getFlag(String key, boolean defaultValue) {
        if (key == null) {
            return defaultValue;
        }
        Boolean flag = (Boolean) booleanFlags.get(key);
        return flag != null ? flag : defaultValue;
    }

    public static boolean isVipEnabled() {
        return vipEnabled;
    }

    public static void incrementShowCount() {
        showCount += 1;
    }

    public static void decrementActiveCount() {
        activeCount -= 1;
    }

    public static void incrementActiveCount() {
        activeCount += 1;
    }

    public static void incrementClickCount() {
        clickCount += 1;
    }
}
