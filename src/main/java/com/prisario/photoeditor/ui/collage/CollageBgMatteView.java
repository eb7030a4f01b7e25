/*
 * Runs the matte background panel: a horizontal list from BgMatteAdapter with cancel and confirm
 * buttons. Choosing a matte applies its drawable as a shader background on the shared view and
 * records the position, which the adapter reads back as the selection. attach snapshots the view's
 * parameters and finds the current matte's position. Cancel or back restores the snapshot, and
 * confirm keeps the change and passes state -9 to the menu when a matte is selected.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.editor.AdjustItemFactory;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.BgMatteAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.view.collage.CollageBgView;
import com.widget.library.DensityUtil;
import handler.BackPressHandler;

public class CollageBgMatteView implements View.OnClickListener, BackPressHandler {
    private final CollageActivity mActivity;
    private final View mView;
    private BgMatteAdapter bgMatteAdapter;
    private final CollageBgView collageBgView;
    private CollageBgMenu collageBgMenu;
    private BgParams resetBgParams;
    private boolean needReset;
    private int selectPosition = -1;

    public CollageBgMatteView(CollageActivity activity, CollageBgView collageBgView, CollageBgMenu collageBgMenu) {
        this.mActivity = activity;
        this.collageBgView = collageBgView;
        this.collageBgMenu = collageBgMenu;
        mView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.collage_bg_matte_layout, null);
        // Consumes all touches so they stay on the panel.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIdsGroupOne.btn_cancel).setOnClickListener(this);
        mView.findViewById(ResourceIdsGroupOne.btn_confirm).setOnClickListener(this);
        RecyclerView recyclerView = mView.findViewById(ResourceIdsGroupOne.matte_recycler_view);
        int margin = DensityUtil.dp2px(mActivity, 4f);
        recyclerView.addItemDecoration(new app.decoration.SpaceItemDecoration2(margin, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity, RecyclerView.HORIZONTAL, false));
        bgMatteAdapter = new BgMatteAdapter(mActivity, new BgMatteAdapter.MatteSelectListener() {
            @Override
            public void onMatteSelected(int position, int drawableId) {
                collageBgView.setShaderBg(drawableId);
                selectPosition = position;
            }

            @Override
            public int getSelectedMatte() {
                return selectPosition;
            }
        });
        recyclerView.setAdapter(bgMatteAdapter);
    }

    public void attach(CollageMenuContainer menuContainer) {
        menuContainer.show(this, mView);
        resetBgParams = collageBgView.getBgParams();
        needReset = true;
        // Maps the view's shader drawable back to a list position. If the background is not a
        // shader or no id matches, selectPosition keeps its earlier value; if ids repeat, the last
        // match wins.
        if (collageBgView.getBgObject() instanceof Shader) {
            for (int i = 0; i < AdjustItemFactory.matteResIds.length; i++) {
                if (collageBgView.getShaderDrawableId() == AdjustItemFactory.matteResIds[i]) {
                    this.selectPosition = i;
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Rolls back to the snapshot from attach unless confirm has cleared needReset.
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
            // Cleared first, so the back handler keeps the chosen matte and does not restore the
            // snapshot.
            needReset = false;
            if (selectPosition >= 0) {
                collageBgMenu.setCurrentState(-9);
            }
            mActivity.onBackPressed();
        }
    }
}
