/*
 * Builds the collage background menu, a tab strip over a pager that cannot be swiped, whose pages
 * come from the editor config's collage background types: type 0 is a blur pager, type 1 a color
 * list and type 2 an image panel. The menu tracks the current pager and a shared state code, and
 * setting that code makes every pager refresh. Whether the blur seekbar shows depends on the
 * current pager and is checked again on show, hide and each page change. Results that come back
 * from the activity (a blur image, a picker color, an image group) are passed to the matching
 * pager.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.collage.CollageBgView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

import tabs.TabLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import config.FilterSet;

public class CollageBgMenu extends MenuView {
    public ExtendTabLayout tabLayout;
    public NoScrollViewPager viewPager;
    public List<BasePager> pagers;
    public CollageActivity activity;
    public CollageBgView bgView;
    public BasePager currentPager;
    public CollageBgBlurPager blurPager;
    public CollageBgPanel imagePager;
    public List<String> titles;
    public CollageBgListMenu colorPager;
    /**
     * Starts at -5. onImageBlurPickBack sets it to -3 and setPickerColor sets it to -2.
     */
    public int currentState = -5;

    public int getCurrentState() {
        return currentState;
    }

    /**
     * Stores the code and then asks each pager to refresh, so it needs initView to have built
     * pagers first.
     */
    public void setCurrentState(int currentState) {
        this.currentState = currentState;
        for (BasePager pager : pagers) {
            pager.refreshData();
        }
    }

    public CollageMenuContainer colorBar;

    // The blur seekbar is only shown while the blur pager is the current one
    public void updateBlurSeekbar(boolean show) {
        // When any other pager is current, the seekbar is hidden even if show is true.
        if (blurPager != null) {
            if (currentPager == blurPager) {
                blurPager.showSeekbar(show);
            } else {
                blurPager.showSeekbar(false);
            }
        }

    }

    public CollageBgMenu(CollageActivity activity, CollageBgView bgView) {
        super(activity);
        this.activity = activity;
        this.bgView = bgView;
        initView();
    }

    @Override
    public int getHeight() {
        // The menu is a fixed 152dp tall, converted to pixels for this screen.
        return DensityUtil.dp2px(activity, 152f);
    }

    @Override
    public int getLayoutId() {
        return ResourceIdsGroupTwo.collage_bg_menu;
    }

    @Override
    public void show() {
        // blurPager stays null when the config has no type 0 entry, and then show does nothing.
        if (null != blurPager) {
            blurPager.refreshBgList();
            updateBlurSeekbar(true);
        }
    }

    @Override
    public void hide() {
        updateBlurSeekbar(false);
    }


    public void initView() {
        // The same color bar container is given to both the color pager and the image pager.
        colorBar = new CollageMenuContainer((ViewGroup) view.findViewById(ResourceIdsGroupOne.color_bar_layout));
        pagers = new ArrayList<>();
        titles = new ArrayList<>();
        List<FilterSet> filterSetList = EditorManager.getInstance().getConfig().getCollageBgTypes();
        for (FilterSet filterSet : filterSetList) {
            BasePager pager = null;
            if (filterSet.getType() == 0) {
                // The chained assignment keeps the typed field and the list entry as the same
                // object, so later calls through blurPager reach the page that is shown.
                pager = blurPager = new CollageBgBlurPager(activity, bgView, this);
                pagers.add(pager);
            } else if (filterSet.getType() == 1) {
                pager = colorPager = new CollageBgListMenu(activity, bgView, this, colorBar);
                pagers.add(pager);
            } else if (filterSet.getType() == 2) {
                pager = imagePager = new CollageBgPanel(activity, bgView, this, colorBar);
                pagers.add(pager);
            }

            // A title is added for each config entry, and the tab configuration reads it by
            // position.
            titles.add(activity.getString(filterSet.getTitleRes()));
        }

        tabLayout = view.findViewById(ResourceIdsGroupOne.tab_layout);


        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // Each tab uses a custom title view, filled from titles at the tab's position.
                View view = LayoutInflater.from(activity).inflate(ResourceIdsGroupTwo.tab_title_item, tab.view, false);
                TextView tvTitle = view.findViewById(ResourceIdsGroupOne.tabTitle);
                tvTitle.setText(titles.get(position));
                tab.setCustomView(view);
            }
        });
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity,
                DensityUtil.dp2px(activity, 60), DensityUtil.dp2px(activity, 2)));
        // The tab strip is hidden when there is only one page.
        tabLayout.setVisibility(pagers.size() > 1 ? View.VISIBLE : View.GONE);
        viewPager = view.findViewById(ResourceIdsGroupOne.view_pager);

        TabPagesAdapter pagesAdapter = new TabPagesAdapter(activity, pagers, titles);
        viewPager.setAdapter(pagesAdapter);
        // Swiping is off, so pages change only through tab taps or setCurrentItem.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutHelper.setup(tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // currentPager is updated before updateBlurSeekbar so that the seekbar check sees
                // the newly selected page.
                currentPager = pagers.get(position);
                activity.onColorPickerEnd();
                updateBlurSeekbar(true);
            }
        });
        view.findViewById(ResourceIdsGroupOne.bg_menu_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onColorPickerEnd();
                activity.onBackPressed();
            }
        });
        // With several pagers the second one is opened first
        currentPager = pagers.get(pagers.size() > 1 ? 1 : 0);
        // An empty pager list makes the pagers.get call above throw. Otherwise the pager opens on
        // the chosen page.
        viewPager.setCurrentItem(pagers.indexOf(currentPager));
    }


    /**
     * Does nothing without a blur pager. Otherwise it hands the picked path to that pager and then
     * sets state -3 so every pager refreshes.
     */
    public void onImageBlurPickBack(String path, boolean isVideo) {
        if (blurPager != null) {
            blurPager.onImageBlurPickBack(path, isVideo);
            setCurrentState(-3);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back handling goes to the page the ViewPager is showing, and its result tells the caller
        // whether the press was consumed.
        return pagers.get(viewPager.getCurrentItem()).onBackPressed();
    }

    public void openGroup(String group) {
        if (imagePager != null) {
            // Switches to the image page before asking it to open the group.
            viewPager.setCurrentItem(pagers.indexOf(imagePager));
            imagePager.openGroup(group);
        }
    }

    public void refreshImageData() {
        if (imagePager != null) {
            imagePager.refreshData();
        }
    }

    public void setPickerColor(int color) {
        // Applies the color to the background view, then sets state -2 so every pager refreshes.
        bgView.setColorBg(color, true);
        setCurrentState(-2);
    }
}
