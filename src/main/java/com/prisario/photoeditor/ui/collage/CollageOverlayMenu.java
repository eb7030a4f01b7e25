/*
 * Drives the panel for editing the current overlay bitmap sticker. It has an opacity seek bar plus
 * crop, cutout, filter and blend buttons. The cutout and filter sub-menus are created lazily. Each
 * is opened by hiding the opacity and overlay panels and is closed by showing them again.
 * onBackPressed closes the innermost open layer: first cutout, then filter, then the panel itself.
 * Nearly every action goes through stickerView's current bitmap sticker.
 */
package com.prisario.photoeditor.ui.collage;

import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.view.sticker.StickerView;
import com.welmerix.common.view.seekbar.CustomSeekBar;
import com.welmerix.common.view.seekbar.OnSeekBarChangeListener;
import com.welmerix.common.view.seekbar.SeekBar;

import res.Ids;
import photo.text.BitmapSticker;
import app.editor.AlbumNavigator;

public class CollageOverlayMenu implements View.OnClickListener, OnSeekBarChangeListener {
    private CollageActivity activity;
    private StickerView stickerView;
    private CollageOverlayCutoutMenu cutoutMenu;
    private CollageOverlayFilterMenu filterMenu;
    private CustomSeekBar seekBarOpacity;
    private LinearLayout mActionBar;
    private TextView tvOpacitySize;
    private View layoutOverlayOpacity;
    private View layoutOverlayMenu;

    public CollageOverlayMenu(CollageActivity activityIn, StickerView stickerViewIn) {
        activity = activityIn;
        stickerView = stickerViewIn;
        mActionBar = activity.findViewById(res.R.id.layout_action_bar);
        layoutOverlayOpacity = activity.findViewById(Ids.layout_overlay_opacity);
        layoutOverlayMenu = activity.findViewById(Ids.layout_overlay_menu);
        // Consume touches so they do not reach the views beneath the menu
        layoutOverlayMenu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        seekBarOpacity = layoutOverlayOpacity.findViewById(Ids.seekbar_opacity);
        seekBarOpacity.setOnSeekBarChangeListener(this);
        tvOpacitySize = layoutOverlayOpacity.findViewById(Ids.tv_opacity_size);

        layoutOverlayMenu.findViewById(Ids.overlay_crop).setOnClickListener(this);
        layoutOverlayMenu.findViewById(Ids.overlay_cutout).setOnClickListener(this);
        layoutOverlayMenu.findViewById(Ids.overlay_filter).setOnClickListener(this);
        layoutOverlayMenu.findViewById(Ids.overlay_blend).setOnClickListener(this);
    }

    public boolean isShow() {
        // isShown is also false when an ancestor is hidden, not only when this layout itself is
        // gone.
        return layoutOverlayMenu != null && layoutOverlayMenu.isShown();
    }

    public boolean onBackPressed() {
        // The check order makes back close the innermost layer first.
        if (cutoutMenu != null && cutoutMenu.isShow()) {
            showCutoutMenu(false);
        } else if (filterMenu != null && filterMenu.isShow()) {
            // The filter menu may consume back itself. Only when it does not is the filter menu
            // closed here.
            if (filterMenu.onBackPressed()) {
                return true;
            }
            showFilterMenu(false, 0);
        } else if (isShow()) {
            show(false);
            // Closing the panel also clears the sticker view's handling sticker.
            stickerView.setHandlingSticker(null);
        } else {
            return false;
        }
        // Each branch that closed something ends here with true. Only the final else returns false
        // and leaves back to the caller.
        return true;
    }

    @Override
    public void onClick(View v) {
        BitmapSticker currentSticker = stickerView.getCurrentBitmapSticker();
        // Every button is ignored while no bitmap sticker is current.
        if (currentSticker == null) {
            return;
        }
        int id = v.getId();
        if (id == Ids.overlay_crop) {
            AlbumNavigator.openCrop(activity, 97, currentSticker.getSourceName(), currentSticker.getCropConfig());
        } else if (id == Ids.overlay_cutout) { // Cutout
            showCutoutMenu(true);
        } else if (id == Ids.overlay_filter) {
            // Filter and blend open the same filter menu and differ only in the type passed to
            // open.
            showFilterMenu(true, 100);
        } else if (id == Ids.overlay_blend) {
            showFilterMenu(true, 105);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // The label follows every change, including the setProgress in show. Alpha is written only
        // for user drags, so syncing the bar never writes back to the sticker.
        tvOpacitySize.setText(String.valueOf(progress));
        if (fromUser && stickerView.getCurrentBitmapSticker() != null) {
            // Maps 0..100 onto 0..255. For example, 50 * 255 / 100f = 127.5, which truncates to
            // 127.
            stickerView.getCurrentBitmapSticker().setAlpha((int) (progress * 255 / 100f));
            stickerView.invalidate();
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    public void show(boolean show) {
        int visibility = View.GONE;
        if (show) {
            BitmapSticker currentSticker = stickerView.getCurrentBitmapSticker();
            if (currentSticker != null) {
                // This is the inverse of the mapping above, and the round trip is lossy. Alpha 127
                // gives 127 / 255 * 100 = 49.8, which truncates to 49, not the 50 that produced
                // it.
                seekBarOpacity.setProgress((int) ((float) currentSticker.getAlpha() / 255 * 100));
            }

            // If the filter menu is open, showing returns after closing it. showFilterMenu(false,
            // 0) makes both panels visible again.
            if (filterMenu != null && filterMenu.isShow()) {
                showFilterMenu(false, 0);
                return;
            }
            visibility = View.VISIBLE;
        } else if (filterMenu != null && filterMenu.isShow()) {
            showFilterMenu(false, 0);
        }
        layoutOverlayOpacity.setVisibility(visibility);
        layoutOverlayMenu.setVisibility(visibility);
    }

    public void showCutoutMenu(boolean show) {
        // Visibility is inverted: opening cutout hides the action bar and both overlay panels, and
        // closing it restores them.
        int visibility = show ? View.GONE : View.VISIBLE;
        mActionBar.setVisibility(visibility);
        layoutOverlayOpacity.setVisibility(visibility);
        layoutOverlayMenu.setVisibility(visibility);
        if (cutoutMenu == null) {
            cutoutMenu = new CollageOverlayCutoutMenu(activity, stickerView, this);
        }
        cutoutMenu.show(show);
        // The sticker view's cutout flag is switched together with the cutout menu.
        stickerView.setCutout(show);
    }

    public void showFilterMenu(boolean show, int type) {
        if (filterMenu == null) {
            // Created even when show is false, because filterMenu.show is always called below.
            filterMenu = new CollageOverlayFilterMenu(activity, stickerView);
        }
        int visibility = show ? View.GONE : View.VISIBLE;
        layoutOverlayOpacity.setVisibility(visibility);
        layoutOverlayMenu.setVisibility(visibility);
        if (show) {
            // The type is used only when opening. Callers pass 0 when closing.
            filterMenu.open(type);
        }
        filterMenu.show(show);
    }
}
