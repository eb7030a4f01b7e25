/*
 * Removes the currently selected sticker from the view when its icon is released. Touch down and
 * move are ignored, so the removal happens once per tap.
 */
package sticker;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;

import app.sticker.StickerTouchListener;

public class StickerDeleteOperation implements StickerTouchListener {
    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.remove(stickerView.getCurrentSticker());
    }
}
