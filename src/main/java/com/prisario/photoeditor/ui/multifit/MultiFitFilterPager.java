/*
 * Shows a two-level filter picker: a horizontal row of filter sets, and a filter list that
 * replaces that row once a set is opened. Picking a filter resets its intensity to 100, shows the
 * activity's shared seek bar, stores the filter and its set index as the pending item in the
 * BackgroundConfig, and asks the activity to redraw. Dragging the seek bar changes the filter's
 * intensity live, but the config is written and the bitmap redrawn only when the drag ends.
 * refreshData reloads the pending filter and set index from the config, so other pages and menus
 * see the same choice.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import anim.PanelAnimator;
import app.filter.base.ImageFilter;
import photoeditor.background.BackgroundConfig;
import decoration.GridSpaceItemDecoration;
import app.decoration.SpaceItemDecoration2;
import res.LayoutIds;
import res.ViewIds;
import config.FilterConfig;

public class MultiFitFilterPager extends BasePager implements View.OnClickListener {

    private MultiFitActivity activity;
    private RecyclerView mFilterSetRecyclerView;
    private RecyclerView mFilterRecyclerView;

    private FilterSetAdapter mFilterSetAdapter;
    private FrameLayout filterLayout;
    private FilterAdapter filterAdapter;
    private ImageFilter currentFilter;
    private LinearLayout layoutSeekBar;
    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;
    private BackgroundConfig multiFitConfigure;
    private FilterConfig filterConfig;
    /**
     * mFilterSetPosition is the set whose filter is applied and saved with the pending item;
     * mFilterSetOpenPosition is the set whose filters are listed, and the two can differ.
     */
    private int mFilterSetPosition;
    private int mFilterSetOpenPosition;

    public MultiFitFilterPager(MultiFitActivity activity, BackgroundConfig configure) {
        super(activity);
        this.activity = activity;
        this.multiFitConfigure = configure;
        this.filterConfig = EditorManager.getInstance().getFilterConfig();
        // initView must run first because refreshData refreshes the adapters it creates.
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(LayoutIds.feature_filter_layout, null);
        // The seek bar row is found in the activity's layout, not in this pager's content view, so
        // it is shared outside this page; its child 0 must be the seek bar and child 1 the
        // progress label.
        layoutSeekBar = mActivity.findViewById(ViewIds.layout_seek_bar_progress);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Saving the filter and redrawing happen only when the drag ends, not on every
                // progress step.
                multiFitConfigure.setPendingItem(currentFilter, mFilterSetPosition);
                activity.refreshBitmap();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                // Intensity tracks the bar live; the label and filter update, but nothing is
                // redrawn until release.
                currentFilter.setIntensity(progress);
            }
        });

        mFilterSetRecyclerView = (RecyclerView) mContentView.findViewById(ViewIds.editor_filter_set_recyclerView);
        int space = DensityUtil.dp2px(mActivity, 2);
        SpaceItemDecoration2 itemDecoration = new SpaceItemDecoration2(space, true, false, space, space);
        mFilterSetRecyclerView.addItemDecoration(itemDecoration);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        mFilterSetRecyclerView.setLayoutManager(manager);
        mFilterSetAdapter = new FilterSetAdapter(mActivity, filterConfig, new FilterSetAdapter.FilterSetCallback() {
            @Override
            public void onItemSelected(int position) {
                // Opening a set only changes which filters are listed; the applied set index stays
                // as it was.
                mFilterSetOpenPosition = position;
                filterAdapter.setFilters(filterConfig.getFilters(mFilterSetOpenPosition));
                // The list is scrolled back to its start, then the animator swaps the set row for
                // the filter list.
                mFilterRecyclerView.scrollToPosition(0);
                PanelAnimator.animate(mFilterSetRecyclerView, filterLayout);
            }

            @Override
            public void onClearSelection() {
                // Clearing the selection falls back to the default filter under set index 0, saves
                // that and redraws.
                mFilterSetPosition = 0;
                currentFilter = filterConfig.getDefaultFilter();
                multiFitConfigure.setPendingItem(currentFilter, mFilterSetPosition);
                activity.refreshBitmap();
            }

            @Override
            public int getSelectedIndex() {
                return mFilterSetPosition;
            }

        });
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);
        filterLayout = mContentView.findViewById(ViewIds.editor_filter_layout);
        mFilterRecyclerView = (RecyclerView) mContentView.findViewById(ViewIds.filterRecyclerView);
        mFilterRecyclerView.addItemDecoration(new GridSpaceItemDecoration(space, true, false, space, space, DensityUtil.dp2px(mActivity, 56)));
        mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(mActivity, filterConfig, new FilterAdapter.FilterSelectionCallback() {
            @Override
            public void onSelectionCleared() {
                showSeekBarLayout(true);
            }

            @Override
            public void setSelectedFilter(ImageFilter filter) {
                // Selections are acted on only when the base pager's isVisible(0) check passes and
                // the filter list is on screen.
                if (isVisible(0) && filterLayout.isShown()) {
                    currentFilter = filter;
                    // A newly picked filter always starts at full intensity, and the bar and label
                    // are set to match before saving and redrawing.
                    currentFilter.setIntensity(100);
                    showSeekBarLayout(true);
                    seekBarFilter.setProgress(currentFilter.getIntensity());
                    tvProgress.setText(String.valueOf(currentFilter.getIntensity()));
                    multiFitConfigure.setPendingItem(currentFilter, mFilterSetPosition);
                    activity.refreshBitmap();
                }
            }

            @Override
            public int getSelectedIndex() {
                return mFilterSetPosition;
            }

            @Override
            public int getCurrentIndex() {
                return mFilterSetOpenPosition;
            }

            @Override
            public ImageFilter getSelectedFilter() {
                return currentFilter;
            }

            @Override
            public void setSelectedIndex(int selectedIndex) {
                // The set reported by the filter adapter becomes the applied set, and the set row
                // redraws its check marks.
                mFilterSetPosition = selectedIndex;
                mFilterSetAdapter.refreshCheckState();
            }

        });
        mFilterRecyclerView.setAdapter(filterAdapter);
        // Tapping the category panel acts like back, returning from the filter list to the set
        // row.
        mContentView.findViewById(ViewIds.category_panel).setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only while the filter list is open: the list closes, the seek bar hides
        // and true is returned; otherwise false lets the caller handle it.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            PanelAnimator.animate(mFilterSetRecyclerView, filterLayout);
            showSeekBarLayout(false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void refreshData() {
        // A null pending item means nothing has been picked yet, so the default filter stands in.
        currentFilter = multiFitConfigure.getPendingItem() == null ? filterConfig.getDefaultFilter() : multiFitConfigure.getPendingItem();
        mFilterSetPosition = multiFitConfigure.getPendingIndex();
        mFilterSetAdapter.refreshCheckState();
        filterAdapter.refreshCheckState();
        showSeekBarLayout(false);
    }

    public void showSeekBarLayout(boolean showSeekBarLayout) {
        // The bar shows only when asked and the current filter is not the default; INVISIBLE keeps
        // its space in the layout, so with the default filter even showSeekBarLayout(true) leaves
        // it hidden.
        layoutSeekBar.setVisibility(showSeekBarLayout && !currentFilter.equals(filterConfig.getDefaultFilter()) ? View.VISIBLE : View.INVISIBLE);
    }

}
