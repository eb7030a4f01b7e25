/*
 * Shows a horizontal strip of background color entries and sends each tap to the shared background
 * view, the background menu and the sub panel. Each entry is identified by a negative resource
 * index. One index starts the activity's color picker. Two apply plain white or black and record
 * that index on the menu. Three open a color, gradient or matte detail view inside the sub panel.
 * Back presses close the sub panel first, and refreshData only redraws the adapter's checked
 * state.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.adapter.BgAdapter;
import com.prisario.photoeditor.base.BasePager;
import com.prisario.photoeditor.entity.BgGroup;
import com.prisario.photoeditor.entity.ResourceBean;
import com.prisario.photoeditor.view.freestyle.FreestyleBgView;
import com.widget.library.DensityUtil;

import app.decoration.SpaceItemDecoration2;

import resources.LayoutIds;
import resources.ViewIds;

public class FreestyleBgColorMenu extends BasePager {
    public RecyclerView recyclerView;
    public FreestyleActivity activity;
    public FreestyleBgView bgView;
    public BgAdapter bgAdapter;
    public FreestyleBgMenu bgMenu;
    public FreestyleSubPanel subPanel;

    public FreestyleBgColorMenu(FreestyleActivity activity, FreestyleBgView bgView, FreestyleBgMenu bgMenu, FreestyleSubPanel subPanel) {
        super(activity);
        this.activity = activity;
        this.bgView = bgView;
        this.bgMenu = bgMenu;
        this.subPanel = subPanel;
        initView();
    }

    public void initView() {
        mContentView = activity.getLayoutInflater().inflate(LayoutIds.layout_menu_bg, null);
        recyclerView = mContentView.findViewById(ViewIds.recycler_view);
        int spaceMiddle = DensityUtil.dp2px(activity, 4.0F);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration2(0, true, false, spaceMiddle, spaceMiddle));
        bgAdapter = new BgAdapter(activity, new BgAdapter.OnBgListener() {
            @Override
            public int getSelectedIndex() {
                // The highlight follows the background menu's pending action rather than state
                // kept here, so this strip and the list menu that shares bgMenu read the same
                // selection.
                return bgMenu.getPendingAction();
            }

            @Override
            public int getSelectedColor() {
                // The background object is cast to an int only when the view reports a picked
                // color; in every other case 0 is returned.
                return bgView.isPickerColor() ? (int) bgView.getBgObject() : 0;
            }

            @Override
            public void onGroupClick(BgGroup group) {
                // Indices not matched below (including the picker index once handled) fall through
                // with no action.
                if (group.getResourcesIndex() == -2) {
                    // Only this branch starts the picker; every other handled branch ends it
                    // first, so the picker never stays active while another background is applied.
                    activity.onColorPickerStart();
                } else if (group.getResourcesIndex() == -5) {
                    activity.onColorPickerEnd();
                    // The code passed to applyAction equals this group's resource index, which is
                    // what getSelectedIndex returns for highlighting.
                    bgView.setColorBg(Color.WHITE, false);
                    bgMenu.applyAction(-5);
                } else if (group.getResourcesIndex() == -6) {
                    activity.onColorPickerEnd();
                    bgView.setColorBg(0xff000000, false);
                    bgMenu.applyAction(-6);
                } else if (group.getResourcesIndex() == -7) {
                    activity.onColorPickerEnd();
                    // Each tap builds a new detail view and attaches it to the shared sub panel,
                    // where a back press removes it again.
                    new FreestyleBgColorView(activity, bgView, bgMenu).attach(subPanel);
                } else if (group.getResourcesIndex() == -8) {
                    activity.onColorPickerEnd();
                    new FreestyleBgGradientView(activity, bgView, bgMenu).attach(subPanel);
                } else if (group.getResourcesIndex() == -9) {
                    activity.onColorPickerEnd();
                    new FreestyleBgMatteView(activity, bgView, bgMenu).attach(subPanel);
                }
            }

            @Override
            public void onDownloadGroup(ResourceBean.GroupBean groupBean) {

            }
        }, false);
        recyclerView.setAdapter(bgAdapter);
    }

    @Override
    public void attachToParent(ViewGroup viewGroup) {
        super.attachToParent(viewGroup);
    }

    @Override
    public boolean onBackPressed() {
        // An open detail view in the sub panel consumes the back press before the pager sees it.
        if (subPanel.dismiss()) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void refreshData() {
        // Only the check state is redrawn; no data is reloaded for the color entries.
        bgAdapter.notifyCheckChanged();
    }

    @Override
    public void detachFromParent() {
        super.detachFromParent();
    }
}
