package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.collage.CollageBgView;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import com.widget.library.DensityUtil;
import handler.BackPressHandler;
import app.palette.BackgroundColorManager;

/**
 * Panel for picking a plain background color. Changes are previewed live and undone on back unless
 * they are confirmed.
 */
public class CollageBgColorView implements View.OnClickListener, BackPressHandler {
    private CollageActivity mActivity;
    private CollageBgView collageBgView;
    private CollageBgMenu collageBgMenu;
    private View mBgColorLayout;
    private ColorAdapter colorAdapter;
    private RecyclerView rvColor;
    private CenterLayoutManager centerLayoutManager;
    private int selectPosition = -1;
    private BgParams resetBgParams;
    private boolean needReset;

    public CollageBgColorView(CollageActivity activity, CollageBgView collageBgView, CollageBgMenu collageBgMenu) {
        this.mActivity = activity;
        this.collageBgView = collageBgView;
        this.collageBgMenu = collageBgMenu;
        mBgColorLayout = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.collage_bg_color_layout, null);
        // The panel consumes every touch so gestures do not fall through to the collage
        // underneath.
        mBgColorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBgColorLayout.findViewById(ResourceIdsGroupOne.btn_cancel).setOnClickListener(this);
        mBgColorLayout.findViewById(ResourceIdsGroupOne.btn_confirm).setOnClickListener(this);

        rvColor = mBgColorLayout.findViewById(ResourceIdsGroupOne.color_recycler_view);
        int margin = DensityUtil.dp2px(activity, 16f);
        rvColor.setHasFixedSize(true);
        rvColor.addItemDecoration(new decoration.SpaceItemDecoration2(0, true, false, margin, margin));
        centerLayoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvColor.setLayoutManager(centerLayoutManager);
        colorAdapter = new ColorAdapter(activity, BackgroundColorManager.getInstance(activity).getSolidColors(), new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                // The color is applied right away as a preview. The false flag tells the view it
                // did not come from the color picker.
                collageBgView.setColorBg(color, false);
                selectPosition = position;
                colorAdapter.notifyCheckChanged();
            }

            @Override
            public int getSelectedColor() {
                // Only a palette color counts as selected. A picker color or a non-color
                // background returns -1, so no cell is marked.
                return collageBgView.getBgObject() instanceof Integer && !collageBgView.isPickerColor() ? (Integer) collageBgView.getBgObject() : -1;
            }
        });
        rvColor.setAdapter(colorAdapter);
    }

    public void attach(CollageMenuContainer menuContainer) {
        menuContainer.show(this, mBgColorLayout);
        // A snapshot of the background is taken when the panel opens; it is restored if the panel
        // closes without confirm.
        resetBgParams = collageBgView.getBgParams();
        needReset = true;
        if (collageBgView.getBgObject() instanceof Integer && !collageBgView.isPickerColor()) {
            // selectPosition is kept at its earlier value when the current color is not in the
            // palette.
            int position = colorAdapter.findPositionByColor((Integer) collageBgView.getBgObject());
            if (position >= 0) {
                this.selectPosition = position;
            }
        }
        colorAdapter.notifyCheckChanged();
        // Scrolling is posted so that it runs after the RecyclerView has been laid out.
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
        // Cancel and the system back key both end here, so any preview is reverted unless confirm
        // cleared needReset first.
        if (needReset) {
            collageBgView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIdsGroupOne.btn_cancel) {
            mActivity.onBackPressed();
        } else if (id == ResourceIdsGroupOne.btn_confirm) {
            // needReset is cleared before onBackPressed, which would otherwise roll the background
            // back.
            needReset = false;
            // The menu state only switches to color once a palette color has been chosen.
            if (selectPosition >= 0) {
                collageBgMenu.setCurrentState(-7);
            }
            mActivity.onBackPressed();
        }
    }
}
