/*
 * Shows a horizontal strip of fixed background-colour entries for the fit editor and applies the
 * tapped one. Index -2 starts the fragment's colour picker. Every other handled index first ends
 * picking: white and black are set directly on fitView and stored in the panel's state, while the
 * colour, gradient and matte entries open their own view in twoLevelView. The adapter reads the
 * panel state for the highlighted entry and, while fitView is in picker mode, reads the picked
 * colour as well. No data is loaded, so refreshing only redraws the checked state.
 */
package com.prisario.photoeditor.ui.fit;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.fragment.FitFragment;
import com.prisario.photoeditor.view.editor.fit.FitView;
import com.widget.library.DensityUtil;

import app.decoration.SpaceItemDecoration2;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class FitBgColorListView extends BasePager {

    public PhotoEditorActivity activity;
    public FitFragment fragment;
    public FitView fitView;
    public FitPanel panel;
    public FitTwoLevelView twoLevelView;
    public BgAdapter bgAdapter;
    public RecyclerView recyclerView;

    public FitBgColorListView(PhotoEditorActivity activity, FitFragment fragment, FitView fitView, FitPanel panel, FitTwoLevelView twoLevelView) {
        super(activity);
        this.activity = activity;
        this.fragment = fragment;
        this.fitView = fitView;
        this.panel = panel;
        this.twoLevelView = twoLevelView;
        initView();
    }

    @Override
    public void refreshData() {
        // Only re-marks the selected entry. The entries themselves are fixed.
        bgAdapter.notifyCheckChanged();
    }

    @Override
    public void attachToParent(ViewGroup parent) {
        super.attachToParent(parent);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    public void initView() {
        mContentView = activity.getLayoutInflater().inflate(ResourceIdsGroupTwo.layout_fit_bg_color_list, null);
        recyclerView = mContentView.findViewById(ResourceIdsGroupOne.bg_recycler_view);

        // 4dp between items.
        int itemSpace = DensityUtil.dp2px(activity, 4);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, itemSpace, itemSpace));

        bgAdapter = new BgAdapter(activity, new BgAdapter.OnBgListener() {
            @Override
            public void onGroupClick(BgGroup group) {
                // negative indices are the fixed entries: picker, white, black and the color, gradient and matte panels
                if (group.getResourcesIndex() == -2) {
                    // Picking starts here. Each other branch calls onColorPickerEnd before
                    // applying its own background.
                    fragment.onColorPickerStart();
                } else if (group.getResourcesIndex() == -5) {
                    fragment.onColorPickerEnd();
                    fitView.setColorBg(Color.WHITE, false);
                    // Storing the index in the panel makes getSelectedIndex highlight this entry.
                    // The -7, -8 and -9 branches leave the state unchanged here, and any other
                    // index does nothing.
                    panel.setState(-5);
                } else if (group.getResourcesIndex() == -6) {
                    fragment.onColorPickerEnd();
                    fitView.setColorBg(Color.BLACK, false);
                    panel.setState(-6);
                } else if (group.getResourcesIndex() == -7) {
                    fragment.onColorPickerEnd();
                    new FitBgColorView(activity, fitView, panel).attach(twoLevelView);
                } else if (group.getResourcesIndex() == -8) {
                    fragment.onColorPickerEnd();
                    new FitBgGradientView(activity, fitView, panel).attach(twoLevelView);
                } else if (group.getResourcesIndex() == -9) {
                    fragment.onColorPickerEnd();
                    new FitBgMatteView(activity, fitView, panel).attach(twoLevelView);
                }
            }

            @Override
            public void onDownloadGroup(ResourceBean.GroupBean group) {
            }

            @Override
            public int getSelectedIndex() {
                return panel.getState();
            }

            @Override
            public int getSelectedColor() {
                // getBgObject is only cast to an int colour while fitView reports a picked colour.
                // Otherwise 0 is returned.
                return (fitView.isPickerColor() ? (int) fitView.getBgObject() : 0);
            }
        }, false);

        recyclerView.setAdapter(bgAdapter);
    }
}
