/*
 * Drives a two-level filter picker: a horizontal list of filter sets and, when a set is tapped, a
 * list of that set's filters. An intensity seek bar row is looked up in the activity layout.
 * Picking a filter sets its intensity to 100, shows the bar and passes the filter and its set
 * position to the template view group. Dragging the bar changes intensity live and commits it on
 * release. refreshData loads the current photo's filter, or the view group's own when no photo is
 * current, and falls back to the configuration's default filter; back closes the filter list
 * first.
 */
package com.prisario.photoeditor.ui.template;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.FilterAdapter;
import com.prisario.photoeditor.adapter.FilterSetAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import anim.PanelAnimator;

import app.filter.base.ImageFilter;

import decoration.GridSpaceItemDecoration;
import app.decoration.SpaceItemDecoration2;

import resource.Ids;
import resource.Layouts;

import config.FilterConfig;

public class TemplateFilterPager extends BasePager implements View.OnClickListener {
    private LinearLayout layoutSeekBar;
    private TextView tvProgress;
    private RecyclerView mFilterSetRecyclerView;
    private FilterSetAdapter mFilterSetAdapter;
    private FrameLayout mFilterLayout;
    private RecyclerView mFilterRecyclerView;
    private FilterAdapter mFilterAdapter;

    /**
     * Filter being applied or edited; refreshData replaces a missing filter with the default, so
     * showSeekBarLayout can call equals on it.
     */
    private ImageFilter filter;
    private FilterConfig filterConfig;

    /**
     * Set whose filter list is open, which can differ from mFilterSetPosition while the user
     * browses another set.
     */
    private int mFilterSetOpenPosition;
    /**
     * Set that holds the applied filter; it is sent to the view group with the filter and used by
     * both adapters to mark the checked entry.
     */
    private int mFilterSetPosition;
    private TemplateActivity activity;
    private FilterSeekBar seekBarFilter;
    private TemplateViewGroup myDrawView;

    public TemplateFilterPager(TemplateActivity activity, TemplateViewGroup myDrawView) {
        super(activity);
        this.activity = activity;
        this.myDrawView = myDrawView;
        this.filterConfig = EditorManager.getInstance().getFilterConfig();
        initView();
        refreshData();
    }

