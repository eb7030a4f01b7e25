/*
 * Shows a second-level panel of matte (shader) backgrounds for FitView, applying each tap at once
 * and rolling back on cancel. The adapter supplies its own items and reports a position and a
 * color: the color goes to setShaderBg, and the position is kept in selectPosition, which the
 * adapter reads back to draw the highlight. attach snapshots BgParams, arms the restore and, for a
 * Shader background, recovers the position from the shader's drawable id. Confirm sends the fixed
 * state -9 to FitPanel when a matte is highlighted.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Color;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.widget.library.DensityUtil;

import handler.BackPressHandler;
import app.decoration.SpaceItemDecoration2;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import app.editor.AdjustItemFactory;

public class FitBgMatteView implements View.OnClickListener, BackPressHandler {

    private PhotoEditorActivity mActivity;
    private FitView fitView;
    private FitPanel fitBgView;
    private View mView;
    private BgMatteAdapter bgMatteAdapter;
    private BgParams resetBgParams; // 取消时恢复的背景参数
    private boolean needReset;
    /**
     * Position in the matte list, -1 until a tap or a match in attach. attach writes indexes of
     * AdjustItemFactory.matteResIds here, so the adapter's positions and that array are read as
     * the same order.
     */
    private int selectPosition = -1;

    public FitBgMatteView(PhotoEditorActivity activity, FitView view, FitPanel fitPanel) {
        mActivity = activity;
        fitView = view;
        fitBgView = fitPanel;

        mView = mActivity.getLayoutInflater().inflate(ResourceIdsGroupTwo.fitBgMatteLayout, null);
        // 拦截触摸事件，避免传递到下层视图
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIdsGroupOne.panelBackground).setBackgroundColor(Color.TRANSPARENT);
        mView.findViewById(ResourceIdsGroupOne.btnClose).setOnClickListener(this);
        mView.findViewById(ResourceIdsGroupOne.btnConfirm).setOnClickListener(this);
        RecyclerView rvMatte = mView.findViewById(ResourceIdsGroupOne.rvMatte);
        int margin = DensityUtil.dp2px(mActivity, 4);
        rvMatte.addItemDecoration(new SpaceItemDecoration2(margin, true, false));
        rvMatte.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        bgMatteAdapter = new BgMatteAdapter(mActivity, new BgMatteAdapter.MatteSelectListener() {
            @Override
            public void onMatteSelected(int position, int color) {
                fitView.setShaderBg(color);
                selectPosition = position;
            }

            @Override
            public int getSelectedMatte() {
                return selectPosition;
            }
        });
        rvMatte.setAdapter(bgMatteAdapter);
    }

    public void attach(FitTwoLevelView parent) {
        parent.show(this, mView);
        // Taken before any tap, so a back press without confirm returns the background to its
        // state on entry.
        this.resetBgParams = fitView.getBgParams();
        needReset = true;
        // The selection is recovered by matching the current shader drawable id against
        // AdjustItemFactory.matteResIds. The loop does not break, so if an id appears more than
        // once, the last match wins. If nothing matches, the previous selectPosition is kept.
        if (fitView.getBgObject() instanceof Shader) {
            for (int i = 0; i < AdjustItemFactory.matteResIds.length; i++) {
                if (fitView.getShaderDrawableId() == AdjustItemFactory.matteResIds[i]) {
                    selectPosition = i;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // needReset is false before the first attach, so a back press at that point leaves the
        // background alone.
        if (needReset) {
            fitView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIdsGroupOne.btnConfirm) {
            // Cleared before the activity back press so that, if that press reaches onBackPressed
            // here, the chosen matte is not rolled back. Close in the else branch leaves it set
            // and so does roll back.
            needReset = false;
            if (selectPosition >= 0) {
                fitBgView.setState(-9);
            }
            mActivity.onBackPressed();
        } else if (id == ResourceIdsGroupOne.btnClose) {
            mActivity.onBackPressed();
        }
    }
}
