/*
 * Builds the text-and-icon dialog content for a GiftEntity and handles its taps. Each tap first
 * calls GiftDisplayDialog.dismissAll, which also runs the dialog's follow-up. Any view other than
 * the close button then reports the action and opens the gift through AppWallManager.
 */
package com.prisario.appwall.model.display;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdColorIds;
import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdViewIds;
import com.prisario.adv.DialogThemeColors;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GiftDisplayDialog;
import com.widget.library.DensityUtil;
import com.widget.library.DrawableUtil;
import com.widget.library.ViewUtil;

import image.BitmapLoader;
import appwall.AppWallManager;
import app.wall.gift.GiftReporter;
import util.GiftFilter;

public class GiftDialogHelper extends BaseGiftDialogHelper implements View.OnClickListener {
    public GiftDialogHelper(Context context, GiftEntity giftEntity) {
        super(context, giftEntity);
    }

    @Override
    public void onClick(View v) {
        GiftDisplayDialog.dismissAll();
        if (v.getId() != AdViewIds.dialogClose) {
            GiftReporter.reportGiftAction(v.getContext(), 0, 1);
            AppWallManager.getInstance().openGift(mGiftEntity);
        }
    }

    @Override
    public View onCreateView(boolean landscape) {
        // The landscape flag is not read here; both orientations get the dialogGift layout.
        View contentView = LayoutInflater.from(mContext).inflate(AdLayoutIds.dialogGift, null);
        ImageView imageIconView = contentView.findViewById(AdViewIds.dialogIcon);
        BitmapLoader.loadImage(imageIconView, mGiftEntity.getIconPath());
        TextView titleView = contentView.findViewById(AdViewIds.dialogTitle);
        titleView.setText(mGiftEntity.getTitle());
        TextView infoView = contentView.findViewById(AdViewIds.dialogDescription);
        infoView.setText(GiftFilter.formatDescriptionWithIcon(mContext, mGiftEntity.getDescription(), DialogThemeColors.descriptionIcon));
        TextView findAppButton = contentView.findViewById(AdViewIds.dialogButton);
        ViewUtil.setBackground(findAppButton, DrawableUtil.createRoundedSelector(mContext.getResources().getColor(AdColorIds.dialogButtonColor), 0x33ffffff & 0xffffffff, DensityUtil.dp2px(mContext, 3)));

        // Button, icon, title, description and close all route to onClick, where only close skips
        // opening the gift.
        findAppButton.setOnClickListener(this);
        imageIconView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        infoView.setOnClickListener(this);
        contentView.findViewById(AdViewIds.dialogClose).setOnClickListener(this);
        return contentView;
    }
}
