/*
 * Builds the auto-pen tool panel. The constructor inflates the menu_auto_pen layout, wires two
 * seek bars, then loads their positions from cutoutView.autoPen. The bar held in seekBarSize reads
 * and writes the pen's hardness, while seekBarOffset reads and writes the pen's size. Each change
 * updates its label, and a change made by the user also updates the pen and redraws the cutout
 * view. onShow and onHide do nothing, so the bars reflect the pen only as it was at construction.
 */
package com.prisario.backgrounderaser.ui.cutout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.backgrounderaser.activity.CutoutActivity;
import com.prisario.backgrounderaser.view.cutout.CutoutView;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.res2.ResId;
import res.ResLayout;

public class AutoPenMenu extends ToolMenu {

    public final CutoutView cutoutView;
    public final CutoutActivity activity;
    public final View view;

    public CustomSeekBar seekBarSize;
    public CustomSeekBar seekBarOffset;

    public TextView tvSizeValue;
    public TextView tvOffsetValue;

    /**
     * initView must run before initData, since initData sets progress on bars that only initView
     * looks up.
     */
    public AutoPenMenu(CutoutActivity activity, CutoutView cutoutView) {
        this.activity = activity;
        this.cutoutView = cutoutView;
        view = LayoutInflater.from(activity).inflate(ResLayout.menu_auto_pen, null);
        initView();
        initData();
    }

    @Override
    public View getRootView() {
        return view;
    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    public void initData() {
        seekBarSize.setProgress(cutoutView.autoPen.getHardnessProgress());
        seekBarOffset.setProgress(cutoutView.autoPen.getSizeProgress());
    }

    public void initView() {
        seekBarSize = view.findViewById(ResId.seekBar_auto_size);
        tvSizeValue = view.findViewById(ResId.tv_auto_size_value);
        seekBarSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is one above the raw progress, so progress 0 shows 1 and progress 49
                // shows 50, while the pen still receives the raw value.
                tvSizeValue.setText(String.valueOf(progress + 1));
                // Only changes flagged as from the user reach the pen and trigger a redraw; other
                // changes only refresh the label.
                if (fromUser) {
                    cutoutView.autoPen.setHardness(progress);
                    cutoutView.invalidate();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        seekBarOffset = view.findViewById(ResId.seekBar_offset);
        tvOffsetValue = view.findViewById(ResId.tv_offset_value);
        seekBarOffset.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Unlike the hardness label, this one shows the raw progress with no offset.
                tvOffsetValue.setText(String.valueOf(progress));
                if (fromUser) {
                    cutoutView.autoPen.setSize(progress);
                    cutoutView.invalidate();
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
}
