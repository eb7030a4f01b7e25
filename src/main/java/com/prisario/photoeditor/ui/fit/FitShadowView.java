/*
 * Builds the shadow panel: two tabbed pages, one holding size and opacity sliders and one holding
 * a colour strip. The slider values and the chosen colour are written straight to fitView, and the
 * colour strip reads fitView's shadow colour back to mark its selection. The panel view is created
 * once in the constructor. addToLayout puts it into a host FrameLayout, and bringToFront raises it
 * there again.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.ViewPagerAdapter;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import tabs.TabLayoutHelper;
import app.decoration.SpaceItemDecoration2;
import app.palette.BackgroundColorManager;

import res.ResourceStrings;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

import java.util.ArrayList;
import java.util.List;

/**
 * 阴影
 *
 */
public class FitShadowView {

    public int mode = 1;
    public PhotoEditorActivity activity;
    public FitView fitView;
    public FitFragment fragment;
    public FitThreeLevelView threeLevelView;
    public View panelView;
    public ExtendTabLayout tabLayout;
    public NoScrollViewPager viewPager;
    public CustomSeekBar sizeSeekBar;
    public CustomSeekBar opacitySeekBar;
    public TextView sizeValueText;
    public TextView opacityValueText;
    public ColorAdapter colorAdapter;
    public RecyclerView colorRecyclerView;

    public FitShadowView(PhotoEditorActivity activity, FitFragment fragment, FitView fitView, FitThreeLevelView threeLevelView) {
        this.activity = activity;
        this.fragment = fragment;
        this.fitView = fitView;
        this.threeLevelView = threeLevelView;
        // The sliders and colour list live in the page views inflated below, not in panelView
        // itself.
        panelView = this.activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.layout_fit_shadow, null);
        panelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch so it does not fall through to the editor underneath.
                return true;
            }
        });
        View sizeView = LayoutInflater.from(this.activity).inflate(ResourceIdsGroupTwo.layout_fit_shadow_size, null);
        View colorView = LayoutInflater.from(this.activity).inflate(ResourceIdsGroupTwo.layout_fit_shadow_color, null);
        // Page order and title order must match, since the tab at position n takes titleList's
        // n-th entry and the adapter shows viewList's n-th page.
        List<View> viewList = new ArrayList<>();
        viewList.add(sizeView);
        viewList.add(colorView);
        List<String> titleList = new ArrayList<>();
        titleList.add(this.activity.getString(ResourceStrings.tab_title_adjust));
        titleList.add(this.activity.getString(ResourceStrings.tab_title_color));

        tabLayout = panelView.findViewById(ResourceIdsGroupOne.tab_layout);
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // Inflated against tab.view without attaching, so the item gets layout params from
                // the tab while setCustomView adds it.
                View view = LayoutInflater.from(activity).inflate(ResourceIdsGroupTwo.layout_tab_item, tab.view, false);
                TextView textView = view.findViewById(ResourceIdsGroupOne.tab_title);
                textView.setText(titleList.get(position));
                tab.setCustomView(view);
            }
        });
        // 设置指示线长度
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(this.activity, DensityUtil.dp2px(this.activity, 60), DensityUtil.dp2px(this.activity, 2)));

        viewPager = panelView.findViewById(ResourceIdsGroupOne.view_pager);
        // The same two lists drive the pager adapter.
        ViewPagerAdapter backgroundPagerAdapter = new ViewPagerAdapter(viewList, titleList);
        viewPager.setAdapter(backgroundPagerAdapter);
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        // Links the tabs to the pager.
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutHelper.setup(tabLayout);

        // These views are looked up in sizeView because they belong to the first page.
        sizeSeekBar = sizeView.findViewById(ResourceIdsGroupOne.shadow_size_seek_bar);
        opacitySeekBar = sizeView.findViewById(ResourceIdsGroupOne.shadow_opacity_seek_bar);
        sizeValueText = sizeView.findViewById(ResourceIdsGroupOne.shadow_size_text);
        opacityValueText = sizeView.findViewById(ResourceIdsGroupOne.shadow_opacity_text);
        sizeSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The raw progress is both shown and passed to fitView unchanged, with no scaling.
                sizeValueText.setText(String.valueOf(progress));
                fitView.setShadowSize(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        opacitySeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // As with size, the raw progress is the opacity value sent to fitView.
                opacityValueText.setText(String.valueOf(progress));
                fitView.setShadowOpacity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // 16dp between colour swatches.
        int itemSpace = DensityUtil.dp2px(this.activity, 16);
        colorRecyclerView = colorView.findViewById(ResourceIdsGroupOne.color_recycler_view);
        colorRecyclerView.setHasFixedSize(true);
        colorRecyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, itemSpace, itemSpace));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.activity, RecyclerView.HORIZONTAL, false);
        colorRecyclerView.setLayoutManager(linearLayoutManager);

        // The swatches come from the shared solid-colour palette. The check mark follows fitView's
        // shadow colour rather than a stored position.
        colorAdapter = new ColorAdapter(this.activity, BackgroundColorManager.getInstance(this.activity).getSolidColors(), new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // The colour is stored first and then the adapter is told to redraw its check. On
                // redraw it reads getSelectedColor, which now returns the new colour.
                fitView.setShadowColor(color);
                colorAdapter.notifyCheckChanged();
            }

            @Override
            public int getSelectedColor() {
                return fitView.getShadowColor();
            }
        });
        colorRecyclerView.setAdapter(colorAdapter);
    }

    public void addToLayout(FrameLayout layout) {
        layout.addView(panelView);
    }

    public void bringToFront(FrameLayout layout) {
        layout.bringChildToFront(panelView);
    }

}
