/*
 * Lets the user pick one glitch filter from a horizontal list and tune its strength with a seek
 * bar, pushing the choice into the FreeStyleView. The adapter reads and writes the chosen filter
 * through a callback, so glitchFilter is the single selection shared by the list, the seek bar and
 * refreshData. The seek bar and its value label are looked up in the activity's layout, not in
 * this pager's inflated view. The constructor order matters: initView creates filterList and the
 * seek bar, the adapter is built next, and only then can refreshData call
 * adapter.refreshCheckState.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import java.util.List;

import app.decoration.SpaceItemDecoration2;
import app.filter.base.ImageFilter;
import glfilter.AdjustableGlFilter;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class GlitchMenu extends BasePager {
    public final FreestyleActivity activity;
    public final FreeStyleView freeStyleView;
    /**
     * Every entry after index 0 is cast to AdjustableGlFilter on selection, so only index 0 may
     * hold a non-adjustable filter; index 0 is also the fallback when no filter is stored.
     */
    public final List<ImageFilter> filters;
    public final GlitchAdapter adapter;
    public RecyclerView filterList;
    public LinearLayout seekBarLayout;
    public ImageFilter glitchFilter;
    public TextView valueText;
    public FilterSeekBar seekBar;

    public GlitchMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        this.activity = activity;
        this.freeStyleView = freeStyleView;
        filters = EditorManager.getInstance().getFilterConfig().getGlitchFilters();
        initView();
        adapter = new GlitchAdapter(activity, filters, new GlitchAdapter.GlitchCallback() {
            @Override
            public ImageFilter getSelectedGlitch() {
                return glitchFilter;
            }

            @Override
            public void onItemSelected(int position, ImageFilter filter) {
                glitchFilter = filter;
                // Selecting an adjustable filter resets it to its default progress, and the seek
                // bar and label are set to match before the view is updated; position 0 skips
                // this.
                if (position != 0) {
                    ((AdjustableGlFilter) glitchFilter).setProgress(((AdjustableGlFilter) glitchFilter).getDefaultProgress());
                    seekBar.setProgress(((AdjustableGlFilter) glitchFilter).getDefaultProgress());
                    valueText.setText(String.valueOf(((AdjustableGlFilter) glitchFilter).getDefaultProgress()));
                }
                freeStyleView.setGlitchFilter(glitchFilter);
                showSeekBarLayout(true);
            }
        });
        filterList.setAdapter(adapter);
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.freestyle_glitch_menu, null);
        seekBarLayout = activity.findViewById(ResourceIdsGroupOne.glitch_seek_bar_layout);
        // The layout must hold the seek bar as child 0 and the value text as child 1.
        valueText = (TextView) seekBarLayout.getChildAt(1);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(0);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Dragging updates the filter and the label live, but the view receives the filter
                // again only in onStopTrackingTouch, once per drag.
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
                freeStyleView.setGlitchFilter(glitchFilter);
            }
        });
        int padding = DensityUtil.dp2px(activity, 2f);
        filterList = mContentView.findViewById(ResourceIdsGroupOne.glitch_recycler);
        filterList.addItemDecoration(new SpaceItemDecoration2(padding, true, false, padding, padding));
        filterList.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
    }

    @Override
    public void refreshData() {
        // With no current photo the view's own glitch filter is used, otherwise the photo's;
        // either falls back to filters.get(0) when null. For example, a photo with no glitch set
        // selects index 0 even if the view holds one.
        FreestylePhoto freestylePhoto = freeStyleView.getCurrentPhoto();
        if (freestylePhoto == null) {
            if (freeStyleView.getGlitchFilter() != null) {
                glitchFilter = freeStyleView.getGlitchFilter();
            } else {
                glitchFilter = filters.get(0);
            }
        } else {
            if (freestylePhoto.getGlitchFilter() != null) {
                glitchFilter = freestylePhoto.getGlitchFilter();
            } else {
                glitchFilter = filters.get(0);
            }
        }
        adapter.refreshCheckState();
        // Only adjustable filters carry a progress, so for other filters the bar keeps its
        // previous value.
        if (glitchFilter instanceof AdjustableGlFilter) {
            valueText.setText(String.valueOf(((AdjustableGlFilter) glitchFilter).getProgress()));
            seekBar.setProgress(((AdjustableGlFilter) glitchFilter).getProgress());
        }
    }

    public void showSeekBarLayout(boolean enable) {
        // Passing true still hides the layout when the selected filter is not adjustable.
        seekBarLayout.setVisibility(enable && glitchFilter instanceof AdjustableGlFilter ?
                View.VISIBLE : View.GONE);
    }
}
