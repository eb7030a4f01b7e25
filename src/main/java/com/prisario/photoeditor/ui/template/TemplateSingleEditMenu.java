/*
 * Shows a horizontally scrolling row of single-photo edit actions built from the editor
 * configuration, and routes each tap by the tag stored on the tapped navigation child. Tags 100 to
 * 105 open the filter menu. Other tags call the activity, the template view group or the album
 * navigator to act on the current photo. Showing the menu turns photo swapping off and hiding it
 * turns swapping back on. The row scrolls to its end and back to the start on first layout, and
 * back to the start on each later show.
 */
package com.prisario.photoeditor.ui.template;

import android.view.View;
import android.view.ViewTreeObserver;

import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.entity.TemplatePhoto;
import com.prisario.photoeditor.manager.EditorManager;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.template.TemplateViewGroup;
import com.widget.library.DensityUtil;
import com.welmerix.common.view.CustomHorizontalScrollView;
import com.welmerix.common.view.navigation.NavigationLayout;

import navigation.NavigationClickListener;

import app.editor.AlbumNavigator;
import app.editor.EditorUtils;

import resource.Ids;
import resource.Layouts;

public class TemplateSingleEditMenu extends MenuView implements View.OnClickListener, NavigationClickListener {
    private TemplateActivity mActivity;
    private TemplateViewGroup mTemplateViewGroup;
    private NavigationLayout navigationLayout;
    private CustomHorizontalScrollView singleScrollView;
    /**
     * False until the first show(); it makes later shows reset the scroll position, since the
     * layout listener handles the first one.
     */
    private boolean init;

    public TemplateSingleEditMenu(TemplateActivity activity, TemplateViewGroup myDrawView) {
        super(activity);
        this.mActivity = activity;
        this.mTemplateViewGroup = myDrawView;
        initView();
    }

    @Override
    public int getHeight() {
        // Fixed 72 dp, converted to pixels.
        return DensityUtil.dp2px(mActivity, 72f);
    }

    @Override
    public int getLayoutId() {
        return Layouts.layout_menu_edit;
    }

    @Override
    public void hide() {
        mTemplateViewGroup.setSwapEnabled(true);
    }

    public void initView() {
        view.findViewById(Ids.lly_main_back).setOnClickListener(this);
        singleScrollView = view.findViewById(Ids.hs_edit);
        navigationLayout = view.findViewById(Ids.tablayout_edit);
        navigationLayout.setOnNavigationClickListener(this);
        // onNavigationClick expects every child added here to carry an Integer tag that holds its
        // action code.
        EditorUtils.initNavigation(mActivity, navigationLayout, EditorManager.getInstance().getConfig().getTemplateSingleEditItems());
        // Runs on the first layout pass only, because the listener removes itself; it jumps to the
        // end, then calls scrollToStart with 1000L.
        singleScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                singleScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                singleScrollView.scrollToEnd();
                singleScrollView.scrollToStart(1000L);
            }
        });
    }

    @Override
    public boolean isAnimation() {
        // This menu opens and closes without animation.
        return false;
    }

    @Override
    public boolean isHideActionBar() {
        // The action bar stays visible while this menu is open.
        return false;
    }

    @Override
    public void onClick(View v) {
        // The back row is the only view registered with this listener, so any click hides the
        // menu.
        mActivity.hideMenu();
    }

    @Override
    public void onNavigationClick(int pos) {
        // The child's tag, not its position, picks the action, so the order of configured items
        // does not change what a tap does.
        int tag = (((Integer) navigationLayout.getChildAt(pos).getTag()).intValue());
        switch (tag) {
            // tags 100-105 open the filter menu on the matching tab
            case 100:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
                // The tag itself becomes the filter menu's tab code, which selects which pages
                // that menu builds.
                mActivity.showFilterMenu(tag);
                return;
            case 8:
                // Like case 7, this does nothing when there is no current photo.
                TemplatePhoto currentPhoto = mTemplateViewGroup.getCurrentPhoto();
                if (currentPhoto != null) {
                    // The replacement starts from the current photo's real path.
                    AlbumNavigator.openReplacePhoto(mActivity, currentPhoto.getRealPath(), 66);
                }
                return;
            case 9:
                mActivity.showAddMenu(1);
                return;
            case 0:
                mActivity.showSingleRotateMenu();
                return;
            case 1:
                mTemplateViewGroup.setSingleFlipV();
                return;
            case 2:
                mTemplateViewGroup.setSingleFlipH();
                return;
            case 3:
                mTemplateViewGroup.setSingleTranslateLeft();
                return;
            // Tags 3 to 6 move the photo left, top, right and bottom; 4 is right and 5 is top, so
            // the cases are not in numeric order.
            case 5:
                mTemplateViewGroup.setSingleTranslateTop();
                return;
            case 4:
                mTemplateViewGroup.setSingleTranslateRight();
                return;
            case 6:
                mTemplateViewGroup.setSingleTranslateBottom();
                return;
            case 7:
                TemplatePhoto Photo = mTemplateViewGroup.getCurrentPhoto();
                if (Photo != null) {
                    // The crop receives the photo's data together with its stored crop config.
                    AlbumNavigator.openCrop(mActivity, 65, Photo.getPhoto().getData(), Photo.getCropConfig());
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void show() {
        // Swapping is off while the menu is open; on every show after the first, the row snaps
        // back to the start.
        mTemplateViewGroup.setSwapEnabled(false);
        if (init) {
            singleScrollView.scrollToStart();
        }
        init = true;
    }
}
