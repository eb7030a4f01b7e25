/*
 * Callback for the down, move and up phases of a touch on the cutout editor view.
 */
package app.editor.base;

import android.view.MotionEvent;

import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;

public interface CutoutTouchListener {
    void onTouchDown(final CutoutEditView p0, final MotionEvent p1);
    
    void onTouchMove(final CutoutEditView p0, final MotionEvent p1);
    
    void onTouchUp(final CutoutEditView p0, final MotionEvent p1);
}
