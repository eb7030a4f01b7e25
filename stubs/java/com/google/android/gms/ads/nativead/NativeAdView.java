package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad network SDK's native ad view (the ad network is an outside service that is
 * not part of this build). The app's ad agents load no ad, so no such view is ever filled; the
 * class is here because the exit dialog's listener names it.
 */
public class NativeAdView extends FrameLayout {
    /**
     * Only this constructor, unlike the SDK's view, so layout XML can't inflate it.
     */
    public NativeAdView(Context context) {
        super(context);
    }
}
