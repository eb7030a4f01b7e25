package com.prisario.photoeditor.base;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.core.view.WindowInsetsControllerCompat;

import com.prisario.base.activity.BActivity;
import com.widget.library.SystemBarUtil;

import bus.EventBus;

/**
 * The app's activity base: inflates getLayoutId(), binds it in bindView, sets up the system
 * bars, and keeps the activity on the event bus while it lives when isRegisterAppBus() says so.
 */
public abstract class BaseActivity extends BActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setFeatureBeforeSuperOnCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        if (interceptBeforeSetContentView(savedInstanceState)) {
            return;
        }
        if (hideStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (hideNavigationBar()) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {
            SystemBarUtil.setNavigationBar(getWindow(), navigationColor(), isBlackNavigationIcon());
        }
        new WindowInsetsControllerCompat(getWindow(), getWindow().getDecorView())
                .setAppearanceLightStatusBars(isBlackStatusIcon());
        View rootView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(rootView);
        if (isRegisterAppBus()) {
            EventBus.getDefault().register(this);
        }
        bindView(rootView, savedInstanceState);
    }

    public abstract int getLayoutId();

    public abstract void bindView(View view, Bundle savedInstanceState);

    /**
     * Runs before super.onCreate, while no view exists yet.
     */
    public void setFeatureBeforeSuperOnCreate(Bundle savedInstanceState) {
    }

    /**
     * Returning true skips the content view, for an activity that finishes at once.
     */
    public boolean interceptBeforeSetContentView(Bundle savedInstanceState) {
        return false;
    }

    public boolean isRegisterAppBus() {
        return false;
    }

    public boolean hideStatusBar() {
        return false;
    }

    public boolean hideNavigationBar() {
        return false;
    }

    public int navigationColor() {
        return android.graphics.Color.WHITE;
    }

    public boolean isBlackNavigationIcon() {
        return true;
    }

    /**
     * Dark status bar icons, for a screen with a light top.
     */
    public boolean isBlackStatusIcon() {
        return false;
    }

    @Override
    protected void onDestroy() {
        if (isRegisterAppBus()) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }
}
