/*
 * Builds the border panel of the fit editor, with one tab per configured FilterSet: type 0 gives a
 * colour pager and type 1 a style pager, shown in a non-swiping ViewPager under a custom tab
 * strip. Switching tabs goes through setCurrentPager. That method sets the FitView's border type
 * and replaces its bitmap with either the plain current bitmap or a composition with the style
 * pager's selected border. It also shows the colour seekbar only while the colour pager is
 * current. Callers add the view with addTo and bring it forward with showIn.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

import entity.BorderEntity;
import util.BitmapUtil;
import tabs.TabLayoutHelper;
import config.FilterSet;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import res.Ids;
import res.Layouts;

public class FitBorderView {
    private View contentView;
    private ExtendTabLayout tabLayout;
    private NoScrollViewPager viewPager;
    private PhotoEditorActivity activity;
    private FitFragment fragment;
    private FitView fitView;
    private FitBorderColorPager colorPager;
    private FitBorderStylePager stylePager;
    /**
     * The pagers and titles are filled in the same loop, and the tab configuration strategy reads
     * titles by tab position.
     */
    private List pagers;
    private List titles;
    private BasePager currentPager;
    private FitThreeLevelView threeLevelView;

    public void addTo(FrameLayout frameLayout) {
        frameLayout.addView(contentView);
    }

    public FitBorderView(final PhotoEditorActivity activity, final FitFragment fragment, FitView fitView,
                         FitThreeLevelView threeLevelView) {
        this.activity = activity;
        this.fragment = fragment;
        this.fitView = fitView;
        this.threeLevelView = threeLevelView;
        contentView = activity.getLayoutInflater().inflate(Layouts.layout_fit_border, null);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch, so touches do not fall through to views beneath the panel.
                return true;
            }
        });
        pagers = new ArrayList();
        titles = new ArrayList();
        List<FilterSet> filters = EditorManager.getInstance().getFitConfig().getFitBorderTabs();
        BasePager pager;
        for (FilterSet filter : filters) {
            // The typed fields colorPager and stylePager let refreshColors, applyColor and
            // setCurrentPager reach these pagers directly.
            if (filter.getType() == 0) {
                pager = colorPager = new FitBorderColorPager(activity, fragment, fitView, this);
                pagers.add(pager);
            } else if (filter.getType() == 1) {
                pager = stylePager = new FitBorderStylePager(activity, fragment, fitView, threeLevelView);
                pagers.add(pager);
            }
            titles.add(activity.getString(filter.getTitleRes()));
        }


        tabLayout = contentView.findViewById(Ids.layout_tab);
        tabLayout.setTabConfigurationStrategy(new ExtendTabLayout.TabConfigurationStrategy() {
            @Override
            public void onConfigureTab(TabLayout.Tab tab, int position) {
                View view = LayoutInflater.from(activity).inflate(Layouts.layout_adjust_tab, tab.view, false);
                TextView textView = view.findViewById(Ids.tab_text);
                textView.setText((CharSequence) titles.get(position));
                tab.setCustomView(view);
            }
        });
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity,
                DensityUtil.dp2px(activity, 60), DensityUtil.dp2px(activity, 2)));

        // With only one tab, the strip is hidden and only that pager shows.
        tabLayout.setVisibility(pagers.size() > 1 ? View.VISIBLE : View.GONE);
        viewPager = contentView.findViewById(Ids.view_pager);
        TabPagesAdapter adapter = new TabPagesAdapter(activity, pagers, titles);
        viewPager.setAdapter(adapter);
        // Swiping is turned off, so pages change only through the tabs.
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        TabLayoutHelper.setup(tabLayout);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The switch is driven from onPageScrolled rather than onPageSelected. Each call
                // to setCurrentPager rebuilds the FitView bitmap.
                setCurrentPager((BasePager) pagers.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Requires at least one configured tab. The first pager counts as current until a scroll
        // callback reports another.
        currentPager = (BasePager) pagers.get(0);
    }

    public void showIn(FrameLayout frameLayout) {
        frameLayout.bringChildToFront(contentView);
        // setSeekbarVisible(true) shows the seekbar only when the colour pager is current.
        setSeekbarVisible(true);
    }


    public void refreshColors() {
        if (colorPager != null) {
            colorPager.refreshPaletteColors();
        }
    }

    public void setCurrentPager(BasePager currentPager) {
        this.currentPager = currentPager;
        if (currentPager instanceof FitBorderColorPager) {
            // Leaving the style look (border type 2) first restores the uncomposed current bitmap.
            if (fitView.getBorderType() == 2)
                fitView.setOriginalBitmap(activity.getCurrentBitmap(), true);
            fitView.setBorderType(1);
            setSeekbarVisible(true);
        } else if (currentPager instanceof FitBorderStylePager) {
            fitView.setBorderType(2);
            // A style selected earlier is composed again from its unzip folder. With no style
            // selected, the plain bitmap is shown.
            BorderEntity borderEntity = stylePager.getSelectedBorderEntity();
            if (borderEntity != null) {
                Bitmap currentBitmap = activity.getCurrentBitmap();
                Bitmap borderBitmap = BitmapFactory.decodeFile(borderEntity.getUnzipPath() + File.separator +
                        borderEntity.getBorderName());
                Bitmap maskBitmap = BitmapFactory.decodeFile(borderEntity.getUnzipPath() + File.separator + borderEntity.getMaskName());
                fitView.setOriginalBitmap(BitmapUtil.compose(currentBitmap, borderBitmap, maskBitmap), true);
            } else {
                fitView.setOriginalBitmap(activity.getCurrentBitmap(), true);
            }
            setSeekbarVisible(false);
        }
        // Ends any colour picking in the fragment on every pager switch.
        fragment.onColorPickerEnd();
    }

    public void applyColor(int color) {
        if (colorPager != null) {
            colorPager.setPickerColor(color);
        }
    }

    public void setSeekbarVisible(boolean visible) {
        if (colorPager != null) {
            // Only the current colour pager may show its seekbar; in every other case the seekbar
            // is hidden, whatever the argument.
            if (currentPager == colorPager) {
                colorPager.showSeekbar(visible);
            } else {
                colorPager.showSeekbar(false);
            }
        }
    }
}
