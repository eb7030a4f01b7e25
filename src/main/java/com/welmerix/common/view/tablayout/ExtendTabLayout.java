package com.welmerix.common.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;

/**
 * Material TabLayout whose tabs, when it fills them from a ViewPager's adapter
 * ({@link #setupWithViewPager}), are each set up by a {@link TabConfigurationStrategy} (custom view,
 * text...) as they are added, and again each time the adapter's pages change.
 */
public class ExtendTabLayout extends TabLayout {
    /**
     * Null leaves each tab as TabLayout built it.
     */
    private TabConfigurationStrategy tabConfigurationStrategy;

    public ExtendTabLayout(@NonNull Context context) {
        super(context);
    }

    public ExtendTabLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtendTabLayout(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Applies to the tabs added from now on, so it is set before setupWithViewPager.
     */
    public void setTabConfigurationStrategy(TabConfigurationStrategy strategy) {
        this.tabConfigurationStrategy = strategy;
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        // The strategy runs after super.addTab, so the tab is already in the strip at this
        // position when it is set up. TabLayout's other addTab overloads route here, so the tabs
        // it builds from the adapter are set up too.
        super.addTab(tab, position, setSelected);
        if (tabConfigurationStrategy != null) {
            tabConfigurationStrategy.onConfigureTab(tab, position);
        }
    }

    /**
     * Sets up the tab of one page.
     */
    public interface TabConfigurationStrategy {
        void onConfigureTab(@NonNull Tab tab, int position);
    }
}
