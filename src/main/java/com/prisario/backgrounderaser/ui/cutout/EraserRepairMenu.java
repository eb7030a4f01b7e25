/*
 * Builds the eraser/repair tool panel for a CutoutView, with one seek bar whose meaning depends on
 * a mode and one that sets the eraser pen's size progress. The mode is not kept in a field: it is
 * the current text of tvSize. When that text equals the background_erasing string, the bar edits
 * the pen's width progress, and any other text makes it edit the blur progress. Tapping tvSize
 * opens a CutoutPenPopup, whose callback rewrites that text and reloads the first bar from the
 * matching pen value. Every user drag writes to cutoutView.eraserPen and invalidates the view.
 */
package com.prisario.backgrounderaser.ui.cutout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.backgrounderaser.activity.CutoutActivity;
import com.prisario.backgrounderaser.popup.CutoutPenPopup;
import com.prisario.backgrounderaser.view.cutout.CutoutView;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.res2.ResId;
import res.ResLayout;
import app.res2.ResString;

public class EraserRepairMenu extends ToolMenu implements View.OnClickListener {
    private final CutoutView cutoutView;
    private final CutoutActivity activity;
    private final View view;

    private TextView tvSize;
    private TextView tvSizeValue;
    private TextView tvOffsetValue;

    private CustomSeekBar seekBarSize;
    private CustomSeekBar seekBarOffset;

    /**
     * Created on the first tap of tvSize and reused afterwards, so its type listener is attached
     * only once.
     */
    private CutoutPenPopup cutoutPenPopup;

    public EraserRepairMenu(CutoutActivity activity, CutoutView cutoutView) {
        this.activity = activity;
        this.cutoutView = cutoutView;
        view = LayoutInflater.from(activity).inflate(ResLayout.menu_eraser_repair, null);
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

    /**
     * Chooses the mode from whatever text tvSize holds from the layout, so it must run after
     * initView has looked up tvSize.
     */
    public void initData() {
        if (tvSize.getText().equals(activity.getString(ResString.background_erasing))) {
            seekBarSize.setProgress(cutoutView.eraserPen.getWidthProgress());
        } else {
            seekBarSize.setProgress(cutoutView.eraserPen.getBlurProgress());
        }
        seekBarOffset.setProgress(cutoutView.eraserPen.getSizeProgress());
    }

    public void initView() {
        tvSize = view.findViewById(ResId.tv_size);
        tvSize.setOnClickListener(this);
        seekBarSize = view.findViewById(ResId.seekBar_size);
        tvSizeValue = view.findViewById(ResId.tv_size_value);
        seekBarSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label is progress plus one, so progress 0 reads 1, while the raw progress is
                // what the pen receives.
                tvSizeValue.setText(String.valueOf(progress + 1));
                if (fromUser) {
                    // The mode is read again from tvSize on each change, so a switch made in the
                    // popup takes effect on the next drag without registering the listener again.
                    if (tvSize.getText().equals(activity.getString(ResString.background_erasing))) {
                        cutoutView.eraserPen.setWidthProgress(progress);
                    } else {
                        cutoutView.eraserPen.setBlurProgress(progress);
                    }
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
                tvOffsetValue.setText(String.valueOf(progress));
                if (fromUser) {
                    // Only changes reported as from the user are written to the pen and redrawn.
                    cutoutView.eraserPen.setSizeProgress(progress);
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

    @Override
    public void onClick(View v) {
        if (cutoutPenPopup == null) {
            // Type 1 maps to erasing and any other value to retention. After the text changes, the
            // first bar is reloaded so its position matches the pen value that now applies.
            cutoutPenPopup = new CutoutPenPopup(activity, new CutoutPenPopup.TypeSelectListener() {
                @Override
                public void onValueChanged(int type) {
                    if (type == 1) {
                        tvSize.setText(activity.getString(ResString.background_erasing));
                        seekBarSize.setProgress(cutoutView.eraserPen.getWidthProgress());
                    } else {
                        tvSize.setText(activity.getString(ResString.background_retention));
                        seekBarSize.setProgress(cutoutView.eraserPen.getBlurProgress());
                    }
                }
            });
        }
        // The popup offers the type that is not currently selected
        if (tvSize.getText().equals(activity.getString(ResString.background_erasing))) {
            cutoutPenPopup.setType(2);
        } else {
            cutoutPenPopup.setType(1);
        }
        // A tap while the popup is already showing only updates the type it offers.
        if (!cutoutPenPopup.isShowing())
            cutoutPenPopup.show(v);
    }
}
