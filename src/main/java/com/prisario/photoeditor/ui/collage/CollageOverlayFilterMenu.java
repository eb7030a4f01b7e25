/*
 * Hosts the filter, adjust and glitch pages for a collage sticker in a tabbed view pager that
 * cannot be swiped, inside layout_overlay_filter. open(operateType) rebuilds the page and title
 * lists and picks the starting page. Codes 100 to 102 give one tab per filter set in the editor's
 * filter config, and codes 103 to 105 give a single matching page. show refreshes every page from
 * the current sticker, sets the layout's visibility, and lets only the current page's seek bar
 * appear. Back presses go to the current page. The three page objects are built once in the
 * constructor and reused by every open call.
 */
package com.prisario.photoeditor.ui.collage;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import java.util.ArrayList;
import java.util.List;

import config.FilterSet;
import res.LayoutIds;
import com.lantavel.common.StringIds;
import res.ViewIds;

public class CollageOverlayFilterMenu implements View.OnClickListener {
    private CollageActivity mActivity;
    private StickerView stickerView;

    private ViewGroup view;
    private ExtendTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    /**
     * Set by open and by page selection. onBackPressed dereferences it, so open must run before
     * back presses reach this menu.
     */
    private BasePager currentPagerItem;
    private CollageOverlayFilterPager filterPagerItem;
    private CollageOverlayAdjustPager adjustPagerItem;
    private StickerGlitchPanel glitchPagerItem;
    /**
     * pagerItems and titles are parallel lists: index i of each describes tab i. Both are cleared
     * and refilled by open.
     */
    private final List<BasePager> pagerItems = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public CollageOverlayFilterMenu(CollageActivity mActivity, StickerView stickerView) {
        this.mActivity = mActivity;
        this.stickerView = stickerView;
        view = mActivity.findViewById(ViewIds.layout_overlay_filter);
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        view.findViewById(ViewIds.overlay_filter_back).setOnClickListener(this);
        tabLayout = view.findViewById(ViewIds.tab_layout);
        viewPager = view.findViewById(ViewIds.view_pager);

        filterPagerItem = new CollageOverlayFilterPager(mActivity, stickerView);
        adjustPagerItem = new CollageOverlayAdjustPager(mActivity, stickerView);
        glitchPagerItem = new StickerGlitchPanel(mActivity, stickerView);

        // Selecting a page makes it current and re-runs the seek bar rule so that only its bar can
        // show.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPagerItem = pagerItems.get(position);
                showSeekBarLayout(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * With show true, only the current page may reveal its seek bar. The filter page is still
     * passed false here. Every other page is hidden. With show false, all pages are hidden.
     */
    private void showSeekBarLayout(boolean show) {
        if (show) {
            for (BasePager pagerItem : pagerItems) {
                if (pagerItem == currentPagerItem) {
                    if (pagerItem instanceof CollageOverlayFilterPager) {
                        // the filter seek bar is only shown once a filter is picked in the opened set
                        ((CollageOverlayFilterPager) pagerItem).showSeekBarLayout(false);
                    } else if (pagerItem instanceof CollageOverlayAdjustPager) {
                        ((CollageOverlayAdjustPager) pagerItem).showSeekBarLayout(true);
                    } else if (pagerItem instanceof StickerGlitchPanel) {
                        ((StickerGlitchPanel) pagerItem).showSeekBarLayout(true);
                    }
                } else {
                    if (pagerItem instanceof CollageOverlayFilterPager) {
                        ((CollageOverlayFilterPager) pagerItem).showSeekBarLayout(false);
                    } else if (pagerItem instanceof CollageOverlayAdjustPager) {
                        ((CollageOverlayAdjustPager) pagerItem).showSeekBarLayout(false);
                    } else if (pagerItem instanceof StickerGlitchPanel) {
                        ((StickerGlitchPanel) pagerItem).showSeekBarLayout(false);
                    }
                }
            }
        } else {
            for (BasePager pagerItem : pagerItems) {
                if (pagerItem instanceof CollageOverlayFilterPager) {
                    ((CollageOverlayFilterPager) pagerItem).showSeekBarLayout(false);
                } else if (pagerItem instanceof CollageOverlayAdjustPager) {
                    ((CollageOverlayAdjustPager) pagerItem).showSeekBarLayout(false);
                } else if (pagerItem instanceof StickerGlitchPanel) {
                    ((StickerGlitchPanel) pagerItem).showSeekBarLayout(false);
                }
            }
        }
    }

    public boolean isShow() {
        return view != null && view.isShown();
    }

    public boolean onBackPressed() {
        // Returns whether the current page consumed the back press. For example, the filter page
        // returns true while its filter list is open and closes that list.
        return currentPagerItem.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // The back button goes through the activity's back handling, so it behaves the same as a
        // system back press.
        mActivity.onBackPressed();
    }

    public void open(int operateType) {
        pagerItems.clear();
        titles.clear();
        // Example: a config whose sets have types 0, 1 and 2, opened with 101, gives three tabs
        // with the adjust page selected. A set of any other type adds a title but no page. Two
        // sets of type 0 add filterPagerItem twice.
        if (operateType == 100 || operateType == 101 || operateType == 102) {
            for (FilterSet filterset : EditorManager.getInstance().getFilterConfig().getFilterSets()) {
                if (filterset.getType() == 0) {
                    pagerItems.add(filterPagerItem);
                } else if (filterset.getType() == 1) {
                    pagerItems.add(adjustPagerItem);
                } else if (filterset.getType() == 2) {
                    pagerItems.add(glitchPagerItem);
                }
                titles.add(mActivity.getString(filterset.getTitleRes()));
            }
        } else {
            if (operateType == 103) {
                pagerItems.add(filterPagerItem);
                titles.add(mActivity.getString(StringIds.title_filter));
            } else if (operateType == 104) {
                pagerItems.add(adjustPagerItem);
                titles.add(mActivity.getString(StringIds.title_adjust));
            } else if (operateType == 105) {
                pagerItems.add(glitchPagerItem);
                titles.add(mActivity.getString(StringIds.title_glitch));
            }
        }

        // Runs once per tab. With a single page, the tab is styled as a plain heading: white 16sp
        // text and no background.
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View customView = LayoutInflater.from(mActivity).inflate(LayoutIds.item_tab_title, tab.view, false);
                TextView tvTitle = customView.findViewById(ViewIds.tab_title);
                tvTitle.setText(titles.get(position));
                if (pagerItems.size() == 1) {
                    tvTitle.setTextColor(Color.WHITE);
                    tvTitle.setTextSize(16);
                    customView.setBackground(null);
                }
                tab.setCustomView(customView);
            }
        });

