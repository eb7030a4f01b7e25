/*
 * A horizontal bar that treats its NavigationItem children as tabs, indexed by order among
 * NavigationItems only; any other child view is skipped. After inflation it selects the index from
 * the selectedIndex attribute, gives each item the background resource and routes their clicks
 * here. A click only reports the item's position to the listener and does not change selection, so
 * the caller must call selectItem. selectItem clears every item, records the previous index and
 * marks the new one.
 */
package com.welmerix.common.view.navigation;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lantavel.common.CommonDrawables;
import com.lantavel.common.CommonStyleables;

import navigation.NavigationClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 导航栏
 */
public class NavigationLayout extends LinearLayout implements View.OnClickListener {
    private final int backgroundId;
    private int selectedIndex;
    /**
     * This stays -1 until the first selectItem. With selectedIndex 0, inflation leaves last=0 and
     * selected=0, and selectItem(2) then gives last=0 and selected=2.
     */
    private int lastSelectedIndex = -1;

    private NavigationClickListener listener;

    public void setOnNavigationClickListener(NavigationClickListener listener) {
        this.listener = listener;
    }

    public NavigationLayout(Context context) {
        this(context, null);
    }

    public NavigationLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NavigationLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, CommonStyleables.NavigationLayout);
        backgroundId = typedArray.getResourceId(CommonStyleables.NavigationLayout_itemBackground, CommonDrawables.common_list_select_selector);
        selectedIndex = typedArray.getInt(CommonStyleables.NavigationLayout_selectedIndex, 0);
        typedArray.recycle();

        // 基本设置
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public int getLastSelectedIndex() {
        return lastSelectedIndex;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Items added after inflation need another init call to get the background and click listener.
     * Each call also reselects the current index, which overwrites lastSelectedIndex with it.
     */
    public void init() {
        selectItem(selectedIndex);

        // 添加点击监听器
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof NavigationItem) {
                view.setBackgroundResource(backgroundId);
                view.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks are dropped before any position is computed.
        if (listener == null) {
            return;
        }

        int count = getChildCount();
        List<NavigationItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof NavigationItem) {
                items.add((NavigationItem) view);
            }
        }

        // The position counts NavigationItems only. For children [item, divider, item], clicking
        // the second item reports 1.
        int position = items.indexOf((NavigationItem) v);
        if (position >= 0) {
            listener.onNavigationClick(position);
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    public void selectItem(int pos) {
        int count = getChildCount();
        List<NavigationItem> items = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            if (view instanceof NavigationItem) {
                items.add((NavigationItem) view);
            }
        }

        // Every item is cleared first, so at most one ends up selected.
        for (NavigationItem i : items) {
            i.setSelected(false);
        }

        // The previous index is recorded even when pos equals the current one.
        lastSelectedIndex = selectedIndex;
        selectedIndex = pos;
        // An out-of-range pos such as -1 leaves no item selected but is still stored as
        // selectedIndex.
        if (pos >= 0 && pos < items.size()) {
            items.get(pos).setSelected(true);
        }
    }
}
