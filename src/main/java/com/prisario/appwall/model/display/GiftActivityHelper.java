/*
 * Binds the text-only gift activity. It picks the portrait or landscape layout and fills in the
 * icon, title and formatted description.
 */
package com.prisario.appwall.model.display;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdViewIds;
import com.prisario.appwall.GiftEntity;

import image.BitmapLoader;
import util.GiftFilter;

public class GiftActivityHelper extends BaseGiftActivityHelper {
    public GiftActivityHelper(Activity activity, GiftEntity giftEntity, boolean landscape) {
        super(activity, giftEntity, landscape);
    }

    @Override
    public int getLayoutId() {
        return mLandscape ? AdLayoutIds.activityGiftLandscape : AdLayoutIds.activityGift;
    }

    @Override
    public void bindView() {
        ImageView iconView = mActivity.findViewById(AdViewIds.giftIcon);
        TextView titleView = mActivity.findViewById(AdViewIds.giftTitle);
        TextView infoView = mActivity.findViewById(AdViewIds.giftDescription);
        titleView.setText(mGiftEntity.getTitle());
        infoView.setText(GiftFilter.formatDescription(mActivity, mGiftEntity.getDescription()));
        BitmapLoader.loadImage(iconView, mGiftEntity.getIconPath());

        // All six views share the base onClick. Only giftClose finishes without opening the gift,
        // so taps on the icon, title, description, action or content area all open it.
        iconView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        mActivity.findViewById(AdViewIds.giftAction).setOnClickListener(this);
        mActivity.findViewById(AdViewIds.giftClose).setOnClickListener(this);
        mActivity.findViewById(AdViewIds.giftContent).setOnClickListener(this);
    }
}
