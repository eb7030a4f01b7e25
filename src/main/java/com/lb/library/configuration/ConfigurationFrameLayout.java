package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import listener.ConfigurationListener;

/**
 * FrameLayout that forwards configuration changes of this view to one registered listener, so a
 * dialog or container can react without an Activity callback.
 */
public class ConfigurationFrameLayout extends FrameLayout {
    private ConfigurationListener mOnConfigurationChangeListener;

    /**
     * The context-only constructor serves creation in code; XML inflation calls the two-argument
     * one.
     */
    public ConfigurationFrameLayout(Context context) {
        super(context);
    }

    public ConfigurationFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Holds one listener at a time; a later call replaces the earlier one, and passing null stops
     * the forwarding.
     */
    public void setOnConfigurationChangeListener(ConfigurationListener l) {
        this.mOnConfigurationChangeListener = l;
    }

    /**
     * super runs first so children see the new configuration before the listener does.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Without a listener, the view behaves as a plain FrameLayout.
        if (this.mOnConfigurationChangeListener != null) {
            this.mOnConfigurationChangeListener.onViewConfigurationChanged(newConfig);
        }
    }
}
