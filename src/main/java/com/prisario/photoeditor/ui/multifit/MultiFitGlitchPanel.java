/*
 * Lets the user pick a glitch effect and tune its strength. The chosen ImageFilter is stored on
 * the shared BackgroundConfig through setLoadingCallback, and activity.refreshBitmap redraws.
 * currentEffect is the shared state: the list callback sets it, the seek bar reads it, and
 * refreshData restores it from the model or falls back to the first effect. Dragging the bar
 * changes the filter immediately. The model is written and the bitmap redrawn only when the touch
 * ends.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.GlitchAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.manager.EditorManager;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.FilterSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import java.util.List;

import app.decoration.SpaceItemDecoration2;
import app.filter.base.ImageFilter;
import glfilter.AdjustableGlFilter;
import photoeditor.background.BackgroundConfig;
import app.res2.ResId;
import res.ResLayout;

public class MultiFitGlitchPanel extends BasePager {
    public GlitchAdapter adapter;
    public ImageFilter currentEffect;
    public RecyclerView recyclerView;
    public TextView valueText;
    public FilterSeekBar seekBar;
    public LinearLayout seekBarLayout;
    public BackgroundConfig model;
    /**
     * Raw list of ImageFilter; element 0 is the fallback when the model holds no effect.
     */
    public List effects;
    public MultiFitActivity activity;

    public MultiFitGlitchPanel(MultiFitActivity activity, BackgroundConfig model) {
        super(activity);
        this.activity = activity;
        this.model = model;
        effects = EditorManager.getInstance().getFilterConfig().getGlitchFilters();
        initView();
        // refreshData uses the adapter and seek bar, so it must run after initView.
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResLayout.multi_fit_glich_layout, null);
        // Looked up on the activity, not in mContentView. Child 0 must be the FilterSeekBar and
        // child 1 the value label, or the casts below fail.
        seekBarLayout = (LinearLayout) activity.findViewById(ResId.seekbar_layout);
        valueText = (TextView) seekBarLayout.getChildAt(1);
        seekBar = (FilterSeekBar) seekBarLayout.getChildAt(0);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // For effects that are not adjustable, moving the bar changes neither the filter
                // nor the label.
                if (currentEffect instanceof AdjustableGlFilter) {
                    ((AdjustableGlFilter) currentEffect).setProgress(progress);
                    valueText.setText(String.valueOf(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The bitmap is redrawn once on release instead of on every progress step.
                model.setLoadingCallback(currentEffect);
                activity.refreshBitmap();
            }
        });

        int space = DensityUtil.dp2px(activity, 2);
        recyclerView = (RecyclerView) mContentView.findViewById(ResId.glitch_list);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(space, true, false, space, space));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        adapter = new GlitchAdapter(activity, effects, new GlitchAdapter.GlitchCallback() {
            @Override
            public void onItemSelected(int position, ImageFilter effect) {
                currentEffect = effect;
                // Position 0 skips the reset, but every other position is cast to
                // AdjustableGlFilter unchecked, so those effects must be adjustable.
                if (position != 0) {
                    ((AdjustableGlFilter) currentEffect).setProgress(((AdjustableGlFilter) currentEffect).getDefaultProgress());
                    seekBar.setProgress(((AdjustableGlFilter) currentEffect).getDefaultProgress());
                    valueText.setText(String.valueOf(((AdjustableGlFilter) currentEffect).getDefaultProgress()));
                }
                model.setLoadingCallback(currentEffect);
                activity.refreshBitmap();
                // The bar stays hidden for effects that are not adjustable.
                showSeekBarLayout(true);

            }

            @Override
            public ImageFilter getSelectedGlitch() {
                return currentEffect;
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void refreshData() {
        // An effect stored in the model wins. Otherwise effects.get(0) is used, which throws on an
        // empty list.
        currentEffect = model.getLoadingCallback() != null ? model.getLoadingCallback() : (ImageFilter) effects.get(0);
        adapter.refreshCheckState();
        if (currentEffect instanceof AdjustableGlFilter) {
            // Shows the filter's current progress, not its default, so an earlier adjustment is
            // kept when the panel is refreshed.
            valueText.setText(String.valueOf(((AdjustableGlFilter) currentEffect).getProgress()));
            seekBar.setProgress(((AdjustableGlFilter) currentEffect).getProgress());
        }
    }

    public void showSeekBarLayout(boolean show) {
        if (show && currentEffect instanceof AdjustableGlFilter) {
            seekBarLayout.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the layout's space, so the views around it do not move.
            seekBarLayout.setVisibility(View.INVISIBLE);
        }
    }

}
