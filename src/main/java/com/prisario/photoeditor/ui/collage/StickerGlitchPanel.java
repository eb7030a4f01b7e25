/*
 * Lists the glitch filters for the selected sticker and applies the chosen one through
 * StickerView.setGlitchFilter, passing the current bitmap sticker each time. The strength bar and
 * value label come from the activity's content_layout container, as children 0 and 1, not from
 * this panel's inflated layout. glitchFilter is the one selection shared by the adapter callback,
 * the seek bar listener and refreshData, which reloads it from the sticker's tertiary filter. The
 * constructor does not call refreshData, so the selection stays at the first list entry until
 * refreshData runs.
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
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.decoration.SpaceItemDecoration2;
import app.filter.base.ImageFilter;
import glfilter.AdjustableGlFilter;
import res.R;
import photo.text.BitmapSticker;

import java.util.List;

public class StickerGlitchPanel extends BasePager {
    public GlitchAdapter adapter;
    public CollageActivity activity;
    public StickerView stickerView;
    public List filters;
    public ImageFilter glitchFilter;
    public TextView valueText;
    public LinearLayout seekBarLayout;
    public FilterSeekBar filterSeekBar;
    public RecyclerView recyclerView;

    public StickerGlitchPanel(CollageActivity activity, StickerView stickerView) {
        super(activity);
        this.activity = activity;
        this.stickerView = stickerView;
        this.filters = EditorManager.getInstance().getFilterConfig().getGlitchFilters();
        // Starting with the first entry gives the adapter a selection before refreshData has run;
        // filters must not be empty.
        this.glitchFilter = (ImageFilter) filters.get(0);
        initView();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(R.layout.photoedit_glitch_layout, null);
        seekBarLayout = (LinearLayout) activity.findViewById(R.id.content_layout);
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
                // The current sticker is read on each call, so the filter goes to whichever
                // sticker is selected at that moment.
                stickerView.setGlitchFilter(activity, stickerView.getCurrentBitmapSticker(), glitchFilter);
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
                glitchFilter = imageFilter;
                // every entry but the first one is adjustable and starts at its default strength
                if (i != 0) {
                    ((AdjustableGlFilter) glitchFilter).setProgress(((AdjustableGlFilter) glitchFilter).getDefaultProgress());
                    filterSeekBar.setProgress(((AdjustableGlFilter) glitchFilter).getDefaultProgress());
                    valueText.setText(String.valueOf(((AdjustableGlFilter) glitchFilter).getDefaultProgress()));
                }
                // A list selection is applied at once, while the seek bar waits for the touch to
                // end.
                stickerView.setGlitchFilter(activity, stickerView.getCurrentBitmapSticker(), glitchFilter);
                showSeekBarLayout(true);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
        // A current bitmap sticker is required here, since it is dereferenced without a null
        // check.
        BitmapSticker currentBitmapSticker = stickerView.getCurrentBitmapSticker();
        // A sticker with no tertiary filter shows the first list entry as selected.
        glitchFilter = (currentBitmapSticker.getTertiaryFilter() == null) ? (ImageFilter) filters.get(0) : currentBitmapSticker.getTertiaryFilter();
        adapter.refreshCheckState();
        // For a non-adjustable filter the bar and label keep their earlier values.
        if (glitchFilter instanceof AdjustableGlFilter) {
            valueText.setText(String.valueOf(((AdjustableGlFilter) glitchFilter).getProgress()));
            filterSeekBar.setProgress(((AdjustableGlFilter) glitchFilter).getProgress());
        }
    }

    public void showSeekBarLayout(boolean show) {
        // The bar shows only when requested and the filter is adjustable.
        seekBarLayout.setVisibility((!show || !(glitchFilter instanceof AdjustableGlFilter)) ? View.INVISIBLE : View.VISIBLE);
    }
}
