/*
 * Gathers ad settings through chainable setters, each of which stores one value and returns this,
 * and through plain getters that read them back. The maps and sparse arrays are final and are
 * returned as live objects, so changes made through a getter reach this config. Fields with no
 * setter here, such as muted, useTestId, classifyMaxCount and intervals, change only by writing
 * the public field or, for the collections, through the returned object.
 */
package com.prisario.adv;

import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import ads.agent.AdShowCondition;
import app.ui.state.ClassifyInterval;
import app.wall.gift.ActivityFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The ad setup that the app hands to AdManager.init: which ad types, formats and labels are on,
 * which activity is the main one and where ads may show. It also carries the ad intervals and
 * the gift dialog values that RateStore saves. Types are the agents' types (1 banner,
 * 2 interstitial, 4 native, 6 app-open).
 */
public class AdConfig {
    public boolean enabled;
    public boolean muted;
    public boolean useTestId;
    public String prireTraLevel;
    public int adLoadIntervalTime = 500;
    public long appOpenAdTime = 40000;
    public Runnable appOpenAdCallBack;
    public Runnable giftRestartDialogCallBack;
    /**
     * Raw map from label string to the Boolean given to setLabelEnabled. A label that was never
     * set has no entry, so get returns null rather than false.
     */
    public final Map labelEnable = new HashMap();
    /**
     * Keyed by ad type. SparseBooleanArray.get returns false for a type that was never put, so a
     * type stays off unless setTypeEnabled turned it on.
     */
    public final SparseBooleanArray classifyEnable = new SparseBooleanArray();
    public final SparseBooleanArray classifyFirstEnable = new SparseBooleanArray();
    /**
     * SparseIntArray.get returns 0 for a type with no entry.
     */
    public final SparseIntArray classifyMaxCount = new SparseIntArray();
    public ActivityFilter mainActivityFilter;
    public AdShowCondition showCondition;
    public final List<ClassifyInterval> intervals = new ArrayList<>();
    public int giftDialogShowStyle;
    public int giftDialogIntervalCount = -1;
    public int reopenDialogInterval;
    public int maxClickCount = 3;

    public AdConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Setting the same type again replaces its earlier value.
     */
    public AdConfig setTypeEnabled(int type, boolean enabled) {
        classifyEnable.put(type, enabled);
        return this;
    }

    public AdConfig setFormatEnabled(int format, boolean enabled) {
        classifyFirstEnable.put(format, enabled);
        return this;
    }

    public AdConfig setLabelEnabled(String label, boolean enabled) {
        labelEnable.put(label, enabled);
        return this;
    }

    public AdConfig setMainActivityFilter(ActivityFilter filter) {
        this.mainActivityFilter = filter;
        return this;
    }

    public AdConfig setShowCondition(AdShowCondition condition) {
        this.showCondition = condition;
        return this;
    }

    public boolean isEnable() {
        return enabled;
    }

    public boolean isMuted() {
        return muted;
    }

    public boolean isUseTestId() {
        return useTestId;
    }

    public String getPrireTraLevel() {
        return prireTraLevel;
    }

    public int getAdLoadIntervalTime() {
        return adLoadIntervalTime;
    }

    public long getAppOpenAdTime() {
        return appOpenAdTime;
    }

    public Runnable getAppOpenAdCallBack() {
        return appOpenAdCallBack;
    }

    public Runnable getGiftRestartDialogCallBack() {
        return giftRestartDialogCallBack;
    }

    public Map getLabelEnable() {
        return labelEnable;
    }

    public SparseBooleanArray getClassifyEnable() {
        return classifyEnable;
    }

    public SparseBooleanArray getClassifyFirstEnable() {
        return classifyFirstEnable;
    }

    public SparseIntArray getClassifyMaxCount() {
        return classifyMaxCount;
    }

    public List<ClassifyInterval> getIntervals() {
        return intervals;
    }

    public int getGiftDialogShowStyle() {
        return giftDialogShowStyle;
    }

    public int getGiftDialogIntervalCount() {
        return giftDialogIntervalCount;
    }

    public int getReopenDialogInterval() {
        return reopenDialogInterval;
    }

    public int getMaxClickCount() {
        return maxClickCount;
    }
}
