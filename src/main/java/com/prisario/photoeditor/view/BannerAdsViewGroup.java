/*
 * Wraps a BannerAdsContainer and a spacer view inflated from a layout, adding an optional ad label
 * read from XML. It listens to the container's size: when this group has a minimum height, the
 * spacer shows while the container is zero high and hides once it has height. Visibility requests
 * are forced to GONE whenever the container reports banner ads as not allowed. This group's own
 * size changes are forwarded to an optional listener.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.prisario.adv.BannerAdsContainer;

import res.LayoutIds;
import com.widget.library.StyleableIds;
import res.ViewIds;

import listener.ViewSizeChangeListener;

public class BannerAdsViewGroup extends FrameLayout implements ViewSizeChangeListener {

    private final BannerAdsContainer bannerAdsContainer;
    private final View bannerAdsSpace;

    private ViewSizeChangeListener mOnViewSizeChangeListener;

    public BannerAdsViewGroup(Context context) {
        this(context, null);
    }

    public BannerAdsViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnViewSizeChangeListener(ViewSizeChangeListener onViewSizeChangeListener) {
        mOnViewSizeChangeListener = onViewSizeChangeListener;
    }

    public BannerAdsViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, StyleableIds.BannerAdsViewGroup);
        String adLabel = ta.getString(StyleableIds.BannerAdsViewGroup_adLabel);
        // Recycled right after the label is read and before inflation, since only the returned
        // String is used afterwards.
        ta.recycle();
        LayoutInflater.from(context).inflate(LayoutIds.layout_banner_ads_view_group, this);
        bannerAdsSpace = findViewById(ViewIds.banner_ads_space);
        bannerAdsContainer = findViewById(ViewIds.banner_ads_container);
        // Registered straight after inflation, so the spacer follows the container from its first
        // size change.
        bannerAdsContainer.setOnViewSizeChangeListener(this);
        if (adLabel != null) {
            bannerAdsContainer.setAdLabel(adLabel);
        }
        // Goes through the override below, so a group created where ads are not allowed starts
        // GONE.
        setVisibility(View.VISIBLE);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnViewSizeChangeListener != null) {
            mOnViewSizeChangeListener.onViewSizeChanged(w, h);
        }
    }

    @Override
    public void onViewSizeChanged(int width, int height) {
        if (getMinimumHeight() > 0) {
            // Example: with a minHeight set, a container height of 0 makes the spacer VISIBLE, and
            // a height of 50 makes it GONE. Without a minHeight, the spacer is left as inflated.
            bannerAdsSpace.setVisibility(height == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // Relies on bannerAdsContainer being final and assigned before the constructor's own
        // setVisibility call.
        super.setVisibility(bannerAdsContainer.isBannerAdAllowed() ? visibility : View.GONE);
    }
}
