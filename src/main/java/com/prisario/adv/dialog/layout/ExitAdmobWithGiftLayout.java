/*
 * Builds an exit panel that pairs one gift card with a native ad slot. onCreateView inflates the
 * layout and fills the gift card. If the ad manager returns a container for the stored group name,
 * it adds that container below the card. getContentView then applies the dark or light theme to
 * the ad layout and the gift card where they exist. Tapping the gift card opens the gift through
 * the app wall.
 */
package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import appwall.AppWallManager;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdManager;
import com.prisario.adv.AdViewIds;
import com.prisario.adv.NativeAdsContainer;
import com.prisario.appwall.GiftEntity;
import com.widget.library.ViewUtil;
import image.BitmapLoader;

public class ExitAdmobWithGiftLayout extends ExitLayout implements View.OnClickListener {
    private String mNativeGroupName;
    private final GiftEntity mGiftEntity;
    private ViewGroup mGiftContainerView;
    private AdmobNativeLayout mPosterView;

    public ExitAdmobWithGiftLayout(Context context, String mNativeGroupName, GiftEntity giftEntity) {
        super(context);
        this.mNativeGroupName = mNativeGroupName;
        mGiftEntity = giftEntity;
    }

    @Override
    public View getContentView(boolean isDarkTheme) {
        // mPosterView stays null whenever onCreateView got no ad container, so the theme is
        // applied only to views that exist.
        View view = super.getContentView(isDarkTheme);
        if (mPosterView != null) ViewUtil.applyTheme(mPosterView, isDarkTheme);
        if (mGiftContainerView != null) ViewUtil.applyTheme(mGiftContainerView, isDarkTheme);
        return view;
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openGift(mGiftEntity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, boolean isDarkTheme) {
        View view = inflater.inflate(AdLayoutIds.layout_exit_admob_with_gift, null);

        mGiftContainerView = view.findViewById(AdViewIds.gift_container);
        // Only the container gets this listener; the icon, title and description are not given
        // one.
        mGiftContainerView.setOnClickListener(this);

        ImageView iconView = mGiftContainerView.findViewById(AdViewIds.gift_icon);
        TextView titleView = mGiftContainerView.findViewById(AdViewIds.gift_title);
        TextView desView = mGiftContainerView.findViewById(AdViewIds.gift_description);
        BitmapLoader.loadImage(iconView, mGiftEntity.getIconPath());
        titleView.setText(mGiftEntity.getTitle());
        desView.setText(mGiftEntity.getDescription());

        // A null container means no ad for this group. The slot is then left empty and mPosterView
        // stays null.
        NativeAdsContainer adsContainer = AdManager.getInstance().createNativeAdsContainer(mNativeGroupName, AdLayoutIds.layout_exit_native_ad);
        if (adsContainer != null) {
            mPosterView = adsContainer.findViewById(AdViewIds.native_ad_layout);
            adsContainer.setOnNativeViewChangedListener(new NativeAdsContainer.OnNativeViewChangedListener() {
                @Override
                public void onNativeViewChanged(NativeAdView nativeAdView) {
                }
            });
            ((LinearLayout) view.findViewById(AdViewIds.native_ad_container)).addView(adsContainer, new LinearLayout.LayoutParams(-1, -2));
        }
        return view;
    }

}
