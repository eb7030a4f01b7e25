/*
 * Builds the fit screen's background panel: one page per item in the editor's fit config, with
 * type 0 giving the blur page, type 1 the color list and type 2 the texture list. Each page's
 * title is stored in a parallel list that the tab row reads by position, and the tabs drive a view
 * pager that cannot be swiped. Page changes update currentPager, end any color picking and
 * re-evaluate the blur seekbar. Picker callbacks go through setState, which records where the
 * background came from and refreshes every page.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import tabs.TabLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import res.R;
import config.FilterSet;

public class FitPanel {

    public PhotoEditorActivity activity;
    /**
     * Negative marker stored in state once a color from the color picker has been applied.
     */
    public static final int STATE_COLOR_PICK = -2;
    public static final int STATE_BLUR_PICK = -3;
    /**
     * Starts as a blur pick until a picker callback calls setState.
     */
    public int state = STATE_BLUR_PICK;
    public List<BasePager> pages;
    public List<String> titles;
    public View rootView;
    public FitFragment fragment;
    public FitView fitView;
    public ExtendTabLayout tabLayout;
    public NoScrollViewPager viewPager;
    public BasePager currentPager;
    /**
     * Stays null when the fit config has no type 0 item, so every use below checks for null first.
     */
    public FitBgBlurPager bgBlurPager;
    public FitTwoLevelView twoLevelView;

    public FitBackgroundListView texturePager;

    public FitBgColorListView stylePager;

    public FitPanel(PhotoEditorActivity activity, FitFragment fragment, FitTwoLevelView twoLevelView, FitView fitView) {
        this.activity = activity;
        this.fragment = fragment;
        this.twoLevelView = twoLevelView;
        this.fitView = fitView;

        // Inflated without a parent; addToLayout attaches it later.
        rootView = activity.getLayoutInflater().inflate(R.layout.view_fit_panel, null);
        pages = new ArrayList<>();
        titles = new ArrayList<>();
        List<FilterSet> list = EditorManager.getInstance().getFitConfig().getItems();
        for (FilterSet filterSet : list) {
            BasePager basePager = null;
            // 0: blur, 1: color, 2: texture
            if (filterSet.getType() == 0) {
                // The chained assignment keeps the typed field for the blur-specific calls and the
                // generic reference for the page list.
                basePager = bgBlurPager = new FitBgBlurPager(activity, fragment, fitView, this);

                pages.add(basePager);
            } else if (filterSet.getType() == 1) {
                basePager = stylePager = new FitBgColorListView(activity, fragment, fitView, this, twoLevelView);
                pages.add(basePager);
            } else if (filterSet.getType() == 2) {
                basePager = texturePager = new FitBackgroundListView(activity, fragment, fitView, this, twoLevelView);
                pages.add( basePager);
            }
            // A title is added for every config item, and its index is the tab position that
            // onConfigureTab reads.
            titles.add(activity.getString(filterSet.getTitleRes()));

        }

        tabLayout = rootView.findViewById(R.id.fit_tab_layout);
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // The tab view is passed only for layout params; setCustomView does the attaching.
                View view = LayoutInflater.from(activity).inflate(R.layout.item_fit_tab, tab.view, false);
                ((TextView) view.findViewById(R.id.fit_tab_name)).setText(titles.get(position));
                tab.setCustomView(view);
            }
        });
        // The indicator is built from 60dp and 2dp, converted to pixels for this screen.
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity, DensityUtil.dp2px(activity, 60f), DensityUtil.dp2px(activity, 2f)));
        // With a single page the tab row is hidden and that page fills the panel.
        tabLayout.setVisibility(pages.size() > 1 ? View.VISIBLE : View.GONE);

        viewPager = (NoScrollViewPager) rootView.findViewById(R.id.fit_view_pager);
        TabPagesAdapter tpAdapter = new TabPagesAdapter(activity, pages, titles);
        viewPager.setAdapter(tpAdapter);
        // Swiping is disabled, so the page changes only when a tab is selected.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        // Runs after the adapter is set, because the tabs are built from the adapter's pages.
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutHelper.setup(tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentPager must be set before updateSeekbar, which compares against it.
                currentPager = pages.get(position);
                fragment.onColorPickerEnd();
                updateSeekbar(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Requires at least one config item, because pages.get(0) on an empty list throws
        // IndexOutOfBoundsException.
        currentPager = pages.get(0);
    }

    public void addToLayout(FrameLayout frameLayout) {
        frameLayout.addView(rootView);
    }

    public void bringToFront(FrameLayout frameLayout) {
        frameLayout.bringChildToFront(rootView);
    }

    public int getState() {
        return state;
    }

    /**
     * Forwards the picked image to the blur page, then marks the state as a blur pick so that
     * every page refreshes.
     */
    public void onBlurImagePicked(String imagePath, boolean pickBlur) {
        if (bgBlurPager != null) {
            bgBlurPager.onImageBlurPickBack(imagePath, pickBlur);
            setState(STATE_BLUR_PICK);
        }
    }

    /**
     * Only takes effect when the config created a texture page.
     */
    public void openGroup(String groupId) {
        if (texturePager != null) {
            texturePager.openGroup(groupId);
        }
    }

    public void refreshData() {
        if (texturePager != null) {
            texturePager.refreshData();
        }
    }

    /**
     * Applies the color to the fit view before switching state, so the refreshed pages already see
     * the new background.
     */
    public void onColorPicked(int backGroundColor) {
        fitView.setColorBg(backGroundColor, true);
        setState(FitPanel.STATE_COLOR_PICK);
    }

    /**
     * Refreshes every page, not only the current one, so all of them reflect the new state.
     */
    public void setState(int state) {
        this.state = state;
        for (BasePager pager : pages){
            pager.refreshData();

        }
    }

    /**
     * Only the blur page has a seekbar: it receives init when it is the current page, and false
     * otherwise.
     */
    public void updateSeekbar(boolean init) {
        if (bgBlurPager != null) {
            if (currentPager == bgBlurPager) {
                bgBlurPager.showSeekbar(init);
            } else {
                bgBlurPager.showSeekbar(false);
            }
        }

    }
}
