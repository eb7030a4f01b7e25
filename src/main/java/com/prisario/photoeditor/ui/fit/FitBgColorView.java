/*
 * Runs a second-level panel for picking a solid background color in FitView, shown inside
 * FitTwoLevelView by attach. Each tap applies the color to FitView at once as a preview. attach
 * keeps the BgParams from before, so cancel or back can restore them. Confirm clears needReset so
 * the preview is kept and, if a color was chosen, calls setState on FitPanel.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.R;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.recycler.CenterLayoutManager;

import app.decoration.SpaceItemDecoration2;

import handler.BackPressHandler;

import app.palette.BackgroundColorManager;

public class FitBgColorView implements BackPressHandler, View.OnClickListener {
    private PhotoEditorActivity mActivity;
    private View mBgColorLayout;
    private RecyclerView rvColor;
    private FitView fitView;
    private FitPanel fitBgView;
    /**
     * Snapshot taken in attach; onBackPressed restores it while needReset is true.
     */
    private BgParams resetBgParams;
    private CenterLayoutManager centerLayoutManager;
    private ColorAdapter colorAdapter;
    /**
     * Adapter position of the chosen color, or -1 when none is known.
     */
    private int selectPosition = -1;
    private boolean needReset;

    public FitBgColorView(PhotoEditorActivity activity, FitView mBgView, FitPanel fitBgView) {
        this.mActivity = activity;
        this.fitView = mBgView;
        this.fitBgView = fitBgView;
        mBgColorLayout = this.mActivity.getLayoutInflater().inflate(R.layout.fit_bg_color_layout, null);
        // consume touches so they don't reach the views below
        mBgColorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBgColorLayout.findViewById(R.id.btn_bar).setBackgroundColor(Color.TRANSPARENT);
        mBgColorLayout.findViewById(R.id.btn_cancel).setOnClickListener(this);
        mBgColorLayout.findViewById(R.id.btn_confirm).setOnClickListener(this);

        rvColor = mBgColorLayout.findViewById(R.id.rv_color);
        final int spaceWidth = DensityUtil.dp2px(activity, 16);
        rvColor.setHasFixedSize(true);
        rvColor.addItemDecoration(new SpaceItemDecoration2(0, true, false, spaceWidth, spaceWidth));
        centerLayoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvColor.setLayoutManager(centerLayoutManager);
        colorAdapter = new ColorAdapter(activity, BackgroundColorManager.getInstance(activity).getSolidColors(), new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                fitView.setColorBg(color, false);
                selectPosition = position;
                colorAdapter.notifyCheckChanged();

            }

            @Override
            public int getSelectedColor() {
                // Highlights the current background only when it is a palette color and not a
                // picker color; anything else reports Color.WHITE.
                return fitView.getBgObject() instanceof Integer && !fitView.isPickerColor() ? (Integer) fitView.getBgObject() : Color.WHITE;
            }
        });
        rvColor.setAdapter(colorAdapter);
    }

    public void attach(FitTwoLevelView twoLevelView) {
        twoLevelView.show(this, mBgColorLayout);
        // Taken after the panel is shown and before any tap, so it holds the background the user
        // started with.
        resetBgParams = fitView.getBgParams();
        needReset = true;
        // A palette background is looked up in the list; if it is not found, selectPosition keeps
        // its earlier value.
        if (fitView.getBgObject() instanceof Integer && !fitView.isPickerColor()) {
            int position = colorAdapter.findPositionByColor((Integer) fitView.getBgObject());
            if (position >= 0) {
                selectPosition = position;
            }
        }
        colorAdapter.notifyCheckChanged();
        // Deferred with post so the centering scroll runs after the current layout changes;
        // skipped when selectPosition is -1.
        rvColor.post(new Runnable() {
            @Override
            public void run() {
                if (selectPosition != -1) {
                    centerLayoutManager.smoothScrollToPosition(rvColor, new RecyclerView.State(), selectPosition);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            fitView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_cancel) {
            // Cancel leaves needReset true, so if the back press reaches onBackPressed here the
            // snapshot is restored.
            mActivity.onBackPressed();
        } else if (i == R.id.btn_confirm) {
            // Cleared before the back press so the previewed color is kept; setState is called
            // only when a color was actually chosen.
            needReset = false;
            if (selectPosition >= 0) {
                fitBgView.setState(-7);
            }
            mActivity.onBackPressed();
        }
    }
}
