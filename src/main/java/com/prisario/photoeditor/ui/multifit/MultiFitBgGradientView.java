/*
 * Lets the user pick a gradient as the multi-fit background, and previews each pick live by
 * writing it into the shared BackgroundConfig and asking the activity to redraw. attach shows the
 * panel through an OverlayContainer and snapshots the current config as BgParams. onBackPressed
 * restores that snapshot while needReset is still set. Both close and confirm end in the
 * activity's onBackPressed, and confirm clears needReset first. On confirm, MultiFitBgView also
 * gets reset index -8, so every background pager refreshes.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.widget.library.DensityUtil;

import java.util.List;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import app.decoration.SpaceItemDecoration2;
import photoeditor.background.BackgroundConfig;
import handler.BackPressHandler;
import app.palette.BackgroundColorManager;

/**
 * 多拼图编辑 背景-渐变
 */
public class MultiFitBgGradientView implements View.OnClickListener, BackPressHandler {
    private MultiFitActivity mActivity;
    private BackgroundConfig multiFitConfigure;
    private MultiFitBgView multiFitBgView;
    private final View mView;
    /**
     * Snapshot of the config taken on each attach; it stays null until the first attach.
     */
    private BgParams resetBgParams;
    /**
     * Set by attach and cleared only by confirm; while it is true, a back press rolls back to
     * resetBgParams.
     */
    private boolean needReset;
    private List<ColorEntity> colorEntities;
    private BgGradientAdapter bgGradientAdapter;

    public MultiFitBgGradientView(MultiFitActivity activity, BackgroundConfig multiFitConfigure, MultiFitBgView multiFitBgView) {
        mActivity = activity;
        this.multiFitConfigure = multiFitConfigure;
        this.multiFitBgView = multiFitBgView;
        mView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.multifit_bg_gradient, null);
        // Returning true consumes every touch on the panel, so taps on empty areas never reach the
        // views underneath.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mView.findViewById(ResourceIdsGroupOne.close).setOnClickListener(this);
        mView.findViewById(ResourceIdsGroupOne.confirm).setOnClickListener(this);
        // The same list object is handed to the adapter below, so this list is what the user sees.
        colorEntities = BackgroundColorManager.getInstance(activity).getGradientColors();
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(ResourceIdsGroupOne.gradient_list);
        // 4dp of spacing between items, converted to pixels for the current screen density.
        int padding2 = DensityUtil.dp2px(activity, 4.0f);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(padding2, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // getSelectedColor reads the config rather than a local field, so the highlighted item
        // follows whatever the config holds, including a rolled-back value.
        bgGradientAdapter = new BgGradientAdapter(activity, colorEntities, new BgGradientAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int position, ColorEntity colorEntity) {
                multiFitConfigure.setGradientColor(colorEntity);
                activity.refreshBackground();
            }

            @Override
            public ColorEntity getSelectedColor() {
                return multiFitConfigure.getGradientColor();
            }
        });
        recyclerView.setAdapter(bgGradientAdapter);
    }

    public void attach(OverlayContainer listener) {
        listener.show(this, mView);
        // The snapshot is taken at each opening, not at construction, so cancelling returns to the
        // state the panel was opened with.
        resetBgParams = multiFitConfigure.toBgParams();
        needReset = true;
    }


    @Override
    public void onBackPressed() {
        if (needReset) {
            multiFitConfigure.applyParams(resetBgParams);
            mActivity.refreshBackground();
        }
    }

    @Override
    public void onClick(View view) {
        // Confirm clears needReset first, so the shared onBackPressed closes the panel without
        // rolling back.
        int id = view.getId();
        if (id == ResourceIdsGroupOne.confirm) {
            needReset = false;
            // The reset index is only updated when a gradient is actually set in the config.
            if (null != multiFitConfigure.getGradientColor()) {
                multiFitBgView.applyResetIndex(-8);
            }
        }
        // Close skips the confirm branch, so needReset stays true and the back press restores the
        // snapshot.
        if (id == ResourceIdsGroupOne.confirm || id == ResourceIdsGroupOne.close) {
            mActivity.onBackPressed();
        }
    }
}
