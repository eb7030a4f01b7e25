/*
 * Runs the ad shown on entering a screen. When loaded is set and the AppState checks pass, show
 * tries the app-open ad first; otherwise it falls back to the base interstitial flow, gated by
 * isRequestAllowed. onRequestResult either runs timeoutRunnable at once when there is no ad, or
 * shows the ad, listens to it and posts timeoutRunnable three seconds later on the main-thread
 * handler. Opening the ad cancels the pending timeout, and the timeout or the close then runs
 * onTimeout and finishActivity.
 */
package priretra;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.widget.library.LogUtil;

import ads.agent.AdStateListener;
import ads.agent.BaseAdAgent;
import ads.pool.AdmobAdPool;
import app.ui.state.AppState;
import com.widget.library.ToastUtil;

/**
 * 进入时的广告展示设置：展示广告后等待3秒超时，超时或广告关闭后执行回调并可结束Activity
 */
public class EnterAdSettings extends AdShower {
    public boolean finishOnClose;
    /**
     * finishActivity sets this flag, so the activity is finished at most once even though both the
     * timeout path and the close path call it.
     */
    public boolean finished = false;
    public boolean enabled = false;
    /**
     * 为true时，show会先尝试展示开屏广告
     */
    public boolean loaded = false;

    public BaseAdAgent shownAd;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Runnable onTimeout;
    public final Activity activity;
    public boolean waiting = false; // 是否正在展示开屏广告

    public EnterAdSettings(Activity activity) {
        this.activity = activity;
    }

    public boolean isFinishOnClose() {
        return finishOnClose;
    }


    public EnterAdSettings setFinishOnClose(boolean finishOnClose) {
        this.finishOnClose = finishOnClose;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * 条件满足时优先展示开屏广告，否则按插页广告流程处理
     */
    @Override
    public void show(AdmobAdPool admobManager, String adUnitId) {
        if (loaded) {
            if (!AppState.isAdLoaded() && !AppState.isBannerShown() && AppState.getKeyedBoolean(6, true)) {
                BaseAdAgent appOpenAd = admobManager.pollAd("ADMOB_APP_OPEN");
                if (appOpenAd != null) {
                    // Setting this flag keeps onAdOpened from finishing the activity behind the
                    // app-open ad.
                    waiting = true;
                    onRequestResult(appOpenAd, true);
                    // Only the app-open path increments the show count here.
                    AppState.incrementShowCount();
                    return;
                }
            }
        }
        super.show(admobManager, adUnitId);
    }

    @Override
    public boolean isRequestAllowed(String adUnitId) {
        return enabled && !AppState.isAdLoaded() && !AppState.isBannerShown() && AppState.getKeyedBoolean(2, true);
    }

    @Override
    public void onRequestResult(BaseAdAgent interstitialAd, boolean allowed) {
        if (LogUtil.debug) {
            ToastUtil.showToast(activity, "L.isDebug=true,日志打印未关闭");
        }
        AppState.start(activity);
        if (interstitialAd == null) {
            // With no ad, the callback and the finish run synchronously inside show.
            timeoutRunnable.run();
        } else {
            this.shownAd = interstitialAd;
            AppState.setInterstitialShowing(true);
            interstitialAd.addListener(listener);
            interstitialAd.showAd(activity);
            // If the ad neither opens nor closes within 3000 ms, the flow ends exactly as if the
            // ad had closed.
            handler.postDelayed(timeoutRunnable, 3000L);
        }
    }

    public final void finishActivity() {
        if (!finished && finishOnClose && activity != null) {
            finished = true;
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                activity.finish();
            }
        }
    }

    public EnterAdSettings setOnTimeout(Runnable onTimeout) {
        this.onTimeout = onTimeout;
        return this;
    }

    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (shownAd != null) {
                // Detaching the listener first keeps a later onAdClosed from running onTimeout and
                // finishActivity a second time.
                shownAd.removeListener(listener);
            }

            if (onTimeout != null) {
                onTimeout.run();
            }

            finishActivity();
        }
    };

    public final AdStateListener listener = new AdStateListener() {
        @Override
        public void onAdOpened() {
            if (!waiting) {
                finishActivity();
            }

            // Once the ad opens, onAdClosed is the only path left that ends the flow.
            handler.removeCallbacks(timeoutRunnable);
        }

        @Override
        public void onAdClosed() {
            handler.removeCallbacks(timeoutRunnable);

            if (onTimeout != null) {
                onTimeout.run();
            }

            finishActivity();
        }

        @Override
        public void onAdLoaded(boolean success) {

        }

        @Override
        public void onAdUsed() {
        }
    };

    /**
     * The setters that the app's ad helper calls: showing the loading screen tries the app-open
     * ad first, and the callback runs when the enter flow ends.
     */
    public EnterAdSettings setShowLoading(boolean showLoading) {
        this.loaded = showLoading;
        return this;
    }

    public EnterAdSettings setCallback(Runnable callback) {
        return setOnTimeout(callback);
    }
}
