/*
 * Hosts a tabbed bottom menu whose pages are three long-lived pagers: filter, adjust and glitch.
 * They are created once in initView and reused on every open. open(tab) rebuilds the page and
 * title lists from a tab code, installs a fresh adapter and selects the requested page. show()
 * disables photo swapping on the template view group and refreshes each page; hide() re-enables
 * swapping and collapses the current page. The page-change listener keeps currentPagerItem in step
 * with the pager and sets each page's seek bar, so back presses and hide act on the visible page.
 */
package com.prisario.photoeditor.ui.template;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import java.util.ArrayList;
import java.util.List;

import config.FilterSet;
import resource.Ids;
import resource.Layouts;
import resource.Strings;

public class TemplateFilterMenu extends MenuView implements View.OnClickListener {
    /**
     * Pages shown by the pager, in tab order; open() clears and refills it, and the page-change
     * listener indexes into it by position, so it must stay parallel to mTitle.
     */
    private final List<BasePager> pagerItems = new ArrayList<>();
    /**
     * Tab titles, one per page at the same index; onConfigureTab reads them by tab position.
     */
    private final List<String> mTitle = new ArrayList<>();
    private TemplateActivity mActivity;
    private ExtendTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * Page that back and hide handling act on; set by open() from the tab code and updated by the
     * page-change listener, and null until open() is first called with a code from 100 to 105.
     */
    private BasePager currentPagerItem;
    private TemplateFilterPager filterPagerItem;
    private TemplateAdjustPager adjustPagerItem;
    private TemplateGlitchMenu glitchPagerItem;
    private TemplateViewGroup templateViewGroup;

    public TemplateFilterMenu(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
        super(activity);
        this.mActivity = activity;
        this.templateViewGroup = templateViewGroup;
        initView();
    }

    @Override
    public int getHeight() {
        // Fixed 148 dp, converted to pixels for the activity's screen density.
        return DensityUtil.dp2px(mActivity, 148.0f);
    }

    @Override
    public int getLayoutId() {
        return Layouts.layout_menu_filter;
    }

    @Override
    public void hide() {
        // show() turned swapping off; turning it back on lets the template view group accept swaps
        // again once the menu is gone.
        templateViewGroup.setSwapEnabled(true);
        // A filter page collapses through its own back handling, which closes an open filter list
        // and hides its seek bar; adjust and glitch pages just hide their seek bars.
        if (currentPagerItem instanceof TemplateFilterPager) {
            currentPagerItem.onBackPressed();
        } else if (currentPagerItem instanceof TemplateAdjustPager) {
            ((TemplateAdjustPager) currentPagerItem).showSeekBarLayout(false);
        } else if (currentPagerItem instanceof TemplateGlitchMenu) {
            ((TemplateGlitchMenu) currentPagerItem).showSeekBarLayout(false);
        }
    }

