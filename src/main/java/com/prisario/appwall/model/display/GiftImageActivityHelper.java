/*
 * Binds the gift activity variant that shows a preloaded poster bitmap above the icon, title and
 * description. In portrait, adapterPosterImage sizes the poster and description from the screen's
 * height-to-width ratio. bindView then sets the description's line spacing once more from screen
 * width and orientation. Every view, the poster included, routes taps to the base onClick.
 */
package com.prisario.appwall.model.display;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdViewIds;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.view.GiftPosterView;
import com.widget.library.DensityUtil;
import com.widget.library.ScreenUtil;

import image.BitmapLoader;
import util.GiftFilter;

public class GiftImageActivityHelper extends BaseGiftActivityHelper {
    private Bitmap mPosterBitmap;

    public GiftImageActivityHelper(Activity activity, GiftEntity giftEntity, boolean landscape, Bitmap bitmap) {
        super(activity, giftEntity, landscape);
        mPosterBitmap = bitmap;
    }

    @Override
    public int getLayoutId() {
        return mLandscape ? AdLayoutIds.activityGiftImageLandscape : AdLayoutIds.activityGiftImage;
    }

    @Override
    public void bindView() {
        ImageView iconView = mActivity.findViewById(AdViewIds.giftIcon);
        GiftPosterView posterView = mActivity.findViewById(AdViewIds.giftPoster);
        posterView.setImageBitmap(mPosterBitmap);
        TextView titleView = mActivity.findViewById(AdViewIds.giftTitle);
        TextView infoView = mActivity.findViewById(AdViewIds.giftDescription);
        titleView.setText(mGiftEntity.getTitle());
        infoView.setText(GiftFilter.formatDescription(mActivity, mGiftEntity.getDescription()));
        adapterPosterImage(posterView, infoView);
        // Runs after adapterPosterImage, so this multiplier replaces the one set there while that
        // method's text size stays. Under 360dp wide or in landscape the multiplier is 1;
        // otherwise it is 1.4.
        if (ScreenUtil.getScreenWidthDp(mActivity) < 360 || mLandscape) {
            infoView.setLineSpacing(infoView.getLineSpacingExtra(), 1f);
        } else {
            infoView.setLineSpacing(infoView.getLineSpacingExtra(), 1.4f);
        }
        BitmapLoader.loadImage(iconView, mGiftEntity.getIconPath());

        iconView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        mActivity.findViewById(AdViewIds.giftClose).setOnClickListener(this);
        mActivity.findViewById(AdViewIds.giftAction).setOnClickListener(this);
        mActivity.findViewById(AdViewIds.giftContent).setOnClickListener(this);
        mActivity.findViewById(AdViewIds.giftPoster).setOnClickListener(this);
    }

    private void adapterPosterImage(View poster, TextView infoTextView) {
        // Landscape layouts keep the poster sizing from their own layout file.
        if (mLandscape) {
            return;
        }
        // The poster's parent must be a LinearLayout, or this cast throws. Missing params get
        // MATCH_PARENT width and zero height, so the weight decides the height.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) poster.getLayoutParams();
        if (lp == null) {
            lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        float lineSpace;
        float infoTextSize;
        int screenWidth = ScreenUtil.getScreenWidth(mActivity);
        int screenHeight = ScreenUtil.getScreenHeight(mActivity);
        // A zero or negative screen size skips every change, including applying params created
        // above.
        if (screenWidth > 0 && screenHeight > 0) {
            // Height over width picks a bucket. 1080×1920 gives 1.7778, the second bucket: weight
            // 100, 12dp top, 14sp. 1080×2340 gives about 2.17, the last bucket: weight 20, 4dp
            // top, 15sp.
            float rate = (float) screenHeight / (float) screenWidth;
            if (rate < 1.67F) {
                lp.weight = 100;
                lp.topMargin = DensityUtil.dp2px(mActivity, 8f);
                lineSpace = 1.1f;
                infoTextSize = 13;
            } else if (rate < 1.78F) {
                lp.weight = 100;
                lp.topMargin = DensityUtil.dp2px(mActivity, 12f);
                lineSpace = 1.2f;
                infoTextSize = 14;
            } else if (rate < 2.0F) {
                lp.weight = 30;
                lp.topMargin = DensityUtil.dp2px(mActivity, 16f);
                lineSpace = 1.3f;
                infoTextSize = 14;
            } else {
                lp.weight = 20;
                lp.topMargin = DensityUtil.dp2px(mActivity, 4f);
                lineSpace = 1.4f;
                infoTextSize = 15;
            }
            infoTextView.setLineSpacing(infoTextView.getLineSpacingExtra(), lineSpace);
            infoTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, infoTextSize);
            // getTextSize returns pixels after the setTextSize above, so the bottom margin can be
            // negative. With density and scaled density 3, 4dp is 12px and 15sp is 45px, giving
            // −33px.
            lp.bottomMargin = (int) ((float) lp.topMargin - infoTextView.getTextSize());
            poster.setLayoutParams(lp);
        }
    }
}
