/*
 * Wires the cutout tool's three panels, found in the parent view: a title bar with undo and redo,
 * a pen-size seek bar, and a bottom menu for choosing eraser or brush mode. Each panel consumes
 * the touches that land on it. Mode buttons keep exactly one of the two menu items highlighted and
 * pass the chosen type to the sticker view. Undo and redo act on the sticker view's current bitmap
 * sticker and then redraw. show toggles all three panels together, and isShow reports only the
 * bottom menu's state.
 */
package com.prisario.photoeditor.ui.editor.overlay;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.view.BottomMenu;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import app.editor.EditorUtils;

import app.res.ResourceIdsGroupOne;

import photo.text.BitmapSticker;

public class CutoutMenu implements View.OnClickListener {
    private PhotoEditorActivity mActivity;
    private StickerView stickerView;
    private ViewGroup layoutCutoutTitle;
    private ImageView btnEraserUndo;
    private ImageView btnEraserRedo;

    private ViewGroup layoutCutoutSeekbar;
    private TextView tvPenSize;
    private CustomSeekBar seekBarPenSize;

    private ViewGroup layoutCutoutMenu;
    private BottomMenu bottomMenuEraser;
    private BottomMenu bottomMenuBrush;

    public CutoutMenu(PhotoEditorActivity activity, View parent, final StickerView finalStickerView) {
        mActivity = activity;
        stickerView = finalStickerView;

        layoutCutoutTitle=parent.findViewById(ResourceIdsGroupOne.layout_cutout_title);
        // Returning true consumes every touch on the title bar, so it never falls through to the
        // views behind the panel.
        layoutCutoutTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        btnEraserUndo = layoutCutoutTitle.findViewById(ResourceIdsGroupOne.btn_undo);
        btnEraserUndo.setOnClickListener(this);
        btnEraserRedo = layoutCutoutTitle.findViewById(ResourceIdsGroupOne.btn_redo);
        btnEraserRedo.setOnClickListener(this);

        layoutCutoutSeekbar = parent.findViewById(ResourceIdsGroupOne.layout_cutout_seekbar);
        layoutCutoutSeekbar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        seekBarPenSize = layoutCutoutSeekbar.findViewById(ResourceIdsGroupOne.seek_bar_pen);
        // The initial progress comes from the sticker view and is set before the listener is
        // attached, so it does not echo back through setPaintWidthProgress.
        seekBarPenSize.setProgress(finalStickerView.getPaintWidthProgress());
        seekBarPenSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label shows the raw progress number, and the same value becomes the sticker
                // view's paint width progress.
                tvPenSize.setText(String.valueOf(progress));
                finalStickerView.setPaintWidthProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        tvPenSize = layoutCutoutSeekbar.findViewById(ResourceIdsGroupOne.tv_pen_size);

        layoutCutoutMenu=parent.findViewById(ResourceIdsGroupOne.layout_cutout_menu);
        layoutCutoutMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        bottomMenuEraser=layoutCutoutMenu.findViewById(ResourceIdsGroupOne.bottom_menu_eraser);
        bottomMenuEraser.setOnClickListener(this);
        bottomMenuBrush=layoutCutoutMenu.findViewById(ResourceIdsGroupOne.bottom_menu_brush);
        bottomMenuBrush.setOnClickListener(this);
        // Eraser is the highlighted mode when the menu is built.
        EditorUtils.setMenuSelected(mActivity, bottomMenuEraser, true);
        EditorUtils.setMenuSelected(mActivity, bottomMenuBrush, false);
    }

    public boolean isShow() {
        // isShown is true only when the menu and all of its ancestors are visible; the null check
        // guards use before the field is assigned.
        return layoutCutoutMenu != null && layoutCutoutMenu.isShown();
    }

    @Override
    public void onClick(View v) {
        // One listener serves all four buttons, so the action is chosen by view id.
        int id = v.getId();
        if (id == ResourceIdsGroupOne.bottom_menu_eraser) {
            EditorUtils.setMenuSelected(mActivity, bottomMenuEraser, true);
            EditorUtils.setMenuSelected(mActivity, bottomMenuBrush, false);
            // Type 0 goes with the eraser item and type 1 with the brush item.
            stickerView.setEraserType(0);
        } else if (id == ResourceIdsGroupOne.bottom_menu_brush) {
            EditorUtils.setMenuSelected(mActivity, bottomMenuEraser, false);
            EditorUtils.setMenuSelected(mActivity, bottomMenuBrush, true);
            stickerView.setEraserType(1);
        } else if (id == ResourceIdsGroupOne.btn_undo) {
            BitmapSticker bSticker = stickerView.getCurrentBitmapSticker();
            // With no current bitmap sticker, undo does nothing.
            if (bSticker == null) {
                return;
            }
            bSticker.undo();
            // The view is redrawn so the undone stroke disappears at once.
            stickerView.invalidate();
        } else if (id == ResourceIdsGroupOne.btn_redo) {
            BitmapSticker bSticker = stickerView.getCurrentBitmapSticker();
            if (bSticker == null) {
                return;
            }
            bSticker.redo();
            stickerView.invalidate();
        }
    }

    /**
     * GONE removes the panels from layout rather than only hiding them.
     */
    public void show(boolean show) {
        if (show) {
            layoutCutoutTitle.setVisibility(View.VISIBLE);
            layoutCutoutSeekbar.setVisibility(View.VISIBLE);
            layoutCutoutMenu.setVisibility(View.VISIBLE);
        } else {
            layoutCutoutTitle.setVisibility(View.GONE);
            layoutCutoutSeekbar.setVisibility(View.GONE);
            layoutCutoutMenu.setVisibility(View.GONE);

        }
    }
}
