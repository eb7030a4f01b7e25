/*
 * Clickable view that opens the app wall's gift screen and shows the gift count from
 * AppWallManager in its app_num child. It listens for data changes only while attached to a
 * window, adding itself on attach and removing itself on detach, and it refreshes the count on
 * attach.
 */
package com.prisario.backgrounderaser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import appwall.AppWallManager;

import app.wall.gift.DataSource;

import app.res2.ResAttr;
import app.res2.ResId;

public class AppWallViewMore extends RelativeLayout implements View.OnClickListener, DataSource.DataChangedListener {
    private final Animation mAnimation;
    private int mVisiblityState = View.GONE;

    private TextView mAppNum;

    public AppWallViewMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        mAnimation = AnimationUtils.loadAnimation(context, ResAttr.app_wall_anim);
        setOnClickListener(this);
    }

    @Override
    public void onAttachedToWindow() {
        // Refreshes before registering, so the count is current even if no change event follows.
        onDataChanged();
        AppWallManager.getInstance().addWallListener(this);
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        AppWallManager.getInstance().openGiftActivity(getContext());
    }

    @Override
    public void onDataChanged() {
        // mAppNum is set in onFinishInflate, so it stays null when the view was not inflated or
        // the layout lacks app_num, and the update is skipped.
        if (mAppNum != null) {
            int number = AppWallManager.getInstance().getGiftCount();
            // A count of zero or less hides the badge instead of showing 0.
            if (number > 0) {
                mAppNum.setText(String.valueOf(number));
                mAppNum.setVisibility(VISIBLE);
            } else {
                mAppNum.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Pairs with the add in onAttachedToWindow, so the listener is registered only while the
        // view is attached.
        AppWallManager.getInstance().removeWallListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mAppNum = findViewById(ResId.app_num);
    }
}
