/*
 * Builds the background tab panel of the multi-fit editor. The tabs are made from the editor's fit
 * config: item types 0, 1 and 2 become the blur, color and image pagers, and each is stored in its
 * own field. A non-swipeable ViewPager is linked to the tab strip, and currentPager tracks the
 * open page so the blur seek bar shows only on the blur page. Sub-panels report a confirmed choice
 * through applyResetIndex, which stores the index and refreshes every pager. The public helpers do
 * nothing when their pager type is absent from the config.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import tabs.TabLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import photoeditor.background.BackgroundConfig;
import config.FilterSet;

/**
 * 多拼图编辑 背景
 */
public class MultiFitBgView {
    public OverlayContainer listener;
    public View rootView;
    public ExtendTabLayout tabLayout;
    public NoScrollViewPager viewPager;
    /**
     * Raw lists: pagers holds BasePager instances and titles holds Strings; the code casts them on
     * every read.
     */
    public List pagers;
    public List titles;
    public MultiFitBgBlurPager blurPager;
    public MultiFitBgImagePanel imagePager;
    public BasePager currentPager;
    public MultiFitBgColorPanel colorPager;
    public BackgroundConfig configure;
    public MultiFitActivity activity;
    /**
     * Starts at -5. It is overwritten by applyResetIndex, which the image, gradient and matte
     * panels call, and by onImageBlurPicked with -3.
     */
    public int resetIndex = -5;

    public MultiFitBgView(MultiFitActivity activity, BackgroundConfig configure, OverlayContainer listener) {
        this.activity = activity;
        this.configure = configure;
        this.listener = listener;
        rootView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.multifit_bg, null);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        // Returning true from the touch listener above consumes every touch, so the panel
        // underneath is never touched through this view.
        rootView.findViewById(ResourceIdsGroupOne.hidden_panel).setVisibility(View.GONE);
        pagers = new ArrayList();
        titles = new ArrayList();
        // A title is added for every item, even one whose type is not 0, 1 or 2 and so adds no
        // pager. If a type repeats, its field keeps the last pager of that type.
        for (FilterSet filterSet : EditorManager.getInstance().getFitConfig().getItems()) {
            BasePager basePager = null;
            if (filterSet.getType() == 0) {
                basePager = blurPager = new MultiFitBgBlurPager(activity, configure, this);
                pagers.add(basePager);
            } else if (filterSet.getType() == 1) {
                basePager = colorPager = new MultiFitBgColorPanel(activity, configure, this, listener);
                pagers.add(basePager);
            } else if (filterSet.getType() == 2) {
                basePager = imagePager = new MultiFitBgImagePanel(activity, configure, this, listener);
                pagers.add(basePager);
            }
            titles.add(activity.getString(filterSet.getTitleRes()));
        }
        tabLayout = rootView.findViewById(ResourceIdsGroupOne.tab_layout);
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View tabView = LayoutInflater.from(activity).inflate(ResourceIdsGroupTwo.tab_item, tab.view, false);
                ((TextView) tabView.findViewById(ResourceIdsGroupOne.tab_title)).setText((CharSequence) titles.get(position));
                tab.setCustomView(tabView);
            }
        });
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity, DensityUtil.dp2px(activity, 60F), DensityUtil.dp2px(activity, 2F)));
        // With a single pager the tab strip is hidden and only that page shows.
        tabLayout.setVisibility(pagers.size() > 1 ? View.VISIBLE : View.GONE);
        viewPager = rootView.findViewById(ResourceIdsGroupOne.view_pager);
        TabPagesAdapter tabPagesAdapter = new TabPagesAdapter(activity, pagers, titles);
        viewPager.setAdapter(tabPagesAdapter);
        // Swiping is turned off, so pages change only through tab taps or setCurrentItem.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutHelper.setup(tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // Each page change updates currentPager and rechecks the seek bar, so the blur
                // seek bar hides whenever another tab is chosen.
                currentPager = (BasePager) pagers.get(i);
                showSeekbar(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Opens on the second page when there are several, otherwise on the first. For example,
        // with blur, color and image in that order, the color page opens first.
        currentPager = (BasePager) pagers.get(pagers.size() > 1 ? 1 : 0);
        viewPager.setCurrentItem(pagers.indexOf(currentPager));
    }

    public void addTo(FrameLayout layout) {
        layout.addView(rootView);
    }

    public void bringToFront(FrameLayout contentLayout) {
        contentLayout.bringChildToFront(rootView);
    }

    public int getResetIndex() {
        return resetIndex;
    }

    /**
     * Hands the picked path to the blur pager and then records -3 as the reset index. Without a
     * blur pager, nothing happens.
     */
    public void onImageBlurPicked(String path, boolean updateData) {
        if (blurPager != null) {
            blurPager.onImageBlurPickBack(path, updateData);
            applyResetIndex(-3);
        }
    }

    public void openGroup(String groupName) {
        if (imagePager != null) {
            // The page is switched first, so the group opens on the visible image tab.
            viewPager.setCurrentItem(pagers.indexOf(imagePager));
            imagePager.openGroup(groupName);
        }
    }

    public void resetBlur() {
        if (blurPager != null) {
            blurPager.reloadPictures();
        }
    }

    public void refreshImages() {
        if (imagePager != null) {
            imagePager.refreshData();
        }
    }

    public void applyResetIndex(int index) {
        // The index is stored before the loop, so it is already current when each pager's
        // refreshData runs.
        resetIndex = index;
        for (BasePager pager : (List<BasePager>) pagers) {
            pager.refreshData();
        }
    }

    /**
     * The show value reaches the blur seek bar only while the blur page is current; on any other
     * page the bar is forced hidden.
     */
    public void showSeekbar(boolean show) {
        if (blurPager != null) {
            if (currentPager == blurPager) {
                blurPager.showSeekbar(show);
                return;
            }
            blurPager.showSeekbar(false);
        }
    }
}
