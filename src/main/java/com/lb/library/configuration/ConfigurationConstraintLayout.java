/*
 * A ConstraintLayout that passes each configuration change to one registered ConfigurationListener
 * after the superclass has handled it. The attach, detach and size callbacks call only the
 * superclass.
 */
package com.lb.library.configuration;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import listener.CollageArea;
import listener.ConfigurationListener;
import listener.ViewSizeChangeListener;

public class ConfigurationConstraintLayout extends ConstraintLayout {
    public ConfigurationConstraintLayout(Context context) {
        super(context);
    }
    public void setOnAttachChangeListener (CollageArea  listener){

    }
    /**
     * Replaces any earlier listener. Passing null stops notifications, because
     * onConfigurationChanged checks for null before calling.
     */
    public void setOnConfigurationChangeListener(ConfigurationListener l) {
        this.mOnConfigurationChangeListener = l;
    }

    public void setOnViewSizeChangeListener (ViewSizeChangeListener listenner){

    }
    private CollageArea mOnAttachChangeListener;
    /**
     * The single slot for the configuration callback. It is written only by
     * setOnConfigurationChangeListener and read only in onConfigurationChanged.
     */
    private ConfigurationListener mOnConfigurationChangeListener;
    private ViewSizeChangeListener mOnViewSizeChangeListener;
    public ConfigurationConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ConfigurationConstraintLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The superclass handler always runs first. The listener is told only when one has been
        // set, so with none the change is handled as in a plain ConstraintLayout.
        if(this.mOnConfigurationChangeListener != null) {
            this.mOnConfigurationChangeListener.onViewConfigurationChanged(newConfig);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
