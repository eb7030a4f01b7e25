/*
 * Builds and drives a tabbed bottom menu for filter, adjust and glitch editing of a stitched
 * image. Three pager objects are created once in initView and reused. Each open call rebuilds the
 * pagerItems and titles lists from the button code, rebinds the tab layout and pager, and picks
 * the starting page. A page listener keeps currentPagerItem in step with the selected tab and
 * shows or hides each pager's seek bar. hide, show and onBackPressed all act on that current
 * pager, so open must run before onBackPressed, because currentPagerItem starts as null.
 */
package com.prisario.photoeditor.ui.stitch;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import java.util.ArrayList;
import java.util.List;

import app.res.ResIdsH;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import config.FilterSet;

public class StitchFilterMenu extends MenuView implements View.OnClickListener {

    private StitchActivity mActivity;
    private StitchView stitchView;
    private ExtendTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * Holds the pager for each tab in tab order, and titles holds the matching label at the same
     * index. Both lists are cleared and refilled on every open. The same pager object is added
     * again if the config lists its type more than once.
     */
    private final List<BasePager> pagerItems = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private StitchFilterPager filterPagerItem;
    private StitchAdjustPager adjustPagerItem;
    private StitchGlitchMenu glitchPagerItem;
    /**
     * The page now shown. It is set by open and by page selection, and read by hide, show and
     * onBackPressed.
     */
    private BasePager currentPagerItem;

    public StitchFilterMenu(StitchActivity activity, StitchView stitchView) {
        super(activity);
        mActivity = activity;
        this.stitchView = stitchView;
        initView();
    }

    @Override
    public int getHeight() {
        return DensityUtil.dp2px(mActivity, 148);
    }

    @Override
    public int getLayoutId() {
        return ResourceIdsGroupTwo.stitch_filter_menu;
    }

    @Override
    public void hide() {
        // For the filter pager, onBackPressed collapses an open filter list back to the set list
        // and hides the seek bar. The other pagers only hide their seek bar.
        if (currentPagerItem instanceof StitchFilterPager) {
            currentPagerItem.onBackPressed();
        } else if (currentPagerItem instanceof StitchAdjustPager) {
            ((StitchAdjustPager) currentPagerItem).showSeekBarLayout(false);
        } else if (currentPagerItem instanceof StitchGlitchMenu) {
            ((StitchGlitchMenu) currentPagerItem).showSeekBarLayout(false);
        }
    }

