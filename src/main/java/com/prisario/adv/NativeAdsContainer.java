package com.prisario.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAdView;

import listener.ViewSizeChangeListener;

/**
 * The frame that a native ad is shown in; it tells its listener when its size changes, a height of
 * 0 meaning no ad is shown.
 */
public class NativeAdsContainer extends FrameLayout {
    /**
     * One listener at a time: setting another replaces it, and null stops the reports.
     */
    public ViewSizeChangeListener viewSizeChangeListener;

    public NativeAdsContainer(Context context) {
        super(context);
    }

    public NativeAdsContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewSizeChangeListener(ViewSizeChangeListener listener) {
        this.viewSizeChangeListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // super runs first, so the new size is set before the listener hears it; with no listener
        // nothing is told.
        super.onSizeChanged(w, h, oldw, oldh);
        if (viewSizeChangeListener != null) {
            viewSizeChangeListener.onViewSizeChanged(w, h);
        }
    }

    public OnNativeViewChangedListener nativeViewChangedListener;

    public void setOnNativeViewChangedListener(OnNativeViewChangedListener listener) {
        this.nativeViewChangedListener = listener;
    }

    /** Told when the native ad view shown in the container changes. */
    public interface OnNativeViewChangedListener {
        void onNativeViewChanged(NativeAdView nativeAdView);
    }
}
