/*
 * On finger down, flips the edit view's current item and records the change on the shared
 * UndoManager as a matrix state. Move and up events do nothing.
 */
package app.cutout.touch;

import android.view.MotionEvent;

import app.editor.base.CutoutTouchListener;
import app.editor.state.MatrixState;
import app.editor.state.UndoManager;

import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;

public class FlipParamsTouchAction implements CutoutTouchListener {

    @Override
    public void onTouchDown(CutoutEditView view, MotionEvent event) {
        view.flipParams(view.getCurrentParams());
        // The undo entry is built after the flip from the same current item. It is marked inverted
        // and then pushed.
        MatrixState matrixState = new MatrixState(view.getCurrentParams());
        matrixState.setInverted(true);
        UndoManager.getInstance().push(matrixState);
    }

    @Override
    public void onTouchMove(CutoutEditView view, MotionEvent event) {

    }

    @Override
    public void onTouchUp(CutoutEditView view, MotionEvent event) {

    }
}
