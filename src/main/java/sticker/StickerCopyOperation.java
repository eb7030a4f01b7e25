/*
 * Duplicates the selected sticker when its icon is released, as long as the view holds fewer than
 * 25 stickers. Image layers and text stickers are rebuilt from the original, given its matrix and
 * flip states, and added through addCopySticker. Touch down and move do nothing.
 */
package sticker;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.sticker.StickerView;

import app.editor.EditorUtils;
import app.sticker.StickerItem;
import app.sticker.StickerTouchListener;
import photo.text.DrawableLayer;
import photo.text.TextSticker;

public class StickerCopyOperation implements StickerTouchListener {
    public BaseActivity activity;

    public StickerCopyOperation(BaseActivity baseActivity) {
        this.activity = baseActivity;
    }

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent motionEvent) {
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {
        StickerItem created;
        StickerItem copy = null;
        if (stickerView.getStickerCount() >= 25) {
            EditorUtils.showMaxCountDialog(this.activity);
            return;
        }
        StickerItem currentSticker = stickerView.getCurrentSticker();
        // Image layers are rebuilt from the same drawable data and name. Text stickers get a new
        // sticker restored from the original's exported state. Any other sticker type, or no
        // selection, leaves copy null and nothing is added.
        if (currentSticker instanceof DrawableLayer) {
            created = new DrawableLayer((Drawable) currentSticker.getData(), ((DrawableLayer) currentSticker).getName());
            copy = created;
        } else if (currentSticker instanceof TextSticker) {
            created = new TextSticker(this.activity, 0);
            ((TextSticker) created).restoreState(((TextSticker) currentSticker).exportState());
            copy = created;
        }
        if (copy != null) {
            copy.setMatrix(currentSticker.getMatrix());
            copy.setHorizontallyFlipped(currentSticker.isHorizontallyFlipped());
            copy.setVerticallyFlipped(currentSticker.isVerticallyFlipped());
            stickerView.addCopySticker(copy);
        }
    }
}
