/*
 * Lists the glitch filters for the collage and applies the chosen one through
 * CollageView.setGlitchFilter, with a strength bar for adjustable filters. The strength bar and
 * its value label are looked up in the activity's view tree as the first and second children of
 * one container, not in this panel's inflated layout. glitchFilter is the one selection shared by
 * the adapter callback, the seek bar listener and refreshData. refreshData reloads it from the
 * current photo, or from the view when no photo is current.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.collage.CollageView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.decoration.SpaceItemDecoration2;
import app.filter.base.ImageFilter;
import glfilter.AdjustableGlFilter;
import res.R;

import java.util.List;

public class CollageGlitchPanel extends BasePager {
    public GlitchAdapter adapter;
    public CollageActivity activity;
    public CollageView collageView;
    /**
     * Comes from the editor's filter config and must hold at least one entry, because
     * filters.get(0) is the fallback selection.
     */
    public List filters;
    public ImageFilter glitchFilter;
    public TextView valueText;
    public LinearLayout seekBarLayout;
    public FilterSeekBar filterSeekBar;
    public RecyclerView recyclerView;

    public CollageGlitchPanel(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        this.filters = EditorManager.getInstance().getFilterConfig().getGlitchFilters();
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(R.layout.photoedit_glitch_layout, null);
        seekBarLayout = (LinearLayout) activity.findViewById(R.id.btn_group);
        // Child order matters: index 1 must be the value TextView and index 0 the FilterSeekBar,
        // or these casts fail.
        valueText = (TextView) seekBarLayout.getChildAt(1);
        filterSeekBar = (FilterSeekBar) seekBarLayout.getChildAt(0);
        filterSeekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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
                // The filter is applied once, when the touch ends, instead of redrawing the
                // collage on every step of the drag.
                collageView.setGlitchFilter(glitchFilter);
            }
        });
        int space = DensityUtil.dp2px(activity, 2.0f);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.glitch_recyclerview);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(space, true, false, space, space));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, 0, false));
        adapter = new GlitchAdapter(activity, filters, new GlitchAdapter.GlitchCallback() {

            @Override
            public ImageFilter getSelectedGlitch() {
                return glitchFilter;
            }

            @Override
            public void onItemSelected(int i, ImageFilter imageFilter) {
                // A list selection applies the filter to the view at once, unlike the seek bar,
                // which waits for the touch to end.
                glitchFilter = imageFilter;
                // every entry but the first one is adjustable and starts at its default strength
                if (i != 0) {
                    ((AdjustableGlFilter) glitchFilter).setProgress(((AdjustableGlFilter) glitchFilter).getDefaultProgress());
                    filterSeekBar.setProgress(((AdjustableGlFilter) glitchFilter).getDefaultProgress());
                    valueText.setText(String.valueOf(((AdjustableGlFilter) glitchFilter).getDefaultProgress()));
                }
                collageView.setGlitchFilter(glitchFilter);
                showSeekBarLayout(true);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
        // Lookup order: the current photo's glitch filter; else, when no photo is current, the
        // view's glitch filter; else the first list entry. Example: if a photo is current but has
        // no glitch filter, the view's filter is ignored and filters.get(0) is chosen.
        CollagePhoto currentPhoto = collageView.getCurrentPhoto();
        if (currentPhoto == null) {
            if (collageView.getGlitchFilter() != null) {
                glitchFilter = collageView.getGlitchFilter();
            } else {
                glitchFilter = (ImageFilter) filters.get(0);
            }
        } else if (currentPhoto.getGlitchFilter() != null) {
            glitchFilter = currentPhoto.getGlitchFilter();
        } else {
            glitchFilter = (ImageFilter) filters.get(0);
        }
        // Runs after glitchFilter is chosen, because the adapter reads the selection back through
        // getSelectedGlitch.
        adapter.refreshCheckState();
        // A non-adjustable filter leaves the bar and label showing their earlier values, and
        // refreshData never changes the bar's visibility.
        if (glitchFilter instanceof AdjustableGlFilter) {
            valueText.setText(String.valueOf(((AdjustableGlFilter) glitchFilter).getProgress()));
            filterSeekBar.setProgress(((AdjustableGlFilter) glitchFilter).getProgress());
        }
    }

    public void showSeekBarLayout(boolean show) {
        // The bar keeps its space when hidden; it shows only when requested and the filter is
        // adjustable.
        seekBarLayout.setVisibility((!show || !(glitchFilter instanceof AdjustableGlFilter)) ? View.INVISIBLE : View.VISIBLE);
    }
}
