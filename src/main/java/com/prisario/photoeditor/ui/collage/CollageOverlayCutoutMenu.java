/*
 * Wires the cutout controls of a collage overlay to the sticker view's current bitmap sticker: a
 * title bar with reset, commit and flip buttons, a pen-size seek bar, and an eraser/brush toggle.
 * The constructor looks up the three layouts in the activity, and each layout consumes every
 * touch. onClick dispatches on the clicked view's id. Reset and the cutout_delete button redraw
 * the view and then ask the overlay menu to close the cutout menu, while tool switches and flips
 * leave it open. show toggles all three layouts together.
 */
package com.prisario.photoeditor.ui.collage;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.view.BottomMenu;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import res.ViewIds;
import photo.text.BitmapSticker;
import app.editor.EditorUtils;

public class CollageOverlayCutoutMenu implements View.OnClickListener {
    private CollageActivity mActivity;
    private StickerView stickerView;
    private CollageOverlayMenu overlayMenu;

    private ViewGroup layoutCutoutTitle;
    private ViewGroup layoutCutoutSeekbar;
    private CustomSeekBar seekBarPenSize;
    private TextView tvPenSize;
    private ViewGroup layoutCutoutMenu;
    private BottomMenu bottomMenuEraser;
    private BottomMenu bottomMenuBrush;

    public CollageOverlayCutoutMenu(CollageActivity mActivity, StickerView stickerView, CollageOverlayMenu overlayMenu) {
        this.mActivity = mActivity;
        this.stickerView = stickerView;
        this.overlayMenu = overlayMenu;
        layoutCutoutTitle = mActivity.findViewById(ViewIds.layout_cutout_title);
        // Returning true consumes every touch, so taps on the title bar never reach the views
        // beneath it.
        layoutCutoutTitle.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        layoutCutoutTitle.findViewById(ViewIds.cutout_reset).setOnClickListener(this);
        layoutCutoutTitle.findViewById(ViewIds.cutout_delete).setOnClickListener(this);
        layoutCutoutTitle.findViewById(ViewIds.cutout_flip_horizontal).setOnClickListener(this);
        layoutCutoutTitle.findViewById(ViewIds.cutout_flip_vertical).setOnClickListener(this);

        layoutCutoutSeekbar = mActivity.findViewById(ViewIds.layout_cutout_seekbar);
        layoutCutoutSeekbar.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        seekBarPenSize = layoutCutoutSeekbar.findViewById(ViewIds.seekbar_pen_size);
        // The seek bar starts from the sticker view's current width progress. This call happens
        // before the listener below is registered, so it does not go through that callback.
        seekBarPenSize.setProgress(stickerView.getPaintWidthProgress());
        seekBarPenSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // tvPenSize is assigned only after this listener is registered, so the label is
                // filled by later progress changes.
                tvPenSize.setText(String.valueOf(progress));
                stickerView.setPaintWidthProgress(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        tvPenSize = layoutCutoutSeekbar.findViewById(ViewIds.tv_pen_size);

        layoutCutoutMenu = mActivity.findViewById(ViewIds.layout_cutout_menu);
        layoutCutoutMenu.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        bottomMenuEraser = layoutCutoutMenu.findViewById(ViewIds.cutout_eraser);
        bottomMenuEraser.setOnClickListener(this);
        bottomMenuBrush = layoutCutoutMenu.findViewById(ViewIds.cutout_brush);
        bottomMenuBrush.setOnClickListener(this);
        // Eraser starts highlighted. Each tool branch in onClick highlights one of the two menus
        // and clears the other.
        EditorUtils.setMenuSelected(mActivity, bottomMenuEraser, true);
        EditorUtils.setMenuSelected(mActivity, bottomMenuBrush, false);
    }

    public boolean isShow() {
        // View.isShown also requires every ancestor to be visible, so a hidden parent makes this
        // false.
        return layoutCutoutMenu != null && layoutCutoutMenu.isShown();
    }

    @Override
    public void onClick(View v) {
        // Every action needs a selected bitmap sticker. With none, the click does nothing,
        // including the tool switches.
        BitmapSticker sticker = stickerView.getCurrentBitmapSticker();
        if (sticker == null) {
            return;
        }

        // Only reset and cutout_delete fall through to the shared redraw and the menu close at the
        // end. Every other branch returns early.
        int id = v.getId();
        if (id == ViewIds.cutout_reset) {
            sticker.clearHistory();
        } else if (id == ViewIds.cutout_delete) {
            sticker.commitStrokes();
        } else if (id == ViewIds.cutout_eraser) {
            EditorUtils.setMenuSelected(mActivity, bottomMenuEraser, true);
            EditorUtils.setMenuSelected(mActivity, bottomMenuBrush, false);
            // The eraser button maps to eraser type 0 and the brush button to type 1.
            stickerView.setEraserType(0);
            return;
        } else if (id == ViewIds.cutout_brush) {
            EditorUtils.setMenuSelected(mActivity, bottomMenuEraser, false);
            EditorUtils.setMenuSelected(mActivity, bottomMenuBrush, true);
            stickerView.setEraserType(1);
            return;
        } else if (id == ViewIds.cutout_flip_horizontal) {
            sticker.flipHorizontally();
            stickerView.invalidate();
            return;
        } else if (id == ViewIds.cutout_flip_vertical) {
            sticker.flipVertically();
            stickerView.invalidate();
            return;
        } else {
            return;
        }
        // The sticker's strokes have just changed, so the view is redrawn before the overlay menu
        // hides this cutout menu.
        stickerView.invalidate();
        overlayMenu.showCutoutMenu(false);
    }

    public void show(boolean show) {
        // GONE rather than INVISIBLE, so the hidden layouts also give up their layout space.
        int visibility = show ? View.VISIBLE : View.GONE;
        layoutCutoutTitle.setVisibility(visibility);
        layoutCutoutSeekbar.setVisibility(visibility);
        layoutCutoutMenu.setVisibility(visibility);
    }
}
