/*
 * Serves dialog content for a local gift by orientation: portrait requests go to a wrapped
 * LocalGiftDialogHelper built from the same context and entity, landscape requests go to the
 * inherited getContentView, and every click is forwarded to the wrapped helper.
 */
package com.prisario.appwall.model.display;

import android.content.Context;
import android.view.View;

import gift.LocalGiftEntity;

public class LocalGiftImageDialogHelper extends LocalGiftDialogHelper implements View.OnClickListener {
	private final LocalGiftDialogHelper mGiftDialogHelper;

	public LocalGiftImageDialogHelper(Context context, LocalGiftEntity giftEntity) {
		super(context, giftEntity);
		mGiftDialogHelper = new LocalGiftDialogHelper(context, giftEntity);
	}

	@Override
	public View getContentView(boolean portrait) {
		if (portrait) {
			return mGiftDialogHelper.getContentView(true);
		} else {
			return super.getContentView(false);
		}
	}

	@Override
	public void onClick(View v) {
		mGiftDialogHelper.onClick(v);
	}

	@Override
	public View onCreateView(boolean portrait) {
		throw null;
	}


}
