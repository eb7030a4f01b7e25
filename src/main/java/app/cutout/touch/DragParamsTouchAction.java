package app.cutout.touch;

import android.graphics.PointF;
import android.view.MotionEvent;

import app.editor.base.CutoutItem;
import app.editor.base.CutoutTouchListener;
import app.editor.params.TextSticker;
import app.editor.state.TextEditState;
import app.editor.state.UndoManager;
import util.GeometryUtils;

import com.prisario.backgrounderaser.view.cutout.editor.CutoutEditView;

public class DragParamsTouchAction implements CutoutTouchListener {

    public TextEditState textParamsEditor;

    /**
     * Four x,y pairs of the item's corners; indices 2,3 and 6,7 are the two corners used for the
     * area.
     */
    public float[] cornerPoints = new float[8];

    public float deltaX, deltaY, lastX, lastY;

    public PointF touchPoint = new PointF();

    @Override
    public void onTouchDown(CutoutEditView view, MotionEvent event) {
        CutoutItem currentParams = view.getCurrentParams();
        if (!(currentParams instanceof TextSticker)) return;

        // Only text stickers reach this point. A fresh edit state is built for this drag, and its
        // previous values are captured now.
        textParamsEditor = new TextEditState(view.getCurrentTextParams());
        textParamsEditor.capturePrevious();

        // The reference position and geometry are set to this event so the drag's first delta
        // starts from here.
        lastX = event.getX();
        lastY = event.getY();
        currentParams.mapOriginalPoints(cornerPoints);
        currentParams.computeCenter(touchPoint);
    }

    @Override
    public void onTouchMove(CutoutEditView view, MotionEvent event) {
        CutoutItem currentParams = view.getCurrentParams();
        if (!(currentParams instanceof TextSticker)) return;
        // The scale is the ratio of two areaOf values over the same center and two corners: the
        // corners as they were, then shifted by this move's delta. If areaOf gives 100 before and
        // 150 after, the scale is 1.5.
        float textAreaOld = GeometryUtils.areaOf(touchPoint.x, touchPoint.y, cornerPoints[2], cornerPoints[3],
                cornerPoints[6], cornerPoints[7]);

        // The delta is taken against the previous event before lastX and lastY are overwritten
        // below.
        deltaX = event.getX() - lastX;
        deltaY = event.getY() - lastY;
        float textAreaNew = GeometryUtils.areaOf(touchPoint.x, touchPoint.y, cornerPoints[2] + deltaX,
                cornerPoints[3] + deltaY,
                cornerPoints[6] + deltaX, cornerPoints[7] + deltaY);
        lastX = event.getX();
        lastY = event.getY();
        // Corners and center are refreshed after both areas are computed, so the next move
        // compares against the item's current geometry.
        currentParams.mapOriginalPoints(cornerPoints);
        currentParams.computeCenter(touchPoint);
        // Float division: an old area of zero gives Infinity or NaN here, not an exception.
        float scale = textAreaNew / textAreaOld;
        ((TextSticker) currentParams).fitTextToWidth(scale);
        view.invalidate();
    }

    @Override
    public void onTouchUp(CutoutEditView view, MotionEvent event) {
        // The after-state is captured and the drag recorded once, on finger up.
        if (textParamsEditor == null) return;
        textParamsEditor.captureCurrent();
        UndoManager.getInstance().push(textParamsEditor);
        textParamsEditor = null;
    }
}
