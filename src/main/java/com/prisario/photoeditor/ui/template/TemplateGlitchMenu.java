/*
 * Builds the glitch-effect pager for the template editor: a horizontal list of glitch filters plus
 * a seek bar that sets the chosen filter's strength. The constructor loads the filter list, builds
 * the views, then calls refreshData, which copies the current photo's filter (or the group's) into
 * glitchFilter. glitchFilter is the state that the list callback, the seek bar listener and
 * refreshData all share. Picking an item, or releasing the seek bar, passes glitchFilter to the
 * TemplateViewGroup.
 */
package com.prisario.photoeditor.ui.template;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import glfilter.AdjustableGlFilter;

import app.filter.base.ImageFilter;

import app.decoration.SpaceItemDecoration2;

import java.util.List;

import res.LayoutIds;
import res.ViewIds;

public class TemplateGlitchMenu extends BasePager {
    public LinearLayout seekBarLayout;

    public FilterSeekBar seekBar;
    public TextView valueText;
    public RecyclerView recyclerView;
    public GlitchAdapter adapter;
    public TemplateViewGroup templateViewGroup;
    public ImageFilter glitchFilter;
    /**
     * Raw list from the filter config, so entries are cast to ImageFilter when read. refreshData
     * needs it non-empty, because index 0 is the fallback filter.
     */
    public List filters;

    public TemplateGlitchMenu(TemplateActivity activity, TemplateViewGroup templateViewGroup) {
        super(activity);
        this.mActivity = activity;
        this.templateViewGroup = templateViewGroup;
        // Must be loaded before initView, which hands this list to the adapter, and before
        // refreshData, which falls back to its first entry.
        filters = EditorManager.getInstance().getFilterConfig().getGlitchFilters();
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = mActivity.getLayoutInflater().inflate(LayoutIds.layout_template_glitch, null);
        // Looked up in the activity's layout, not in mContentView, so the seek bar row lives
        // outside this pager's inflated view. Child 0 must be the FilterSeekBar and child 1 the
        // value TextView.
        seekBarLayout = mActivity.findViewById(ViewIds.glitch_seek_bar_layout);
        valueText = (TextView) seekBarLayout.getChildAt(1);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(0);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Drags do nothing for a non-adjustable filter. While dragging, only the filter's
                // progress and the label change; the filter reaches the view group on release.
                if (glitchFilter instanceof AdjustableGlFilter) {
                    ((AdjustableGlFilter) glitchFilter).setProgress(progress);
                    valueText.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Re-sends the same filter object so the view group redraws with the progress set
                // during the drag.
                templateViewGroup.setGlitchFilter(glitchFilter);
            }
        });

        recyclerView = mContentView.findViewById(ViewIds.recycler_view);
        int margin2 = DensityUtil.dp2px(mActivity, 2.0F);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(margin2, true, false, margin2, margin2));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        adapter = new GlitchAdapter(mActivity, filters, new GlitchAdapter.GlitchCallback() {
            @Override
            public ImageFilter getSelectedGlitch() {
                return glitchFilter;
            }

            @Override
            public void onItemSelected(int position, ImageFilter filter) {
                glitchFilter = filter;
                // Position 0 is skipped because it is taken as the one non-adjustable entry; any
                // other position must hold an AdjustableGlFilter or the cast throws. Reselecting
                // an item resets it to its default strength, e.g. a filter at 80 with default 50
                // shows 50 again.
                if (position != 0) {
                    ((AdjustableGlFilter) glitchFilter).setProgress(((AdjustableGlFilter) glitchFilter).getDefaultProgress());
                    seekBar.setProgress(((AdjustableGlFilter) glitchFilter).getDefaultProgress());
                    valueText.setText(String.valueOf(((AdjustableGlFilter) glitchFilter).getDefaultProgress()));
                }
                templateViewGroup.setGlitchFilter(glitchFilter);
                // The row stays INVISIBLE for a non-adjustable choice, because showSeekBarLayout
                // also tests the filter type.
                showSeekBarLayout(true);
            }
        });
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void refreshData() {
        TemplatePhoto photo = templateViewGroup.getCurrentPhoto();
        if (photo == null) {
            // With no photo selected, the group-wide filter is shown; with one selected, that
            // photo's own filter. Either way a null falls back to filters.get(0).
            glitchFilter = templateViewGroup.getGlitchFilter() == null ? (ImageFilter) filters.get(0) : templateViewGroup.getGlitchFilter();
        } else {
            glitchFilter = photo.getGlitchFilter() == null ? (ImageFilter) filters.get(0) : photo.getGlitchFilter();
        }
        // glitchFilter is set first, so getSelectedGlitch already returns the new choice when the
        // adapter refreshes its check marks.
        adapter.refreshCheckState();
        if (glitchFilter instanceof AdjustableGlFilter) {
            valueText.setText(String.valueOf(((AdjustableGlFilter) glitchFilter).getProgress()));
            seekBar.setProgress(((AdjustableGlFilter) glitchFilter).getProgress());
        }
    }

    public void showSeekBarLayout(boolean show) {
        // INVISIBLE rather than GONE keeps the row's space in the layout while it is hidden.
        seekBarLayout.setVisibility(show && glitchFilter instanceof AdjustableGlFilter ? View.VISIBLE : View.INVISIBLE);
    }
}
