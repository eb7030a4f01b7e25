/*
 * Dialog content for a gift with a poster bitmap. In portrait it builds its own layout, with the
 * poster sized to the bitmap's aspect ratio. In landscape it hands content and click handling to
 * an inner GiftDialogHelper for the same gift, so the landscape dialog shows no poster. Taps
 * behave as in GiftDialogHelper: dismiss first, then report and open unless the close button was
 * hit.
 */
package com.prisario.appwall.model.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.adv.AdColorIds;
import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdViewIds;
import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.display.GiftDisplayDialog;
import com.welmerix.common.view.square.SquareImageView;
import com.widget.library.DensityUtil;
import com.widget.library.DrawableUtil;
import com.widget.library.ViewUtil;

import app.wall.gift.GiftReporter;
import appwall.AppWallManager;
import image.BitmapLoader;

public class GiftImageDialogHelper extends BaseGiftDialogHelper implements View.OnClickListener {
    private GiftDialogHelper mGiftDialogHelper;
    private Bitmap mBitmap;

    public GiftImageDialogHelper(Context context, GiftEntity giftEntity, Bitmap bitmap) {
        super(context, giftEntity);
        mBitmap = bitmap;
        // Created once per helper so that landscape content can be built through it.
        mGiftDialogHelper = new GiftDialogHelper(context, giftEntity);
    }

    @Override
    public View getContentView(boolean landscape) {
        // Landscape views come from the inner helper and carry its listener, not this one.
        return landscape ? mGiftDialogHelper.getContentView(true) : super.getContentView(false);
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
        View contentView = LayoutInflater.from(mContext).inflate(AdLayoutIds.dialogGiftImage, null);
        ImageView imageIconView = contentView.findViewById(AdViewIds.dialogIcon);
        BitmapLoader.loadImage(imageIconView, mGiftEntity.getIconPath());
        TextView titleView = contentView.findViewById(AdViewIds.dialogTitle);
        titleView.setText(mGiftEntity.getTitle());
        TextView findAppButton = contentView.findViewById(AdViewIds.dialogButton);
        ViewUtil.setBackground(findAppButton, DrawableUtil.createRoundedSelector(mContext.getResources().getColor(AdColorIds.dialogButtonColor), 0x33ffffff & 0xffffffff, DensityUtil.dp2px(mContext, 3)));
        SquareImageView posterImageView = contentView.findViewById(AdViewIds.dialogPoster);
        posterImageView.setImageBitmap(mBitmap);
        // The ratio is height over width: a bitmap 800 wide and 400 high gives 0.5. The width
        // check avoids dividing by zero, and a null bitmap leaves the view's own ratio.
        if (mBitmap != null && mBitmap.getWidth() > 0) {
            posterImageView.setRatio((float) mBitmap.getHeight() / (float) mBitmap.getWidth());
        }
        findAppButton.setOnClickListener(this);
        posterImageView.setOnClickListener(this);
        imageIconView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        contentView.findViewById(AdViewIds.dialogClose).setOnClickListener(this);
        // The dialogGiftImage layout must contain both the dialogClose and giftAction ids, or
        // findViewById returns null and this line throws.
        contentView.findViewById(AdViewIds.giftAction).setOnClickListener(this);

        return contentView;
    }
}
