/*
 * Lists the glitch filters in one horizontal row and passes the user's pick to the activity
 * through replaceGlitchFilter. AdjustableGlFilter instances get a slider, held in the activity's
 * layout, whose moves set the filter's progress in place and ask the activity to redraw; other
 * filters hide it.
 */
package com.prisario.backgrounderaser.ui.filter.pager;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.backgrounderaser.activity.AdjustPhotoActivity;
import com.prisario.backgrounderaser.adapter.ArtGlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import glfilter.AdjustableGlFilter;

import app.filter.base.ImageFilter;

import app.decoration.SpaceItemDecoration2;

import java.util.List;

import app.res2.ResId;
import app.res2.ResString;

/**
 * Pager item listing the glitch filters.
 */

public class ArtGlitchPagerItem extends BasePager {

    public AdjustPhotoActivity activity;

    public ArtGlitchAdapter glitchAdapter;

    public RecyclerView glitchRecyclerView;

    public LinearLayout layoutSeekBar;
    public FilterSeekBar seekBarFilter;
    public TextView tvProgress;
    /**
     * Raw list from the filter config; its first entry is the starting selection, so an empty list
     * makes the constructor throw.
     */
    public List glitchFilters;
    public ImageFilter currentFilter;

    public ArtGlitchPagerItem(AdjustPhotoActivity activity) {
        super(activity);
        this.activity = activity;
        glitchFilters = EditorManager.getInstance().getFilterConfig().getGlitchFilters();
        currentFilter = (ImageFilter) glitchFilters.get(0);
        initView();

    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResString.layout_art_glitch, null);
        int margin = DensityUtil.dp2px(activity, 2f);
        glitchRecyclerView = mContentView.findViewById(ResId.glitch_recycler);
        glitchRecyclerView.addItemDecoration(new SpaceItemDecoration2(margin, true, false, margin, margin));
        glitchRecyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        glitchAdapter = new ArtGlitchAdapter(activity, glitchFilters, new ArtGlitchAdapter.GlitchListener() {
            @Override
            public ImageFilter getSelectedGlitch() {
                return currentFilter;
            }

            @Override
            public void onGlitchSelected(int type, ImageFilter filter) {
                currentFilter = filter;
                // Type 0 hides the slider; any other type is treated as adjustable, and the casts
                // below throw ClassCastException if the filter is not an AdjustableGlFilter.
                if (type == 0)
                    showSeekBarLayout(false);
                else {
                    showSeekBarLayout(true);
                    ((AdjustableGlFilter) currentFilter).setProgress(((AdjustableGlFilter) currentFilter).getDefaultProgress());
                    seekBarFilter.setProgress(((AdjustableGlFilter) currentFilter).getDefaultProgress());
                    tvProgress.setText(String.valueOf(((AdjustableGlFilter) currentFilter).getDefaultProgress()));
                }
                activity.replaceGlitchFilter(currentFilter);
            }
        });
        glitchRecyclerView.setAdapter(glitchAdapter);
        // Found in the activity rather than in mContentView; child 0 must be the FilterSeekBar and
        // child 1 the TextView.
        layoutSeekBar = activity.findViewById(ResId.glitch_seekbar_layout);
        tvProgress = (TextView) layoutSeekBar.getChildAt(1);
        seekBarFilter = (FilterSeekBar) layoutSeekBar.getChildAt(0);
        seekBarFilter.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Slider moves are dropped unless the selected filter is adjustable, so the label
                // and preview follow only adjustable filters.
                if (currentFilter instanceof AdjustableGlFilter) {
                    ((AdjustableGlFilter) currentFilter).setProgress(progress);
                    tvProgress.setText(String.valueOf(progress));
                    activity.refreshFilter();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }


    public void showSeekBarLayout(boolean visible) {
        // Shows the slider only when asked and the current filter is adjustable; INVISIBLE keeps
        // the layout's space.
        layoutSeekBar.setVisibility(visible && currentFilter instanceof AdjustableGlFilter ? View.VISIBLE : View.INVISIBLE);
    }
}
