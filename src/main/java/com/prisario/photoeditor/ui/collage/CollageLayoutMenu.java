/*
 * Builds the bottom menu for arranging a collage: a four-tab pager (ratio, layout templates,
 * layout panel, border) plus a separate scale panel found in the activity's layout. The scale
 * panel's toggle and seek bar write the static fields CollageScale.fixedAspect and
 * CollageScale.defaultScale and then ask the CollageView to relayout. updatePanel reads those
 * statics back to sync the controls, and it is called on show, hide, tab changes, toggle taps and
 * template taps from CollageLayoutPager. Pages are reached later by fixed index, so the order they
 * are added in must match refreshPages and setPickerColor.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.collage.CollageScale;
import com.prisario.photoeditor.view.collage.CollageView;
import com.widget.library.ColorMixer;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import com.lantavel.common.DrawableIds;
import app.res.IdRes;
import app.res.ResIdsH;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

import tabs.TabLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import theme.ThemeColor;

public class CollageLayoutMenu extends MenuView {

    public CollageActivity activity;
    public CollageView collageView;
    public View panelView;
    public CustomSeekBar seekBar;
    public TextView progressText;
    public CardView toggleButton;
    public TabLayout tabLayout;
    public NoScrollViewPager viewPager;
    /**
     * Pages in tab order: ratio menu, layout pager, layout panel, border panel; refreshPages and
     * setPickerColor cast entries by these indices.
     */
    public List pages;
    /**
     * Tab titles kept parallel to pages, same order and length, and handed to TabPagesAdapter
     * together with them.
     */
    public List pageTitles;

    public CollageLayoutMenu(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        // initView reads the inherited view field, so that field must already be set by the time
        // the superclass constructor returns.
        initView();
    }

    @Override
    public int getLayoutId() {
        return ResourceIdsGroupTwo.collageLayoutMenu;
    }

    public void initView() {
        view.findViewById(ResourceIdsGroupOne.secondaryAction).setVisibility(View.GONE);
        ImageView ivDone = (ImageView) view.findViewById(ResourceIdsGroupOne.doneButton);
        ivDone.setImageResource(DrawableIds.doneIcon);
        ivDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any open color picking is ended before the menu is hidden.
                activity.onColorPickerEnd();
                activity.hideMenu();
            }
        });
        // The scale panel is looked up on the activity rather than on this menu's own view, so its
        // visibility is controlled separately from the menu.
        panelView = activity.findViewById(ResourceIdsGroupOne.layoutPanel);
        // Consume touches so they do not reach the views below the panel
        panelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        toggleButton = (CardView) panelView.findViewById(ResourceIdsGroupOne.aspectToggle);
        toggleButton.setCardBackgroundColor(ColorMixer.mix(ThemeColor.getColor(activity, IdRes.emptyViewId), ThemeColor.getColor(activity, IdRes.recyclerId)));
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the static flag changes how CollageView lays out; updatePanel then
                // resyncs the toggle's selected state and the seek bar visibility with the new
                // flag.
                CollageScale.fixedAspect = !CollageScale.fixedAspect;
                collageView.updateLayout();
                updatePanel(true);
            }
        });
        seekBar = (CustomSeekBar) panelView.findViewById(ResourceIdsGroupOne.scaleSeekBar);
        progressText = (TextView) panelView.findViewById(ResourceIdsGroupOne.scaleValue);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags write defaultScale and relayout; the setProgress call in
                // updatePanel arrives with fromUser false, so showing the panel does not relayout
                // the collage.
                if (fromUser) {
                    CollageScale.defaultScale = progress;
                    collageView.updateLayout();
                }
                // The label is updated in both cases so it also matches values pushed by
                // updatePanel.
                progressText.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        tabLayout = (TabLayout) view.findViewById(ResourceIdsGroupOne.tabLayout);
        viewPager = (NoScrollViewPager) view.findViewById(ResourceIdsGroupOne.viewPager);
        CollageRatioMenu sizeMenu = new CollageRatioMenu(activity);
        CollageLayoutPager layoutPager = new CollageLayoutPager(activity, collageView, this);
        CollageLayoutPanel layoutPanel = new CollageLayoutPanel(activity, collageView);
        CollageBorderPanel borderPanel = new CollageBorderPanel(activity, collageView);
        // A limit of 3 around any of the four pages keeps every page alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        pages = new ArrayList();
        pages.add(sizeMenu);
        pages.add(layoutPager);
        pages.add(layoutPanel);
        pages.add(borderPanel);
        pageTitles = new ArrayList();
        pageTitles.add(activity.getString(ResIdsH.ratioTab));
        pageTitles.add(activity.getString(ResIdsH.layoutTab));
        pageTitles.add(activity.getString(ResIdsH.layoutPanelTab));
        pageTitles.add(activity.getString(ResIdsH.borderTab));
        TabPagesAdapter adapter = new TabPagesAdapter(activity, pages, pageTitles);
        viewPager.setAdapter(adapter);
        // Swiping is disabled, so tabs are the only way to change pages.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity, DensityUtil.dp2px(activity, 60.0F), DensityUtil.dp2px(activity, 2.0F)));
        TabLayoutHelper.setup(tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int i) {
                activity.onColorPickerEnd();
                // Tabs at index 2 and 3 never show the scale panel, so fixed aspect is switched
                // off there and the collage relaid, instead of staying on with its toggle hidden.
                if (CollageScale.fixedAspect && i > 1) {
                    CollageScale.fixedAspect = false;
                    collageView.updateLayout();
                }
                // Re-evaluates panel visibility for the newly selected tab.
                updatePanel(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void show() {
        updatePanel(true);
    }

    @Override
    public void hide() {
        updatePanel(false);
    }

    @Override
    public int getHeight() {
        // Fixed 200dp menu height converted to pixels for the current screen density.
        return DensityUtil.dp2px(activity, 200.0F);
    }

    /**
     * Example: with a layout whose hasUniformLines is true, tab 1 shows the panel and tab 2 hides
     * it; with fixedAspect false the panel shows only the toggle.
     */
    public void updatePanel(boolean show) {
        if (show) {
            // The scale panel is only shown for custom layouts on the first two tabs
            boolean isCustomLayout = collageView.getCollageLayout().hasUniformLines();
            boolean show2 = isCustomLayout && viewPager.getCurrentItem() < 2;
            panelView.setVisibility(show2 ? View.VISIBLE : View.GONE);
            if (show2) {
                toggleButton.setSelected(CollageScale.fixedAspect);
                // INVISIBLE rather than GONE keeps the row's space so the toggle does not shift
                // when the flag changes.
                seekBar.setVisibility(CollageScale.fixedAspect ? View.VISIBLE : View.INVISIBLE);
                progressText.setVisibility(CollageScale.fixedAspect ? View.VISIBLE : View.INVISIBLE);
                // This call reaches onProgressChanged with fromUser false, which updates only the
                // label.
                seekBar.setProgress(CollageScale.defaultScale);
            }
        } else {
            panelView.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the layout pager and layout panel; the layout pager reloads templates only if the
     * activity's photo count changed.
     */
    public void refreshPages() {
        ((BasePager) pages.get(1)).refreshData();
        ((BasePager) pages.get(2)).refreshData();
    }

    public void setPage(int index) {
        // A change of index fires onPageSelected, which runs the fixed-aspect reset and panel
        // update.
        viewPager.setCurrentItem(index);
    }

    /**
     * Forwards a picked color to the border panel at index 3.
     */
    public void setPickerColor(int color) {
        ((CollageBorderPanel) pages.get(3)).setPickerColor(color);
    }
}