    /**
     * Wires the close button, finds the tab layout and pager in the inflated view and creates the
     * three pages; open() later decides which of them appear.
     */
    public void initView() {
        view.findViewById(Ids.iv_filter_close).setOnClickListener(this);
        tabLayout = view.findViewById(Ids.tablayout_filter_set);
        viewPager = view.findViewById(Ids.nsvp_filter_set);
        filterPagerItem = new TemplateFilterPager(mActivity, templateViewGroup);
        adjustPagerItem = new TemplateAdjustPager(mActivity, templateViewGroup);
        glitchPagerItem = new TemplateGlitchMenu(mActivity, templateViewGroup);
        // Only onPageSelected does work: it records the new current page and sets the seek bar of
        // every page in the list.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position comes from the adapter built over pagerItems, so it indexes the
                // same list.
                currentPagerItem = pagerItems.get(position);
                for (BasePager pagerItem : pagerItems) {
                    if (pagerItem == currentPagerItem) {
                        // A newly selected filter page keeps its bar hidden, because that page
                        // shows it from its own filter-list callbacks once a filter is picked.
                        if (pagerItem instanceof TemplateFilterPager) {
                            ((TemplateFilterPager) pagerItem).showSeekBarLayout(false);
                        } else if (pagerItem instanceof TemplateAdjustPager) {
                            ((TemplateAdjustPager) pagerItem).showSeekBarLayout(true);
                        } else if (pagerItem instanceof TemplateGlitchMenu) {
                            ((TemplateGlitchMenu) pagerItem).showSeekBarLayout(true);
                        }
                    } else {
                        // Every page that is not selected hides its bar, so the bar of the page
                        // just left disappears.
                        if (pagerItem instanceof TemplateFilterPager) {
                            ((TemplateFilterPager) pagerItem).showSeekBarLayout(false);
                        } else if (pagerItem instanceof TemplateAdjustPager) {
                            ((TemplateAdjustPager) pagerItem).showSeekBarLayout(false);
                        } else if (pagerItem instanceof TemplateGlitchMenu) {
                            ((TemplateGlitchMenu) pagerItem).showSeekBarLayout(false);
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
        // Delegates to the current page; a filter page returns true only when it closed its open
        // filter list.
        return currentPagerItem.onBackPressed();

    }

    @Override
    public void onClick(View v) {
        // The close icon is the only view registered with this listener, so any click hides the
        // menu through the activity.
        mActivity.hideMenu();
    }

    /**
     * Codes 100, 101 and 102 show one page per filter set in the editor's filter configuration;
     * 103, 104 and 105 show a single filter, adjust or glitch page. For example, open(104) leaves
     * pagerItems as [adjustPagerItem] with one title and a transparent indicator, then selects
     * index 0. Any other code installs an adapter with no pages and returns before selecting one,
     * leaving currentPagerItem unchanged.
     */
    public void open(int tab) {
        // Both lists are cleared first because the same page instances are added again on every
        // open.
        pagerItems.clear();
        mTitle.clear();
        if (tab == 100 || tab == 101 || tab == 102) {
            for (FilterSet filterSet : EditorManager.getInstance().getFilterConfig().getFilterSets()) {
                // Set types 0, 1 and 2 map to the filter, adjust and glitch pages, in the order
                // the configuration lists the sets.
                if (filterSet.getType() == 0) {
                    pagerItems.add(filterPagerItem);
                } else if (filterSet.getType() == 1) {
                    pagerItems.add(adjustPagerItem);
                } else if (filterSet.getType() == 2) {
                    pagerItems.add(glitchPagerItem);
                }
                // The title is added in the same iteration as the page, so titles line up with
                // pages by index.
                mTitle.add(mActivity.getString(filterSet.getTitleRes()));
            }
        } else if (tab == 103) {
            pagerItems.add(filterPagerItem);
            mTitle.add(mActivity.getString(Strings.adjust_filter));
        } else if (tab == 104) {
            pagerItems.add(adjustPagerItem);
            mTitle.add(mActivity.getString(Strings.adjust_adjust));
        } else if (tab == 105) {
            pagerItems.add(glitchPagerItem);
            mTitle.add(mActivity.getString(Strings.adjust_glitch));
        }
        // Each tab gets a custom title view; with a single page the title is styled plainly in
        // white at size 16 with no background.
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View view = LayoutInflater.from(mActivity).inflate(Layouts.menu_filter_title, tab.view, false);
                TextView textView = view.findViewById(Ids.tv_filter_title);
                textView.setText(mTitle.get(position));
                if (pagerItems.size() == 1) {
                    textView.setTextColor(Color.WHITE);
                    textView.setTextSize(16);
                    view.setBackground(null);
                }
                tab.setCustomView(view);
            }
        });
        // An indicator built from 60 dp and 2 dp marks the selected tab when there are several
        // tabs; a single page gets a transparent indicator instead.
        if (pagerItems.size() > 1) {
            tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(mActivity, DensityUtil.dp2px(mActivity, 60.0f), DensityUtil.dp2px(mActivity, 2f)));
        } else {
            tabLayout.setSelectedTabIndicator(new ColorDrawable(Color.TRANSPARENT));
        }
        // A new adapter is built each time because the page list changed. Scrolling and animation
        // are switched off on the pager, so pages change from the tabs.
        TabPagesAdapter adapter = new TabPagesAdapter(mActivity, pagerItems, mTitle);
        viewPager.setAdapter(adapter);
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        // Codes 100 and 103, 101 and 104, and 102 and 105 pick the same page; they differ only in
        // which pages are present.
        switch (tab) {
            case 100:
                currentPagerItem = filterPagerItem;
                break;
            case 101:
                currentPagerItem = adjustPagerItem;
                break;
            case 102:
                currentPagerItem = glitchPagerItem;
                break;
            case 103:
                currentPagerItem = filterPagerItem;
                break;
            case 104:
                currentPagerItem = adjustPagerItem;
                break;
            case 105:
                currentPagerItem = glitchPagerItem;
                break;
            default:
                return;
        }
        // indexOf finds the first position of the chosen page in the rebuilt list, which for codes
        // 100 to 102 is the first set of the matching type.
        viewPager.setCurrentItem(pagerItems.indexOf(currentPagerItem));
    }

    @Override
    public void show() {
        // Swapping stays off while the menu is open. Every page reloads its state from the
        // template view group, then the current adjust or glitch page shows its bar. A filter page
        // keeps the bar hidden by its refreshData.
        templateViewGroup.setSwapEnabled(false);
        for (BasePager pagerItem : pagerItems) {
            pagerItem.refreshData();
        }
        if (currentPagerItem instanceof TemplateAdjustPager) {
            ((TemplateAdjustPager) currentPagerItem).showSeekBarLayout(true);
        } else if (currentPagerItem instanceof TemplateGlitchMenu) {
            ((TemplateGlitchMenu) currentPagerItem).showSeekBarLayout(true);
        }
    }
}
