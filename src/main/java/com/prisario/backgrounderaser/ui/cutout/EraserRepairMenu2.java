/*
 * Builds the eraser/repair panel for a CutoutView2 hosted by any BaseActivity. The first seek
 * bar's meaning comes from tvSize's text: when it equals the background_erasing string, the bar
 * edits the eraser pen's width progress, and otherwise its blur progress. The second bar edits the
 * pen's size progress. Tapping tvSize opens a CutoutPenPopup that is built lazily, and its choice
 * rewrites that text and reloads the first bar. Each user drag writes to cutoutView.eraserPen and
 * invalidates the view.
 */
package com.prisario.backgrounderaser.ui.cutout;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.prisario.backgrounderaser.view.cutout.CutoutView2;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.backgrounderaser.popup.CutoutPenPopup;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.res2.ResId;
import res.ResLayout;
import app.res2.ResString;

/**
 * Same behaviour as EraserRepairMenu, but for CutoutView2 on any BaseActivity, with the
 * same pen popup.
 */
public class EraserRepairMenu2 extends ToolMenu implements View.OnClickListener {
    private final CutoutView2 cutoutView;
    private final BaseActivity activity;
    private final View view;

    private TextView tvSize;
    private TextView tvSizeValue;
    private TextView tvOffsetValue;

    private CustomSeekBar seekBarSize;
    private CustomSeekBar seekBarOffset;

    /**
     * Built on the first tap of tvSize and kept for later taps, so one listener serves for the
     * whole life of the menu.
     */
    private CutoutPenPopup cutoutPenPopup;

    /**
     * initView must run before initData, because initData reads tvSize and sets progress on the
     * bars that initView finds.
     */
    public EraserRepairMenu2(BaseActivity activity, CutoutView2 cutoutView) {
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
     * Picks the value for the first bar by the same text comparison the listener uses, so both
     * agree with the popup's last choice.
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
                // The label shows progress plus one; for example, progress 9 displays 10 while the
                // pen receives 9.
                tvSizeValue.setText(String.valueOf(progress + 1));
                // Changes not flagged as from the user only refresh the label; they neither touch
                // the pen nor redraw.
                if (fromUser) {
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
                // This label shows the raw progress, with no plus-one offset.
                tvOffsetValue.setText(String.valueOf(progress));
                if (fromUser) {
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
            cutoutPenPopup = new CutoutPenPopup(activity, new CutoutPenPopup.TypeSelectListener() {
                @Override
                public void onValueChanged(int type) {
                    // Type 1 selects erasing and every other type selects retention. The bar is
                    // then reloaded from the pen value that matches the new text.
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
        // Repeated taps while the popup is open change the type it offers but do not show it
        // again.
        if (!cutoutPenPopup.isShowing())
            cutoutPenPopup.show(v);
    }
}
