package com.prisario.photoeditor.base;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A ViewPager adapter whose pages are BasePagers: a page's content view is attached while the
 * pager holds the page.
 */
public abstract class BaseTabPagerAdapter extends PagerAdapter {

    public abstract BasePager getItem(int position);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BasePager pager = getItem(position);
        // Detached first: a page still held by another container would make addView throw.
        pager.detachFromParent();
        pager.attachToParent(container);
        return pager;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((BasePager) object).detachFromParent();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The object handed to the pager is the BasePager itself, so its content view identifies
        // it.
        return ((BasePager) object).mContentView == view;
    }

    /** The pages can change with the menu that opens them, so every page is bound again. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
