/*
 * Provides a slider panel that resizes the fitted image around its current scale. The slider's
 * progress is mapped to a multiplier of baseScale and applied with fitView.setScale. Because the
 * class registers itself as fitView's zoom listener, any reported zoom change becomes the new
 * base, so later slider moves scale from it.
 */
package com.prisario.photoeditor.ui.fit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

/**
 * 位置调节
 *
 */
public class FitPositionView implements OnSeekBarChangeListener, FitView.OnZoomListener {

    public PhotoEditorActivity activity;
    public FitView fitView;
    public View panelView;
    public CustomSeekBar seekBar;
    /**
     * Scale captured at construction, then replaced on every onZoomChanged.
     */
    public float baseScale;
    public TextView valueText;

    public FitPositionView(PhotoEditorActivity activity, FitView fitView) {
        this.activity = activity;
        this.fitView = fitView;
        this.fitView.setOnZoomListener(this);
        panelView = this.activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.layout_fit_position, null);
        panelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch so it does not reach the views under the panel.
                return true;
            }
        });
        seekBar = panelView.findViewById(ResourceIdsGroupOne.position_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        valueText = panelView.findViewById(ResourceIdsGroupOne.position_value_text);
        baseScale = this.fitView.getCurrentScale();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label is centred on progress 50, which shows 0.
        valueText.setText(String.valueOf(progress - 50));
        // progress 50 keeps the base scale; above shrinks towards half, below grows towards double
        float scale = (progress >= 50 ? (150 - progress) / 100f : (100 - progress) / 50f) * baseScale;
        // Example with baseScale 2: progress 75 gives (150-75)/100*2 = 1.5, and progress 25 gives
        // (100-25)/50*2 = 3. Progress 50 gives 1*2 = 2 from either branch.
        fitView.setScale(scale);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onZoomChanged(float newScale) {
        // A zoom made outside the slider becomes the new reference for the slider's multipliers.
        baseScale = newScale;
    }

    public void addToLayout(FrameLayout layout) {
        layout.addView(panelView);
    }

    public void bringToFront(FrameLayout layout) {
        layout.bringChildToFront(panelView);
    }

}
