/*
 * Touch handler that passes each move event to the edit view's zoomParamsOne, which does the
 * zooming. Down and up events do nothing, and no state is kept.
 */
package app.cutout.touch;

import android.view.MotionEvent;

import app.editor.base.CutoutTouchListener;

import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;

public class ZoomParamsTouchAction implements CutoutTouchListener {

    @Override
    public void onTouchDown(CutoutEditView view, MotionEvent event) {

    }

    @Override
    public void onTouchMove(CutoutEditView view, MotionEvent event) {
        view.zoomParamsOne(event);
    }

    @Override
    public void onTouchUp(CutoutEditView view, MotionEvent event) {

    }
}
