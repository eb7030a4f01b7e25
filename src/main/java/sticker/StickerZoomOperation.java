package sticker;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;

import app.sticker.StickerTouchListener;

/**
 * Handles the zoom icon: touch down starts the gesture from the sticker as it is, and each move
 * scales and turns it about its centre.
 */
public class StickerZoomOperation implements StickerTouchListener {
    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.onZoomStickerIconEvent(motionEvent);
    }

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.resetStickerScale();
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {
        // The scaled event is only sent when a listener is set.
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onItemReleased(stickerView.getCurrentSticker());
        }
    }
}