    private void initView() {
        // The page content is inflated detached, but the seek bar row is looked up in the
        // activity's own layout rather than in this page's content.
        mContentView = mActivity.getLayoutInflater().inflate(Layouts.menu_filter, null);
        layoutSeekBar = (LinearLayout) mActivity.findViewById(Ids.layout_filter_seek_bar);
        // Child order matters: the bar must be child 0 of the row and the progress label child 1.
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each move updates the label and the filter's intensity in place; the view group
                // is told only on release, when onStopTrackingTouch passes the same filter object
                // again.
                tvProgress.setText(String.valueOf(progress));
                filter.setIntensity(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                myDrawView.setFilter(filter, mFilterSetPosition);
            }
        });

        mFilterSetRecyclerView = mContentView.findViewById(Ids.rv_filter_set);
        SpaceItemDecoration2 itemDecoration = new SpaceItemDecoration2(DensityUtil.dp2px(mActivity, 2f), true, false, DensityUtil.dp2px(mActivity, 2f), DensityUtil.dp2px(mActivity, 2f));
        mFilterSetRecyclerView.addItemDecoration(itemDecoration);
        mFilterSetRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mFilterSetAdapter = new FilterSetAdapter(mActivity, filterConfig, new FilterSetAdapter.FilterSetCallback() {
            @Override
            public void onItemSelected(int filterSetPos) {
                // Tapping a set records it as open, loads its filters into the second list from
                // the first item, and toggles the panel from the set list to the filter list.
                mFilterSetOpenPosition = filterSetPos;
                mFilterAdapter.setFilters(filterConfig.getFilters(mFilterSetOpenPosition));
                mFilterRecyclerView.scrollToPosition(0);
                PanelAnimator.toggle(mFilterSetRecyclerView, mFilterLayout);
            }

            @Override
            public int getSelectedIndex() {
                return mFilterSetPosition;
            }

            @Override
            public void onClearSelection() {
                // Clearing returns to set position 0 with the default filter and applies it at
                // once.
                mFilterSetPosition = 0;
                filter = filterConfig.getDefaultFilter();
                myDrawView.setFilter(filter, mFilterSetPosition);
            }
        });
        mFilterSetRecyclerView.setAdapter(mFilterSetAdapter);

        mFilterLayout = mContentView.findViewById(Ids.fl_filter_list);
        mFilterRecyclerView = mContentView.findViewById(Ids.rv_filter_list);
        GridSpaceItemDecoration itemDecoration2 = new GridSpaceItemDecoration(DensityUtil.dp2px(mActivity, 2f), true, false, DensityUtil.dp2px(mActivity, 2f), DensityUtil.dp2px(mActivity, 2f), DensityUtil.dp2px(mActivity, 56.0f));
        mFilterRecyclerView.addItemDecoration(itemDecoration2);
        mFilterRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mFilterAdapter = new FilterAdapter(mActivity, filterConfig, new FilterAdapter.FilterSelectionCallback() {
            @Override
            public ImageFilter getSelectedFilter() {
                return filter;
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
            public void setSelectedFilter(ImageFilter filterData) {
                // A pick takes effect only while isVisible(0) holds and the filter list is on
                // screen; otherwise the call is ignored. The filter then starts at intensity 100,
                // and the bar and label are synced to it before it is applied.
                if (isVisible(0) && mFilterLayout.isShown()) {
                    filter = filterData;
                    filter.setIntensity(100);
                    showSeekBarLayout(true);
                    seekBarFilter.setProgress(filter.getIntensity());
                    tvProgress.setText(String.valueOf(filter.getIntensity()));
                    myDrawView.setFilter(filter, mFilterSetPosition);
                }
            }

            @Override
            public int getCurrentIndex() {
                return mFilterSetOpenPosition;
            }

            @Override
            public void setSelectedIndex(int filterSetPos) {
                // The adapter reports the set of the chosen filter here; refreshing the set list
                // moves its check mark to match.
                mFilterSetPosition = filterSetPos;
                mFilterSetAdapter.refreshCheckState();
            }
        });
        mFilterRecyclerView.setAdapter(mFilterAdapter);
        mContentView.findViewById(Ids.filter_back).setOnClickListener(this);
    }

    @Override
    public boolean onBackPressed() {
        // Back consumes the press only while the filter list is visible: it toggles back to the
        // set list and hides the bar. With the set list showing it returns false.
        if (mFilterLayout.getVisibility() == View.VISIBLE) {
            PanelAnimator.toggle(mFilterSetRecyclerView, mFilterLayout);
            showSeekBarLayout(false);
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The filter list's back button acts like the back key; the returned flag is ignored.
        onBackPressed();
    }

    @Override
    public void refreshData() {
        // The current photo's filter takes precedence over the view group's own. For example, with
        // no current photo and no group filter, filter becomes the default and the last step hides
        // the bar; both adapters then re-read the selection through the callbacks.
        TemplatePhoto currentPhoto = myDrawView.getCurrentPhoto();
        if (currentPhoto == null) {
            filter = myDrawView.getFilter() == null ? filterConfig.getDefaultFilter() : myDrawView.getFilter();
            mFilterSetPosition = myDrawView.getFilterSetPosition();
        } else {
            filter = currentPhoto.getFilter() == null ? filterConfig.getDefaultFilter() : currentPhoto.getFilter();
            mFilterSetPosition = currentPhoto.getFilterSetPosition();
        }
        mFilterSetAdapter.refreshCheckState();
        mFilterAdapter.refreshCheckState();
        showSeekBarLayout(false);
    }

    public void showSeekBarLayout(boolean show) {
        // The row appears only when requested and the filter is not the default, so choosing the
        // default keeps it hidden; INVISIBLE keeps its space in the layout.
        layoutSeekBar.setVisibility(show && !filter.equals(filterConfig.getDefaultFilter()) ? View.VISIBLE : View.INVISIBLE);
    }
}
