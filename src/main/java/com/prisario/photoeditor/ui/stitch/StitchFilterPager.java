/*
 * Shows a two-level filter picker for the stitch view: a horizontal list of filter sets, then a
 * second list with the filters of the set the user opened. Picking a filter applies it at full
 * intensity and reveals a seek bar taken from the activity layout. Dragging it changes the
 * intensity live and commits it to the stitch view when the drag ends. mFilterSetPosition tracks
 * the set of the applied filter and mFilterSetOpenPosition the set being browsed, and both
 * adapters read these through their callbacks. The constructor must call initView before
 * refreshData, which uses the adapters and seek bar that initView creates.
 */
package com.prisario.photoeditor.ui.stitch;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import anim.PanelAnimator;

import app.filter.base.ImageFilter;

import decoration.GridSpaceItemDecoration;
import app.decoration.SpaceItemDecoration2;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

import config.FilterConfig;

public class StitchFilterPager extends BasePager implements View.OnClickListener {
    private StitchActivity activity;
    private StitchView stitchView;
    private FrameLayout filterLayout;
    private RecyclerView mFilterSetRecyclerView;
    private FilterSetAdapter mFilterSetAdapter;
    private RecyclerView mFilterRecyclerView;
    private FilterAdapter filterAdapter;
    private FilterConfig filterConfig;
    /**
     * Set index of the filter in effect. The adapters use it to mark the checked set and filter.
     */
    private int mFilterSetPosition;
    /**
     * Set index whose filters are loaded into the second list. It can differ from
     * mFilterSetPosition while the user browses.
     */
    private int mFilterSetOpenPosition;

    private ImageFilter currentFilter;
    private FilterSeekBar seekBarFilter;
    private TextView tvProgress;
    private LinearLayout layoutSeekBar;

    public StitchFilterPager(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.activity = activity;
        this.stitchView = stitchView;
        this.filterConfig = EditorManager.getInstance().getFilterConfig();
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResourceIdsGroupTwo.stitch_filter_pager, null);
        // The seek bar row is looked up in the activity, not in this pager's content view. Its
        // child 0 must be the FilterSeekBar and child 1 the progress TextView, or these casts
        // fail.
        layoutSeekBar = mActivity.findViewById(ResourceIdsGroupOne.layout_seek_bar);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                // Intensity changes on every progress step, but the stitch view only receives the
                // filter again when the drag stops. currentFilter is non-null here because
                // refreshData runs in the constructor.
                currentFilter.setIntensity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                stitchView.setFilter(currentFilter, mFilterSetPosition);
            }
        });
        mFilterSetRecyclerView = mContentView.findViewById(ResourceIdsGroupOne.filter_set_recycler_view);
        int spacing = DensityUtil.dp2px(mActivity, 2);
        mFilterSetRecyclerView.addItemDecoration(new SpaceItemDecoration2(spacing, true, false, spacing, spacing));
        mFilterSetRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mFilterSetAdapter = new FilterSetAdapter(mActivity, filterConfig, new FilterSetAdapter.FilterSetCallback() {
            @Override
            public void onItemSelected(int filterSetPosition) {
                mFilterSetOpenPosition = filterSetPosition;
                // Loads the tapped set's filters and starts the list at its first item before the
                // panel switches from the set list to the filter list. onBackPressed calls the
                // same toggle to switch back.
                filterAdapter.setFilters(filterConfig.getFilters(mFilterSetOpenPosition));
                mFilterRecyclerView.scrollToPosition(0);
                PanelAnimator.toggle(mFilterSetRecyclerView, filterLayout);
            }

            @Override
            public int getSelectedIndex() {
                return mFilterSetPosition;
            }

            @Override
            public void onClearSelection() {
                // Clearing resets to the first set and the default filter, and applies it at once.
                mFilterSetPosition = 0;
                currentFilter = filterConfig.getDefaultFilter();
                stitchView.setFilter(currentFilter, mFilterSetPosition);
            }
        });
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);
        filterLayout = mContentView.findViewById(ResourceIdsGroupOne.filter_layout);
        mFilterRecyclerView = mContentView.findViewById(ResourceIdsGroupOne.filter_recycler_view);
        mFilterRecyclerView.addItemDecoration(new GridSpaceItemDecoration(spacing, true, false, spacing, spacing, DensityUtil.dp2px(mActivity, 56)));
        mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        filterAdapter = new FilterAdapter(mActivity, filterConfig, new FilterAdapter.FilterSelectionCallback() {
            @Override
            public ImageFilter getSelectedFilter() {
                return currentFilter;
            }

            @Override
            public int getSelectedIndex() {
                return mFilterSetPosition;
            }

            @Override
            public void onSelectionCleared() {
                showSeekBarLayout(true);
            }

            @Override
            public void setSelectedFilter(ImageFilter filterAdjuster) {
                // A pick is applied only while isVisible(0) holds and the filter panel is on
                // screen.
                if (isVisible(0) && filterLayout.isShown()) {
                    currentFilter = filterAdjuster;
                    // Each new pick starts at intensity 100 and discards the previous intensity.
                    // The seek bar and label are set from it before the filter is applied.
                    currentFilter.setIntensity(100);
                    showSeekBarLayout(true);
                    seekBarFilter.setProgress(currentFilter.getIntensity());
                    tvProgress.setText(String.valueOf(currentFilter.getIntensity()));
                    stitchView.setFilter(currentFilter, mFilterSetPosition);
                }
            }

            @Override
            public int getCurrentIndex() {
                return mFilterSetOpenPosition;
            }

            @Override
            public void setSelectedIndex(int position) {
                // Records which set the picked filter belongs to and redraws the set list's check
                // marks.
                mFilterSetPosition = position;
                mFilterSetAdapter.refreshCheckState();
            }
        });
        mFilterRecyclerView.setAdapter(filterAdapter);
        mContentView.findViewById(ResourceIdsGroupOne.filter_back).setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // When the filter panel is open, it collapses to the set list and returns true. false
        // means nothing was consumed, which lets the caller handle back.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            PanelAnimator.toggle(mFilterSetRecyclerView, filterLayout);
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
        // With no photo selected, the view-wide filter and set are loaded; otherwise the selected
        // photo's. A null filter falls back to the default.
        StitchPhoto currentPhoto = stitchView.getCurrentPhoto();
        if (currentPhoto == null) {
            currentFilter = stitchView.getFilter() == null ? filterConfig.getDefaultFilter() : stitchView.getFilter();
            mFilterSetPosition = stitchView.getFilterSetPosition();
        } else {
            currentFilter = currentPhoto.getFilter() == null ? filterConfig.getDefaultFilter() : currentPhoto.getFilter();
            mFilterSetPosition = currentPhoto.getFilterSetPosition();
        }
        mFilterSetAdapter.refreshCheckState();
        filterAdapter.refreshCheckState();
        // After each refresh the seek bar starts hidden until a filter is picked.
        showSeekBarLayout(false);
    }

    public void showSeekBarLayout(boolean show) {
        // Visible only when requested and the current filter is not the default, so after
        // onClearSelection it stays hidden. INVISIBLE keeps its space in the layout.
        layoutSeekBar.setVisibility(show && !currentFilter.equals(filterConfig.getDefaultFilter()) ? View.VISIBLE : View.INVISIBLE);
    }
}
