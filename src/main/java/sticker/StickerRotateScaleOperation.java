/*
 * Resizes a text sticker while its icon is dragged. Touch down records the touch point and the
 * sticker's mapped corners and centre. Each move compares the centre's distance to one edge before
 * and after shifting that edge by the finger's motion, and hands the ratio to fitToWidth. Stickers
 * other than TextSticker are ignored.
 */
package sticker;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.prisario.photoeditor.view.sticker.StickerView;

import app.sticker.StickerItem;
import app.sticker.StickerTouchListener;
import photo.text.TextSticker;
import util.GeometryUtils;

public class StickerRotateScaleOperation implements StickerTouchListener {
    /**
     * Holds four corners as x,y pairs filled by mapCorners, so indices 2,3 and 6,7 hold corners 1
     * and 3.
     */
    public float[] cornerPoints = new float[8];
    public PointF centerPoint = new PointF();
    public float lastX;
    public float lastY;
    public float offsetX;
    public float offsetY;

    @Override
    public void onTouchMove(StickerView stickerView, MotionEvent motionEvent) {
        float oldDistance;
        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker instanceof TextSticker) {
            // Distance from the centre to the edge through corners 1 and 3, using the points
            // stored by touch down or the previous move.
            oldDistance = GeometryUtils.pointToLineDistance(this.centerPoint.x, this.centerPoint.y, this.cornerPoints[2], this.cornerPoints[3], this.cornerPoints[6], this.cornerPoints[7]);
            // The drag offset is taken from the last recorded touch, which touch down sets first.
            this.offsetX = motionEvent.getX() - this.lastX;
            this.offsetY = motionEvent.getY() - this.lastY;
            // Measures the same edge after moving it by the drag offset. Example: if the old
            // distance is 100 and the moved edge is 120 away, fitToWidth gets 1.2.
            float newDistance = GeometryUtils.pointToLineDistance(this.centerPoint.x, this.centerPoint.y, this.cornerPoints[2] + this.offsetX, this.cornerPoints[3] + this.offsetY, this.cornerPoints[6] + this.offsetX, this.cornerPoints[7] + this.offsetY);
            this.lastX = motionEvent.getX();
            this.lastY = motionEvent.getY();
            // The corners and centre are refreshed before fitToWidth, so the next move measures
            // from the sticker as it was before this resize.
            currentSticker.mapCorners(this.cornerPoints);
            currentSticker.mapCenter(this.centerPoint);
            ((TextSticker) currentSticker).fitToWidth(newDistance / oldDistance);
            stickerView.invalidate();
        }
    }

    @Override
    public void onTouchDown(StickerView stickerView, MotionEvent motionEvent) {
        StickerItem currentSticker = stickerView.getCurrentSticker();
        if (currentSticker instanceof TextSticker) {
            this.lastX = motionEvent.getX();
            this.lastY = motionEvent.getY();
            currentSticker.mapCorners(this.cornerPoints);
            currentSticker.mapCenter(this.centerPoint);
        }
    }

    @Override
    public void onTouchUp(StickerView stickerView, MotionEvent motionEvent) {
    }
}
