/*
 * Page of the freestyle filter menu that lets the user pick a filter in two steps: first a set
 * from a horizontal list, then a filter from that set, with its strength tuned on a seek bar. Two
 * indexes hold the state. mFilterSetPosition is the set whose filter is applied, and
 * mFilterSetOpenPosition is the set being browsed. The two adapters read and change this state
 * through callbacks. Chosen filters and intensities are pushed to FreeStyleView together with the
 * applied set index. refreshData loads the filter from the current photo, or from the view when
 * there is none.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import anim.PanelAnimator;
import app.filter.base.ImageFilter;
import decoration.GridSpaceItemDecoration;
import app.decoration.SpaceItemDecoration2;
import config.FilterConfig;

import res.IdRes;
import res.LayoutRes;

public class FreestyleFilterPager extends BasePager implements View.OnClickListener {
    private FilterConfig filterConfig;
    private RecyclerView mFilterSetRecyclerView;
    private FilterSetAdapter mFilterSetAdapter;
    private RecyclerView mFilterRecyclerView;
    private FreeStyleView freeStyleView;
    private FilterAdapter filterAdapter;
    private LinearLayout layoutSeekBar;
    private TextView tvProgress;
    private FilterSeekBar seekBarFilter;
    /**
     * The filter being edited. Seek bar moves change its intensity, and refreshData in the
     * constructor gives it a value before any touch.
     */
    private ImageFilter currentFilter;
    private FrameLayout filterLayout;
    /**
     * Set index of the applied filter. It is stored with the filter in FreeStyleView and used for
     * the check marks.
     */
    private int mFilterSetPosition;
    /**
     * Set index whose filters are currently listed. It can differ from the applied one while the
     * user is browsing.
     */
    private int mFilterSetOpenPosition;
    private FreestyleActivity activity;

    public FreestyleFilterPager(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        filterConfig = EditorManager.getInstance().getFilterConfig();
        initView();
        // refreshData uses both adapters, so it has to run after initView.
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(LayoutRes.freestyleFilterPager, null);
        // The seek bar row is looked up in the activity, not in this page's view, and its parts
        // are taken by child position: 0 is the seek bar, 1 the value label.
        layoutSeekBar = mActivity.findViewById(IdRes.layoutSeekBar);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dragging changes the label and the filter's intensity live. The view gets the
                // filter only when the drag ends, in onStopTrackingTouch.
                tvProgress.setText(String.valueOf(progress));
                currentFilter.setIntensity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                freeStyleView.setFilter(currentFilter, mFilterSetPosition);
            }
        });
        mFilterSetRecyclerView = mContentView.findViewById(IdRes.filterSetRecyclerView);
        SpaceItemDecoration2 spaceItemDecoration = new SpaceItemDecoration2(DensityUtil.dp2px(mActivity, 2.0f), true, false,
                DensityUtil.dp2px(mActivity, 2.0f), DensityUtil.dp2px(mActivity, 2.0f));
        mFilterSetRecyclerView.addItemDecoration(spaceItemDecoration);
        mFilterSetRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mFilterSetAdapter = new FilterSetAdapter(mActivity, filterConfig, new FilterSetAdapter.FilterSetCallback() {

            @Override
            public void onItemSelected(int index) {
                // Opening a set lists its filters from the first one, then runs the same
                // PanelAnimator call that onBackPressed uses to leave the filter panel. The
                // applied set stays unchanged until a filter is picked.
                mFilterSetOpenPosition = index;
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
                // Clearing the selection goes back to set 0 with the config's default filter and
                // applies it to the view at once.
                mFilterSetPosition = 0;
                currentFilter = filterConfig.getDefaultFilter();
                freeStyleView.setFilter(currentFilter, mFilterSetPosition);
            }
        });
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);
        filterLayout = mContentView.findViewById(IdRes.filterLayout);
        mFilterRecyclerView = mContentView.findViewById(IdRes.filterRecyclerView);
        mFilterRecyclerView.addItemDecoration(new GridSpaceItemDecoration(DensityUtil.dp2px(mActivity, 2.0f), true, false,
                DensityUtil.dp2px(mActivity, 2.0f), DensityUtil.dp2px(mActivity, 2.0f), DensityUtil.dp2px(mActivity, 56.0f)));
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
            public void setSelectedIndex(int index) {
                // Marks the set of the newly picked filter as applied and redraws the set list's
                // checks.
                mFilterSetPosition = index;
                mFilterSetAdapter.refreshCheckState();
            }

            @Override
            public void onSelectionCleared() {
                showSeekBarLayout(true);
            }

            @Override
            public void setSelectedFilter(ImageFilter filter) {
                // A pick takes effect only while this page is visible and the filter panel is
                // shown. Each new pick restarts at intensity 100, moves the seek bar and label to
                // match, and is applied to the view straight away.
                if (isVisible(0) && filterLayout.isShown()) {
                    currentFilter = filter;
                    currentFilter.setIntensity(100);
                    showSeekBarLayout(true);
                    seekBarFilter.setProgress(currentFilter.getIntensity());
                    tvProgress.setText(String.valueOf(currentFilter.getIntensity()));
                    freeStyleView.setFilter(currentFilter, mFilterSetPosition);
                }
            }

            @Override
            public int getCurrentIndex() {
                return mFilterSetOpenPosition;
            }
        });
        mFilterRecyclerView.setAdapter(filterAdapter);
        mContentView.findViewById(IdRes.filterBack).setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Back acts only while the filter panel is visible: it leaves the panel, hides the seek
        // bar and returns true. Otherwise it returns false so the caller handles the back press.
        if (filterLayout.getVisibility() == View.VISIBLE) {
            PanelAnimator.animate(mFilterSetRecyclerView, filterLayout);
            showSeekBarLayout(false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The filter panel's back button behaves like the back key.
        onBackPressed();
    }

    @Override
    public void refreshData() {
        FreestylePhoto freestylePhoto = freeStyleView.getCurrentPhoto();
        if (freestylePhoto == null) {
            // Without a current photo, the view-wide filter and set are used. In either case a
            // null filter falls back to the config's default.
            currentFilter = freeStyleView.getFilter() == null ? filterConfig.getDefaultFilter() : freeStyleView.getFilter();
            mFilterSetPosition = freeStyleView.getFilterSetPosition();
        } else {
            currentFilter = freestylePhoto.getFilter() == null ? filterConfig.getDefaultFilter() : freestylePhoto.getFilter();
            mFilterSetPosition = freestylePhoto.getFilterSetPosition();
        }
        // Both adapters redraw their checks from the values just loaded, and the seek bar starts
        // hidden.
        mFilterSetAdapter.refreshCheckState();
        filterAdapter.refreshCheckState();
        showSeekBarLayout(false);
    }

    public void showSeekBarLayout(boolean visibility) {
        // The bar appears only when asked for and when the current filter differs from the
        // default. For example, showSeekBarLayout(true) with the default filter still hides it.
        if (visibility && !currentFilter.equals(filterConfig.getDefaultFilter())) {
            layoutSeekBar.setVisibility(View.VISIBLE);
        } else {
            layoutSeekBar.setVisibility(View.GONE);
        }
    }
}
