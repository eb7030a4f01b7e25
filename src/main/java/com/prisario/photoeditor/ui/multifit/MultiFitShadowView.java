/*
 * Builds a two-tab overlay for shadow settings: blur and offset sliders on the first page, a row
 * of solid colors on the second. Each control writes straight into the shared BackgroundConfig and
 * calls activity.refreshShadow, so the preview updates on every slider step and color tap. Blur is
 * stored through setBrightness and offset through setContrast, so readers of the shadow values
 * must use the matching getters. Nothing is attached on construction: the caller adds rootView
 * with attachTo and raises it with bringToFront.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.adapter.ViewPagerAdapter;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;
import com.welmerix.common.view.tablayout.ExtendTabLayout;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import app.decoration.SpaceItemDecoration2;
import tabs.TabLayoutHelper;
import photoeditor.background.BackgroundConfig;
import app.palette.BackgroundColorManager;
import app.res2.ResId;
import res.ResLayout;
import app.res2.ResString;

import java.util.ArrayList;
import java.util.List;

public class MultiFitShadowView {
    public BackgroundConfig model;
    public TextView offsetValueText;
    public TextView blurValueText;
    public MultiFitActivity activity;
    public View rootView;
    public CustomSeekBar offsetSeekBar;
    public CustomSeekBar blurSeekBar;
    public ExtendTabLayout tabLayout;
    public NoScrollViewPager viewPager;
    public RecyclerView colorRecycler;
    public ColorAdapter colorAdapter;

    public MultiFitShadowView(final MultiFitActivity activity, BackgroundConfig model) {
        this.activity = activity;
        this.model = model;
        rootView = activity.getLayoutInflater().inflate(ResLayout.multi_fit_shadow_layout, null);
        // Consume all touches so they do not reach the views underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // The inflated layout contains a bottom bar that this view hides.
        rootView.findViewById(ResId.multi_fit_bg_size_bottom_bar).setVisibility(View.GONE);

        // Pages are inflated without a parent and handed to the pager in list order: page 0 is
        // blur and offset, page 1 is color.
        View blurAndOffsetView = LayoutInflater.from(activity).inflate(ResLayout.multi_fit_shadow_layout_1, null);
        View shadowColorView = LayoutInflater.from(activity).inflate(ResLayout.multi_fit_shadow_layout_2, null);

        List<View> pageList = new ArrayList<>();
        pageList.add(blurAndOffsetView);
        pageList.add(shadowColorView);

        // Titles must keep the same order as pageList, because onConfigureTab looks them up by tab
        // position.
        List<String> titles = new ArrayList<>();
        titles.add(activity.getString(ResString.shadow));
        titles.add(activity.getString(ResString.color));

        tabLayout = (ExtendTabLayout) rootView.findViewById(ResId.multi_fit_bg_tabLayout);
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                // The tab view is passed as parent only for layout parameters; setCustomView does
                // the attaching.
                View view = LayoutInflater.from(activity).inflate(ResLayout.simple_tab_text, tab.view, false);
                TextView text = view.findViewById(ResId.tv_tab_item);
                text.setText(titles.get(position));
                tab.setCustomView(view);
            }
        });
        // 60 dp and 2 dp are converted to pixels before they reach the indicator.
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity,
                DensityUtil.dp2px(activity, 60), DensityUtil.dp2px(activity, 2)));

        viewPager = (NoScrollViewPager) rootView.findViewById(ResId.multi_fit_bg_viewPager);
        ViewPagerAdapter pagerAdapter = new ViewPagerAdapter(pageList, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        // The tabs are built from the pager, so the pager's adapter is set first.
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutHelper.setup(tabLayout);

        blurSeekBar = (CustomSeekBar) blurAndOffsetView.findViewById(ResId.multi_fit_shadow_blur);
        offsetSeekBar = (CustomSeekBar) blurAndOffsetView.findViewById(ResId.multi_fit_shadow_offset);
        blurValueText = (TextView) blurAndOffsetView.findViewById(ResId.multi_fit_shadow_blur_value);
        offsetValueText = (TextView) blurAndOffsetView.findViewById(ResId.multi_fit_shadow_offset_value);

        blurSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                blurValueText.setText(String.valueOf(progress));
                // Progress is stored as-is with no scaling, and the shadow is redrawn on every
                // change.
                model.setBrightness(progress);
                activity.refreshShadow();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        offsetSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                offsetValueText.setText(String.valueOf(progress));
                // The offset goes into the contrast field of the model.
                model.setContrast(progress);
                activity.refreshShadow();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        int space = DensityUtil.dp2px(activity, 16);
        colorRecycler = (RecyclerView) shadowColorView.findViewById(ResId.multi_fit_bg_color_recycler);
        colorRecycler.setHasFixedSize(true);
        colorRecycler.addItemDecoration(new SpaceItemDecoration2(0, true, false, space, space));
        // LinearLayoutManager is vertical by default, so the orientation is switched to horizontal
        // before it is used.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        colorRecycler.setLayoutManager(layoutManager);
        colorAdapter = new ColorAdapter(activity,
                BackgroundColorManager.getInstance(activity).getSolidColors(), new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // Stores the color, redraws, then asks the adapter to re-check. The adapter reads
                // getSelectedColor, so the mark moves to the new color.
                model.setShadowColor(color);
                activity.refreshShadow();
                colorAdapter.notifyCheckChanged();
            }

            @Override
            public int getSelectedColor() {
                // The selection comes from the model, so a shadow color set elsewhere also shows
                // as checked.
                return model.getShadowColor();
            }
        });
        colorRecycler.setAdapter(colorAdapter);

    }

    public void attachTo(FrameLayout parentLayout) {
        // rootView can be added only once; a second call throws because the view already has a
        // parent.
        parentLayout.addView(rootView);
    }

    public void bringToFront(FrameLayout parentLayout) {
        // Only reorders children; if rootView is not a child of parentLayout, nothing changes.
        parentLayout.bringChildToFront(rootView);
    }
}
