package com.prisario.photoeditor.ui.freestyle;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.freestyle.FreestyleBgView;
import com.widget.library.DensityUtil;

import java.util.List;

import app.palette.BackgroundColorManager;
import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;
import decoration.SpaceItemDecoration2;
import handler.BackPressHandler;

/**
 * Gradient background panel; selection previews live and is undone on back unless Apply was
 * pressed.
 */
public class FreestyleBgGradientView implements View.OnClickListener, BackPressHandler {

    private FreestyleActivity mActivity;
    private View mView;
    private FreestyleBgView freestyleBgView;
    private FreestyleBgMenu freestyleBgMenu;

    private List<ColorEntity> colorEntities;
    private BgGradientAdapter bgGradientAdapter;


    private boolean needReset;
    private BgParams resetBgParams;

    public FreestyleBgGradientView(FreestyleActivity activity, FreestyleBgView freestyleBgView, FreestyleBgMenu freestyleBgMenu) {
        this.mActivity = activity;
        this.freestyleBgView = freestyleBgView;
        this.freestyleBgMenu = freestyleBgMenu;
        mView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.dialog_menu_background_gradient, null);
        // consume touches so they do not reach the views underneath
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIdsGroupOne.dialog_menu_cancel).setOnClickListener(this);
        mView.findViewById(ResourceIdsGroupOne.dialog_menu_apply).setOnClickListener(this);
        colorEntities = BackgroundColorManager.getInstance(activity).getGradientColors();
        RecyclerView recyclerView = mView.findViewById(ResourceIdsGroupOne.rv_gradients);
        int spacing = DensityUtil.dp2px(activity, 4f);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(spacing, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        bgGradientAdapter = new BgGradientAdapter(activity, colorEntities, new BgGradientAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int position, ColorEntity entity) {
                freestyleBgView.setGradientBg(entity);
            }

            @Override
            public ColorEntity getSelectedColor() {
                return freestyleBgView.getGradientColorEntity();
            }
        });
        recyclerView.setAdapter(bgGradientAdapter);
    }

    public void attach(FreestyleSubPanel freestyleSubPanel) {
        freestyleSubPanel.addSubView(this, mView);
        // Snapshot of the background taken on every attach so back or Cancel restores it.
        resetBgParams = freestyleBgView.getBgParams();
        needReset = true;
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
            // Records an action only when a gradient is set on the view.
            if (freestyleBgView.getGradientColorEntity() != null) {
                freestyleBgMenu.applyAction(-8);
            }
        }
        mActivity.onBackPressed();
    }
}
