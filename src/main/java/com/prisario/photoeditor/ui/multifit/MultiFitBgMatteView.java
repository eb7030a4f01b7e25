/*
 * Lets the user pick a matte shader background from a horizontal list, and shows each pick live.
 * The config stores only the shader resource, so the panel tracks the list position itself in
 * selectPosition. attach recovers that position by matching the current shader's drawable id
 * against AdjustItemFactory.matteResIds. attach also snapshots the config, so a back press can
 * restore it unless confirm cleared needReset first. Confirm records reset index -9 on
 * MultiFitBgView when a matte has been selected.
 */
package com.prisario.photoeditor.ui.multifit;

import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.widget.library.DensityUtil;

import app.editor.AdjustItemFactory;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import app.decoration.SpaceItemDecoration2;
import photoeditor.background.BackgroundConfig;
import handler.BackPressHandler;

/**
 * 多拼图编辑 背景-Matte
 */
public class MultiFitBgMatteView implements View.OnClickListener, BackPressHandler {
    private MultiFitActivity mActivity;
    private BackgroundConfig multiFitConfigure;
    private MultiFitBgView multiFitBgView;
    private final View mView;
    private BgParams resetBgParams;
    private boolean needReset;
    private BgMatteAdapter bgMatteAdapter;
    /**
     * List position of the highlighted matte, where -1 means none yet. It is set by taps and by
     * attach, and kept across openings.
     */
    private int selectPosition = -1;

    public MultiFitBgMatteView(MultiFitActivity activity, BackgroundConfig multiFitConfigure, MultiFitBgView multiFitBgView) {
        mActivity = activity;
        this.multiFitConfigure = multiFitConfigure;
        this.multiFitBgView = multiFitBgView;
        mView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.multifit_bg_matte, null);
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        mView.findViewById(ResourceIdsGroupOne.close).setOnClickListener(this);
        mView.findViewById(ResourceIdsGroupOne.confirm).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) mView.findViewById(ResourceIdsGroupOne.matte_list);
        int padding2 = DensityUtil.dp2px(activity, 4.0f);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(padding2, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        // A tap writes the shader resource, redraws, and records the position that
        // getSelectedMatte reports back to the adapter.
        bgMatteAdapter = new BgMatteAdapter(activity, new BgMatteAdapter.MatteSelectListener() {
            @Override
            public void onMatteSelected(int position, int shaderResource) {
                multiFitConfigure.setShaderResource(shaderResource);
                activity.refreshBackground();
                selectPosition = position;
            }

            @Override
            public int getSelectedMatte() {
                return selectPosition;
            }
        });
        recyclerView.setAdapter(bgMatteAdapter);
    }

    public void attach(OverlayContainer listener) {
        listener.show(this, mView);
        // The snapshot is retaken each time the panel opens, so cancelling restores the state at
        // opening.
        resetBgParams = multiFitConfigure.toBgParams();
        needReset = true;
        // Finds the list position of the current shader by matching its drawable id against
        // AdjustItemFactory.matteResIds. If nothing matches, selectPosition keeps its previous
        // value.
        if (multiFitConfigure.getBgObject() instanceof Shader) {
            for (int i = 0; i < AdjustItemFactory.matteResIds.length; i++) {
                // The loop does not break, so if an id appears twice in the array, the last
                // matching index wins.
                if (this.multiFitConfigure.getShaderDrawableId() == AdjustItemFactory.matteResIds[i]) {
                    selectPosition = i;
                }
            }
        }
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
        // Confirm goes on to close; needReset is cleared first so the chosen matte survives
        // onBackPressed.
        int id = view.getId();
        if (id == ResourceIdsGroupOne.confirm) {
            needReset = false;
            // Passes -9 only when a matte has been highlighted at some point.
            if (selectPosition >= 0) {
                multiFitBgView.applyResetIndex(-9);
            }
        }
        // Close does not clear needReset, so the back press restores the snapshot.
        if (id == ResourceIdsGroupOne.confirm || id == ResourceIdsGroupOne.close) {
            mActivity.onBackPressed();
        }
    }


}
