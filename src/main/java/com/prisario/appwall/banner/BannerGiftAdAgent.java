/*
 * Shows one app-wall gift as a banner inside a caller's container and keeps it current. attach
 * picks a gift with the banner strategy, builds the view once, binds it and adds it if it has no
 * parent. handleGiftChanged swaps in a new gift after the shown one is installed. release removes
 * the banner and clears the gift. Whether the banner counts as shown depends only on the view
 * having a parent, and a tap anywhere on the banner opens the current gift.
 */
package com.prisario.appwall.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ads.agent.AdStateListener;
import appwall.AppWallManager;
import com.prisario.adv.AdColorIds;
import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdViewIds;
import com.prisario.appwall.GiftEntity;
import com.widget.library.DensityUtil;
import com.widget.library.DrawableUtil;
import com.widget.library.ViewUtil;
import app.wall.gift.DataSource;
import image.BitmapLoader;
import app.wall.strategy.BannerStrategy;

public class BannerGiftAdAgent implements View.OnClickListener {
    private final Context mContext;
    /**
     * Optional; every callback is skipped while it is null.
     */
    private AdStateListener mOnAdListener;
    private GiftEntity mGiftEntity;
    private View mBannerView;
    private ImageView mIconView;
    private TextView mTitleView;
    private TextView mDesView;

    public BannerGiftAdAgent(Context context) {
        mContext = context;
    }

    private void bindGift(GiftEntity giftEntity) {
        BitmapLoader.loadImage(mIconView, giftEntity.getIconPath());
        mTitleView.setText(giftEntity.getTitle());
        mDesView.setText(giftEntity.getDescription());
    }

    /**
     * Also caches the icon, title and description views that bindGift writes to, so this must run
     * before any bindGift call.
     */
    private View createBannerView() {
        View view = LayoutInflater.from(mContext).inflate(AdLayoutIds.layout_banner_gift, null);
        view.setOnClickListener(this);

        mIconView = view.findViewById(AdViewIds.banner_gift_icon);
        mTitleView = view.findViewById(AdViewIds.banner_gift_title);
        mDesView = view.findViewById(AdViewIds.banner_gift_description);

        View adView = view.findViewById(AdViewIds.banner_gift_tag);
        // The tag gets a rounded background with a 4 dp corner radius, converted to pixels for
        // this device.
        ViewUtil.setBackground(adView, DrawableUtil.createRoundRectDrawable(DensityUtil.dp2px(mContext, 4), mContext.getResources().getColor(AdColorIds.banner_gift_tag_bg)));
        return view;
    }

    /**
     * Returns false and adds nothing when no gift is held and the query finds none. A held gift is
     * reused, so calling attach again rebinds the same gift. The view is added only when it is not
     * already attached somewhere.
     */
    public boolean attach(ViewGroup adContainer) {
        if (mGiftEntity == null) {
            DataSource giftManager = AppWallManager.getInstance().getGiftManager();
            GiftEntity giftEntity = giftManager.queryGifts(new BannerStrategy());
            if (giftEntity == null) return false;
            mGiftEntity = giftEntity;
        }
        if (mBannerView == null) {
            mBannerView = createBannerView();
        }
        bindGift(mGiftEntity);
        if (mBannerView.getParent() == null) {
            adContainer.addView(mBannerView, new LinearLayout.LayoutParams(-1, -2));
        }
        if (mOnAdListener != null) {
            mOnAdListener.onLoadResult(true);
            mOnAdListener.onAdShown();
            mOnAdListener.onAdClosed();
        }
        return true;
    }

    public GiftEntity getGiftEntity() {
        return mGiftEntity;
    }

    public void setOnAdListener(AdStateListener onAdListener) {
        mOnAdListener = onAdListener;
    }

    public boolean handleGiftChanged() {
        // Acts only when the banner is attached and its gift is installed. It then queries again
        // and releases the banner if nothing is found. The return value says whether a swap was
        // attempted, not whether a gift remains.
        if (!isShown() || mGiftEntity == null || !mGiftEntity.isInstalled()) {
            return false;
        }
        DataSource giftManager = AppWallManager.getInstance().getGiftManager();
        mGiftEntity = giftManager.queryGifts(new BannerStrategy());
        if (mGiftEntity == null) {
            release();
        } else {
            bindGift(mGiftEntity);
        }
        return true;
    }

    public boolean isShown() {
        return mBannerView != null && mBannerView.getParent() != null;
    }

    @Override
    public void onClick(View v) {
        if (mGiftEntity != null) {
            AppWallManager.getInstance().openGift(mGiftEntity);
        }
    }

    /**
     * Acts only when the banner has a ViewGroup parent. Because the held gift is cleared, the next
     * attach queries for a new one.
     */
    public void release() {
        if (mBannerView != null && mBannerView.getParent() instanceof ViewGroup) {
            mGiftEntity = null;
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            if (mOnAdListener != null) {
                mOnAdListener.onAdClicked();
            }
        }
    }
}
