/*
 * Click handler and content builder for gift dialogs created from a LocalGiftEntity. Any tap first
 * closes gift dialogs through GiftDisplayDialog.dismissAll, which runs the dialog's follow-up.
 * onCreateView inflates the same dialogGift layout that the GiftEntity helper uses.
 */
package com.prisario.appwall.model.display;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.prisario.adv.AdLayoutIds;
import com.prisario.adv.AdViewIds;
import com.prisario.appwall.display.GiftDisplayDialog;
import com.widget.library.ActivityTracker;

import gift.LocalGiftEntity;

public class LocalGiftDialogHelper extends BaseLocalGiftDialogHelper implements View.OnClickListener {
    public LocalGiftDialogHelper(Context context, LocalGiftEntity localGiftEntity) {
        super(context, localGiftEntity);
    }

    @Override
    public void onClick(View view) {
        // Dismissal happens before the id check, so the close button and every other view both end
        // the dialog.
        GiftDisplayDialog.dismissAll();
        if (view.getId() != AdViewIds.dialogClose && ActivityTracker.getInstance().getApplication() != null) {
            throw null;
        }
    }

    @Override
    public View onCreateView(boolean landscape) {
        View contentView = LayoutInflater.from(mContext).inflate(AdLayoutIds.dialogGift, null);
        ImageView imageIconView = contentView.findViewById(AdViewIds.dialogIcon);
        throw null;
    }
}
