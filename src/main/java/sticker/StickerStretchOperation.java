package sticker;

import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;

import app.sticker.StickerTouchListener;

/**
 * Handles a stretch icon: touch down starts the gesture from the sticker as it is, and each move
 * stretches it along the icon's axis.
 */
public class StickerStretchOperation implements StickerTouchListener {
    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.onStretchStickerIconEvent(motionEvent);
    }

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {
        stickerView.resetStickerScale();
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {
        // The listener is optional and is told the sticker was scaled only when one is set.
        if (stickerView.getOnStickerOperationListener() != null) {
            stickerView.getOnStickerOperationListener().onItemReleased(stickerView.getCurrentSticker());
        }
    }
}
