/*
 * Template for showing a pooled interstitial. show asks the subclass whether a request is allowed,
 * and only then polls one ad for the unit from the pool. It keeps that ad only if its type is 2,
 * then passes the outcome to onRequestResult.
 */
package priretra;

import android.util.Log;

import com.widget.library.LogUtil;

import ads.agent.BaseAdAgent;
import ads.agent.InterstitialAdAgent;
import ads.pool.AdmobAdPool;

/**
 * 广告展示基类：判断是否允许请求，从广告池取出插页广告，交给子类处理展示结果
 */
public abstract class AdShower {

    public void show(AdmobAdPool pool, String adUnitId) {
        boolean allowed = isRequestAllowed(adUnitId);
        if (LogUtil.debug) {
            Log.v("AdvManager", "showInterstitialAdv isRequestAllowed:" + allowed);
        }

        InterstitialAdAgent ad = null;
        if (allowed) {
            BaseAdAgent baseAd = pool.pollAd(adUnitId);
            if (baseAd != null) {
                // An ad of any other type is not used, so onRequestResult receives null while
                // allowed stays true.
                if (baseAd.getType() == 2) {
                    ad = (InterstitialAdAgent) baseAd;
                } else {
                    if (LogUtil.debug) {
                        Log.e("AdvManager", adUnitId + "不是插页/开屏广告类型!");
                    }
                }
            }
        }

        // Reached on every path, with null when the request was refused, the pool was empty or the
        // type did not match.
        onRequestResult(ad, allowed);
    }

    public abstract void onRequestResult(BaseAdAgent baseAd, boolean allowed);

    public abstract boolean isRequestAllowed(String adUnitId);
}
