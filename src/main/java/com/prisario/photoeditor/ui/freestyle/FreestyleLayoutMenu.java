/*
 * Bottom menu of the freestyle editor with two fixed tabs over a pager: a RatioMenu page at index
 * 0 and a layout page at index 1. Everything is built once in the constructor through initView.
 * refreshLayoutPager and setCurrentPage let callers reload the layout page or switch tabs later.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.ImageView;

import com.google.android.material.tabs.TabLayout;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.TabPagesAdapter;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.viewpager.NoScrollViewPager;
import com.welmerix.common.view.viewpager.TabIndicatorDrawable;

import tabs.TabLayoutHelper;

import java.util.ArrayList;
import java.util.List;

import app.res.DrawableRes;
import res.IdRes;
import res.LayoutRes;
import res.StringRes;

public class FreestyleLayoutMenu extends MenuView {
    public FreestyleActivity activity;
    public TabLayout tabLayout;
    public NoScrollViewPager viewPager;
    /**
     * Untyped lists of pages and titles, kept at matching indexes. refreshLayoutPager casts index
     * 1, so the order ratio then layout must not change.
     */
    public List pagerItems;
    public List titles;
    public FreeStyleView freeStyleView;

    public FreestyleLayoutMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        initView();
    }

    @Override
    public int getHeight() {
        return DensityUtil.dp2px(activity, 200);
    }

    @Override
    public int getLayoutId() {
        return LayoutRes.freestyleLayoutMenu;
    }

    public void initView() {
        // The adjust view is hidden for this menu, and the done icon closes the menu through the
        // activity.
        view.findViewById(IdRes.adjust).setVisibility(View.GONE);
        ImageView image = view.findViewById(IdRes.menuDone);
        image.setImageResource(DrawableRes.icMenuDone);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.hideMenu();
            }
        });
        tabLayout = view.findViewById(IdRes.tabLayout);
        viewPager = view.findViewById(IdRes.viewPager);
        RatioMenu ratioMenu = new RatioMenu(activity);
        FreestyleLayoutPager freestyleLayoutPager = new FreestyleLayoutPager(activity, freeStyleView);
        // A limit of 2 keeps both pages alive off screen, so switching tabs doesn't rebuild them.
        viewPager.setOffscreenPageLimit(2);
        pagerItems = new ArrayList();
        pagerItems.add(ratioMenu);
        pagerItems.add(freestyleLayoutPager);
        titles = new ArrayList();
        titles.add(activity.getString(StringRes.ratio));
        titles.add(activity.getString(StringRes.layout));
        TabPagesAdapter adapter = new TabPagesAdapter(activity, pagerItems, titles);
        viewPager.setAdapter(adapter);
        viewPager.setScrollable(false);
        viewPager.setAnimation(false);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicator(new TabIndicatorDrawable(activity, DensityUtil.dp2px(activity, 60), DensityUtil.dp2px(activity, 2)));
        // Runs after setupWithViewPager, which creates the tabs from the adapter.
        TabLayoutHelper.setup(tabLayout);
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    public void refreshLayoutPager() {
        ((FreestyleLayoutPager) pagerItems.get(1)).refreshData();
    }

    public void setCurrentPage(int pagerItem) {
        // Takes a pager index: 0 for ratio, 1 for layout.
        viewPager.setCurrentItem(pagerItem);
    }
}
