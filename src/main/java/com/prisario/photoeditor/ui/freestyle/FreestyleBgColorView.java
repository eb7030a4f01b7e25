package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.freestyle.FreestyleBgView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.recycler.CenterLayoutManager;

import app.palette.BackgroundColorManager;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import decoration.SpaceItemDecoration2;
import handler.BackPressHandler;

/**
 * Solid colour background panel; changes are previewed live and undone on back unless Apply was
 * pressed.
 */
public class FreestyleBgColorView implements View.OnClickListener, BackPressHandler {
    private FreestyleActivity mActivity;
    private View mBgColorLayout;
    private FreestyleBgView freestyleBgView;
    private FreestyleBgMenu freestyleBgMenu;
    private RecyclerView rvColor;
    private CenterLayoutManager centerLayoutManager;
    private ColorAdapter colorAdapter;


    private boolean needReset;
    private BgParams resetBgParams;

    public FreestyleBgColorView(FreestyleActivity activity, FreestyleBgView freestyleBgView, FreestyleBgMenu freestyleBgMenu) {
        this.mActivity = activity;
        this.freestyleBgView = freestyleBgView;
        this.freestyleBgMenu = freestyleBgMenu;
        mBgColorLayout = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.dialog_menu_background_colors, null);
        // consume touches so they do not reach the views underneath
        mBgColorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBgColorLayout.findViewById(ResourceIdsGroupOne.dialog_menu_cancel).setOnClickListener(this);
        mBgColorLayout.findViewById(ResourceIdsGroupOne.dialog_menu_apply).setOnClickListener(this);

        rvColor = mBgColorLayout.findViewById(ResourceIdsGroupOne.rv_colors);
        int dp16 = DensityUtil.dp2px(activity, 16f);
        rvColor.setHasFixedSize(true);
        rvColor.addItemDecoration(new SpaceItemDecoration2(0, true, false, dp16, dp16));
        centerLayoutManager = new CenterLayoutManager(mActivity, 0, false);
        rvColor.setLayoutManager(centerLayoutManager);
        // Picked colours apply immediately as a preview; white is reported as selected when the
        // background is not a palette colour.
        colorAdapter = new ColorAdapter(activity, BackgroundColorManager.getInstance(activity).getSolidColors(), new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int position, int color) {
                freestyleBgView.setColorBg(color, false);
                selectPosition = position;
                colorAdapter.notifyCheckChanged();
            }

            @Override
            public int getSelectedColor() {
                if (freestyleBgView.getBgObject() instanceof Integer && !freestyleBgView.isPickerColor()) {
                    return (int) freestyleBgView.getBgObject();
                }
                return Color.WHITE;
            }
        });
        rvColor.setAdapter(colorAdapter);
    }

    /**
     * -1 means no palette colour chosen, which skips the scroll and the apply action.
     */
    private int selectPosition = -1;

    public void attach(FreestyleSubPanel freestyleSubPanel) {
        freestyleSubPanel.addSubView(this, mBgColorLayout);
        // Snapshot of the background taken on every attach so back or Cancel restores it.
        resetBgParams = freestyleBgView.getBgParams();
        needReset = true;
        // A colour from the picker is not matched against the palette, so no item is marked for
        // it.
        if (freestyleBgView.getBgObject() instanceof Integer && !freestyleBgView.isPickerColor()) {
            int findColor = colorAdapter.findPositionByColor((Integer) freestyleBgView.getBgObject());
            if (findColor >= 0) {
                selectPosition = findColor;
            }
        }
        colorAdapter.notifyCheckChanged();
        // Posted so the scroll runs after the list has laid out.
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
            freestyleBgView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Cancel falls through to back with needReset still true, so the snapshot is restored;
        // Apply clears it first so the preview stays.
        if (id != ResourceIdsGroupOne.dialog_menu_cancel) {
            if (id != ResourceIdsGroupOne.dialog_menu_apply) {
                return;
            }
            needReset = false;
            // Apply records an action only when a palette colour was chosen in this session or
            // found on attach.
            if (selectPosition >= 0) {
                freestyleBgMenu.applyAction(-7);
            }
        }
        mActivity.onBackPressed();
    }
}
