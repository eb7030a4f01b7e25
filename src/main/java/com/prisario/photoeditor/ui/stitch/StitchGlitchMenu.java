/*
 * Lets the user pick a glitch filter for the stitch view from a horizontal list and tune its
 * strength with a seek bar. The constructor loads the glitch filter list, builds the views, then
 * calls refreshData. refreshData picks the current filter from the selected photo or from the
 * view, then syncs the list's check state and the seek bar to it. Choosing an entry or releasing
 * the seek bar pushes currentFilter to the StitchView, while dragging only changes the filter's
 * progress and the value label.
 */
package com.prisario.photoeditor.ui.stitch;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.decoration.SpaceItemDecoration2;
import app.filter.base.ImageFilter;
import glfilter.AdjustableGlFilter;

import java.util.List;

import res.LayoutIds;
import res.ViewIds;

public class StitchGlitchMenu extends BasePager {

    /**
     * Glitch filters from the editor's filter config; refreshData falls back to index 0, so the
     * list must not be empty.
     */
    public List<ImageFilter> filters;
    public StitchView stitchView;
    public TextView valueText;
    public FilterSeekBar filterSeekBar;
    public RecyclerView filterRecycler;
    public LinearLayout seekBarLayout;
    public GlitchAdapter glitchAdapter;
    /**
     * Filter shown as selected; the adapter reads it through getSelectedGlitch and the seek bar
     * listener updates it.
     */
    public ImageFilter currentFilter;

    public StitchGlitchMenu(StitchActivity mActivity, StitchView stitchView) {
        super(mActivity);
        this.mActivity = mActivity;
        this.stitchView = stitchView;
        this.filters = EditorManager.getInstance().getFilterConfig().getGlitchFilters();
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(LayoutIds.menu_stitch_glitch, null);
        // The seek bar row is looked up in the activity's layout, not in mContentView; its first
        // child must be the FilterSeekBar and its second the value TextView.
        seekBarLayout = (LinearLayout) mActivity.findViewById(ViewIds.glitch_seek_bar_layout);
        valueText = (TextView) seekBarLayout.getChildAt(1);
        filterSeekBar = (FilterSeekBar) seekBarLayout.getChildAt(0);
        filterSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only adjustable filters take a progress; for other filters the drag changes
                // nothing.
                if (currentFilter instanceof AdjustableGlFilter) {
                    ((AdjustableGlFilter) currentFilter).setProgress(progress);
                    valueText.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The filter is applied to the view again only once the drag ends, not on each
                // progress step.
                stitchView.setGlitchFilter(currentFilter);
            }
        });
        int i = DensityUtil.dp2px(mActivity, 2.0f);
        filterRecycler = (RecyclerView) mContentView.findViewById(ViewIds.glitch_recycler);
        filterRecycler.addItemDecoration(new SpaceItemDecoration2(i, true, false, i, i));
        filterRecycler.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        glitchAdapter = new GlitchAdapter(mActivity, filters, new GlitchAdapter.GlitchCallback() {
            @Override
            public ImageFilter getSelectedGlitch() {
                return currentFilter;
            }

            @Override
            public void onItemSelected(int position, ImageFilter filter) {
                currentFilter = filter;
                // Position 0 keeps its state; any other entry is cast to AdjustableGlFilter, so
                // every filter after the first must be one, and it is reset to its default
                // progress with the seek bar and label matching.
                if (position != 0) {
                    ((AdjustableGlFilter) currentFilter).setProgress(((AdjustableGlFilter) currentFilter).getDefaultProgress());
                    filterSeekBar.setProgress(((AdjustableGlFilter) currentFilter).getDefaultProgress());
                    valueText.setText(String.valueOf(((AdjustableGlFilter) currentFilter).getDefaultProgress()));
                }
                stitchView.setGlitchFilter(currentFilter);
                // The row becomes visible only when the new filter is adjustable.
                showSeekBarLayout(true);
            }
        });
        filterRecycler.setAdapter(glitchAdapter);
    }

    @Override
    public void refreshData() {
        // Source order: the current photo's filter; with no current photo, the view's filter;
        // otherwise the first list entry.
        StitchPhoto currentPhoto = stitchView.getCurrentPhoto();
        if (currentPhoto == null) {
            if (stitchView.getGlitchFilter() != null) {
                currentFilter = stitchView.getGlitchFilter();
            } else {
                currentFilter = filters.get(0);
            }
        } else {
            if (currentPhoto.getGlitchFilter() != null) {
                currentFilter = currentPhoto.getGlitchFilter();
            } else {
                currentFilter = filters.get(0);
            }
        }
        // Runs after currentFilter is set, since the adapter reads the selection through
        // getSelectedGlitch.
        glitchAdapter.refreshCheckState();
        if (currentFilter instanceof AdjustableGlFilter) {
            valueText.setText(String.valueOf(((AdjustableGlFilter) currentFilter).getProgress()));
            filterSeekBar.setProgress(((AdjustableGlFilter) currentFilter).getProgress());
        }
    }

    public void showSeekBarLayout(boolean flag) {
        if (flag && currentFilter instanceof AdjustableGlFilter) {
            seekBarLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the row's space in the layout, so hiding it does not shift other
            // views.
            seekBarLayout.setVisibility(View.INVISIBLE);
        }
    }

}
