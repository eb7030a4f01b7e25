/*
 * Shows a second-level panel for choosing a gradient background for FitView, applying each tap at
 * once and rolling it back on cancel. The constructor inflates the panel, wires close and confirm,
 * and fills a horizontal list with the gradient colors from BackgroundColorManager. attach must
 * run when the panel is shown: it snapshots the current BgParams and arms the restore. A back
 * press restores that snapshot unless confirm has cleared needReset first; confirm also sends a
 * state to FitPanel when a gradient is set.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.widget.library.DensityUtil;

import java.util.List;

import handler.BackPressHandler;
import app.palette.BackgroundColorManager;
import app.decoration.SpaceItemDecoration2;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class FitBgGradientView implements View.OnClickListener, BackPressHandler {

    private PhotoEditorActivity mActivity;
    private FitView fitView;
    private FitPanel fitBgView;
    private View mView;
    private List<ColorEntity> colorEntities;
    private BgGradientAdapter bgGradientAdapter;
    private BgParams resetBgParams; // 取消时恢复的背景参数
    /**
     * True between attach and confirm; while it is set, a back press rolls the background back to
     * resetBgParams. Before the first attach it is false, so a back press then changes nothing.
     */
    private boolean needReset;

    public FitBgGradientView(PhotoEditorActivity activity, FitView view, FitPanel fitPanel) {
        mActivity = activity;
        fitView = view;
        fitBgView = fitPanel;

        mView = mActivity.getLayoutInflater().inflate(ResourceIdsGroupTwo.fitBgGradientLayout, null);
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
        colorEntities = BackgroundColorManager.getInstance(mActivity).getGradientColors();
        RecyclerView rvGradient = mView.findViewById(ResourceIdsGroupOne.rvGradient);
        int margin = DensityUtil.dp2px(mActivity, 4);
        rvGradient.addItemDecoration(new SpaceItemDecoration2(margin, true, false));
        rvGradient.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        // The listener keeps no selection of its own: getSelectedColor reads the gradient FitView
        // holds now, so a rollback through setBgParams also changes what the adapter reports as
        // selected.
        bgGradientAdapter = new BgGradientAdapter(mActivity, colorEntities, new BgGradientAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int position, ColorEntity colorEntity) {
                fitView.setGradientBg(colorEntity);
            }

            @Override
            public ColorEntity getSelectedColor() {
                return fitView.getGradientColorEntity();
            }
        });
        rvGradient.setAdapter(bgGradientAdapter);
    }

    public void attach(FitTwoLevelView parent) {
        parent.show(this, mView);
        // The snapshot is taken after the panel is shown and before any tap, so it holds the
        // background as it was on entry.
        this.resetBgParams = fitView.getBgParams();
        needReset = true;
    }

    @Override
    public void onBackPressed() {
        if (needReset) {
            fitView.setBgParams(resetBgParams);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIdsGroupOne.btnConfirm) {
            // Cleared before the activity back press so that, if that press reaches onBackPressed
            // here, the confirmed gradient is kept instead of being rolled back.
            needReset = false;
            if (fitView.getGradientColorEntity() != null) {
                fitBgView.setState(-8);
            }
            mActivity.onBackPressed();
        } else if (id == ResourceIdsGroupOne.btnClose) {
            // Close leaves needReset set, so the same back path restores the background from
            // entry.
            mActivity.onBackPressed();
        }
    }
}
