/*
 * Builds the bottom filter menu of the freestyle editor as a tab strip over a pager with up to
 * three reusable pages: filters, adjustments and glitch effects. The three page objects are
 * created once in initView. Each call to open rebuilds the page and title lists from an open state
 * and selects the matching page. currentPagerItem tracks the visible page and drives back
 * handling, hide and show, which switch that page's seek bar on or off. It is first set by open or
 * a page change, and onBackPressed relies on it.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import java.util.ArrayList;
import java.util.List;

import config.FilterSet;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

public class FreestyleFilterMenu extends MenuView implements View.OnClickListener {
    /**
     * Pages and their tab titles, kept at matching indexes. Both are cleared and refilled by open,
     * and the adapter and tab setup read them by position.
     */
    private final List<BasePager> pagerItems = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private FreestyleActivity mActivity;
    private ExtendTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * The page now shown. It is set by open and onPageSelected, and read by hide, show and
     * onBackPressed.
     */
    private BasePager currentPagerItem;
    private FreestyleFilterPager filterPagerItem;
    private FreestyleAdjustPager adjustPagerItem;
    private GlitchMenu glitchPagerItem;
    private FreeStyleView freeStyleView;

    public FreestyleFilterMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.mActivity = activity;
        this.freeStyleView = freeStyleView;
        initView();
    }

    @Override
    public int getHeight() {
        // Fixed menu height of 148 dp, converted to pixels for the screen density.
        return DensityUtil.dp2px(mActivity, 148);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.freestyleFilterMenu;
    }

    @Override
    public void hide() {
        // Each page type is put back its own way on hide: the filter page steps back out of an
        // open filter list, while the adjust and glitch pages only drop their seek bar.
        if (currentPagerItem instanceof FreestyleFilterPager) {
            ((FreestyleFilterPager) currentPagerItem).onBackPressed();
        } else if (currentPagerItem instanceof FreestyleAdjustPager) {
            ((FreestyleAdjustPager) currentPagerItem).showSeekBarLayout(false);
        } else if (currentPagerItem instanceof GlitchMenu) {
            ((GlitchMenu) currentPagerItem).showSeekBarLayout(false);
        }
    }

    public void initView() {
        view.findViewById(IdRes.menuClose).setOnClickListener(this);
        tabLayout = view.findViewById(IdRes.tabLayout);
        viewPager = view.findViewById(IdRes.viewPager);
        // The three pages are created once here and reused by every open call, so their state
        // carries over when the menu is reopened.
        filterPagerItem = new FreestyleFilterPager(mActivity, freeStyleView);
        adjustPagerItem = new FreestyleAdjustPager(mActivity, freeStyleView);
        glitchPagerItem = new GlitchMenu(mActivity, freeStyleView);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only a newly selected adjust or glitch page shows its seek bar. The filter page
                // always starts with it hidden, because it shows the bar only after a filter is
                // picked.
                currentPagerItem = pagerItems.get(position);
                for (BasePager basePager : pagerItems) {
                    if (basePager == currentPagerItem) {
                        if (basePager instanceof FreestyleFilterPager) {
                            ((FreestyleFilterPager) basePager).showSeekBarLayout(false);
                        } else if (basePager instanceof FreestyleAdjustPager) {
                            ((FreestyleAdjustPager) basePager).showSeekBarLayout(true);
                        } else if (basePager instanceof GlitchMenu) {
                            ((GlitchMenu) basePager).showSeekBarLayout(true);
                        }
                    } else {
                        if (basePager instanceof FreestyleFilterPager) {
                            ((FreestyleFilterPager) basePager).showSeekBarLayout(false);
                        } else if (basePager instanceof FreestyleAdjustPager) {
                            ((FreestyleAdjustPager) basePager).showSeekBarLayout(false);
                        } else if (basePager instanceof GlitchMenu) {
                            ((GlitchMenu) basePager).showSeekBarLayout(false);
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
    public boolean isOverlay() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Delegates to the visible page, so the result tells whether that page used the back
        // press.
        return currentPagerItem.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the close button registers this listener, so a click here closes the menu through
        // the activity.
        mActivity.hideMenu();
    }

    public void open(int openState) {
        // Each open starts from empty lists so pages from a previous state don't linger.
        pagerItems.clear();
        titles.clear();
        // 100-102 show every filter set as a tab, 103-105 show a single pager
        if (openState == 100 || openState == 101 || openState == 102) {
            List<FilterSet> filterSets = EditorManager.getInstance().getFilterConfig().getFilterSets();
            // Set types map to pages in config order: 0 is filter, 1 is adjust, 2 is glitch. For
            // example, sets of types 0, 1, 2 give the filter, adjust and glitch tabs at indexes 0,
            // 1, 2.
            for (FilterSet filterSet : filterSets) {
                if(filterSet.getType() == 0){
                    pagerItems.add(filterPagerItem);
                } else if(filterSet.getType() == 1){
                    pagerItems.add(adjustPagerItem);
                } else if(filterSet.getType() == 2){
                    pagerItems.add(glitchPagerItem);
                }
                titles.add(mActivity.getString(filterSet.getTitleRes()));
            }
        } else if (openState == 103) {
            pagerItems.add(filterPagerItem);
            titles.add(mActivity.getString(StringRes.filter));
        } else if (openState == 104) {
            pagerItems.add(adjustPagerItem);
            titles.add(mActivity.getString(StringRes.adjust));
        } else if (openState == 105) {
            pagerItems.add(glitchPagerItem);
            titles.add(mActivity.getString(StringRes.special));
        }
        // Tabs are inflated from a custom item layout and titled by position from titles. With a
        // single page, the title becomes plain white 16 sp text with no background.
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View view = LayoutInflater.from(mActivity).inflate(LayoutRes.tabTitleItem, tab.view, false);
                TextView title = view.findViewById(IdRes.tabTitle);
                title.setText(titles.get(position));
                if (pagerItems.size() == 1) {
                    title.setTextColor(Color.WHITE);
                    title.setTextSize(16);
                    view.setBackground(null);
                }
                tab.setCustomView(view);
            }
        });
        // A 60 dp by 2 dp indicator marks the selected tab only when there are several tabs. A
        // lone tab gets a transparent indicator.
        if (pagerItems.size() > 1) {
            tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(mActivity, DensityUtil.dp2px(mActivity, 60), DensityUtil.dp2px(mActivity, 2)));
        } else {
            tabLayout.setSelectedTabIndicator(new ColorDrawable(Color.TRANSPARENT));
        }
        TabPagesAdapter adapter = new TabPagesAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(adapter);
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        // Picks the page to show from the open state. An unknown state returns here with both
        // lists empty and currentPagerItem left as it was.
        if (openState == 100) {
            currentPagerItem = filterPagerItem;
        } else if (openState == 101) {
            currentPagerItem = adjustPagerItem;
        } else if (openState == 102) {
            currentPagerItem = glitchPagerItem;
        } else if (openState == 103) {
            currentPagerItem = filterPagerItem;
        } else if (openState == 104) {
            currentPagerItem = adjustPagerItem;
        } else if (openState == 105) {
            currentPagerItem = glitchPagerItem;
        } else {
            return;
        }
        // indexOf gives the page's first position. For example, open(101) with sets of types 0, 1,
        // 2 selects index 1.
        viewPager.setCurrentItem(pagerItems.indexOf(currentPagerItem));
    }

    @Override
    public void show() {
        // Every page reloads its data before showing. After that, only an adjust or glitch page
        // brings up its seek bar; the filter page keeps the bar that its refreshData hid.
        for (BasePager basePager : pagerItems) {
            basePager.refreshData();
        }
        if (currentPagerItem instanceof FreestyleAdjustPager) {
            ((FreestyleAdjustPager) currentPagerItem).showSeekBarLayout(true);
        } else if (currentPagerItem instanceof GlitchMenu) {
            ((GlitchMenu) currentPagerItem).showSeekBarLayout(true);
        }
    }
}
