package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import listener.ConfigurationListener;

/**
 * LinearLayout that forwards configuration changes of this view to one registered listener, so a
 * dialog or container can react without an Activity callback.
 */
public class ConfigurationLinearLayout extends LinearLayout {
    private ConfigurationListener mOnConfigurationChangeListener;

    /**
     * There is no context-only constructor, so this view is made by inflation or with an
     * AttributeSet.
     */
    public ConfigurationLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Lets a subclass or caller pass a default style attribute.
     */
    public ConfigurationLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
        // Without a listener, the view behaves as a plain LinearLayout.
        if (this.mOnConfigurationChangeListener != null) {
            this.mOnConfigurationChangeListener.onViewConfigurationChanged(newConfig);
        }
    }
}
