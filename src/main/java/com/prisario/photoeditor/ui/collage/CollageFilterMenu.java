/*
 * Shows a bottom menu on the collage screen that holds up to three pages (filter, adjust and
 * glitch) in a ViewPager that cannot be swiped, under a tab strip. Each page is built once in
 * initView and bound to the shared CollageView. open(tabIndex) rebuilds the page and title lists
 * and the adapter, then selects the requested page, so it has to run before show, which refreshes
 * whatever pages the lists hold. Page selection and show both keep only the active page's seek bar
 * visible. show turns off photo swapping on the CollageView and hide turns it back on.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.collage.CollageView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import config.FilterSet;
import res.Ids;
import res.Layouts;
import res.Strings;

import java.util.ArrayList;
import java.util.List;

public class CollageFilterMenu extends MenuView implements View.OnClickListener {

    /**
     * Holds the pages now in the ViewPager, refilled by each open call from the three page objects
     * made in initView. It stays index-aligned with titles.
     */
    private final List<BasePager> pagerItems = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private CollageActivity mActivity;
    private ExtendTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private CollageFilterPager filterPagerItem;
    private CollageAdjustPager adjustPagerItem;
    private CollageGlitchPanel glitchPagerItem;
    /**
     * Holds the page the user is on. It is set by open and by page selection, and read by hide,
     * show and onBackPressed. It stays null until open picks a known tab code.
     */
    private BasePager currentPagerItem;
    private CollageView collageView;

    public CollageFilterMenu(CollageActivity mActivity, CollageView collageView) {
        super(mActivity);
        this.mActivity = mActivity;
        this.collageView = collageView;
        initView();
    }

    @Override
    public int getHeight() {
        // Fixed 148dp menu height, converted to pixels for the screen's density.
        return DensityUtil.dp2px(mActivity, 148);
    }

    @Override
    public int getLayoutId() {
        return Layouts.collage_filter_menu;
    }

    @Override
    public void hide() {
        // Re-enables dragging photos to swap slots, which show turned off, and redraws so the view
        // reflects the change.
        collageView.setSwapEnabled(true);
        collageView.invalidate();
        if (currentPagerItem instanceof CollageFilterPager) {
            // For the filter page, its back handling closes an open filter panel and hides its
            // seek bar. The other pages only hide their seek bar.
            currentPagerItem.onBackPressed();
        } else if (currentPagerItem instanceof CollageAdjustPager) {
            ((CollageAdjustPager) currentPagerItem).showSeekBarLayout(false);
        } else if (currentPagerItem instanceof CollageGlitchPanel) {
            ((CollageGlitchPanel) currentPagerItem).showSeekBarLayout(false);
        }
    }

    /**
     * Reads from view, which must already be inflated when this runs. The three pages are created
     * once here and reused by every later open call.
     */
    public void initView() {
        view.findViewById(Ids.menu_close).setOnClickListener(this);
        tabLayout = (ExtendTabLayout) view.findViewById(Ids.tab_layout);
        viewPager = (NoScrollViewPager) view.findViewById(Ids.view_pager);

        filterPagerItem = new CollageFilterPager(mActivity, collageView);
        adjustPagerItem = new CollageAdjustPager(mActivity, collageView);
        glitchPagerItem = new CollageGlitchPanel(mActivity, collageView);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes pagerItems, which open keeps in the same order as the
                // adapter's pages.
                currentPagerItem = pagerItems.get(position);
                for (BasePager basePager : pagerItems) {
                    if (basePager == currentPagerItem) {
                        // The selected filter page keeps its seek bar hidden, because its own code
                        // shows the bar once a filter is picked. Selected adjust and glitch pages
                        // show theirs at once.
                        if (basePager instanceof CollageFilterPager) {
                            ((CollageFilterPager) basePager).showSeekBarLayout(false);
                        } else if (basePager instanceof CollageAdjustPager) {
                            ((CollageAdjustPager) basePager).showSeekBarLayout(true);
                        } else if (basePager instanceof CollageGlitchPanel) {
                            ((CollageGlitchPanel) basePager).showSeekBarLayout(true);
                        }
                    } else {
                        // Every page that is not selected hides its seek bar, so at most one
                        // page's bar is visible at a time.
                        if (basePager instanceof CollageFilterPager) {
                            ((CollageFilterPager) basePager).showSeekBarLayout(false);
                        } else if (basePager instanceof CollageAdjustPager) {
                            ((CollageAdjustPager) basePager).showSeekBarLayout(false);
                        } else if (basePager instanceof CollageGlitchPanel) {
                            ((CollageGlitchPanel) basePager).showSeekBarLayout(false);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // Passes back handling to the active page, so open must have set currentPagerItem first.
        return currentPagerItem.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The close button is the only view given this listener, so any click here hides the menu
        // through the activity.
        mActivity.hideMenu();
    }

    // 100-102 show every tab with filter, adjust or glitch selected; 103-105 show only that single tab
    public void open(int tabIndex) {
        // Both lists are final fields, so they are cleared and refilled in place. Title index i
        // must name page i.
        pagerItems.clear();
        titles.clear();
        if (tabIndex == 100 || tabIndex == 101 || tabIndex == 102) {
            for (FilterSet filterSet : EditorManager.getInstance().getFilterConfig().getFilterSets()) {
                // Config order decides tab order. For example, sets of types 1, 0, 2 give the tabs
                // adjust, filter, glitch.
                if (filterSet.getType() == 0) {
                    pagerItems.add(filterPagerItem);
                } else if (filterSet.getType() == 1) {
                    pagerItems.add(adjustPagerItem);
                } else if (filterSet.getType() == 2) {
                    pagerItems.add(glitchPagerItem);
                }
                titles.add(mActivity.getString(filterSet.getTitleRes()));
            }
        } else if (tabIndex == 103) {
            pagerItems.add(filterPagerItem);
            titles.add(mActivity.getString(Strings.filter));
        } else if (tabIndex == 104) {
            pagerItems.add(adjustPagerItem);
            titles.add(mActivity.getString(Strings.adjust));
        } else if (tabIndex == 105) {
            pagerItems.add(glitchPagerItem);
            titles.add(mActivity.getString(Strings.glitch));
        }
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View customView = LayoutInflater.from(mActivity).inflate(Layouts.adapter_line_filteradjust, tab.view, false);
                TextView tvTitle = customView.findViewById(Ids.tab_title);
                tvTitle.setText(titles.get(position));
                // With a single page, the tab reads as a plain heading: white 16sp text and no
                // background.
                if (pagerItems.size() == 1) {
                    tvTitle.setTextColor(Color.WHITE);
                    tvTitle.setTextSize(16);
                    customView.setBackground(null);
                }
                tab.setCustomView(customView);
            }
        });
        // Only a multi-tab strip gets a visible indicator, 60dp wide and 2dp high. A single tab
        // gets a transparent one.
        if (pagerItems.size() > 1) {
            tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(mActivity, DensityUtil.dp2px(mActivity, 60), DensityUtil.dp2px(mActivity, 2)));
        } else {
            tabLayout.setSelectedTabIndicator(new ColorDrawable(Color.TRANSPARENT));
        }

        TabPagesAdapter adapter = new TabPagesAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(adapter);
        // Swiping and page animation are off, so pages change only through the tabs or
        // setCurrentItem.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        // Maps the code to its page. For example, 101 and 104 both pick adjust. An unknown code
        // returns here, leaving currentPagerItem as it was and skipping page selection.
        switch (tabIndex) {
            case 100:
            case 103:
                currentPagerItem = filterPagerItem;
                break;
            case 101:
            case 104:
                currentPagerItem = adjustPagerItem;
                break;
            case 102:
            case 105:
                currentPagerItem = glitchPagerItem;
                break;
            default:
                return;
        }
        // indexOf finds the page's slot in the rebuilt list; for code 101 with config types 0, 1,
        // 2 that is 1. currentPagerItem is set directly above because selecting the page already
        // shown (index 0 after setAdapter) does not fire onPageSelected.
        viewPager.setCurrentItem(pagerItems.indexOf(currentPagerItem));
    }

    @Override
    public void show() {
        // Photo swapping stays off while the menu is open, until hide turns it back on.
        collageView.setSwapEnabled(false);
        collageView.invalidate();
        // Each page reloads its state from the CollageView before the seek bar is set. For the
        // filter page, that means the selected photo's filter.
        for (BasePager basePager : pagerItems) {
            basePager.refreshData();
        }
        if (currentPagerItem instanceof CollageFilterPager) {
            ((CollageFilterPager) currentPagerItem).showSeekBarLayout(false);
        } else if (currentPagerItem instanceof CollageAdjustPager) {
            ((CollageAdjustPager) currentPagerItem).showSeekBarLayout(true);
        } else if (currentPagerItem instanceof CollageGlitchPanel) {
            ((CollageGlitchPanel) currentPagerItem).showSeekBarLayout(true);
        }
    }
}
