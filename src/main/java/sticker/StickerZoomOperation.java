package sticker;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;

import app.sticker.StickerTouchListener;

/**
 * Handles the zoom icon: the gesture starts on touch down and the scale resets on each move.
 */
public class StickerZoomOperation implements StickerTouchListener {
    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.onZoomStickerIconEvent(motionEvent);
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.resetStickerScale();
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {
        // The scaled event is only sent when a listener is set.
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onStickerScaled(stickerView.getCurrentSticker());
        }
    }
}
