/*
 * Pages through a fixed list of prebuilt views with optional titles, using each view itself as its
 * page key.
 */
package com.prisario.photoeditor.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class ViewPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public List views;
    public List titles;

    public ViewPagerAdapter(List views, List titles) {
        this.views = views;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return views == null ? 0 : views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Returning the view as the key is what lets isViewFromObject match pages by identity.
        container.addView((View) views.get(position));
        return views.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Without a titles list every title is null; with one, it needs an entry for each page.
        return titles == null ? null : (CharSequence) titles.get(position);
    }
}
