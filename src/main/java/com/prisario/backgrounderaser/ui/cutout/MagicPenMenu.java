/*
 * Builds the magic-pen tool panel for a CutoutView. The constructor inflates menu_magic_pen, wires
 * two seek bars and loads them from cutoutView.magicPen. The first bar edits the pen's size and
 * the second its strength, and each user drag writes the raw progress to the pen and redraws the
 * view. onShow and onHide are empty, so the bars are loaded from the pen only once, at
 * construction.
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

public class MagicPenMenu extends ToolMenu {

    public final CutoutView cutoutView;
    public final CutoutActivity activity;
    public final View view;

    public CustomSeekBar seekBarSize;
    public CustomSeekBar seekBarOffset;

    public TextView tvSizeValue;
    public TextView tvOffsetValue;

    public MagicPenMenu(CutoutActivity activity, CutoutView cutoutView) {
        this.activity = activity;
        this.cutoutView = cutoutView;
        view = LayoutInflater.from(activity).inflate(ResLayout.menu_magic_pen, null);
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
        // Raw pen values map straight onto bar progress, matching what the listeners write back.
        seekBarSize.setProgress(cutoutView.magicPen.getSize());
        seekBarOffset.setProgress(cutoutView.magicPen.getStrength());
    }

    public void initView() {
        seekBarSize = view.findViewById(ResId.seekBar_size);
        tvSizeValue = view.findViewById(ResId.tv_size_value);
        seekBarSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Displayed size starts at 30
                tvSizeValue.setText(String.valueOf(progress + 30));
                // The offset applies only to the label: progress 0 shows 30 and progress 20 shows
                // 50, but setSize receives 0 and 20.
                if (fromUser) {
                    cutoutView.magicPen.setSize(progress);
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
                // The strength label shows the raw progress unchanged.
                tvOffsetValue.setText(String.valueOf(progress));
                // Only changes made by the user reach the pen and cause a redraw.
                if (fromUser) {
                    cutoutView.magicPen.setStrength(progress);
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
