/*
 * Builds the single-photo edit menu: a navigation strip whose children carry integer tags that
 * pick the action, separate from their position. show hides the tag-0 position item unless a
 * current layout exists and its cell type is non-zero. The first layout pass scrolls the strip to
 * the end and then back to the start; later shows jump straight back to the start. Rotate and crop
 * fall through to hiding the menu when no photo is current, and a missing current layout hides the
 * menu for any action.
 */
package com.prisario.photoeditor.ui.freestyle;

import android.view.View;
import android.view.ViewTreeObserver;

import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.fragment.FreestylePositionFragment;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.freestyle.FreeStyleView;
import com.prisario.photoeditor.view.freestyle.FreestyleLayout;
import com.prisario.photoeditor.view.freestyle.FreestylePhoto;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.CustomHorizontalScrollView;
import com.welmerix.common.view.navigation.NavigationLayout;

import app.editor.AlbumNavigator;
import app.editor.EditorUtils;

import navigation.NavigationClickListener;

import resources.LayoutIds;
import resources.ViewIds;

public class FreestyleSingleEditMenu extends MenuView implements View.OnClickListener, NavigationClickListener {
    private FreestyleActivity mActivity;
    private FreeStyleView mFreeStyleView;
    private NavigationLayout navigationLayout;
    /**
     * False until the first show, so that show leaves the scroll set up by initView's layout
     * listener untouched.
     */
    private boolean init;
    private CustomHorizontalScrollView singleScrollView;

    public FreestyleSingleEditMenu(FreestyleActivity activity, FreeStyleView freeStyleView) {
        super(activity);
        mActivity = activity;
        mFreeStyleView = freeStyleView;
        initView();
    }

    @Override
    public int getHeight() {
        // The menu reports a fixed height of 72dp, converted to pixels for the current density.
        return DensityUtil.dp2px(mActivity, 72.0F);
    }

    @Override
    public int getLayoutId() {
        return LayoutIds.layout_editor_menu_freestyle_single;
    }

    public void initView() {
        view.findViewById(ViewIds.title_choose).setOnClickListener(this);
        singleScrollView = view.findViewById(ViewIds.single_scroll_view);
        navigationLayout = view.findViewById(ViewIds.navigation_layout);
        navigationLayout.setOnNavigationClickListener(this);
        EditorUtils.initNavigation(mActivity, navigationLayout, EditorManager.getInstance().getConfig().getNavigationStyle());

        // The listener removes itself on its first call, so later layout passes do not replay the
        // end-then-start scroll.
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
    public void onClick(View v) {
        // The title item does nothing but close the menu.
        mActivity.hideMenu();
    }

    @Override
    public void show() {
        FreestyleLayout freestyleLayout = mFreeStyleView.getCurrentLayout();
        // Movement is allowed only when a layout exists and its cell type is not 0.
        boolean couldChange = freestyleLayout != null && freestyleLayout.getCell().getType() != 0;
        for (int i = 0; i < navigationLayout.getChildCount(); i++) {
            View view = navigationLayout.getChildAt(i);
            // Each child's tag must be an Integer; a missing tag fails on unboxing and any other
            // type fails on the cast.
            int wat = (int) view.getTag();
            // The position item is only shown when the current layout can be moved
            if (wat == 0) {
                view.setVisibility(couldChange ? View.VISIBLE : View.GONE);
            }
        }
        if (init) {
            singleScrollView.scrollToStart();
        }
        init = true;
    }

    @Override
    public void hide() {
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
    public void onNavigationClick(int action) {
        FreestyleLayout freestyleLayout = mFreeStyleView.getCurrentLayout();
        if (freestyleLayout == null) {
            mActivity.hideMenu();
            return;
        }
        // action is the child index, and its tag supplies the action code, so the switch depends
        // on tags rather than order.
        int wat = (int) navigationLayout.getChildAt(action).getTag();
        switch (wat) {
            case 0:
                mActivity.startFragment(new FreestylePositionFragment());
                return;
            case 1:
                mActivity.showBorderMenu();
                return;
            case 2:
                if (mFreeStyleView.getCurrentPhoto() != null) {
                    AlbumNavigator.openRotate(mActivity, mFreeStyleView.getCurrentPhoto().getBitmap(), 66);
                    return;
                }
                break;
            case 3: {
                FreestylePhoto currentPhoto = mFreeStyleView.getCurrentPhoto();
                if (currentPhoto != null) {
                    AlbumNavigator.openCrop(mActivity, 65, currentPhoto.getImage().getData(), currentPhoto.getCropData());
                    return;
                }
                break;
            }
            case 4:
                // The flip and reset cases change the layout in place, then invalidate so the view
                // redraws.
                freestyleLayout.flipHorizontal();
                mFreeStyleView.invalidate();
                return;
            case 5:
                freestyleLayout.flipVertical();
                mFreeStyleView.invalidate();
                return;
            case 6:
                freestyleLayout.resetTransform();
                mFreeStyleView.invalidate();
                return;
            case 7:
                mActivity.showAddMenu(1);
                return;
            // Tags 100 to 105 are passed unchanged to showFilterMenu.
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                mActivity.showFilterMenu(wat);
                return;
            // Unknown tags do nothing and leave the menu open.
            default:
                return;
        }
        // Reached only when a photo action has no current photo
        mActivity.hideMenu();
    }
}
