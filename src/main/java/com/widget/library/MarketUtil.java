package com.widget.library;

import android.content.Context;

import util.AppUtils;

/**
 * Opens an app's page in the store app through a plain view intent, falling back to the store's
 * web page when no store app takes it.
 */
public abstract class MarketUtil {

    private static final String MARKET_PREFIX = "market://details?id=";
    private static final String WEB_PREFIX = "https://play.google.com/store/apps/details?id=";

    public static String getMarketUrl(String packageName) {
        return MARKET_PREFIX + packageName;
    }

    /**
     * The store's web page of the package, for browsers and for sharing.
     */
    public static String getWebUrl(String packageName) {
        return WEB_PREFIX + packageName;
    }

    /**
     * Opens the given store link; a market:// link nobody handles is retried as the web page.
     * Returns false when neither could be opened.
     */
    public static boolean openMarket(Context context, String marketUrl) {
        if (AppUtils.openLink(context, marketUrl)) {
            return true;
        }
        return marketUrl.startsWith(MARKET_PREFIX)
                && AppUtils.openLink(context, getWebUrl(marketUrl.substring(MARKET_PREFIX.length())));
    }

    /**
     * Opens this app's own store page to be rated and shows the tip string as a toast once the
     * page is open.
     */
    public static void openMarket(Context context, int tipResId) {
        if (openMarket(context, getMarketUrl(context.getPackageName()))) {
            // The tip shows only when a store page actually opened.
            ToastUtil.showToast(context, tipResId);
        }
    }
}
