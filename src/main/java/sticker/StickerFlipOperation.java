/*
 * Flips the selected sticker when its icon is released, passing the direction fixed at
 * construction to StickerView.flip. Touch down and move are ignored.
 */
package sticker;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;

import app.sticker.StickerTouchListener;

public class StickerFlipOperation implements StickerTouchListener {
    public int flipDirection;

    public StickerFlipOperation(int flipDirection) {
        this.flipDirection = flipDirection;
    }

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.flip(stickerView.getCurrentSticker(), this.flipDirection);
    }
}
