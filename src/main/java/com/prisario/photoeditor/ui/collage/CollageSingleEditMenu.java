/*
 * Menu of actions for the single selected collage piece, with navigation items built from the
 * editor config. A click maps the item's tag to an action. Piece edits and menu-opening items
 * return and keep this menu up. Swap, delete, and replace or crop with no current photo break out
 * of the switch and end by hiding the menu. show hides the swap and delete items when the collage
 * has only one photo.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.view.ViewTreeObserver;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.entity.CollagePhoto;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.collage.CollagePiece;
import com.prisario.photoeditor.view.collage.CollageView;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.CustomHorizontalScrollView;
import com.welmerix.common.view.navigation.NavigationLayout;

import navigation.NavigationClickListener;
import res.Ids;
import res.Layouts;
import app.editor.AlbumNavigator;
import app.editor.EditorUtils;

public class CollageSingleEditMenu extends MenuView implements View.OnClickListener, NavigationClickListener {
    private CollageActivity mActivity;
    private CollageView collageView;
    private boolean init;
    private CustomHorizontalScrollView singleScrollView;
    private NavigationLayout navigationLayout;

    public CollageSingleEditMenu(CollageActivity activity, CollageView view) {
        super(activity);
        this.mActivity = activity;
        this.collageView = view;
        initView();
    }

    @Override
    public int getHeight() {
        // A fixed height of 72dp, converted to pixels.
        return DensityUtil.dp2px(mActivity, 72);
    }

    @Override
    public int getLayoutId() {
        return Layouts.collage_single_edit_menu;
    }

    @Override
    public void hide() {
    }

    public void initView() {
        view.findViewById(Ids.single_edit_close).setOnClickListener(this);
        singleScrollView = view.findViewById(Ids.single_scroll_view);
        navigationLayout = view.findViewById(Ids.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        EditorUtils.initNavigation(mActivity, navigationLayout,
                EditorManager.getInstance().getConfig().getSingleNavigationItems());
        // The listener removes itself first so the scroll runs only once, after the first layout.
        // It scrolls to the end and then back to the start.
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
        // Only the close button is registered with this listener, so any click hides the menu.
        mActivity.hideMenu();
    }

    @Override
    public void onNavigationClick(int index) {
        CollagePiece piece = collageView.getCurrentArea();
        // With no current piece, the menu closes instead of acting.
        if (piece == null) {
            mActivity.hideMenu();
            return;
        }

        // The action comes from the child's Integer tag, not from the click index, so item order
        // in the config does not change which action runs.
        int itemId = (int) navigationLayout.getChildAt(index).getTag();
        // Cases that break reach hideMenu below. Cases that return leave this menu open, or hand
        // control to the menu or screen they opened.
        switch (itemId) {
            case 0:
                collageView.setSwapAction();
                break;
            case 1:
                mActivity.showSingleRotateMenu();
                return;
            case 2:
                CollagePhoto collagePhoto = collageView.getCurrentPhoto();
                if (collagePhoto != null) {
                    AlbumNavigator.openReplace(mActivity, collageView.getCurrentPhoto().getRealPath(), 66);
                    return;
                }
                break;
            case 3:
                piece.flipHorizontal();
                collageView.invalidate();
                return;
            case 4:
                piece.flipVertical();
                collageView.invalidate();
                return;
            case 5:
                piece.moveUp();
                collageView.invalidate();
                return;
            case 6:
                piece.moveDown();
                collageView.invalidate();
                return;
            case 7:
                piece.moveLeft();
                collageView.invalidate();
                return;
            case 8:
                piece.moveRight();
                collageView.invalidate();
                return;
            case 9:
                collagePhoto = collageView.getCurrentPhoto();
                if (collagePhoto != null) {
                    AlbumNavigator.openCrop(mActivity, 65, collagePhoto.getPhoto().getData(), collagePhoto.getCropConfig());
                    return;
                }
                break;
            case 10:
                mActivity.showAddMenu(1);
                return;
            case 11:
                // Deletion needs more than one photo. With exactly one, nothing happens and the
                // menu stays open, matching show hiding that item.
                if (collageView.getCollagePhotos().size() > 1) {
                    collageView.deleteCurrentPhoto();
                    break;
                }
                return;
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                // Tags 100 to 105 are passed on unchanged as the filter menu type.
                mActivity.showFilterMenu(itemId);
                return;
            default:
                return;
        }
        mActivity.hideMenu();
    }

    @Override
    public void show() {
        // Tags 0 and 11 use the same rule as case 11: they are visible only when the collage holds
        // more than one photo.
        for (int i = 0; i < navigationLayout.getChildCount(); i++) {
            View view = navigationLayout.getChildAt(i);
            int tag = (int) view.getTag();
            if (tag == 0) {
                view.setVisibility(collageView.getCollagePhotos().size() > 1 ? View.VISIBLE : View.GONE);
            } else if (tag == 11) {
                view.setVisibility(collageView.getCollagePhotos().size() > 1 ? View.VISIBLE : View.GONE);
            }
        }
        // The first show skips the reset because the one-shot layout listener already scrolls back
        // to the start. Later shows reset the scroll position at once.
        if (init) {
            singleScrollView.scrollToStart();
        }
        init = true;
    }
}
