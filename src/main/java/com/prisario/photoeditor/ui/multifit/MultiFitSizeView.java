/*
 * Size overlay with a single slider. On each progress change it updates the label, writes a scale
 * into the shared BackgroundConfig and calls activity.refreshScale. The class is its own seek bar
 * listener. The caller adds rootView with attachTo and raises it with bringToFront.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import photoeditor.background.BackgroundConfig;
import app.res2.ResId;
import res.ResLayout;

public class MultiFitSizeView implements OnSeekBarChangeListener {
    public BackgroundConfig model;
    public TextView valueText;
    public MultiFitActivity activity;
    public View rootView;
    public CustomSeekBar sizeSeekBar;

    public MultiFitSizeView(final MultiFitActivity activity, BackgroundConfig model) {
        this.activity = activity;
        this.model = model;
        rootView = activity.getLayoutInflater().inflate(ResLayout.multi_fit_size_layout, null);
        // Consume all touches so they do not reach the views underneath
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        valueText = (TextView) rootView.findViewById(ResId.multi_fit_bg_size_value);
        sizeSeekBar = (CustomSeekBar) rootView.findViewById(ResId.multi_fit_bg_size_seekBar);
        // This object handles the slider's callbacks.
        sizeSeekBar.setOnSeekBarChangeListener(this);
    }

    public void attachTo(FrameLayout parentLayout) {
        parentLayout.addView(rootView);
    }

    public void bringToFront(FrameLayout parentLayout) {
        parentLayout.bringChildToFront(rootView);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is not checked, so setting the progress from code also rewrites the scale.
        valueText.setText(String.valueOf(progress));
        // Maps progress 0..100 to a scale of 0.2..1.0
        model.setScale(progress / 100f * 0.8f + 0.2f);
        // The refresh reads the scale just set. For example, progress 50 gives 0.5 × 0.8 + 0.2 =
        // 0.6, and progress 0 still keeps 0.2 of the size.
        activity.refreshScale();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
