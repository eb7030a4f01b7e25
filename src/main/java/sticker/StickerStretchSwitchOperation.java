/*
 * Calls the view's switchStickerStretch once when the icon is released. Touch down and move do
 * nothing, so holding or dragging has no effect.
 */
package sticker;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;

import app.sticker.StickerTouchListener;

public class StickerStretchSwitchOperation implements StickerTouchListener {
    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.switchStickerStretch();
    }
}
