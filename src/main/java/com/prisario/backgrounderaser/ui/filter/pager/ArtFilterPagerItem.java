/*
 * Shows two linked horizontal lists, one of filter sets and one of all filters, plus an intensity
 * slider that lives in the host activity's layout. Tapping a set scrolls the filter list to that
 * set's first filter. Scrolling the filter list highlights the set whose filters are in view, so
 * getSetStartPosition keeps the two lists in step. Picking a filter hands it to the activity
 * through replaceSortFilter at full intensity, and slider moves change that same filter object and
 * ask the activity to redraw. The none button goes back to the config's default filter and hides
 * the slider.
 */
package com.prisario.backgrounderaser.ui.filter.pager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.backgrounderaser.activity.AdjustPhotoActivity;
import com.prisario.backgrounderaser.adapter.ArtFilterAdapter;
import com.prisario.backgrounderaser.adapter.ArtFilterSetAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.res2.ResId;
import app.res2.ResString;

import config.FilterConfig;

import app.decoration.SpaceItemDecoration2;

import app.filter.base.ImageFilter;

/**
 * Pager item listing the art filter sets and their filters.
 */

public class ArtFilterPagerItem extends BasePager implements View.OnClickListener {

    private AdjustPhotoActivity mActivity;

    private ArtFilterSetAdapter mFilterSetAdapter;
    private ArtFilterAdapter filterAdapter;

    private RecyclerView mFilterSetRecyclerView;
    private RecyclerView mFilterRecyclerView;

    private CenterLayoutManager filterSetLayoutManager;
    private LinearLayoutManager filterLayoutManager;

    /**
     * Set highlighted in the set list; it changes both when a set is tapped and when the filter
     * list is scrolled.
     */
    private int mFilterSetOpenedPosition;
    /**
     * Position passed in by the filter adapter for the chosen filter and read back by that
     * adapter; -1 after the none button clears the choice.
     */
    private int mFilterSetSelectPosition;

    private LinearLayout layoutSeekBar;
    private FilterSeekBar seekBarFilter;
    private TextView tvProgress;
    private FilterConfig filterConfig;
    /**
     * Filter the activity is showing; it starts as the config default, which never gets a slider.
     */
    private ImageFilter currentFilter;

    public ArtFilterPagerItem(AdjustPhotoActivity activity) {
        super(activity);
        mActivity = activity;
        filterConfig = EditorManager.getInstance().getFilterConfig();
        currentFilter = filterConfig.getDefaultFilter();
        initView();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(ResString.layout_art_filter, null);
        // The none button is the only view given this listener, so onClick handles that button
        // alone.
        mContentView.findViewById(ResId.filter_none).setOnClickListener(this);
        mFilterSetRecyclerView = mContentView.findViewById(ResId.filter_set_recycler);
        int space = DensityUtil.dp2px(mActivity, 8f);
        mFilterSetRecyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, space, space));
        filterSetLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        mFilterSetRecyclerView.setLayoutManager(filterSetLayoutManager);
        // This listener uses filterLayoutManager, which is assigned further down, so its callbacks
        // must not run before initView returns.
        mFilterSetAdapter = new ArtFilterSetAdapter(mActivity, filterConfig, new ArtFilterSetAdapter.FilterSetListener() {

            @Override
            public int getSelectedSetPosition() {
                return mFilterSetOpenedPosition;
            }

            @Override
            public void onSetSelected(int position) {
                mFilterSetOpenedPosition = position;
                filterSetLayoutManager.smoothScrollToPosition(mFilterSetRecyclerView, new RecyclerView.State(), mFilterSetOpenedPosition);
                // Puts the set's first filter at the left edge of the filter list; a set starting
                // at index 12 puts filter 12 first.
                filterLayoutManager.scrollToPositionWithOffset(filterConfig.getSetStartPosition(position), 0);
            }
        });

        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);
        mFilterRecyclerView = mContentView.findViewById(ResId.filter_recycler);
        int margin = DensityUtil.dp2px(mActivity, 2f);
        mFilterRecyclerView.addItemDecoration(new SpaceItemDecoration2(margin, true, false, margin, margin));
        filterLayoutManager = new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        mFilterRecyclerView.setLayoutManager(filterLayoutManager);
        filterAdapter = new ArtFilterAdapter(mActivity, filterConfig, new ArtFilterAdapter.FilterListener() {
            @Override
            public ImageFilter getSelectedFilter() {
                return currentFilter;
            }

            @Override
            public int getSelectedSetPosition() {
                return mFilterSetSelectPosition;
            }

            @Override
            public void onFilterReselected() {
                // Reselecting only shows the slider again and leaves the intensity where the user
                // left it.
                showSeekBarLayout(true);
            }

            @Override
            public void onFilterSelected(ImageFilter filter, int position) {
                mFilterSetSelectPosition = position;
                currentFilter = filter;
                // A newly picked filter starts at 100, and this is set before showSeekBarLayout
                // copies the intensity into the slider.
                currentFilter.setIntensity(100);
                showSeekBarLayout(true);
                mActivity.replaceSortFilter(currentFilter);
            }
        });

        mFilterRecyclerView.setAdapter(filterAdapter);
        mFilterRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // open the last set whose first filter is already visible
                int firstPosition = filterLayoutManager.findFirstVisibleItemPosition();
                int index = 0;
                // Set start positions must ascend, since the loop stops at the first set that
                // starts past the first visible filter. With starts 0, 5 and 12 and filter 7 first
                // on screen, index ends at 1. If nothing is visible the position is -1 and index
                // stays 0.
                for (int i = 0; i < mFilterSetAdapter.getItemCount(); i++) {
                    if (firstPosition >= filterConfig.getSetStartPosition(i)) {
                        index = i;
                    } else {
                        break;
                    }
                }
                // The set adapter is refreshed and scrolled only when the set actually changes, so
                // scrolling within one set does no extra work.
                if (mFilterSetOpenedPosition != index) {
                    mFilterSetOpenedPosition = index;
                    mFilterSetAdapter.refreshSelection();
                    filterSetLayoutManager.smoothScrollToPosition(mFilterSetRecyclerView, new RecyclerView.State(), mFilterSetOpenedPosition);
                }
            }
        });

        // Found in the activity, not in mContentView, so the activity's layout must already hold
        // it; child 0 must be the FilterSeekBar and child 1 the TextView, or the casts fail.
        layoutSeekBar = mActivity.findViewById(ResId.filter_seekbar_layout);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                // Changes the shared filter object in place, then refreshFilter makes the activity
                // redraw with it; no new filter is handed over.
                currentFilter.setIntensity(progress);
                mActivity.refreshFilter();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        showSeekBarLayout(false);
        // -1 tells the filter adapter that no filter is chosen; refreshSelection redraws its
        // selection after currentFilter is back to the default.
        mFilterSetSelectPosition = -1;
        currentFilter = filterConfig.getDefaultFilter();
        filterAdapter.refreshSelection();
        mActivity.replaceSortFilter(currentFilter);
    }

    public void showSeekBarLayout(boolean visible) {
        // The default filter never shows the slider, so after none is chosen a request to show
        // still hides it. INVISIBLE keeps the layout's space.
        if (visible && !currentFilter.equals(filterConfig.getDefaultFilter())) {
            layoutSeekBar.setVisibility(View.VISIBLE);
            // Syncs the slider to the filter's stored intensity each time the layout appears.
            seekBarFilter.setProgress(currentFilter.getIntensity());
        } else {
            layoutSeekBar.setVisibility(View.INVISIBLE);
        }
    }
}
