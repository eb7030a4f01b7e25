/*
 * Offers per-photo actions for the stitch view's selected photo through a navigation strip built
 * from the config's single-edit items. A tap reads the tapped child's integer tag. The action then
 * changes the photo in place and reloads it, launches another screen, deletes the photo, or
 * forwards filter codes 100 to 105 to the activity's filter menu. show sets which items are
 * visible for the current photo count and resets the strip's scroll.
 */
package com.prisario.photoeditor.ui.stitch;

import android.view.View;
import android.view.ViewTreeObserver;

import com.prisario.photoeditor.activity.PhotoSelectActivity;
import com.prisario.photoeditor.activity.StitchActivity;
import com.prisario.photoeditor.entity.StitchPhoto;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.manager.PhotoSelectCallback;
import com.prisario.photoeditor.manager.params.PhotoSelectParams;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.stitch.StitchView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.CustomHorizontalScrollView;
import com.welmerix.common.view.navigation.NavigationLayout;

import navigation.NavigationClickListener;

import app.editor.AlbumNavigator;
import app.editor.EditorUtils;

import app.res.ResourceIdsGroupOne;
import app.res.ResourceIdsGroupTwo;

public class StitchSingleEditMenu extends MenuView implements View.OnClickListener, NavigationClickListener {
    private StitchActivity mActivity;
    private StitchView stitchView;
    private CustomHorizontalScrollView singleScrollView;
    private boolean init;
    private NavigationLayout navigationLayout;

    public StitchSingleEditMenu(StitchActivity activity, StitchView stitchView) {
        super(activity);
        mActivity = activity;
        this.stitchView = stitchView;
        initView();
    }

    @Override
    public int getHeight() {
        return DensityUtil.dp2px(mActivity, 72);
    }

    @Override
    public int getLayoutId() {
        return ResourceIdsGroupTwo.stitch_single_edit_menu;
    }

    @Override
    public void hide() {

    }

    public void initView() {
        view.findViewById(ResourceIdsGroupOne.single_edit_close).setOnClickListener(this);
        singleScrollView = view.findViewById(ResourceIdsGroupOne.single_scroll_view);
        navigationLayout = view.findViewById(ResourceIdsGroupOne.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        EditorUtils.initNavigation(mActivity, navigationLayout, EditorManager.getInstance().getConfig().getSingleEditItems());
        // Runs once after the first layout, when the strip's width is known. It removes itself,
        // jumps to the end, then scrolls back to the start with scrollToStart(1000).
        singleScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                singleScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                singleScrollView.scrollToEnd();
                singleScrollView.scrollToStart(1000);
            }
        });
    }

    @Override
    public boolean isAnimation() {
        return false;
    }

    @Override
    public boolean isHideActionBar() {
        return false;
    }

    @Override
    public void onClick(View v) {
        mActivity.hideMenu();
    }

    @Override
    public void onNavigationClick(int index) {
        final StitchPhoto stitchPhoto = stitchView.getCurrentPhoto();
        // Every action needs a selected photo, so with none the menu just closes.
        if (stitchPhoto == null) {
            mActivity.hideMenu();
            return;
        }
        // Tags are cast to int, so each navigation child must carry an Integer tag.
        int tag = (int) navigationLayout.getChildAt(index).getTag();
        switch (tag) {
            case 0:
                AlbumNavigator.openEditor(mActivity, stitchPhoto.getRealPath(), 66);
                break;
            case 1:
                stitchPhoto.rotate(mActivity);
                stitchView.loadPhoto(stitchPhoto, true, true);
                break;
            case 2:
                AlbumNavigator.openCrop(mActivity, 65, stitchPhoto.getPhoto().getData(), stitchPhoto.getCropConfig());
                break;
            case 3:
                stitchPhoto.vFlip(mActivity);
                stitchView.loadPhoto(stitchPhoto, false, false);
                break;
            case 4:
                stitchPhoto.hFlip(mActivity);
                stitchView.loadPhoto(stitchPhoto, false, false);
                break;
            case 5:
                PhotoSelectActivity.openActivity(mActivity, 50, new PhotoSelectCallback(), new PhotoSelectParams().setMaxCount(1).setOpenType(6));
                break;
            case 6:
                // Deleting is refused when only one photo is left, so the stitch always keeps at
                // least one. After a delete the menu closes because its photo is gone.
                if (stitchView.getPhotos().size() > 1) {
                    stitchView.deletePhoto(stitchPhoto);
                    mActivity.hideMenu();
                }
                break;
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                // These are the same codes that StitchFilterMenu.open handles to choose its tabs
                // and starting page.
                mActivity.showFilterMenu(tag);
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        for (int i = 0; i < navigationLayout.getChildCount(); i++) {
            View childAt = navigationLayout.getChildAt(i);
            // The item tagged 11 is shown only when more than one photo is stitched.
            if ((int) childAt.getTag() == 11) {
                childAt.setVisibility(stitchView.getPhotos().size() > 1 ? View.VISIBLE : View.GONE);
            }
        }
        // The first show skips this because the layout listener already scrolls the strip. Every
        // later show resets it to the start.
        if (init) {
            singleScrollView.scrollToStart();
        }
        init = true;
    }
}
