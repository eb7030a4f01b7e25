package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.BgGradientAdapter;
import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.color.ColorEntity;
import com.prisario.photoeditor.view.collage.CollageBgView;
import com.widget.library.DensityUtil;
import handler.BackPressHandler;
import app.palette.BackgroundColorManager;

import java.util.List;

/**
 * Gradient background panel with live preview: the background is reset on back unless it is
 * confirmed.
 */
public class CollageBgGradientView implements View.OnClickListener, BackPressHandler {
    private final CollageActivity mActivity;
    private final View mView;
    private BgGradientAdapter bgGradientAdapter;
    private final CollageBgView collageBgView;
    private CollageBgMenu collageBgMenu;
    private BgParams resetBgParams;
    private boolean needReset;
    private List<ColorEntity> colorEntities;

    public CollageBgGradientView(CollageActivity activity, CollageBgView collageBgView, CollageBgMenu collageBgMenu) {
        this.mActivity = activity;
        this.collageBgView = collageBgView;
        this.collageBgMenu = collageBgMenu;
        mView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.collage_bg_gradient_layout, null);
        // The panel swallows touches so they do not reach the collage under it.
        mView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        mView.findViewById(ResourceIdsGroupOne.btn_cancel).setOnClickListener(this);
        mView.findViewById(ResourceIdsGroupOne.btn_confirm).setOnClickListener(this);
        colorEntities = BackgroundColorManager.getInstance(activity).getGradientColors();

        RecyclerView recyclerView = mView.findViewById(ResourceIdsGroupOne.gradient_recycler_view);
        int margin = DensityUtil.dp2px(activity, 4f);
        recyclerView.addItemDecoration(new decoration.SpaceItemDecoration2(margin, true, false));
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        bgGradientAdapter = new BgGradientAdapter(activity, colorEntities, new BgGradientAdapter.ColorSelectListener() {
            @Override
            public void onColorSelected(int position, ColorEntity colorEntity) {
                // The selected cell is read back from the view, so no position is stored here.
                collageBgView.setGradientBg(colorEntity);
            }

            @Override
            public ColorEntity getSelectedColor() {
                return collageBgView.getGradientColorEntity();
            }
        });
        recyclerView.setAdapter(bgGradientAdapter);
    }

    public void attach(CollageMenuContainer menuContainer) {
        menuContainer.show(this, mView);
        // This snapshot is restored on back or cancel.
        resetBgParams = collageBgView.getBgParams();
        needReset = true;
    }

    @Override
    public void onBackPressed() {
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
            // This is cleared first so that the onBackPressed below keeps the confirmed gradient.
            needReset = false;
            // The menu only switches to gradient when the view actually holds a gradient.
            if (collageBgView.getGradientColorEntity() != null) {
                collageBgMenu.setCurrentState(-8);
            }
            mActivity.onBackPressed();
        }
    }
}
