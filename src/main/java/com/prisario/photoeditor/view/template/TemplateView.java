package com.prisario.photoeditor.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.prisario.photoeditor.entity.TemplatePhoto;
import com.widget.library.DensityUtil;

/**
 * One slot of a template: its photo fills the slot (centred, cut to the slot's ratio) and takes the
 * user's turn, zoom, shift and flips. Shifts are kept as shares of the slot's size, so the photo
 * sits alike in the saved picture. One finger moves the photo, two turn and zoom it; the
 * TemplateViewGroup decides what a tap does.
 */
public class TemplateView extends View {
    /**
     * A shift under 2% of the slot's size counts as centred; in a 500 px slot that is under 10 px.
     */
    private static final float SNAP = 0.02f;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint();
    private TemplatePhoto photo;
    private Bitmap bitmap;
    /** The user's turn in degrees, zoom, shift (shares of the slot) and flips. */
    private float putDegrees, scale = 1f, shiftX, shiftY;
    private boolean flipH, flipV;
    /**
     * Degrees, scale, shiftX, shiftY, then the two flips as 1 or 0. The default is the unmoved
     * placement.
     */
    private float[] saved = {0, 1, 0, 0, 0, 0};
    private boolean move, zoom, selected;
    private float lastX, lastY, lastDistance, lastAngle;
    /** The gesture's turn and shift before landing on a right angle or the centre. */
    private float rawDegrees, rawShiftX, rawShiftY;

    public TemplateView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(0xFFFFC107);
        borderPaint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        emptyPaint.setColor(Color.LTGRAY);
    }

    public TemplatePhoto getPhoto() {
        return photo;
    }

    /** A new photo starts unmoved. */
    public void setPhoto(TemplatePhoto photo) {
        this.photo = photo;
        bitmap = null;
        putDegrees = 0;
        scale = 1f;
        shiftX = shiftY = 0;
        flipH = flipV = false;
        saveOperation();
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setSelectedSlot(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    public float getPutDegrees() {
        return putDegrees;
    }

    /** Turns to this angle; a turn within 2 degrees of a right angle lands on it. */
    public void setPutDegrees(float degrees) {
        // For example, 89 lands on 90, while 87 stays 87.
        float nearest = Math.round(degrees / 90f) * 90f;
        putDegrees = Math.abs(degrees - nearest) < 2 ? nearest : degrees;
        // Java's % keeps the sign, so -90 stays -90 and 450 becomes 90.
        putDegrees %= 360;
        invalidate();
    }

    public void zoomBy(float factor) {
        // Zoom is held between 0.2 and 10 times the size that fills the slot.
        scale = Math.max(0.2f, Math.min(10f, scale * factor));
        invalidate();
    }

    /** Moves the photo by shares of the slot's width and height. */
    public void shiftBy(float dx, float dy) {
        shiftX += dx;
        shiftY += dy;
        invalidate();
    }

    public void flipHorizontal() {
        flipH = !flipH;
        invalidate();
    }

    public void flipVertical() {
        flipV = !flipV;
        invalidate();
    }

    /** Keeps the photo's placement as the one resetOperation goes back to. */
    public void saveOperation() {
        // A new array each time, so an earlier saved state is not changed by this call.
        saved = new float[]{putDegrees, scale, shiftX, shiftY, flipH ? 1 : 0, flipV ? 1 : 0};
    }

    public void resetOperation() {
        putDegrees = saved[0];
        scale = saved[1];
        shiftX = saved[2];
        shiftY = saved[3];
        flipH = saved[4] == 1;
        flipV = saved[5] == 1;
        invalidate();
    }

    public boolean isMove() {
        return move;
    }

    public boolean isZoom() {
        return zoom;
    }

    public boolean isCenterX() {
        return Math.abs(shiftX) < SNAP;
    }

    public boolean isCenterY() {
        return Math.abs(shiftY) < SNAP;
    }

    public boolean isCenterRotate() {
        // This is also true for negative multiples such as -90, since % keeps the sign.
        return putDegrees % 90 == 0;
    }

    /**
     * Draws the photo as it sits in a slot of this width and height, at the canvas's origin.
     */
    public void drawPhoto(Canvas canvas, float width, float height) {
        if (bitmap == null) {
            canvas.drawRect(0, 0, width, height, emptyPaint);
            return;
        }
        // This is the scale at which the bitmap just covers the slot. For example, a 1000x500
        // bitmap in a 300x300 slot gives max(0.3, 0.6) = 0.6, so it is drawn 600x300 with its
        // sides cut off.
        float fill = Math.max(width / bitmap.getWidth(), height / bitmap.getHeight()) * scale;
        Matrix matrix = new Matrix();
        // The bitmap is centred on the origin first, so flips and turns pivot on its middle. Only
        // then is it moved to the slot's centre plus the shift; moving it before turning would
        // swing it around a corner.
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postScale(flipH ? -fill : fill, flipV ? -fill : fill);
        matrix.postRotate(putDegrees);
        matrix.postTranslate(width / 2f + shiftX * width, height / 2f + shiftY * height);
        canvas.save();
        // The clip keeps the photo inside its slot, which matters when createBitmap draws every
        // slot on one canvas.
        canvas.clipRect(0, 0, width, height);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawPhoto(canvas, getWidth(), getHeight());
        if (selected) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), borderPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                // The raw shift keeps the position before centring. A drag can then leave the
                // centre again instead of sticking to zero.
                rawShiftX = shiftX;
                rawShiftY = shiftY;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                zoom = true;
                lastDistance = distance(event);
                lastAngle = angle(event);
                // The turn accumulates in rawDegrees for the same reason: snapping to a right
                // angle must not swallow small turns.
                rawDegrees = putDegrees;
                break;
            case MotionEvent.ACTION_MOVE:
                if (bitmap == null) {
                    break;
                }
                // zoom stays set until the gesture ends, so lifting one finger of a pinch never
                // starts a drag.
                if (zoom && event.getPointerCount() > 1) {
                    float distance = distance(event), angle = angle(event);
                    // This guards against dividing by zero when both fingers went down on the same
                    // point.
                    if (lastDistance > 0) {
                        zoomBy(distance / lastDistance);
                    }
                    rawDegrees += angle - lastAngle;
                    setPutDegrees(rawDegrees);
                    lastDistance = distance;
                    lastAngle = angle;
                } else if (!zoom && getWidth() > 0 && (move || Math.hypot(event.getX() - lastX, event.getY() - lastY) > 10)) {
                    move = true;
                    // The snapped values are dropped and the step is added to the raw position.
                    shiftX = rawShiftX;
                    shiftY = rawShiftY;
                    shiftBy((event.getX() - lastX) / getWidth(), (event.getY() - lastY) / getHeight());
                    rawShiftX = shiftX;
                    rawShiftY = shiftY;
                    if (isCenterX()) {
                        shiftX = 0;
                    }
                    if (isCenterY()) {
                        shiftY = 0;
                    }
                    lastX = event.getX();
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap is a gesture that neither moved nor zoomed. CANCEL clears the flags but
                // never clicks.
                boolean tap = !move && !zoom;
                move = zoom = false;
                invalidate();
                if (tap && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                break;
        }
        // Returning true claims the whole gesture, including the moves that come after the down
        // event.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    private static float angle(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
    }
}
