package com.welmerix.common.view.recycler;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Vertical GridLayoutManager for a grid that sits inside another scrolling container (a pager
 * page, a bottom panel) and scrolls on its own there.
 */
public class CanScrollGridLayoutManager extends GridLayoutManager {

    /**
     * Uses GridLayoutManager's default vertical orientation, not reversed.
     */
    public CanScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
