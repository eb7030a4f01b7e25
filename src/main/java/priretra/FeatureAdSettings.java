/*
 * Shows an interstitial and acts as its own listener. onRequestResult shows a polled ad with this
 * object attached. When there is no ad but the request was allowed, it tries a gift wall entry; if
 * that also fails, it finishes the activity when finishOnClose is set and runs onCloseAction. Each
 * ad event is first forwarded to the optional listener, then finishes the activity on open and
 * runs onCloseAction on close.
 */
package priretra;

import android.app.Activity;
import android.util.Log;

import com.prisario.adv.request.RequestBuilder;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GiftDisplayActivity;
import com.widget.library.LogUtil;

import ads.agent.AdStateListener;
import ads.agent.BaseAdAgent;
import app.ui.state.AppState;
import appwall.AppWallManager;
import app.wall.strategy.InterstitialStrategy;

/**
 * 插页广告展示设置：没有可用广告时可改为展示礼品墙，
 * 广告打开或关闭时按设置结束Activity并执行回调
 */
public abstract class FeatureAdSettings extends AdShower implements AdStateListener {

    public boolean showGift = true;
    public boolean finishOnClose;

    public AdStateListener listener;
    public String adUnitId;
    public Runnable onCloseAction;
    public Runnable onOpenAction;
    public Activity activity;


    public FeatureAdSettings(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isRequestAllowed(String adUnitId) {
        // The checks run in order and the first failing one refuses: a banner is shown, keyed flag
        // 2 is off, or the flag for this unit is off.
        if (AppState.isBannerShown()) {
            return false;
        }
        if (!AppState.getKeyedBoolean(2, true)) {
            return false;
        }
        // 使用本对象保存的adUnitId，而不是参数
        if (!AppState.getFlag(this.adUnitId, true)) {
            return false;
        }
        return true;
    }

    @Override
    public void onRequestResult(BaseAdAgent agentToShow, boolean allowed) {
        if (agentToShow != null) {
            agentToShow.addListener(this);
            agentToShow.showAd(activity);
        } else {
            // The gift fallback needs allowed to be true, so a refused request never opens the
            // gift wall.
            if (allowed && showGift && RequestBuilder.isGiftEnabled()) {
                GiftEntity giftEntity = (GiftEntity) AppWallManager.getInstance().getGiftManager().queryGifts(new InterstitialStrategy(true));
                if (giftEntity != null) {
                    GiftDisplayActivity.openGiftDisplay(activity, giftEntity, this);
                    // The return skips the finish and onCloseAction, leaving both to the gift
                    // screen, which is given this object.
                    return;
                }
            }

            // Reached when there is neither an ad nor a gift, so the flow ends at once.
            if (finishOnClose && activity != null) {
                activity.finish();
            }

            if (onCloseAction != null) {
                onCloseAction.run();
            }
        }
    }


    public boolean isFinishOnClose() {
        return finishOnClose;
    }


    public boolean isShowGift() {
        return showGift;
    }

    @Override
    public void onAdLoaded(boolean success) {
        if (listener != null) {
            listener.onAdLoaded(success);
        }
        if (LogUtil.debug) {
            Log.v("DefaultShower", "onAdLoaded:" + success);
        }
    }

    @Override
    public void onAdOpened() {
        if (listener != null) {
            listener.onAdOpened();
        }
        // The activity is finished as soon as the ad opens, not when it closes.
        if (finishOnClose && activity != null) {
            activity.finish();
        }
        if (onOpenAction != null) {
            onOpenAction.run();
        }
        if (LogUtil.debug) {
            Log.v("DefaultShower", "onAdOpened");
        }
    }

    @Override
    public void onAdClosed() {
        if (listener != null) {
            listener.onAdClosed();
        }
        // Closing runs the close action but does not finish the activity again.
        if (onCloseAction != null) {
            onCloseAction.run();
        }
        if (LogUtil.debug) {
            Log.v("DefaultShower", "onAdClosed");
        }
    }

    @Override
    public void onAdUsed() {
        if (listener != null) {
            listener.onAdUsed();
        }
        if (LogUtil.debug) {
            Log.v("DefaultShower", "onAdUsed");
        }
    }

    public FeatureAdSettings setOnCloseAction(Runnable onCloseAction) {
        this.onCloseAction = onCloseAction;
        return this;
    }
}