        // The sliding indicator, 60dp wide and 2dp tall, is used only when there is more than one
        // tab to choose between. Otherwise the indicator is transparent.
        if (pagerItems.size() > 1) {
            tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(mActivity, DensityUtil.dp2px(mActivity, 60.0f), DensityUtil.dp2px(mActivity, 2.0f)));
        } else {
            tabLayout.setSelectedTabIndicator(new ColorDrawable(Color.TRANSPARENT));
        }

        TabPagesAdapter pagesAdapter = new TabPagesAdapter(mActivity, pagerItems, titles);
        viewPager.setAdapter(pagesAdapter);
        // Tabs are the only way to change pages: swiping and page animation are both disabled.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);

        // 100 and 103 start on filter, 101 and 104 on adjust, 102 and 105 on glitch. Any other
        // code keeps the previous currentPagerItem.
        BasePager currentPager = null;
        if (operateType == 100 || operateType == 103) {
            currentPager = filterPagerItem;
        } else if (operateType == 101 || operateType == 104) {
            currentPager = adjustPagerItem;
        } else if (operateType == 102 || operateType == 105) {
            currentPager = glitchPagerItem;
        }
        if (currentPager != null) {
            currentPagerItem = currentPager;
            // indexOf returns the first matching tab, so a page listed twice opens at its first
            // occurrence.
            viewPager.setCurrentItem(pagerItems.indexOf(currentPagerItem));
        }
    }

    public void show(boolean show) {
        if (show) {
            // Pages reload from the current sticker before the layout becomes visible, so they
            // show that sticker's settings.
            for (BasePager pagerItem : pagerItems) {
                pagerItem.refreshData();
            }
        }
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        showSeekBarLayout(show);
    }
}
