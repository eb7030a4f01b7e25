/*
 * Ties a CustomTabLayout to a ViewPager2 so that there is one tab per adapter item and the
 * highlighted tab follows the current page. attach installs a TabLayoutListener that takes the tab
 * layout and binding from the TabItemProvider and the tab count from the pager's adapter. It also
 * registers a page callback that selects the tab for each selected page, and an adapter observer
 * so that any data change refreshes the tabs.
 */
package com.welmerix.common.view.viewpager;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

/**
 * ViewPager2 和 TabLayout 进行绑定
 */
public class TabPagerBinder {

    public TabLayoutListener tabListener;

    public PageChangeListener pageChangeListener;

    public RecyclerView.AdapterDataObserver dataObserver;

    public CustomTabLayout tabLayout;

    public RecyclerView.Adapter adapter;

    public ViewPager2 viewPager;

    public final TabItemProvider tabItemProvider;

    public boolean attached;

    public TabPagerBinder(CustomTabLayout tabLayout, ViewPager2 viewPager, TabItemProvider tabItemProvider) {
        this.tabLayout = tabLayout;
        this.viewPager = viewPager;
        this.tabItemProvider = tabItemProvider;
    }

    /**
     * Does nothing when already attached. When the pager has no adapter yet, it returns without
     * setting attached, so it can be called again once an adapter is set.
     */
    public void attach() {
        if (attached) {
            return;
        }

        adapter = viewPager.getAdapter();

        if (adapter == null) {
            return;
        }

        attached = true;

        tabListener = new TabLayoutListener();
        tabLayout.setCustomTabLayoutListener(tabListener);

        pageChangeListener = new PageChangeListener();
        viewPager.registerOnPageChangeCallback(pageChangeListener);

        dataObserver = new TabDataObserver();
        adapter.registerAdapterDataObserver(dataObserver);

        refreshTabs();

        // Highlights the tab of the page shown at attach time.
        tabLayout.selectTab(viewPager.getCurrentItem());
    }

    public final void refreshTabs() {
        tabLayout.refresh();
    }

    public class TabLayoutListener implements CustomTabLayout.TabListener {

        @Override
        public int getTabLayoutRes() {
            return tabItemProvider.getTabLayoutRes();
        }

        @Override
        public void onTabClick(int position) {
            // Jumps without animation; the tab highlight then moves through onPageSelected rather
            // than here.
            viewPager.setCurrentItem(position, false);
        }

        @Override
        public int getTabCount() {
            // Read at call time, so the count follows the adapter's current size.
            return adapter == null ? 0 : adapter.getItemCount();
        }

        @Override
        public void bindTab(View itemView, int position) {
            tabItemProvider.bindTab(itemView, position);
        }
    }

    public class PageChangeListener extends ViewPager2.OnPageChangeCallback {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            tabLayout.selectTab(position);
        }

    }

    public class TabDataObserver extends RecyclerView.AdapterDataObserver {

        /**
         * Every kind of adapter change, whatever its range, triggers a full tab refresh.
         */
        @Override
        public void onChanged() {
            refreshTabs();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            refreshTabs();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            refreshTabs();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            refreshTabs();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            refreshTabs();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            refreshTabs();
        }

    }

    public interface TabItemProvider {

        int getTabLayoutRes();

        void bindTab(View view, int position);

    }

}
