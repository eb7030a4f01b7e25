/*
 * Touch handler that asks the edit view to copy its current item on finger down; move and up
 * events do nothing, so one tap makes one copy.
 */
package app.cutout.touch;

import android.view.MotionEvent;

import app.editor.base.CutoutTouchListener;

import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;

public class CopyParamsTouchAction implements CutoutTouchListener {

    @Override
    public void onTouchDown(CutoutEditView view, MotionEvent event) {
        view.copyCurrentParams();
    }

    @Override
    public void onTouchMove(CutoutEditView view, MotionEvent event) {

    }

    @Override
    public void onTouchUp(CutoutEditView view, MotionEvent event) {

    }
}
