/*
 * openGiftDisplay parks the gift and its listener in static fields and starts the activity.
 * onCreate moves them into the instance and clears the fields at once, so a later start finds
 * nothing left over from this one.
 */
package com.prisario.appwall.display;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prisario.appwall.GiftEntity;
import com.prisario.appwall.model.display.BaseGiftActivityHelper;
import com.widget.library.ScreenUtil;

import ads.agent.AdStateListener;

/**
 * A gift shown full screen in place of an interstitial that was not ready; its listener hears
 * it shown and closed as it would hear the ad.
 */
public class GiftDisplayActivity extends Activity {
    public static GiftEntity sGiftEntity;
    public static AdStateListener sListener;
    public AdStateListener listener;

    public static void openGiftDisplay(Activity activity, GiftEntity giftEntity, AdStateListener listener) {
        sGiftEntity = giftEntity;
        sListener = listener;
        activity.startActivity(new Intent(activity, GiftDisplayActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GiftEntity gift = sGiftEntity;
        listener = sListener;
        sGiftEntity = null;
        sListener = null;
        // Without a gift the activity closes before showing anything; a listener taken above still
        // hears onAdClosed from onDestroy.
        if (gift == null) {
            finish();
            return;
        }
        BaseGiftActivityHelper helper = BaseGiftActivityHelper.create(this, gift, ScreenUtil.isLandscape(this));
        setContentView(helper.getLayoutId());
        helper.bindView();
        // onAdShown comes only after the gift's layout is set and bound.
        if (listener != null) {
            listener.onAdShown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listener != null) {
            listener.onAdClosed();
        }
    }
}
