/*
 * Decides what happens when the user leaves. isRequestAllowed lets an interstitial be polled only
 * when showExit is set. onRequestResult ends at once if a banner is shown. Otherwise, with rating
 * enabled, AppState ready, the rate flag on and a network, it shows the rate dialog, and that
 * dialog's result decides whether the ad follows. Without an ad, the exit dialog is shown when it
 * is enabled and the network is up; in every other case showNext shows the ad or ends. Ending
 * always goes through timeoutRunnable, which runs onExit and then stops AppState.
 */
package priretra;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.prisario.adv.dialog.CustomProgressDialog;
import com.prisario.adv.dialog.ExitDialog;
import com.prisario.adv.dialog.RateDialog;
import com.prisario.adv.request.RequestBuilder;
import com.widget.library.LogUtil;
import com.widget.library.NetworkUtils;

import ads.agent.AdStateListener;
import ads.agent.BaseAdAgent;
import app.ui.state.AppState;
import debug.DebugLog;
import ads.config.RateStore;
import com.widget.library.ToastUtil;

/**
 * 退出时的广告展示设置：按条件依次选择评分弹窗、退出弹窗或插页广告，流程结束后执行onExit
 */
public class ExitAdSettings extends AdShower {
    public boolean fromExit, exitEnabled;
    public boolean showExit = false;
    public boolean rateEnabled;
    public boolean ratePolicy;
    public boolean canExit;
    public boolean exitFlag;

    /**
     * Milliseconds to wait between the ad closing and the end of the flow; with 0 the leaving
     * dialog is also skipped.
     */
    public int delay;
    public Runnable onExit;
    public Handler handler = new Handler(Looper.getMainLooper());

    public Activity activity;

    public ExitAdSettings(Activity activity) {
        rateEnabled = true;
        exitEnabled = true;
        delay = 2000;
        fromExit = false;
        canExit = true;
        ratePolicy = true;
        exitFlag = true;
        this.activity = activity;
    }

    public ExitAdSettings setFromExit(boolean fromExit) {
        this.fromExit = fromExit;
        return this;
    }

    public ExitAdSettings setShowExit(boolean showExit) {
        this.showExit = showExit;
        return this;
    }

    public int getDelay() {
        return delay;
    }

    public boolean isFromExit() {
        return fromExit;
    }

    public boolean isExitEnabled() {
        return exitEnabled;
    }

    public boolean isShowExit() {
        return showExit;
    }

    public boolean canExit() {
        return canExit;
    }

    public boolean isRateEnabled() {
        return rateEnabled;
    }

    public boolean isRatePolicy() {
        return ratePolicy;
    }

    public ExitAdSettings setOnExit(Runnable onExit) {
        this.onExit = onExit;
        return this;
    }


    @Override
    public boolean isRequestAllowed(String adUnitId) {
        return showExit && !AppState.isBannerShown() && AppState.getKeyedBoolean(2, true);
    }

    @Override
    public void onRequestResult(BaseAdAgent interstitialAd, boolean allowed) {
        String nativeAdId = null;
        // 优先使用ADMOB_NATIVE_EXIT配置
        if (RequestBuilder.getAdmobIdCount("ADMOB_NATIVE_EXIT") > 0) {
            nativeAdId = "ADMOB_NATIVE_EXIT";
        } else {
            nativeAdId = "ADMOB_NATIVE";
        }
        // This debug-only toast explains why no exit interstitial is used, chosen by exitEnabled,
        // keyed flag 4 and whether the native id has any configured ids.
        if (LogUtil.debug && !showExit) {
            String msg = "";
            if (exitEnabled) {
                if (AppState.getKeyedBoolean(4, true)) {
                    if (RequestBuilder.getAdmobIdCount(nativeAdId) == 0) {
                        msg = "当前未使用退出插页广告并且没有原生广告id!";
                    } else {
                        msg = "当前未使用退出插页广告";
                    }
                } else {
                    msg = "当前未使用退出插页广告并且原生广告也被禁用!";
                }
            } else {
                msg = "当前未使用退出插页广告并且不显示退出弹窗!";
            }
            ToastUtil.showToast(activity, msg);
        }

        // While a banner is shown, no dialog or ad appears and the exit callback runs directly.
        if (AppState.isBannerShown()) {
            timeoutRunnable.run();
            return;
        }
        boolean con4 = NetworkUtils.isNetworkAvailable(activity);
        if (DebugLog.isDebug()) {
            Log.i("ExitShower", "con1:" + rateEnabled + " con2:" + AppState.isReady() + " con3:" + RateStore.isAdvRateEnabled() + " con4:" + con4);
        }
        if (rateEnabled && AppState.isReady() && RateStore.isAdvRateEnabled() && con4) {
            // The lambda captures the polled ad so that onRateResult can show it after the dialog.
            RateDialog.showRateDialog(activity, (rate, exit) -> onRateResult(interstitialAd, rate, exit), fromExit, exitFlag, ratePolicy, showExit);
        } else {
            if (interstitialAd == null && (exitEnabled && con4)) {
                // timeoutRunnable is handed to the exit dialog, so running onExit is left to that
                // dialog.
                ExitDialog.showExitDialog(activity, nativeAdId, fromExit, exitFlag, true, timeoutRunnable);
            } else {
                showNext(interstitialAd);
            }
        }
    }

    public final void showNext(BaseAdAgent interstitialAd) {
        if (interstitialAd != null) {
            interstitialAd.addListener(new AdStateListener() {
                @Override
                public void onAdOpened() {
                    // The leaving dialog appears only when a delay will follow the close.
                    if (delay > 0) {
                        CustomProgressDialog.showLeavingDialog(activity, canExit);
                    }
                }

                @Override
                public void onAdClosed() {
                    // With the default delay of 2000, the leaving dialog stays up for two seconds
                    // after the close before onExit runs.
                    handler.postDelayed(this::onDelayElapsed, delay);
                }

                private void onDelayElapsed() {
                    CustomProgressDialog.dismissAll();
                    timeoutRunnable.run();
                }

                @Override
                public void onAdUsed() {
                }

                @Override
                public void onAdLoaded(boolean success) {
                }
            });

            interstitialAd.showAd(activity);
        } else {
            timeoutRunnable.run();
        }
    }

    public final void onRateResult(BaseAdAgent interstitialAd, boolean rate, boolean actionPerform) {
        // When the dialog reports no action, this method neither shows the ad nor runs
        // timeoutRunnable.
        if (actionPerform) {
            showNext(interstitialAd);
        }
    }

    public final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (onExit != null) {
                onExit.run();
            }
            // AppState is stopped only after the onExit callback has run.
            AppState.stop();
        }
    };

    /**
     * The setters that the app's ad helper calls: the dialog shown first on exit is the rate
     * dialog, the loading shown while leaving is the leaving dialog's text, and the callback is
     * the exit.
     */
    public ExitAdSettings setShowDialog(boolean showDialog) {
        this.rateEnabled = showDialog;
        return this;
    }

    public ExitAdSettings setShowLoading(boolean showLoading) {
        this.canExit = showLoading;
        return this;
    }

    public ExitAdSettings setCallback(Runnable callback) {
        return setOnExit(callback);
    }
}
