/*
 * Chooses and caches the content view shown in a gift dialog. The static factory create picks a
 * poster-based helper only when the entity has a poster path, asks for the poster to be shown, and
 * the poster bitmap loads; in any other case it falls back to the default helper. Subclasses build
 * the view in onCreateView, and getContentView builds it on the first request and returns that
 * same view afterwards, whatever orientation is passed later.
 */
package com.prisario.appwall.model.display;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;

import com.prisario.appwall.GiftEntity;

import image.BitmapLoader;
import debug.DebugLog;

public abstract class BaseGiftDialogHelper implements GiftDialogContent {
	
	
	/**    上下文      */
	protected Context mContext;
	/**    弹窗内的内容      */
	protected View mContentView;
	/**    实体对象      */
	protected GiftEntity mGiftEntity;

	
	public BaseGiftDialogHelper(Context context,GiftEntity giftEntity){
		mContext = context;
		mGiftEntity = giftEntity;
	}

	
	/**
	 * <br> 功能简述: 工厂方法，创建 BaseGiftDialogHelper 实例对象
	 * @param context		上下文
	 * @param giftEntity	实体对象
	 */
	public static BaseGiftDialogHelper create(Context context,GiftEntity giftEntity){
		if (DebugLog.isDebug()) {
			Log.i("BaseGiftDialogHelper", "iconPath:" + giftEntity.getIconPath());
			Log.i("BaseGiftDialogHelper", "posterPath:" + giftEntity.getPosterPath());
		}
		BaseGiftDialogHelper helper = null;
		// 如果有海报，并且能够过读取出来，则使用海报
		if (giftEntity.getPosterPath() != null && giftEntity.isShowPoster()) {
			Bitmap bitmap = BitmapLoader.loadBitmap(giftEntity.getPosterPath());
			// A poster that fails to load leaves helper null, so the default helper below is used
			// instead.
			if(	bitmap != null){
				helper = new GiftImageDialogHelper(context, giftEntity, bitmap);
			}
		}
		// 如果没有添加海报，则创建默认对象
		if(	helper == null ){
			helper = new GiftDialogHelper(context, giftEntity);
		}
		return helper;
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
