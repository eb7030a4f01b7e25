package sticker;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;

import app.sticker.StickerTouchListener;

/**
 * Handles the stretch icon: the gesture starts on touch down and the scale resets on each move.
 */
public class StickerStretchOperation implements StickerTouchListener {
    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.onStretchStickerIconEvent(motionEvent);
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.resetStickerScale();
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {
        // The listener is optional and is told the sticker was scaled only when one is set.
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerScaled(stickerView.getCurrentSticker());
        }
    }
}
