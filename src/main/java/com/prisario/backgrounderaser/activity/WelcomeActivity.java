/*
 * Splash screen that starts the task. On bind it tells AdHelper the app was created. The first
 * time only, it enables ActivityTracker and initialises ads, then queues a delayed message. When
 * that message arrives, AdHelper shows the main ad, and its completion Runnable starts
 * MainActivity and finishes this screen. Pending messages are cleared both before the ad flow and
 * in onDestroy, so the timer cannot fire after the screen is gone.
 */
package com.prisario.backgrounderaser.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.prisario.photoeditor.base.BaseActivity;
import com.widget.library.ActivityTracker;
import com.widget.library.AndroidUtil;

import app.res2.ResString;
import app.support.AdHelper;

/**
 * 欢迎界面
 */
public class WelcomeActivity extends BaseActivity {
    /**
     * Splash delay in milliseconds before the ad flow starts.
     */
    private static final int INTERVAL_TIME = 1500;

    /**
     * Bound to the looper of the thread that creates the activity. Only what == 0 is acted on,
     * which is the value preloadData sends.
     */
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                openMainActivityWithAds();
            }
        }
    };

    @Override
    public boolean hideNavigationBar() {
        return true;
    }

    @Override
    public boolean hideStatusBar() {
        return true;
    }

    @Override
    public boolean isFirstActivity() {
        return true;
    }

    @Override
    public boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        // When this screen is launched again while it is not the task root and the tracker is
        // already enabled, it finishes at once. Returning true skips setting the content view.
        if (!this.isTaskRoot() && ActivityTracker.getInstance().isEnabled()) {
            AndroidUtil.end(this);
            return true;
        }
        return super.interceptBeforeSetContentView(savedInstanceState);
    }


    @Override
    public int getLayoutId() {
        return ResString.activityWelcome;
    }

    @Override
    public void bindView(View view, Bundle savedInstanceState) {
        AdHelper.onAppCreate(getApplicationContext());
        preloadData();
    }

    private void openMainActivityWithAds() {
        // Clears any queued message so the ad flow is not started a second time from the queue.
        handler.removeCallbacksAndMessages(null);
        AdHelper.showMainAd(this, new Runnable() {
            @Override
            public void run() {
                AndroidUtil.start(WelcomeActivity.this, MainActivity.class);
                AndroidUtil.end(WelcomeActivity.this);
            }
        });
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void preloadData() {
        // The tracker's enabled flag works as a once-only guard: ad initialisation runs only when
        // the tracker was still off.
        if (!ActivityTracker.getInstance().isEnabled()) {
            ActivityTracker.getInstance().setEnabled(true);
            AdHelper.initAds(getApplication());
        }
        handler.sendEmptyMessageDelayed(0, INTERVAL_TIME);
    }
}
