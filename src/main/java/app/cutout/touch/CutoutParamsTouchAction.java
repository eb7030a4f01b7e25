/*
 * On finger down, hands the edit view's current item to CutoutActivity.cutoutImageParams, but only
 * when that item is a stroke item; the stored editor activity is passed along. Move and up events
 * are ignored.
 */
package app.cutout.touch;

import android.view.MotionEvent;

import app.editor.base.CutoutTouchListener;
import app.editor.params.CutoutStrokeItem;

import com.prisario.backgrounderaser.activity.CutoutActivity;
import com.prisario.backgrounderaser.activity.CutoutEditorActivity;
import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;

public class CutoutParamsTouchAction implements CutoutTouchListener {


    /**
     * Set once in the constructor; onTouchDown passes it on without a null check.
     */
    public CutoutEditorActivity activity;

    public CutoutParamsTouchAction(CutoutEditorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchDown(CutoutEditView view, MotionEvent event) {
        // instanceof is false for null and for every non-stroke item, so with no item or another
        // item type selected the tap does nothing.
        if (view.getCurrentParams() instanceof CutoutStrokeItem) {
            // The stroke item's record and the fixed value 83 are passed through unchanged.
            CutoutActivity.cutoutImageParams(activity,
                    ((CutoutStrokeItem) view.getCurrentParams()).getRecord(), 83);
        }
    }

    @Override
    public void onTouchMove(CutoutEditView view, MotionEvent event) {

    }

    @Override
    public void onTouchUp(CutoutEditView view, MotionEvent event) {

    }
}
