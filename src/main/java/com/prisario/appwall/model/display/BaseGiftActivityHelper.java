/*
 * Chooses and drives the helper that binds a full-screen gift activity. create picks the poster
 * variant only when a poster bitmap actually loads, and the plain one otherwise. Subclasses supply
 * the layout and bind the views. bindView uses findViewById on the activity, so the layout from
 * getLayoutId must be set first. Every registered view shares onClick, where the close view only
 * finishes the activity and any other view opens the gift.
 */
package com.prisario.appwall.model.display;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import com.prisario.adv.AdViewIds;
import com.prisario.appwall.GiftEntity;

import image.BitmapLoader;
import appwall.AppWallManager;
import app.wall.gift.GiftReporter;

public abstract class BaseGiftActivityHelper implements View.OnClickListener {
    protected Activity mActivity;
    protected GiftEntity mGiftEntity;
    protected boolean mLandscape;

    public BaseGiftActivityHelper(Activity activity, GiftEntity giftEntity, boolean landscape) {
        mActivity = activity;
        mGiftEntity = giftEntity;
        mLandscape = landscape;
    }

    public static BaseGiftActivityHelper create(Activity activity, GiftEntity giftEntity, boolean landscape) {
        // A poster path with isShowPoster true is not enough on its own: if loadBitmap returns
        // null, the plain helper is used.
        if (giftEntity.getPosterPath() != null && giftEntity.isShowPoster()) {
            Bitmap bitmap = BitmapLoader.loadBitmap(giftEntity.getPosterPath());
            if (bitmap != null) {
                return new GiftImageActivityHelper(activity, giftEntity, landscape, bitmap);
            }
        }
        return new GiftActivityHelper(activity, giftEntity, landscape);
    }

    public abstract int getLayoutId();

    public abstract void bindView();

    @Override
    public void onClick(View v) {
        if (v.getId() == AdViewIds.giftClose) {
            mActivity.finish();
        } else {
            query.GiftQuery giftQuery = new query.GiftQuery(mGiftEntity);
            // Looks up a stored gift matching this one. When none is found, the entity passed in
            // is opened instead, after the activity is finished.
            GiftEntity gift = (GiftEntity) AppWallManager.getInstance().getGiftManager().queryGifts(giftQuery);
            if (gift == null) {
                gift = mGiftEntity;
            }

            mActivity.finish();
            AppWallManager.getInstance().openGift(gift);
            GiftReporter.reportGiftAction(mActivity, 1, 1);
        }
    }
}
