/*
 * Border menu for the freestyle view: a seekbar sets the border ratio and a horizontal colour list
 * sets the border colour, where colour 0 means no border. show reads the state from the selected
 * layout when there is one, or from the whole view otherwise. It uses that state to set the
 * seekbar and scroll the list to the matching colour. Picks from the list and from the external
 * colour picker are written to the view, and then the adapter redraws its check marks.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.ColorNonePickerAdapter;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleLayout;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.decoration.SpaceItemDecoration2;
import res.R;

public class FreestyleBorderMenu extends MenuView implements OnSeekBarChangeListener {
    public FreeStyleView styleView;
    public FreestyleActivity activity;

    public ColorNonePickerAdapter colorAdapter;
    /**
     * Layout that was selected when the menu was last shown, or null. While it is set, the adapter
     * callbacks read border state from it instead of from styleView.
     */
    public FreestyleLayout currentLayout;
    public CustomSeekBar seekBar;
    public RecyclerView colorList;
    public CenterLayoutManager layoutManager;

    public FreestyleBorderMenu(FreestyleActivity activity, FreeStyleView fv) {
        super(activity);
        this.activity = activity;
        this.styleView = fv;
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.freestyle_border_menu_layout;
    }

    @Override
    public boolean isOverlay() {
        return true;
    }

    @Override
    public int getHeight() {
        return DensityUtil.dp2px(activity, 200);
    }

    public void initView() {
        view.findViewById(R.id.iv_border_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onColorPickerEnd();
                // Cancel only ends picking and hides the menu; border changes already written to
                // the view stay.
                activity.hideMenu();
            }
        });
        seekBar = (CustomSeekBar) view.findViewById(R.id.seekbar_border_ratio);
        seekBar.setOnSeekBarChangeListener(this);
        colorList = view.findViewById(R.id.rv_bg_color);
        int paddingDp = DensityUtil.dp2px(activity, 16);
        colorList.setHasFixedSize(true);
        colorList.addItemDecoration(new SpaceItemDecoration2(0, true, false, paddingDp, paddingDp));
        layoutManager = new CenterLayoutManager(activity, LinearLayout.HORIZONTAL, false);
        colorList.setLayoutManager(layoutManager);
        colorAdapter = new ColorNonePickerAdapter(activity, new ColorNonePickerAdapter.ColorNonePickerSelectListener() {
            @Override
            public int getSelectedColor() {
                // Each of these callbacks reads from currentLayout when a layout is selected, and
                // from styleView otherwise.
                return currentLayout != null ? currentLayout.getBorderColor() : styleView.getBorderColor();
            }

            @Override
            public boolean isPickerActive() {
                return currentLayout != null ? currentLayout.isPickerBorderColor() : styleView.isPickerBorderColor();
            }

            @Override
            public boolean isNoneSelected() {
                return currentLayout != null ? currentLayout.getBorderColor() == 0 : styleView.getBorderColor() == 0;
            }

            @Override
            public void onColorSelected(int pos, int color) {
                // Position 0 is the none entry: colour 0, with the ratio seekbar disabled because
                // there is no border to size.
                if (pos == 0) {
                    activity.onColorPickerEnd();
                    styleView.setBorderColor(0, false);
                    seekBar.setEnabled(false);
                } else if (pos == 1) {
                    // Position 1 starts the colour picker and returns early, so no colour is set
                    // and the check marks are not redrawn here.
                    activity.onColorPickerStart();
                    return;
                } else {
                    activity.onColorPickerEnd();
                    // Colours from the list pass false for the picker flag, while setPickerColor
                    // passes true.
                    styleView.setBorderColor(color, false);
                    seekBar.setEnabled(true);
                }
                colorAdapter.notifyCheckChanged();
            }
        });
        colorList.setAdapter(colorAdapter);
    }

    @Override
    public void show() {
        currentLayout = styleView.getCurrentLayout();
        final int position;
        if (currentLayout == null) {
            // With no selected layout the whole view's ratio and colour are shown, and the seekbar
            // is enabled only when a border colour is set.
            seekBar.setProgress(styleView.getBorderRatio());
            seekBar.setEnabled(styleView.getBorderColor() != 0);
            // Position of the entry that matches both the colour and the picker flag; the posted
            // scroll below uses it.
            position = colorAdapter.findPositionByColor(styleView.getBorderColor(), styleView.isPickerBorderColor());
        } else {
            seekBar.setProgress(currentLayout.getBorderRatio());
            seekBar.setEnabled(currentLayout.getBorderColor() != 0);
            position = colorAdapter.findPositionByColor(currentLayout.getBorderColor(), currentLayout.isPickerBorderColor());
        }

        // Posted to the list's queue, so the scroll and the check redraw run later rather than
        // during show itself.
        colorList.post(new Runnable() {
            @Override
            public void run() {
                layoutManager.smoothScrollToPosition(colorList, new RecyclerView.State(), position);
                colorAdapter.notifyCheckChanged();
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Changes not flagged fromUser are ignored, so only those that are flagged set the ratio,
        // and always on the whole view.
        if (fromUser) {
            styleView.setBorderRatio(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void setPickerColor(int color) {
        // A picked colour of 0 disables the ratio seekbar, as the none entry does; true marks the
        // colour as one that came from the picker.
        seekBar.setEnabled(color != 0);
        styleView.setBorderColor(color, true);
        colorAdapter.notifyCheckChanged();
    }
}
