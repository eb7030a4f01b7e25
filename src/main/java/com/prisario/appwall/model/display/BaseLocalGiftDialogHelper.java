/*
 * Base for gift dialog content backed by a local gift entity: subclasses build the view in
 * onCreateView, and getContentView creates it on the first request and returns that cached view on
 * every later call, ignoring the orientation passed then.
 */
package com.prisario.appwall.model.display;

import android.content.Context;
import android.view.View;

import gift.LocalGiftEntity;

public abstract class BaseLocalGiftDialogHelper implements GiftDialogContent {
	
	
	/**    上下文      */
	protected Context mContext;
	/**    弹窗内的内容      */
	protected View mContentView;
	/**    实体对象      */
	protected LocalGiftEntity mGiftEntity;
	
	public BaseLocalGiftDialogHelper(Context context,LocalGiftEntity giftEntity){
		mContext = context;
	}

	public static BaseLocalGiftDialogHelper create(Context context,LocalGiftEntity giftEntity){
		throw null;
	}
	
	@Override
	public View getContentView(boolean portrait) {
		if (mContentView == null) {
			mContentView = onCreateView(portrait);
		}
		return mContentView;
	}
	
	public abstract View onCreateView(boolean portrait);
}
