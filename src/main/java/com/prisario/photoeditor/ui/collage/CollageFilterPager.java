/*
 * Runs the filter page of the collage filter menu. It shows a horizontal list of filter sets;
 * tapping a set slides in a second list with that set's filters, and an intensity seek bar, taken
 * from the activity's layout, goes with it. Picking a filter sets its intensity to 100 and applies
 * it to the CollageView along with the index of the set it came from. Dragging the seek bar
 * changes the intensity live and reapplies the filter when the touch ends. refreshData reloads the
 * filter and its set index from the selected photo, or from the whole collage when no photo is
 * selected.
 */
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
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.collage.CollageView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.SeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;

import anim.PanelAnimator;
import config.FilterConfig;
import decoration.GridSpaceItemDecoration;
import app.decoration.SpaceItemDecoration2;
import app.filter.base.ImageFilter;
import res.Ids;
import res.Layouts;

public class CollageFilterPager extends BasePager implements View.OnClickListener {

    private FilterConfig filterConfig;
    private FilterSetAdapter mFilterSetAdapter;
    private FilterAdapter filterAdapter;
    /**
     * Holds the filter applied now. After refreshData it is never null, because a missing filter
     * falls back to the config's default.
     */
    private ImageFilter currentFilter;
    private RecyclerView mFilterRecyclerView;
    private CollageActivity activity;
    private LinearLayout layoutSeekBar;
    private FilterSeekBar seekBarFilter;
    private TextView tvProgress;
    private FrameLayout filterLayout;
    private CollageView collageView;

    private RecyclerView mFilterSetRecyclerView;

    /**
     * mFilterSetPosition is the set holding the applied filter (0 after clearing), and
     * mFilterSetOpenPosition is the set whose filters are listed. The two differ while the user
     * browses another set.
     */
    private int mFilterSetPosition, mFilterSetOpenPosition;

    public CollageFilterPager(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        this.filterConfig = EditorManager.getInstance().getFilterConfig();
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(Layouts.collage_filter_pager, null);
        // The seek bar row is found in the activity, not in this page's content. Its children are
        // read by index: 0 is the seek bar and 1 is the progress label, so the layout must keep
        // that order.
        layoutSeekBar = (LinearLayout) mActivity.findViewById(Ids.layout_seek_bar);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvProgress.setText(String.valueOf(progress));
                // Intensity changes on every move, but it reaches the CollageView only when the
                // touch ends.
                currentFilter.setIntensity(progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                collageView.setFilter(currentFilter, mFilterSetPosition);
            }
        });


        mFilterSetRecyclerView = mContentView.findViewById(Ids.filter_set_recycler_view);
        final int space = DensityUtil.dp2px(mActivity, 2);
        mFilterSetRecyclerView.addItemDecoration(new SpaceItemDecoration2(space, true, false, space, space));
        mFilterSetRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        mFilterSetAdapter = new FilterSetAdapter(mActivity, filterConfig, new FilterSetAdapter.FilterSetCallback() {
            @Override
            public void onItemSelected(int position) {
                // Opening a set loads its filters, scrolls the list back to the start and swaps
                // the set list for the filter panel. The applied set index stays unchanged until a
                // filter is picked.
                mFilterSetOpenPosition = position;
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
                // Clearing returns to set 0 with the default filter and applies it at once.
                mFilterSetPosition = 0;
                currentFilter = filterConfig.getDefaultFilter();
                collageView.setFilter(currentFilter, mFilterSetPosition);
            }
        });
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);

        filterLayout = mContentView.findViewById(Ids.filter_layout);
        mFilterRecyclerView = mContentView.findViewById(Ids.filter_recycler_view);
        final int paddingRight = DensityUtil.dp2px(mActivity, 56);
        mFilterRecyclerView.addItemDecoration(new GridSpaceItemDecoration(space, true, false, space, space, paddingRight));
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
            public void setSelectedFilter(ImageFilter filter) {
                // Acts only when isVisible(0) holds and the filter panel is on screen; otherwise
                // the pick is ignored.
                if (isVisible(0) && filterLayout.isShown()) {
                    currentFilter = filter;
                    // A newly picked filter always starts at intensity 100. The seek bar and label
                    // are synced to it before it is applied with the current set index.
                    currentFilter.setIntensity(100);
                    showSeekBarLayout(true);
                    seekBarFilter.setProgress(currentFilter.getIntensity());
                    tvProgress.setText(String.valueOf(currentFilter.getIntensity()));
                    collageView.setFilter(currentFilter, mFilterSetPosition);
                }
            }

            @Override
            public int getCurrentIndex() {
                return mFilterSetOpenPosition;
            }

            @Override
            public void setSelectedIndex(int position) {
                // Records the set the picked filter belongs to and redraws the set list's check
                // state.
                mFilterSetPosition = position;
                mFilterSetAdapter.refreshCheckState();
            }
        });
        mFilterRecyclerView.setAdapter(filterAdapter);
        mContentView.findViewById(Ids.filter_back).setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Back only closes the open filter panel, sliding the set list back in and hiding the seek
        // bar. It returns false when the panel is already closed, so the caller handles back
        // itself.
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
        int index;
        // Reads state from the selected photo if there is one, otherwise from the collage-wide
        // filter and set index. A null filter means the default one.
        CollagePhoto collagePhoto = collageView.getCurrentPhoto();
        if (collagePhoto == null) {
            currentFilter = collageView.getFilter() == null ? filterConfig.getDefaultFilter() : collageView.getFilter();
            index = collageView.getFilterSetPosition();
        } else {
            currentFilter = collagePhoto.getFilter() == null ? filterConfig.getDefaultFilter() : collagePhoto.getFilter();
            index = collagePhoto.getFilterSetPosition();
        }
        mFilterSetPosition = index;
        mFilterSetAdapter.refreshCheckState();
        filterAdapter.refreshCheckState();
        // After a reload the seek bar starts hidden.
        showSeekBarLayout(false);
    }

    public void showSeekBarLayout(boolean isShow) {
        // Shown only when asked and the filter differs from the default. For example,
        // showSeekBarLayout(true) right after clearing still hides it. INVISIBLE keeps the row's
        // space in the layout.
        layoutSeekBar.setVisibility(isShow && !currentFilter.equals(filterConfig.getDefaultFilter()) ? View.VISIBLE : View.INVISIBLE);
    }
}
