/*
 * Hosts a bottom menu that switches between filter, adjust and glitch pages in a tabbed pager, all
 * three built once and sharing the same BackgroundConfig. open(lastItemId) rebuilds the page and
 * title lists, either from the editor's configured filter sets or as one single page, then rebinds
 * the tabs and pager and jumps to the page the id names. A page listener keeps seek bar visibility
 * in step with the selected page. hide, show and onBackPressed act on the page held in
 * currentPagerItem, so open must run before they are used.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.MenuView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import java.util.ArrayList;
import java.util.List;

import photoeditor.background.BackgroundConfig;
import res.LayoutIds;
import res.StringIds;
import res.ViewIds;
import config.FilterSet;

public class MultiFitFilterMenu extends MenuView implements View.OnClickListener {
    /**
     * Parallel lists rebuilt by open: titles.get(i) labels pagerItems.get(i), and both go to the
     * adapter and the tab configurator in that order.
     */
    private final List<BasePager> pagerItems = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    /**
     * Set by open and by page selection; hide, show and onBackPressed all act on whichever page
     * this holds.
     */
    private BasePager currentPagerItem;
    private MultiFitActivity mActivity;
    private ExtendTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private BackgroundConfig multiFitConfigure;
    private MultiFitFilterPager filterPagerItem;
    private MultiFitAdjustPager adjustPagerItem;
    private MultiFitGlitchPanel glitchPagerItem;

    public MultiFitFilterMenu(MultiFitActivity activity, BackgroundConfig configure) {
        super(activity);
        this.mActivity = activity;
        this.multiFitConfigure = configure;
        initView();
    }

    @Override
    public int getHeight() {
        // Fixed menu height of 148 dp, converted to pixels for the device density.
        return DensityUtil.dp2px(mActivity, 148);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.menu_filter;
    }

    @Override
    public void hide() {
        // Collapsing the current page differs by type: the filter page steps back out of its open
        // filter list, while adjust and glitch only hide their seek bar.
        if (currentPagerItem instanceof MultiFitFilterPager) {
            currentPagerItem.onBackPressed();
        } else if (currentPagerItem instanceof MultiFitAdjustPager) {
            ((MultiFitAdjustPager) currentPagerItem).showSeekBarLayout(false);
        } else if (currentPagerItem instanceof MultiFitGlitchPanel) {
            ((MultiFitGlitchPanel) currentPagerItem).showSeekBarLayout(false);
        }
    }

    public void initView() {
        ((ImageView) view.findViewById(ViewIds.tool_bar_the_next)).setOnClickListener(this);
        tabLayout = (ExtendTabLayout) view.findViewById(ViewIds.tab_layout);
        viewPager = (NoScrollViewPager) view.findViewById(ViewIds.view_pager);
        filterPagerItem = new MultiFitFilterPager(mActivity, multiFitConfigure);
        adjustPagerItem = new MultiFitAdjustPager(mActivity, multiFitConfigure);
        glitchPagerItem = new MultiFitGlitchPanel(mActivity, multiFitConfigure);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The position indexes pagerItems because the adapter was built from that same
                // list.
                currentPagerItem = pagerItems.get(position);
                for (BasePager basePager : pagerItems) {
                    if (basePager == currentPagerItem) {
                        // On the selected page the filter page still hides its seek bar, since it
                        // shows one only after a filter is picked, while adjust and glitch show
                        // theirs; every other page hides its own.
                        if (basePager instanceof MultiFitFilterPager) {
                            ((MultiFitFilterPager) basePager).showSeekBarLayout(false);
                        } else if (basePager instanceof MultiFitAdjustPager) {
                            ((MultiFitAdjustPager) basePager).showSeekBarLayout(true);
                        } else if (basePager instanceof MultiFitGlitchPanel) {
                            ((MultiFitGlitchPanel) basePager).showSeekBarLayout(true);
                        }
                    } else {
                        if (basePager instanceof MultiFitFilterPager) {
                            ((MultiFitFilterPager) basePager).showSeekBarLayout(false);
                        } else if (basePager instanceof MultiFitAdjustPager) {
                            ((MultiFitAdjustPager) basePager).showSeekBarLayout(false);
                        } else if (basePager instanceof MultiFitGlitchPanel) {
                            ((MultiFitGlitchPanel) basePager).showSeekBarLayout(false);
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
        // Delegates to the active page, which reports whether it consumed the back press; this
        // needs currentPagerItem to have been set by open or by a page change.
        return currentPagerItem.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The next arrow in the toolbar closes the menu through the activity.
        mActivity.hideMenu();
    }

    public void open(int lastItemId) {
        // Both lists are cleared first so repeated calls to open do not pile up pages or titles.
        pagerItems.clear();
        titles.clear();
        // 100-102 show every configured tab, 103-105 a single tab
        if (lastItemId == 100 || lastItemId == 101 || lastItemId == 102) {
            // Each filter set's type picks the page instance (0 filter, 1 adjust, 2 glitch), so
            // sets of types 0, 1 and 2 give three tabs in the configured order.
            for (FilterSet filterSet : EditorManager.getInstance().getFilterConfig().getFilterSets()) {
                if (filterSet.getType() == 0) {
                    pagerItems.add(filterPagerItem);
                } else if (filterSet.getType() == 1) {
                    pagerItems.add(adjustPagerItem);
                } else if (filterSet.getType() == 2) {
                    pagerItems.add(glitchPagerItem);
                }
                titles.add(mActivity.getString(filterSet.getTitleRes()));
            }
        } else if (lastItemId == 103) {
            pagerItems.add(filterPagerItem);
            titles.add(mActivity.getString(StringIds.text_filter));
        } else if (lastItemId == 104) {
            pagerItems.add(adjustPagerItem);
            titles.add(mActivity.getString(StringIds.text_hsl));
        } else if (lastItemId == 105) {
            pagerItems.add(glitchPagerItem);
            titles.add(mActivity.getString(StringIds.text_glitch));
        }
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {

            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View view = LayoutInflater.from(mActivity).inflate(LayoutIds.feature_tab_item_view, tab.view, false);
                TextView title = view.findViewById(ViewIds.tab_title);
                title.setText(titles.get(position));
                // With a single tab the title is restyled as a plain white 16 sp heading with no
                // tab background.
                if (pagerItems.size() == 1) {
                    title.setTextColor(Color.WHITE);
                    title.setTextSize(16);
                    view.setBackground(null);
                }
                tab.setCustomView(view);
            }
        });
        // The 60 by 2 dp indicator is drawn only when there is more than one tab; a lone tab gets
        // a transparent indicator.
        tabLayout.setSelectedTabIndicator(pagerItems.size() > 1 ? new TabIndicatorDrawable(mActivity, DensityUtil.dp2px(mActivity, 60), DensityUtil.dp2px(mActivity, 2)) : new ColorDrawable(Color.TRANSPARENT));
        TabPagesAdapter adapter = new TabPagesAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(adapter);
        // Swiping and page animation are turned off, so pages change only through tab taps or
        // setCurrentItem.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        // Tabs are linked after the adapter is set so they are created from the adapter's current
        // pages.
        tabLayout.setupWithViewPager(viewPager);
        // Ids 100 and 103 start on the filter page, 101 and 104 on adjust, 102 and 105 on glitch;
        // any other id returns here without picking a starting page.
        if (lastItemId == 100 || lastItemId == 103) {
            currentPagerItem = filterPagerItem;
        } else if (lastItemId == 101 || lastItemId == 104) {
            currentPagerItem = adjustPagerItem;
        } else if (lastItemId == 102 || lastItemId == 105) {
            currentPagerItem = glitchPagerItem;
        } else {
            return;
        }
        // For example, open(101) over sets of types 0, 1 and 2 finds the adjust page at index 1
        // and selects it.
        viewPager.setCurrentItem(pagerItems.indexOf(currentPagerItem));
    }

    @Override
    public void show() {
        // Each page reloads its state from the shared config before the menu appears.
        for (BasePager basePager : pagerItems) {
            basePager.refreshData();
        }
        // The filter page is not listed here, so its seek bar stays as refreshData left it,
        // hidden.
        if (currentPagerItem instanceof MultiFitAdjustPager) {
            ((MultiFitAdjustPager) currentPagerItem).showSeekBarLayout(true);
        } else if (currentPagerItem instanceof MultiFitGlitchPanel) {
            ((MultiFitGlitchPanel) currentPagerItem).showSeekBarLayout(true);
        }

    }
}
