/*
 * Panel that rotates and zooms the collage piece currently selected. show turns off adjusting,
 * swapping and moving on the collage view and loads the piece's rotation into the cursor seek bar.
 * hide turns them back on, calls saveSingleOperation and resets the bar to zero, so the two calls
 * must pair. The buttons reset rotation, turn the piece by 90 and zoom. Dragging the bar applies
 * its value through rotateTo.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.View;
import android.widget.LinearLayout;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.ui.base.MenuView;
import com.prisario.photoeditor.view.CursorSeekBar;
import com.prisario.photoeditor.view.collage.CollagePiece;
import com.prisario.photoeditor.view.collage.CollageView;
import com.widget.library.DensityUtil;

import res.Drawables;
import res.Ids;
import res.Layouts;
import res.Strings;
import app.editor.EditorUtils;

public class CollageSingleRotateMenu extends MenuView implements View.OnClickListener, CursorSeekBar.SeekBarListener {
    private CollageActivity mActivity;
    private CollageView collageView;
    private CursorSeekBar cursorSeekBar;

    public CollageSingleRotateMenu(CollageActivity activity, CollageView view) {
        super(activity);
        mActivity = activity;
        collageView = view;
        initView();
    }

    @Override
    public int getHeight() {
        // A fixed height of 180dp, converted to pixels.
        return DensityUtil.dp2px(mActivity, 180);
    }

    @Override
    public int getLayoutId() {
        return Layouts.collage_single_rotate_menu;
    }

    @Override
    public void hide() {
        collageView.setAdjustEnabled(true);
        collageView.setSwapEnabled(true);
        collageView.setMoveEnabled(true);
        collageView.invalidate();
        collageView.saveSingleOperation();
        // Both hide and show set progress with false, while the reset button passes true.
        // onProgressChanged only rotates when its isProgress argument is true.
        cursorSeekBar.setProgress(0.0F, false);
    }

    public void initView() {
        view.findViewById(Ids.rotate_reset).setOnClickListener(this);
        view.findViewById(Ids.rotate_close).setOnClickListener(this);
        cursorSeekBar = view.findViewById(Ids.cursor_seek_bar);
        cursorSeekBar.setListener(this);
        EditorUtils.bindItem((LinearLayout) view.findViewById(Ids.rotate_90), Drawables.ic_rotate_90, Strings.rotate_90, this);
        EditorUtils.bindItem((LinearLayout) view.findViewById(Ids.zoom_in), Drawables.ic_zoom_in, Strings.zoom_in, this);
        EditorUtils.bindItem((LinearLayout) view.findViewById(Ids.zoom_out), Drawables.ic_zoom_out, Strings.zoom_out, this);
    }

    @Override
    public void onClick(View v) {
        CollagePiece piece = collageView.getCurrentArea();
        // Every button needs a current piece. Without one, the menu closes.
        if (piece == null) {
            mActivity.hideMenu();
            return;
        }

        int id = v.getId();
        if (id == Ids.rotate_reset) {
            piece.resetRotation();
            collageView.invalidate();
            // The bar is moved back to zero so it matches the piece after resetRotation.
            cursorSeekBar.setProgress(0.0F, true);
        } else if (id == Ids.rotate_close) {
            mActivity.hideMenu();
        } else if (id == Ids.rotate_90) {
            piece.rotate90();
            collageView.invalidate();
        } else if (id == Ids.zoom_in) {
            piece.zoomIn();
            collageView.invalidate();
        } else if (id == Ids.zoom_out) {
            piece.zoomOut();
            collageView.invalidate();
        }
    }

    @Override
    public void onProgressChanged(CursorSeekBar seekBar, float value, boolean isProgress) {
        if (isProgress) {
            if (collageView.getCurrentArea() != null) {
                // The bar's value goes to rotateTo on each change instead of being added as a
                // step, so the same value always gives the same angle.
                collageView.getCurrentArea().rotateTo(value);
                collageView.invalidate();
            } else {
                // If the selection disappears during a drag, the menu closes.
                mActivity.hideMenu();
            }
        }
    }

    @Override
    public void onStartTrackingTouch(CursorSeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(CursorSeekBar seekBar) {

    }

    @Override
    public void show() {
        // Gestures on the collage stay off while this menu is open. Only hide turns them back on.
        collageView.setAdjustEnabled(false);
        collageView.setSwapEnabled(false);
        collageView.setMoveEnabled(false);
        collageView.invalidate();
        // With no current piece, the bar keeps the zero set by the last hide.
        if (collageView.getCurrentArea() != null) {
            cursorSeekBar.setProgress(collageView.getCurrentArea().getRotation(), false);
        }
    }
}