    public void initView() {
        view.findViewById(ResourceIdsGroupOne.filter_menu_close).setOnClickListener(this);
        tabLayout = view.findViewById(ResourceIdsGroupOne.tab_layout);
        viewPager = view.findViewById(ResourceIdsGroupOne.view_pager);
        filterPagerItem = new StitchFilterPager(mActivity, stitchView);
        adjustPagerItem = new StitchAdjustPager(mActivity, stitchView);
        glitchPagerItem = new StitchGlitchMenu(mActivity, stitchView);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position indexes pagerItems, which the adapter was built from in open.
                currentPagerItem = pagerItems.get(position);
                // The filter pager's seek bar stays hidden even when its tab is selected, because
                // it only appears once a filter is picked. Adjust and glitch show theirs as soon
                // as their tab is chosen, and every unselected pager hides its own.
                for (BasePager pagerItem : pagerItems) {
                    if (pagerItem == currentPagerItem) {
                        if (pagerItem instanceof StitchFilterPager) {
                            ((StitchFilterPager) pagerItem).showSeekBarLayout(false);
                        } else if (pagerItem instanceof StitchAdjustPager) {
                            ((StitchAdjustPager) pagerItem).showSeekBarLayout(true);
                        } else if (pagerItem instanceof StitchGlitchMenu) {
                            ((StitchGlitchMenu) pagerItem).showSeekBarLayout(true);
                        }
                    } else {
                        if (pagerItem instanceof StitchFilterPager) {
                            ((StitchFilterPager) pagerItem).showSeekBarLayout(false);
                        } else if (pagerItem instanceof StitchAdjustPager) {
                            ((StitchAdjustPager) pagerItem).showSeekBarLayout(false);
                        } else if (pagerItem instanceof StitchGlitchMenu) {
                            ((StitchGlitchMenu) pagerItem).showSeekBarLayout(false);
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
        // Hands back-handling to the current pager, and its result tells the caller whether the
        // press was consumed. This needs currentPagerItem, which is null until open or a page
        // selection sets it.
        return currentPagerItem.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Only the close button registers this listener, so any click closes the menu.
        mActivity.hideMenu();
    }

    public void open(int clickedButton) {
        pagerItems.clear();
        titles.clear();
        // 100 to 102 show every configured tab, 103 to 105 show a single tab
        if (clickedButton == 100 || clickedButton == 101 || clickedButton == 102) {
            for (FilterSet filterSet : EditorManager.getInstance().getFilterConfig().getFilterSets()) {
                // Set types 0, 1 and 2 select the filter, adjust and glitch pagers.
                if (filterSet.getType() == 0) {
                    pagerItems.add(filterPagerItem);
                } else if (filterSet.getType() == 1) {
                    pagerItems.add(adjustPagerItem);
                } else if (filterSet.getType() == 2) {
                    pagerItems.add(glitchPagerItem);
                }
                titles.add(mActivity.getString(filterSet.getTitleRes()));
            }
        } else if (clickedButton == 103) {
            pagerItems.add(filterPagerItem);
            titles.add(mActivity.getString(ResIdsH.title_filter));
        } else if (clickedButton == 104) {
            pagerItems.add(adjustPagerItem);
            titles.add(mActivity.getString(ResIdsH.title_adjust));
        } else if (clickedButton == 105) {
            pagerItems.add(glitchPagerItem);
            titles.add(mActivity.getString(ResIdsH.title_glitch));
        }
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // The tab view is passed as parent without attaching, so layout params fit the tab
                // while setCustomView does the attaching.
                View view = LayoutInflater.from(mActivity).inflate(ResourceIdsGroupTwo.filter_tab_item, tab.view, false);
                TextView textView = view.findViewById(ResourceIdsGroupOne.tab_title);
                textView.setText(titles.get(position));
                // With one tab the title reads as a plain heading: white 16 sp text with no
                // background, and the indicator below is transparent.
                if (pagerItems.size() == 1) {
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(16);
                    view.setBackground(null);
                }
                tab.setCustomView(view);
            }
        });
        // Two or more tabs get a TabIndicatorDrawable built from 60 dp and 2 dp converted to
        // pixels. A single tab gets a transparent indicator.
        tabLayout.setSelectedTabIndicator(pagerItems.size() > 1 ? new TabIndicatorDrawable(mActivity, DensityUtil.dp2px(mActivity, 60), DensityUtil.dp2px(mActivity, 2)) : new ColorDrawable(Color.TRANSPARENT));
        TabPagesAdapter pageAdapter = new TabPagesAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(pageAdapter);
        // Scrolling and animation are turned off on the pager, which leaves the tabs to switch
        // pages.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        // Linked after the adapter is set, so the tabs are built from its pages using the strategy
        // above.
        tabLayout.setupWithViewPager(viewPager);
        // The codes pair up by type: 100 and 103 start on filter, 101 and 104 on adjust, 102 and
        // 105 on glitch.
        if (clickedButton == 100 || clickedButton == 103) {
            currentPagerItem = filterPagerItem;
        } else if (clickedButton == 101 || clickedButton == 104) {
            currentPagerItem = adjustPagerItem;
        } else if (clickedButton == 102 || clickedButton == 105) {
            currentPagerItem = glitchPagerItem;
        } else {
            // Any other code leaves both lists empty and keeps the previous currentPagerItem, so
            // no page is selected.
            return;
        }
        // indexOf gives the first matching tab. For 103 to 105 the list holds one pager, so this
        // is 0. For 101 with sets of types 0, 1, 2 it is 1.
        viewPager.setCurrentItem(pagerItems.indexOf(currentPagerItem));
    }

    @Override
    public void show() {
        for (BasePager pagerItem : pagerItems) {
            // Each pager reloads its state for the currently selected photo before the menu
            // appears. A pager listed twice is refreshed twice.
            pagerItem.refreshData();
        }
        // The filter pager is left out here because its refreshData already hides its seek bar.
        if (currentPagerItem instanceof StitchAdjustPager) {
            ((StitchAdjustPager) currentPagerItem).showSeekBarLayout(true);
        } else if (currentPagerItem instanceof StitchGlitchMenu) {
            ((StitchGlitchMenu) currentPagerItem).showSeekBarLayout(true);
        }
    }
}
