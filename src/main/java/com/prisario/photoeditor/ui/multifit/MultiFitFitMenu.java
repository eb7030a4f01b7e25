/*
 * Drives the fit menu, where a navigation bar switches among background, border, shadow and size
 * panels, chosen by the tag on each navigation child (0 to 3). Each panel is created on its first
 * selection and added to the first-level frame; later selections bring it to the front instead of
 * rebuilding it. Only the background panel gets the second-level overlay container and seek bar
 * toggling, and switching to another panel hides its seek bar. Image, group and blur callbacks
 * from the activity are passed only to the background panel, once it exists.
 */
package com.prisario.photoeditor.ui.multifit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.prisario.photoeditor.activity.MultiFitActivity;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.MenuView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.navigation.NavigationLayout;

import navigation.NavigationClickListener;
import photoeditor.background.BackgroundConfig;
import app.editor.EditorUtils;
import res.LayoutIds;
import res.ViewIds;

public class MultiFitFitMenu extends MenuView implements View.OnClickListener, NavigationClickListener {

    private MultiFitActivity mActivity;
    private MultiFitBgView multiFitBgView;
    private MultiFitBorderView multiFitBorderView;
    private MultiFitShadowView multiFitShadowView;
    private MultiFitSizeView multiFitSizeView;
    /**
     * Second-level overlay given to the background panel; back presses dismiss it first.
     */
    private OverlayContainer bgTwoLevelMenu;
    private NavigationLayout navigationLayout;
    private FrameLayout fitOneLevelView;
    private BackgroundConfig multiFitConfigure;

    public MultiFitFitMenu(MultiFitActivity activity, BackgroundConfig configure) {
        super(activity);
        this.mActivity = activity;
        this.multiFitConfigure = configure;
        initView();
    }

    @Override
    public int getHeight() {
        // Fixed menu height of 258 dp, converted to pixels for the device density.
        return DensityUtil.dp2px(mActivity, 258);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.menu_fit;
    }

    @Override
    public void hide() {
        // Hiding the menu only hides the background panel's seek bar; the other panels are left as
        // they are.
        showBgMenu(false);
    }

    /**
     * With show true the panel is created or brought to the front; with false only the seek bar of
     * an existing panel is hidden.
     */
    private void showBgMenu(boolean show) {
        if (show) {
            if (multiFitBgView == null) {
                multiFitBgView = new MultiFitBgView(mActivity, multiFitConfigure, bgTwoLevelMenu);
                multiFitBgView.addTo(fitOneLevelView);
            } else {
                multiFitBgView.bringToFront(fitOneLevelView);
            }
        }
        if (multiFitBgView != null) {
            multiFitBgView.showSeekbar(show);
        }
    }

    private void showBorderMenu() {
        if (multiFitBorderView == null) {
            multiFitBorderView = new MultiFitBorderView(mActivity, multiFitConfigure);
            multiFitBorderView.addTo(fitOneLevelView);
        } else {
            multiFitBorderView.bringToFront(fitOneLevelView);
        }
    }

    private void showShadowMenu() {
        if (multiFitShadowView == null) {
            multiFitShadowView = new MultiFitShadowView(mActivity, multiFitConfigure);
            multiFitShadowView.attachTo(fitOneLevelView);
        } else {
            multiFitShadowView.bringToFront(fitOneLevelView);
        }
    }

    private void showSizeMenu() {
        if (multiFitSizeView == null) {
            multiFitSizeView = new MultiFitSizeView(mActivity, multiFitConfigure);
            multiFitSizeView.attachTo(fitOneLevelView);
        } else {
            multiFitSizeView.bringToFront(fitOneLevelView);
        }
    }

    public void initView() {
        view.findViewById(ViewIds.tool_bar_the_previous).setOnClickListener(this);
        fitOneLevelView = (FrameLayout) view.findViewById(ViewIds.fm_fit_content_frame_one_level);
        bgTwoLevelMenu = new OverlayContainer((ViewGroup) view.findViewById(ViewIds.fm_fit_content_frame_two_level));
        navigationLayout = (NavigationLayout) view.findViewById(ViewIds.fm_fit_navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        EditorUtils.initNavigationFit(mActivity, navigationLayout, EditorManager.getInstance().getFitConfig().getNavigationItems());
        // The first navigation item is selected at startup, and its tag rather than its position
        // picks the panel, so the configured item order decides which panel opens first.
        navigationLayout.selectItem(0);
        int tag = (int) navigationLayout.getChildAt(0).getTag();
        if (tag == 0) {
            showBgMenu(true);
        } else if (tag == 1) {
            showBorderMenu();
        } else if (tag == 2) {
            showShadowMenu();
        } else if (tag == 3) {
            showSizeMenu();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back is consumed only when the overlay container has something to dismiss.
        return bgTwoLevelMenu.dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.tool_bar_the_previous) {
            mActivity.onBackPressed();
        }
    }

    @Override
    public void onNavigationClick(int pos) {
        // Tapping the already selected item does nothing, so the panel is not brought forward
        // again.
        if (navigationLayout.getSelectedIndex() == pos) {
            return;
        }
        navigationLayout.selectItem(pos);
        int tag = (int) navigationLayout.getChildAt(pos).getTag();
        if (tag == 0) {
            showBgMenu(true);
        } else if (tag == 1) {
            // The background seek bar is hidden once another panel is in front, so it does not
            // stay over that panel.
            showBorderMenu();
            showBgMenu(false);
        } else if (tag == 2) {
            showShadowMenu();
            showBgMenu(false);
        } else if (tag == 3) {
            showSizeMenu();
            showBgMenu(false);
        }

    }

    /**
     * Forwards the picked blur image; this is a no-op until the background panel has been created.
     */
    public void onImageBlurPickBack(String selectedImageValue, boolean reset) {
        if (multiFitBgView != null) {
            multiFitBgView.onImageBlurPicked(selectedImageValue, reset);
        }
    }

    public void openGroup(String group) {
        if (multiFitBgView != null) {
            multiFitBgView.openGroup(group);
        }
    }

    public void refreshImageData() {
        if (multiFitBgView != null) {
            multiFitBgView.refreshImages();
        }
    }

    @Override
    public void show() {
        if (multiFitBgView != null) {
            // On each show the background blur is reset, and the seek bar appears only when the
            // selected navigation item is the background one (tag 0).
            multiFitBgView.resetBlur();
            int index = navigationLayout.getSelectedIndex();
            int tag = (int) navigationLayout.getChildAt(index).getTag();
            multiFitBgView.showSeekbar(tag == 0);
        }

    }
}
