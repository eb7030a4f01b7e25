package com.prisario.adv;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.LayoutInflater;

import ads.agent.AdStateListener;
import ads.agent.AppOpenAdLifecycle;
import ads.agent.BaseAdAgent;
import ads.agent.NativeAdAgent;
import ads.config.RateStore;
import ads.pool.AdmobAdPool;
import app.ui.state.AppState;
import com.widget.library.ActivityTracker;
import priretra.AdShower;
import priretra.FeatureAdSettings;

/**
 * The app's entry to its ads: takes the setup, keeps the pool of loaded ads and shows them through
 * a shower (enter, exit, feature or limited) that decides whether an ad is due.
 */
public class AdManager {
    /**
     * volatile keeps another thread from seeing the reference before the constructor has finished,
     * which the unlocked first check in getInstance relies on.
     */
    public static volatile AdManager instance;
    public final AdmobAdPool pool = new AdmobAdPool();
    public final AppOpenAdLifecycle lifecycle = new AppOpenAdLifecycle();
    public AdConfig config = new AdConfig();
    public boolean initialized;

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * building a manager.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Applies the setup to AppState (switches, labels and filters) and RateStore (intervals); the
     * first call also starts the activity tracking and the app-open lifecycle.
     */
    public void init(Context context, AdConfig config) {
        // Every call replaces the setup, even a repeated one.
        this.config = config;
        Application application = (Application) context.getApplicationContext();
        ActivityTracker.getInstance().initialize(application);
        // The lifecycle is registered once, so a second init does not get each activity callback
        // twice.
        if (!initialized) {
            initialized = true;
            application.registerActivityLifecycleCallbacks(lifecycle);
        }
        AppState.setEnabled(config.isEnable());
        // The setup's test-id switch sets the same flag as enableTestMode.
        AppState.setVipEnabled(config.isUseTestId());
        AppState.setTimeoutMillis(config.getAppOpenAdTime());
        AppState.putAllKeyedBoolean(config.getClassifyEnable());
        AppState.putAllKeyedFlags(config.getClassifyFirstEnable());
        AppState.putAllKeyedInts(config.getClassifyMaxCount());
        AppState.putAllFlags(config.getLabelEnable());
        // A null filter or condition keeps whatever an earlier init set.
        if (config.mainActivityFilter != null) {
            AppState.setPolicy(config.mainActivityFilter);
        }
        if (config.showCondition != null) {
            AppState.setFilter(config.showCondition);
        }
        pool.setLoadInterval(config.getAdLoadIntervalTime());
        RateStore.saveConfig(config);
    }

    public void setEnabled(boolean enabled) {
        AppState.setEnabled(enabled);
    }

    /** The debug build's test ids: agents tell so when they are created. */
    public void enableTestMode() {
        AppState.setVipEnabled(true);
    }

    public boolean isActive() {
        return AppState.isActive();
    }

    public AdmobAdPool getAdController() {
        return pool;
    }

    public void loadAds(String... groupNames) {
        for (String groupName : groupNames) {
            loadAd(groupName);
        }
    }

    public void loadAd(String groupName) {
        pool.preloadIfNeeded(groupName);
    }

    public boolean isAdLoaded(String groupName) {
        return pool.hasFreshAd(groupName);
    }

    /** The shower decides whether an ad of the group is due and what runs without one. */
    public void show(String groupName, AdShower shower) {
        // A feature shower is given the group name as its ad unit id before it shows.
        if (shower instanceof FeatureAdSettings) {
            ((FeatureAdSettings) shower).adUnitId = groupName;
        }
        shower.show(pool, groupName);
    }

    public void showAppOpenAd(Activity activity, Runnable onClose) {
        showAd(pool.pollAd("ADMOB_APP_OPEN"), activity, onClose);
    }

    /** Shows a ready feature interstitial, if any; onClose runs when it closes, or at once. */
    public void showPending(Activity activity, Runnable onClose) {
        showAd(pool.pollAd("ADMOB_INTERSTITIAL_FEATURES"), activity, onClose);
    }

    public void showAd(BaseAdAgent agent, Activity activity, final Runnable onClose) {
        // With no loaded ad, onClose runs at once so the caller's flow goes on; a null onClose is
        // allowed.
        if (agent == null || agent.getState() != BaseAdAgent.stateLoaded) {
            if (onClose != null) {
                onClose.run();
            }
            return;
        }
        // The listener is added before showAd, so it is in place when the ad closes.
        agent.addListener(new AdStateListener() {
            @Override
            public void onAdClosed() {
                if (onClose != null) {
                    onClose.run();
                }
            }
        });
        agent.showAd(activity);
    }

    /**
     * A container showing a ready native ad of the group in the given layout, or null when none is
     * ready.
     */
    public NativeAdsContainer createNativeAdsContainer(String groupName, int layoutId) {
        BaseAdAgent agent = pool.pollAd(groupName);
        // Null, or an agent of another type, gives no container.
        if (!(agent instanceof NativeAdAgent)) {
            return null;
        }
        // The container and its inflated layout take the agent's context.
        NativeAdsContainer container = new NativeAdsContainer(agent.context);
        LayoutInflater.from(agent.context).inflate(layoutId, container);
        ((NativeAdAgent) agent).setContainer(container);
        agent.show();
        return container;
    }

    /** A good rating was given: the rate dialog is not offered again. */
    public void onRateSuccess(Context context) {
        RateStore.setAdvRateEnabled(false);
    }
}
