/*
 * Builds a two-level filter panel: a horizontal list of filter sets and, once a set is opened, a
 * list of that set's filters, swapped by PanelAnimator.toggle. Picking a filter sets its intensity
 * to 100, shows the shared intensity seek bar and hands the filter to GpuFilterFragment through
 * replaceSortFilter. Moving the seek bar then edits that same filter object and asks the fragment
 * to refreshFilter. currentFilter, mFilterSetPosition and mFilterSetOpenPosition are shared by
 * both adapters' callbacks and the seek bar listener.
 */
package com.prisario.photoeditor.ui.filter.pager;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.fragment.GpuFilterFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import anim.PanelAnimator;

import decoration.GridSpaceItemDecoration;
import app.decoration.SpaceItemDecoration2;

import config.FilterConfig;

import app.filter.base.ImageFilter;

public class FilterPagerItem extends BasePager implements View.OnClickListener {

    private GpuFilterFragment gpuFilterFragment;

    private RecyclerView mFilterSetRecyclerView;
    private FilterSetAdapter mFilterSetAdapter;
    /**
     * Index of the set that holds the applied filter; both adapters read it through
     * getSelectedIndex, and clearing the selection puts it back to 0.
     */
    private int mFilterSetPosition;

    private RecyclerView mFilterRecyclerView;
    private FilterAdapter filterAdapter;
    /**
     * Index of the set whose filters are currently listed; it can differ from mFilterSetPosition
     * while the user browses another set without picking from it.
     */
    private int mFilterSetOpenPosition;
    private FilterConfig filterConfig;
    private ImageFilter currentFilter;
    private LinearLayout layoutSeekBar;
    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;
    private FrameLayout filterLayout;

    public FilterPagerItem(AppCompatActivity appCompatActivity, GpuFilterFragment gpuFilterFragment) {
        super(appCompatActivity);
        this.gpuFilterFragment = gpuFilterFragment;
        filterConfig = EditorManager.getInstance().getFilterConfig();
        currentFilter = filterConfig.getDefaultFilter();
        // initView runs after filterConfig and currentFilter are set, because the callbacks it
        // creates read both.
        initView();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(R.layout.listview_filter, null);
        mFilterSetRecyclerView = mContentView.findViewById(R.id.filter_set_recycler_view);
        int space = DensityUtil.dp2px(mActivity, 2);
        SpaceItemDecoration2 itemDecoration = new SpaceItemDecoration2(space, true, false, space, space);
        mFilterSetRecyclerView.addItemDecoration(itemDecoration);
        mFilterSetRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mFilterSetAdapter = new FilterSetAdapter(mActivity, filterConfig, new FilterSetAdapter.FilterSetCallback() {
            @Override
            public void onItemSelected(int position) {
                mFilterSetOpenPosition = position;
                // Loads the opened set's filters and scrolls to the first one, so a set opened
                // after scrolling another starts at its beginning.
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
                mFilterSetPosition = 0;
                // Clearing falls back to set 0 and the default filter, and the fragment gets that
                // filter at once so the preview drops the old one.
                currentFilter = filterConfig.getDefaultFilter();
                gpuFilterFragment.replaceSortFilter(currentFilter);
            }
        });
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);
        filterLayout = mContentView.findViewById(R.id.layout_filter);

        mFilterRecyclerView = mContentView.findViewById(R.id.filter_recycler_view);
        mFilterRecyclerView.addItemDecoration(new GridSpaceItemDecoration(space, true, false, space, space, DensityUtil.dp2px(mActivity, 56)));
        mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));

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
            public void setSelectedFilter(ImageFilter filter) {
                // A pick only takes effect while isVisible(0) holds and filterLayout is on screen;
                // otherwise currentFilter and the preview stay unchanged.
                if (isVisible(0) && filterLayout.isShown()) {
                    // currentFilter must be set before showSeekBarLayout, which compares it to the
                    // default filter; each pick restarts at intensity 100, and the seek bar and
                    // label are synced to that value.
                    currentFilter = filter;
                    currentFilter.setIntensity(100);
                    showSeekBarLayout(true);
                    seekBarFilter.setProgress(currentFilter.getIntensity());
                    tvProgress.setText(String.valueOf(currentFilter.getIntensity()));
                    gpuFilterFragment.replaceSortFilter(currentFilter);
                }
            }

            @Override
            public int getCurrentIndex() {
                return mFilterSetOpenPosition;
            }

            @Override
            public void setSelectedIndex(int index) {
                mFilterSetPosition = index;
                // Also marks the new set in the set list, so both lists agree on where the applied
                // filter lives.
                mFilterSetAdapter.refreshCheckState();
            }
        });
        mFilterRecyclerView.setAdapter(filterAdapter);

        mContentView.findViewById(R.id.close_set).setOnClickListener(this);

        // The seek bar lives in the fragment's root view, not this pager's layout; child 0 must be
        // the FilterSeekBar and child 1 the TextView, or the casts fail.
        layoutSeekBar = gpuFilterFragment.getRootView().findViewById(R.id.layout_seekbar);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                // fromUser is not checked, so any progress change is written into currentFilter's
                // intensity and redrawn.
                currentFilter.setIntensity(progress);
                gpuFilterFragment.refreshFilter();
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
    public boolean onBackPressed() {
        // Returns true only when the filter list was open, folding it back to the set list and
        // hiding the seek bar; false leaves the back press to the caller.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            PanelAnimator.toggle(mFilterSetRecyclerView, filterLayout);
            showSeekBarLayout(false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The close button reuses the back logic; its return value is ignored.
        onBackPressed();
    }

    /**
     * Uses INVISIBLE rather than GONE, so hiding keeps the bar's space; for example, show true
     * with the default filter still gives INVISIBLE.
     */
    public void showSeekBarLayout(boolean show) {
        // the default filter has no adjustable intensity
        layoutSeekBar.setVisibility(!show || currentFilter.equals(filterConfig.getDefaultFilter()) ? View.INVISIBLE : View.VISIBLE);
    }

}
