/*
 * Border menu: a colour list whose first entry means no border, plus a seek bar for the border
 * width ratio, both writing straight to the StitchView. Picking position 0 sets a transparent
 * colour and disables the bar; any other colour enables it. The adapter reads its selection back
 * from the view's colour, and transparent counts as none. The seek bar belongs to the activity
 * layout and is shown or hidden with the menu.
 */
package com.prisario.photoeditor.ui.stitch;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import res.R;

import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.adapter.ColorNoneAdapter;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.decoration.SpaceItemDecoration2;

public class StitchBorderMenu extends MenuView implements View.OnClickListener, OnSeekBarChangeListener {

    private StitchActivity mActivity;
    private StitchView stitchView;
    private RecyclerView mColorRecyclerView;
    private CustomSeekBar seekBar;
    private CenterLayoutManager centerLayoutManager;
    private ColorNoneAdapter colorNoneAdapter;

    public StitchBorderMenu(StitchActivity activity, StitchView stitchView) {
        super(activity);
        this.mActivity = activity;
        this.stitchView = stitchView;
        initView();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_stitch_border;
    }

    @Override
    public int getHeight() {
        return DensityUtil.dp2px(mActivity, 152.0f);
    }

    @Override
    public void show() {
        seekBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        seekBar.setVisibility(View.GONE);
    }

    public void initView() {
        view.findViewById(R.id.iv_border_save).setOnClickListener(this);
        mColorRecyclerView = (RecyclerView) view.findViewById(R.id.bg_color_recyclerView);
        // 16 dp of spacing, in pixels, passed to the item decoration for both of its spacing
        // values.
        int space = DensityUtil.dp2px(mActivity, 16.0f);
        mColorRecyclerView.setHasFixedSize(true);
        mColorRecyclerView.addItemDecoration(new SpaceItemDecoration2(LinearLayout.HORIZONTAL, true, false, space, space));
        centerLayoutManager = new CenterLayoutManager(mActivity, RecyclerView.HORIZONTAL, false);
        mColorRecyclerView.setLayoutManager(centerLayoutManager);
        colorNoneAdapter = new ColorNoneAdapter(mActivity, new ColorNoneAdapter.ColorNoneSelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                if (position == 0) {
                    stitchView.setBorderColor(Color.TRANSPARENT);
                    seekBar.setEnabled(false);
                } else {
                    stitchView.setBorderColor(color);
                    seekBar.setEnabled(true);
                }
                // The adapter asks the view for its state, so it is refreshed after the view
                // changes.
                colorNoneAdapter.notifyCheckChanged();
            }

            @Override
            public int getSelectedColor() {
                return stitchView.getBorderColor();
            }

            @Override
            public boolean isNoneSelected() {
                return stitchView.getBorderColor() == Color.TRANSPARENT;
            }
        });
        mColorRecyclerView.setAdapter(colorNoneAdapter);

        // Found in the activity, not in the menu's view, which is why show and hide switch its
        // visibility directly.
        seekBar = (CustomSeekBar) mActivity.findViewById(R.id.seek_bar_border);
        seekBar.setOnSeekBarChangeListener(this);
        // Starts at the view's current ratio but disabled, even if the view already has a border
        // colour, until a colour is picked here.
        seekBar.setProgress(stitchView.getBorderRatio());
        seekBar.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // Changes are applied to the view as they are made, so the save button only closes the
        // menu.
        mActivity.hideMenu();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so both drags and setProgress calls update the view at once.
        stitchView.setBorderRatio(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
