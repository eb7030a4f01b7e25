/*
 * Touch handler that asks the stored editor activity to show its edit layout on each finger down.
 * Move and up events are ignored.
 */
package app.cutout.touch;

import android.view.MotionEvent;

import app.editor.base.CutoutTouchListener;

import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;

public class EditLayoutTouchAction implements CutoutTouchListener {

    /**
     * Supplied by the constructor; onTouchDown calls it without a null check, so it must be set
     * before the first touch.
     */
    public CutoutEditorActivity activity;

    public EditLayoutTouchAction(CutoutEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchDown(CutoutEditView view, MotionEvent event) {
        activity.showEditLayout();
    }

    @Override
    public void onTouchMove(CutoutEditView view, MotionEvent event) {

    }

    @Override
    public void onTouchUp(CutoutEditView view, MotionEvent event) {

    }
}
