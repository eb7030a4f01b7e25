/*
 * Holds the border controls of the multi-fit editor: a seek bar and a solid-color list that write
 * straight into the shared BackgroundConfig. Each change calls the activity's refreshBorder to
 * redraw. Unlike the background panels, there is no snapshot or rollback, so each change is final
 * as soon as it is made. The caller attaches the view with addTo and raises it with bringToFront.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import app.decoration.SpaceItemDecoration2;
import photoeditor.background.BackgroundConfig;
import app.palette.BackgroundColorManager;

/**
 * 多拼图编辑 边框
 */
public class MultiFitBorderView {
    public MultiFitActivity activity;
    public BackgroundConfig configure;
    public View rootView;
    public CustomSeekBar seekBar;
    public TextView valueText;
    public RecyclerView recyclerView;
    public ColorAdapter colorAdapter;

    public MultiFitBorderView(MultiFitActivity activity, BackgroundConfig configure) {
        this.activity = activity;
        this.configure = configure;
        rootView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.multifit_border, null);
        // Returning true consumes every touch on the panel, so touches do not reach the views
        // underneath.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        seekBar = (CustomSeekBar) rootView.findViewById(ResourceIdsGroupOne.border_seek_bar);
        valueText = (TextView) rootView.findViewById(ResourceIdsGroupOne.border_value);
        seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                valueText.setText(String.valueOf(progress));
                configure.setBlurRadius(progress);
                activity.refreshBorder();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // 16dp in pixels, passed to the decoration as its two extra padding arguments; the item
        // spacing argument is 0.
        int pad16dp = DensityUtil.dp2px(activity, 16F);
        recyclerView = (RecyclerView) rootView.findViewById(ResourceIdsGroupOne.color_list);
        // setHasFixedSize tells RecyclerView that item changes will not alter the list's own size,
        // which lets it skip relayouts.
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, pad16dp, pad16dp));
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // The colors come from the same BackgroundColorManager singleton that supplies the
        // gradient panel.
        colorAdapter = new ColorAdapter(activity, BackgroundColorManager.getInstance(activity).getSolidColors(), new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int i, int color) {
                configure.setBorderColor(color);
                activity.refreshBorder();
                // After the config is written, notifyCheckChanged lets the adapter re-read
                // getSelectedColor and move the check mark to the new color.
                colorAdapter.notifyCheckChanged();
            }

            @Override
            public int getSelectedColor() {
                return configure.getBorderColor();
            }
        });
        recyclerView.setAdapter(colorAdapter);
    }

    public void addTo(FrameLayout layout) {
        layout.addView(rootView);
    }

    public void bringToFront(FrameLayout contentLayout) {
        contentLayout.bringChildToFront(rootView);
    }
}
