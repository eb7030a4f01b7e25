/*
 * Click listener that opens one gift entity through the app wall manager singleton. The entity is
 * fixed when the listener is built.
 */
package com.prisario.photoeditor.manager;

import android.view.View;

import appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;

class PhotoEditor$2 implements View.OnClickListener {
    final GiftEntity giftEntity;

    public PhotoEditor$2(GiftEntity giftEntity) {
        this.giftEntity = giftEntity;
    }

    @Override
    public void onClick(View v) {
        // Reads the field captured at construction, so each click opens that same entity.
        AppWallManager.getInstance().openGift(this.giftEntity);
    }
}
