/*
 * Runs an overlay panel for choosing a solid background colour. attach shows the panel in an
 * OverlayContainer, snapshots the config with toBgParams and scrolls to the current colour.
 * Tapping a colour applies it to the shared BackgroundConfig and redraws the background at once.
 * While needReset stays true, onBackPressed restores the snapshot. Confirm clears needReset before
 * routing through activity.onBackPressed, so the chosen colour is kept. Close leaves needReset
 * set, so the earlier background comes back.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import handler.BackPressHandler;
import app.palette.BackgroundColorManager;
import app.decoration.SpaceItemDecoration2;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.ColorAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.recycler.CenterLayoutManager;
import photoeditor.background.BackgroundConfig;

public class MultiFitBgColorView implements View.OnClickListener, BackPressHandler {

    private MultiFitActivity mActivity;
    private View mBgColorLayout;
    private RecyclerView rvColor;
    private ColorAdapter colorAdapter;
    private CenterLayoutManager centerLayoutManager;
    /**
     * -1 means no list position is selected.
     */
    private int selectPosition = -1;
    private BackgroundConfig multiFitConfigure;
    private MultiFitBgView multiFitBgView;
    private BgParams resetBgParams;
    private boolean needReset;

    public MultiFitBgColorView(MultiFitActivity activity, BackgroundConfig configure, MultiFitBgView bgView) {
        this.mActivity = activity;
        this.multiFitConfigure = configure;
        this.multiFitBgView = bgView;
        mBgColorLayout = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.multiFitBgColorLayout, null);
        // consume touches so they do not reach the views below
        mBgColorLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mBgColorLayout.findViewById(ResourceIdsGroupOne.colorCloseButton).setOnClickListener(this);
        mBgColorLayout.findViewById(ResourceIdsGroupOne.colorConfirmButton).setOnClickListener(this);
        rvColor = (RecyclerView) mBgColorLayout.findViewById(ResourceIdsGroupOne.colorRecyclerView);
        int space = DensityUtil.dp2px(activity, 16.0f);
        rvColor.setHasFixedSize(true);
        // Adds 16dp before the first cell and after the last.
        rvColor.addItemDecoration(new SpaceItemDecoration2(0, true, false, space, space));
        centerLayoutManager = new CenterLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        rvColor.setLayoutManager(centerLayoutManager);
        colorAdapter = new ColorAdapter(activity, BackgroundColorManager.getInstance(activity).getSolidColors(), new ColorAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int newSelectPosition, int color) {
                configure.setBg(color, false);
                activity.refreshBackground();
                selectPosition = newSelectPosition;
                colorAdapter.notifyCheckChanged();
            }

            @Override
            public int getSelectedColor() {
                // Reports the config colour only when the background is a colour taken from this
                // list rather than from the picker; otherwise it reports -1.
                return (configure.getBgObject() instanceof Integer && !configure.isPickerColor()) ? (Integer) configure.getBgObject() : -1;
            }
        });
        rvColor.setAdapter(colorAdapter);
    }


    public void attach(OverlayContainer container) {
        container.show(this, mBgColorLayout);
        // A fresh snapshot is taken on each attach, so a later reset returns to the state at the
        // time this panel opened.
        resetBgParams = multiFitConfigure.toBgParams();
        needReset = true;
        if (multiFitConfigure.getBgObject() instanceof Integer && !multiFitConfigure.isPickerColor()) {
            int position = colorAdapter.findPositionByColor((Integer) multiFitConfigure.getBgObject());
            // The selection is updated only when the current colour is found in the list.
            if (position >= 0) {
                selectPosition = position;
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
            multiFitConfigure.applyParams(resetBgParams);
            mActivity.refreshBackground();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Close skips both checks and reaches onBackPressed with needReset still set. Confirm
        // clears the flag first. Any other view id is ignored.
        if (id != ResourceIdsGroupOne.colorCloseButton) {
            if (id != ResourceIdsGroupOne.colorConfirmButton) {
                return;
            }
            needReset = false;
            // The background view is notified only when a list colour has been selected.
            if (selectPosition >= 0) {
                multiFitBgView.applyResetIndex(-7);
            }
        }
        mActivity.onBackPressed();
    }

}
