/*
 * Lets the user pick a collage border color from a palette or a color picker and set the border
 * width with a seek bar, writing both straight into the CollageView. A border color of 0 means no
 * border, and the seek bar is enabled only while the color is non-zero. Colors from the picker
 * come back through setPickerColor, which passes true as the second argument to setBorderColor,
 * where palette choices pass false. The adapter's isPickerActive reads that state back through
 * isPickerBorderColor.
 */
package com.prisario.photoeditor.ui.collage;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.ColorNonePickerAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.view.collage.CollageView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.decoration.SpaceItemDecoration2;
import res.R;

public class CollageBorderPanel extends BasePager implements OnSeekBarChangeListener {
    public CollageActivity activity;
    public ColorNonePickerAdapter colorAdapter;
    public CollageView collageView;
    public CustomSeekBar seekBar;
    public RecyclerView recyclerView;

    public CollageBorderPanel(CollageActivity activity, CollageView collageView) {
        super(activity);
        this.activity = activity;
        this.collageView = collageView;
        initView();
        refreshData();
    }

    private void initView() {
        mContentView = activity.getLayoutInflater().inflate(R.layout.photoedit_collage_border, null);
        seekBar = (CustomSeekBar) mContentView.findViewById(R.id.seek_bar);
        // Progress is set before the listener is attached, so restoring the current ratio does not
        // write it back into the view.
        seekBar.setProgress(collageView.getBorderRatio());
        seekBar.setEnabled(collageView.getBorderColor() != 0);
        seekBar.setOnSeekBarChangeListener(this);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.color_recyclerview);
        int padding = DensityUtil.dp2px(activity, 16.0f);
        recyclerView.setHasFixedSize(true);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, padding, padding));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, 0, false));
        colorAdapter = new ColorNonePickerAdapter(activity, new ColorNonePickerAdapter.ColorNonePickerSelectListener() {
            @Override
            public void onColorSelected(int index, int color) {
                // index 0 removes the border, index 1 starts the color picker
                if (index == 0) {
                    activity.onColorPickerEnd();
                    collageView.setBorderColor(0, false);
                    seekBar.setEnabled(false);
                } else if (index == 1) {
                    activity.onColorPickerStart();
                    // Starting the picker returns early: no color is applied and the check marks
                    // stay as they are until setPickerColor reports a color.
                    return;
                } else {
                    activity.onColorPickerEnd();
                    collageView.setBorderColor(color, false);
                    seekBar.setEnabled(true);
                }
                // Redraws the check marks, which the adapter reads back through getSelectedColor,
                // isPickerActive and isNoneSelected.
                colorAdapter.notifyCheckChanged();
            }

            @Override
            public int getSelectedColor() {
                return collageView.getBorderColor();
            }

            @Override
            public boolean isPickerActive() {
                return collageView.isPickerBorderColor();
            }

            @Override
            public boolean isNoneSelected() {
                return collageView.getBorderColor() == 0;
            }
        });
        recyclerView.setAdapter(colorAdapter);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every progress change, including each step of a drag, updates the border ratio at once.
        collageView.setBorderRatio(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void setPickerColor(int i) {
        // A picked color of 0 disables the seek bar in the same way as the none entry.
        seekBar.setEnabled(i != 0);
        collageView.setBorderColor(i, true);
        // Refreshes the check marks so the picker entry shows as active for the new color.
        colorAdapter.notifyCheckChanged();
    }
}
