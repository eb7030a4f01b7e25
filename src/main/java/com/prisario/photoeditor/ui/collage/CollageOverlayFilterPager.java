package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import anim.PanelAnimator;
import config.FilterConfig;
import decoration.GridSpaceItemDecoration;
import decoration.SpacingItemDecoration;
import app.filter.base.ImageFilter;
import res.LayoutIds;
import res.ViewIds;
import photo.text.BitmapSticker;

/**
 * Filter page for an overlay sticker: a row of filter sets opens into a row of filters, and a
 * shared seek bar sets the chosen filter's strength.
 */
public class CollageOverlayFilterPager extends BasePager implements View.OnClickListener {
    private CollageActivity mActivity;
    private StickerView stickerView;
    private FilterConfig filterConfig;
    private ImageFilter currentFilter;
    /**
     * mFilterSetPosition is the set holding the applied filter; mFilterSetOpenPosition is the set
     * currently browsed, and they can differ.
     */
    private int mFilterSetPosition;
    private int mFilterSetOpenPosition;

    private LinearLayout layoutSeekBar;
    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;

    private RecyclerView mFilterSetRecyclerView;
    private FilterSetAdapter mFilterSetAdapter;
    private FrameLayout filterLayout;
    private RecyclerView mFilterRecyclerView;
    private FilterAdapter filterAdapter;

    public CollageOverlayFilterPager(CollageActivity activity, StickerView stickerView) {
        super(activity);
        mActivity = activity;
        this.stickerView = stickerView;
        filterConfig = EditorManager.getInstance().getFilterConfig();
        initView();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(LayoutIds.layout_overlay_filter_pager, null);

        // The seek bar layout lives in the activity, not this page, and is found by child order:
        // bar at index 0, label at 1.
        layoutSeekBar = mActivity.findViewById(ViewIds.layout_filter_seekbar);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                // Programmatic setProgress calls from showSeekBarLayout only update the label, not
                // the filter.
                if (fromUser) {
                    currentFilter.setProgress(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The filter is reapplied only when the drag ends, not on every step.
                stickerView.setFilter(mActivity, stickerView.getCurrentBitmapSticker(), currentFilter, mFilterSetPosition);
            }
        });

        mFilterSetRecyclerView = mContentView.findViewById(ViewIds.filter_set_recycler_view);
        int space = DensityUtil.dp2px(mActivity, 2.0f);
        SpacingItemDecoration decoration = new SpacingItemDecoration(space, true, false, space, space);
        mFilterSetRecyclerView.addItemDecoration(decoration);
        mFilterSetRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mFilterSetAdapter = new FilterSetAdapter(mActivity, filterConfig, new FilterSetAdapter.FilterSetCallback() {
            @Override
            public void onItemSelected(int position) {
                // Opening a set only browses it; the applied set index changes through
                // setSelectedIndex.
                mFilterSetOpenPosition = position;
                filterAdapter.setFilters(filterConfig.getFilters(mFilterSetOpenPosition));
                mFilterRecyclerView.scrollToPosition(0);
                PanelAnimator.animate(mFilterSetRecyclerView, filterLayout);
            }

            @Override
            public int getSelectedIndex() {
                return mFilterSetPosition;
            }

            @Override
            public void onClearSelection() {
                // Clearing goes back to set 0 with the default filter and reapplies it to the
                // sticker.
                mFilterSetPosition = 0;
                currentFilter = filterConfig.getDefaultFilter();
                stickerView.setFilter(mActivity, stickerView.getCurrentBitmapSticker(), currentFilter, mFilterSetPosition);
            }
        });
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);

        filterLayout = mContentView.findViewById(ViewIds.filter_layout);
        mFilterRecyclerView = mContentView.findViewById(ViewIds.filter_recycler_view);
        mFilterRecyclerView.addItemDecoration(new GridSpaceItemDecoration(space, true, false, space, space, DensityUtil.dp2px(mActivity, 56.0f)));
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
            public void setSelectedFilter(ImageFilter selectedFilter) {
                // Selections are taken only while this page is shown and the filter row is open.
                if (isVisible(0) && filterLayout.isShown()) {
                    currentFilter = selectedFilter;
                    // Each newly picked filter starts at full strength, 100.
                    currentFilter.setProgress(100);
                    showSeekBarLayout(true);
                    stickerView.setFilter(mActivity, stickerView.getCurrentBitmapSticker(), currentFilter, mFilterSetPosition);
                }
            }

            @Override
            public int getCurrentIndex() {
                return mFilterSetOpenPosition;
            }

            @Override
            public void setSelectedIndex(int index) {
                mFilterSetPosition = index;
                mFilterSetAdapter.refreshCheckState();
            }
        });
        mFilterRecyclerView.setAdapter(filterAdapter);

        mContentView.findViewById(ViewIds.filter_back).setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Back closes the open filter row back to the set row and consumes the event; otherwise
        // the caller handles it.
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
        // Assumes a current bitmap sticker exists; a sticker with no filter is shown as having the
        // default one.
        BitmapSticker sticker = stickerView.getCurrentBitmapSticker();
        currentFilter = sticker.getPrimaryFilter() == null ? filterConfig.getDefaultFilter() : sticker.getPrimaryFilter();
        mFilterSetPosition = sticker.getFilterIndex();
        mFilterSetAdapter.refreshCheckState();
        filterAdapter.refreshCheckState();
    }

    public void showSeekBarLayout(boolean show) {
        // The default filter has no strength to adjust, so the bar stays hidden for it; INVISIBLE
        // keeps the layout's space reserved.
        if (show && !currentFilter.equals(filterConfig.getDefaultFilter())) {
            layoutSeekBar.setVisibility(View.VISIBLE);
            seekBarFilter.setProgress(currentFilter.getProgress());
        } else {
            layoutSeekBar.setVisibility(View.INVISIBLE);
        }
    }
}
