package com.welmerix.common.view.viewpager;

import androidx.annotation.NonNull;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

/**
 * Keeps a TabLayout in step with a ViewPager2: one tab per page, each set up by a
 * {@link TabConfigurator}, selecting a tab shows its page and turning a page selects its tab. The
 * tabs are rebuilt when the pager's adapter changes.
 */
public class ViewPagerTabHelper {
    private final TabLayoutMediator mediator;

    public ViewPagerTabHelper(TabLayout tabLayout, ViewPager2 viewPager, final TabConfigurator configurator) {
        // The mediator does nothing until attach is called.
        mediator = new TabLayoutMediator(tabLayout, viewPager, new TabLayoutMediator.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(@NonNull TabLayout.Tab tab, int position) {
                configurator.onConfigureTab(tab, position);
            }
        });
    }

    /**
     * Builds the tabs and links the two views; the pager must have its adapter set already.
     */
    public void attach() {
        // TabLayoutMediator throws if the pager has no adapter yet, or if attach is called twice.
        mediator.attach();
    }

    /**
     * Sets up the tab of one page, typically its text or custom view.
     */
    public interface TabConfigurator {
        void onConfigureTab(@NonNull TabLayout.Tab tab, int position);
    }
}
