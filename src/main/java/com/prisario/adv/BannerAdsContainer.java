package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.ui.state.AppState;
import app.util.ProManager;
import listener.ViewSizeChangeListener;

/**
 * The frame that a banner ad is shown in: banners are allowed while ads are enabled and the user
 * is not pro. It tells its listener when its size changes, a height of 0 meaning no banner shows.
 */
public class BannerAdsContainer extends FrameLayout {
    public ViewSizeChangeListener viewSizeChangeListener;
    /** The label that marks a shown banner as an ad. */
    public String adLabel;

    public BannerAdsContainer(Context context) {
        super(context);
    }

    public BannerAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewSizeChangeListener(ViewSizeChangeListener listener) {
        this.viewSizeChangeListener = listener;
    }

    public void setAdLabel(String adLabel) {
        this.adLabel = adLabel;
    }

    /**
     * Read on each call, so a change of the ads switch or of pro status counts at once.
     */
    public boolean isBannerAdAllowed() {
        return AppState.isEnabled() && !ProManager.getInstance().isPro();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // super runs first, so the new size is set before the listener hears it; with no listener
        // the size changes silently.
        super.onSizeChanged(w, h, oldw, oldh);
        if (viewSizeChangeListener != null) {
            viewSizeChangeListener.onViewSizeChanged(w, h);
        }
    }
}
