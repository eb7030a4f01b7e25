/*
 * Shows a horizontal list of background choices for the collage and routes each pick to its
 * effect. The adapter callbacks branch on the clicked group's resource index. One index starts the
 * activity's color picker. Others end it and then either set a solid white or black background on
 * bgView, or build a color, gradient or matte panel inside the shared menu container. The adapter
 * reads the current selection back through bgMenu's state and bgView's picker color. A back press
 * closes an open panel in the container before falling through to BasePager.
 */
package com.prisario.photoeditor.ui.collage;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.view.collage.CollageBgView;
import com.widget.library.DensityUtil;

import app.decoration.SpaceItemDecoration2;
import res.Ids;
import res.Layouts;

public class CollageBgListMenu extends BasePager {
    public CollageActivity activity;
    public CollageBgView bgView;
    public CollageBgMenu bgMenu;
    public RecyclerView recyclerView;
    public BgAdapter adapter;
    public CollageMenuContainer menuContainer;

    public CollageBgListMenu(CollageActivity activity, CollageBgView bgView, CollageBgMenu bgMenu, CollageMenuContainer menuContainer) {
        super(activity);
        this.activity = activity;
        this.bgView = bgView;
        this.bgMenu = bgMenu;
        this.menuContainer = menuContainer;
        // initView uses activity at once and its listener reads the other fields, so it must run
        // after all four assignments.
        initView();
    }

    @Override
    public void attachToParent(ViewGroup group) {
        super.attachToParent(group);
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }

    public void initView() {
        // Inflating with a null root means no parent layout params are applied at this point.
        mContentView = activity.getLayoutInflater().inflate(Layouts.collage_bg_list, null);
        recyclerView = mContentView.findViewById(Ids.bg_recycler_view);
        // The 4dp gap is converted to pixels once and passed as both spacing arguments of the
        // decoration.
        int space = DensityUtil.dp2px(activity, 4);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, space, space));
        adapter = new BgAdapter(activity, new BgAdapter.OnBgListener() {
            @Override
            public void onGroupClick(BgGroup group) {
                // Unmatched indices do nothing. Every matched branch except -2 calls
                // onColorPickerEnd first, so picking any other option leaves picker mode.
                if (group.getResourcesIndex() == -2) {
                    activity.onColorPickerStart();
                } else if (group.getResourcesIndex() == -5) {
                    activity.onColorPickerEnd();
                    bgView.setColorBg(Color.WHITE, false);
                    // Storing -5 in bgMenu is what getSelectedIndex later returns to the adapter.
                    // The -6 branch does the same for black.
                    bgMenu.setCurrentState(-5);
                } else if (group.getResourcesIndex() == -6) {
                    activity.onColorPickerEnd();
                    bgView.setColorBg(Color.BLACK, false);
                    bgMenu.setCurrentState(-6);
                } else if (group.getResourcesIndex() == -7) {
                    activity.onColorPickerEnd();
                    // Each click builds a new panel and attaches it to the shared container.
                    // removeCurrent takes it away again on back.
                    new CollageBgColorView(activity, bgView, bgMenu).attach(menuContainer);
                } else if (group.getResourcesIndex() == -8) {
                    activity.onColorPickerEnd();
                    new CollageBgGradientView(activity, bgView, bgMenu).attach(menuContainer);
                } else if (group.getResourcesIndex() == -9) {
                    activity.onColorPickerEnd();
                    new CollageBgMatteView(activity, bgView, bgMenu).attach(menuContainer);
                }
            }

            @Override
            public void onDownloadGroup(ResourceBean.GroupBean group) {

            }

            @Override
            public int getSelectedColor() {
                // The cast assumes getBgObject holds an Integer whenever isPickerColor is true.
                // When the background did not come from the picker, 0 is reported.
                if (bgView.isPickerColor()) {
                    return (int) bgView.getBgObject();
                }
                return 0;
            }

            @Override
            public int getSelectedIndex() {
                return bgMenu.getCurrentState();
            }
        }, false);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onBackPressed() {
        // An open sub-panel takes the back press. BasePager handles it only when the container has
        // nothing to remove.
        if (menuContainer.removeCurrent()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void refreshData() {
        // Refreshing runs through the adapter, which gets its selection from getSelectedIndex and
        // getSelectedColor above.
        adapter.notifyCheckChanged();
    }
}
