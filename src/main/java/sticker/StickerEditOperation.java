/*
 * Opens the edit layout of the hosting screen when the sticker's edit icon is released. The same
 * operation serves the four editor activity types it checks for.
 */
package sticker;

import android.view.MotionEvent;

import com.prisario.photoeditor.activity.CollageActivity;
import com.prisario.photoeditor.activity.FreestyleActivity;
import com.prisario.photoeditor.activity.PhotoEditorActivity;
import com.prisario.photoeditor.activity.TemplateActivity;
import com.prisario.photoeditor.base.BaseActivity;
import com.prisario.photoeditor.view.sticker.StickerView;

import app.sticker.StickerTouchListener;

public class StickerEditOperation implements StickerTouchListener {
    public BaseActivity activity;

    public StickerEditOperation(BaseActivity baseActivity) {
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
        // The checks run in order and the first matching activity type wins. Any other
        // BaseActivity falls through, so the tap does nothing. Touch down and move are ignored.
        if (this.activity instanceof PhotoEditorActivity) {
            ((PhotoEditorActivity) this.activity).showEditLayout();
        } else if (this.activity instanceof CollageActivity) {
            ((CollageActivity) this.activity).showEditLayout();
        } else if (this.activity instanceof FreestyleActivity) {
            ((FreestyleActivity) this.activity).showEditLayout();
        } else if (this.activity instanceof TemplateActivity) {
            ((TemplateActivity) this.activity).showEditLayout();
        }
    }
}
