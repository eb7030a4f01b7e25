/*
 * Gives a tab pager a fixed list of pages and optional titles, both passed in at construction.
 */
package com.prisario.photoeditor.adapter;

import androidx.appcompat.app.AppCompatActivity;

import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.base.BaseTabPagerAdapter;

import java.util.List;

public class TabPagesAdapter extends BaseTabPagerAdapter {
    public AppCompatActivity activity;
    public List fragments;
    public List titles;

    /**
     * Without titles, getPageTitle returns null for every tab.
     */
    public TabPagesAdapter(AppCompatActivity appCompatActivity, List list) {
        this(appCompatActivity, list, (List) null);
    }

    public TabPagesAdapter(AppCompatActivity appCompatActivity, List list, List list2) {
        this.activity = appCompatActivity;
        this.fragments = list;
        this.titles = list2;
    }

    @Override
    public int getCount() {
        // A null page list counts as zero tabs.
        List list = this.fragments;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override
    public BasePager getItem(int i) {
        return (BasePager) this.fragments.get(i);
    }

    @Override
    public CharSequence getPageTitle(int i) {
        // Titles are read by the same index as pages, so a titles list must be at least as long as
        // the page list.
        List list = this.titles;
        if (list == null) {
            return null;
        }
        return (CharSequence) list.get(i);
    }
}
