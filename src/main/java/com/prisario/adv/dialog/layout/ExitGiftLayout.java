/*
 * Builds an exit panel that shows one gift's icon, title, description and an optional poster.
 * onCreateView inflates and fills the views and sends taps on the text, the icon and the install
 * and details buttons to opening the gift. getContentView then decides whether the poster stays
 * visible.
 */
package com.prisario.adv.dialog.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import appwall.AppWallManager;
import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdViewIds;
import com.prisario.appwall.GiftEntity;
import com.welmerix.common.view.square.SquareImageView;
import image.BitmapLoader;

public class ExitGiftLayout extends ExitLayout implements View.OnClickListener {
    private final GiftEntity mGiftEntity;
    private SquareImageView mPosterView;

    public ExitGiftLayout(Context context, GiftEntity giftEntity) {
        super(context);
        mGiftEntity = giftEntity;
    }


    /**
     * Returns true only when the theme is light, the gift has a poster path and allows a poster,
     * and the bitmap loads with a positive width. In that case the poster is shown at a 0.569
     * ratio and made clickable. In every other case the view is left untouched so the caller can
     * hide it.
     */
    private boolean fillPosterView(SquareImageView posterView, boolean isDarkTheme) {
        if (!isDarkTheme && mGiftEntity.getPosterPath() != null && mGiftEntity.isShowPoster()) {
            Bitmap bitmap = BitmapLoader.loadBitmap(mGiftEntity.getPosterPath());
            if (bitmap != null && bitmap.getWidth() > 0) {
                posterView.setImageBitmap(bitmap);
                posterView.setRatio(0.569f);
                posterView.setOnClickListener(this);
                return true;
            }
        }
        return false;
    }

    @Override
    public View getContentView(boolean isDarkTheme) {
        View view = super.getContentView(isDarkTheme);
        // Uses the mPosterView set in onCreateView. A dark theme always hides the poster.
        if (!fillPosterView(mPosterView, isDarkTheme)) {
            mPosterView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openGift(mGiftEntity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, boolean isDarkTheme) {
        View view = inflater.inflate(AdLayoutIds.layout_exit_gift, null);
        mPosterView = view.findViewById(AdViewIds.gift_poster);
        ImageView iconView = view.findViewById(AdViewIds.gift_icon);
        TextView titleView = view.findViewById(AdViewIds.gift_title);
        TextView desView = view.findViewById(AdViewIds.gift_description);

        BitmapLoader.loadImage(iconView, mGiftEntity.getIconPath());
        titleView.setText(mGiftEntity.getTitle());
        desView.setText(mGiftEntity.getDescription());

        // Each of these views opens the same gift as the poster does.
        iconView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        desView.setOnClickListener(this);
        view.findViewById(AdViewIds.gift_install).setOnClickListener(this);
        view.findViewById(AdViewIds.gift_details).setOnClickListener(this);

        return view;
    }
}
