/*
 * Extends the base cutout view with a freehand lasso mode chosen by action. In action 2, touches
 * go to the base view and each finished touch notifies the listener. In action 1, touches build
 * lassoPath in view coordinates, onDraw dims everything outside it, and cutoutBitmap maps the path
 * back into the picture's pixels through the inverse of fitMatrix. The picture must be given
 * through setOriginalBitmap before a lasso cut, because fitMatrix reads its size.
 */
package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.widget.library.DensityUtil;

/**
 * The photo editor's shape cutout: action 2 cuts the picture by the chosen shape (moved, turned
 * and scaled by hand), action 1 by a shape drawn freehand around the part to keep. The listener
 * hears of every change.
 */
public class CutoutShapeView extends com.prisario.backgrounderaser.view.cutout.CutoutShapeView {
    public interface OnCutoutShapeChangeListener {
        void onCutoutShapeChange();
    }

    private final Path lassoPath = new Path();
    private final Paint lassoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    /**
     * This class keeps its own reference to the picture, because fitMatrix and cutoutBitmap read
     * its size and pixels.
     */
    private Bitmap originalBitmap;
    private int action = 2;
    private OnCutoutShapeChangeListener listener;

    public CutoutShapeView(Context context) {
        this(context, null);
    }

    public CutoutShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lassoPaint.setStyle(Paint.Style.STROKE);
        lassoPaint.setColor(Color.WHITE);
        lassoPaint.setStrokeWidth(DensityUtil.dp2px(context, 2));
        // The colour is black with 0x99 alpha, so the area outside the lasso is darkened but still
        // visible.
        maskPaint.setColor(0x99000000);
    }

    public void setOnCutoutShapeChangeListener(OnCutoutShapeChangeListener listener) {
        this.listener = listener;
    }

    public int getAction() {
        return action;
    }

    /**
     * 1 the freehand shape (started again empty), 2 the chosen shape.
     */
    public void setAction(int action) {
        this.action = action;
        // Each switch drops any old lasso. In lasso mode, the base view's shape is set to null so
        // only the lasso applies.
        lassoPath.reset();
        if (action == 1) {
            setShapeEntity(null);
        }
        invalidate();
    }

    @Override
    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
        super.setOriginalBitmap(originalBitmap);
    }

    /**
     * The picture fitted into the view, as the base view draws it: 20dp around it, 20dp less
     * height below.
     */
    private Matrix fitMatrix() {
        Matrix matrix = new Matrix();
        int padding = DensityUtil.dp2px(getContext(), 20);
        int height = getHeight() - padding;
        // Example: in a 1080x1920 view where 20dp is 60px, height is 1860. A 2000x3000 picture
        // takes scale min(960/2000, 1740/3000) = 0.48 and is moved (1080 - 960)/2 = 60 across and
        // (1860 - 1440)/2 = 210 down.
        float scale = Math.min((float) (getWidth() - 2 * padding) / originalBitmap.getWidth(),
                (float) (height - 2 * padding) / originalBitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - originalBitmap.getWidth() * scale) / 2f,
                (height - originalBitmap.getHeight() * scale) / 2f);
        return matrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (action != 1) {
            boolean handled = super.onTouchEvent(event);
            // The listener is told once per finished touch, after the base view has handled the
            // lift.
            if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
                listener.onCutoutShapeChange();
            }
            return handled;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each new touch starts a fresh lasso, so only the last shape drawn is kept.
                lassoPath.reset();
                lassoPath.moveTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                lassoPath.lineTo(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                // Closing the path joins the last point to the first, so the shape can be filled
                // for both the mask and the cut.
                lassoPath.close();
                if (listener != null) {
                    listener.onCutoutShapeChange();
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (action == 1 && !lassoPath.isEmpty()) {
            // The offscreen layer lets the CLEAR path punch a hole in the dark mask alone; drawing
            // it straight onto the canvas would also erase the picture beneath.
            int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            Paint clear = new Paint(Paint.ANTI_ALIAS_FLAG);
            clear.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPath(lassoPath, clear);
            canvas.restoreToCount(layer);
            // The white outline is drawn after the layer is restored, so it sits on top of both
            // the hole and the mask.
            canvas.drawPath(lassoPath, lassoPaint);
        }
    }

    /**
     * The part of the picture inside the freehand shape, cut to its bounds; the base view cuts by
     * the chosen shape.
     */
    @Override
    public Bitmap cutoutBitmap() {
        // Falls back to the base cut in shape mode, when no lasso has been drawn yet, or when no
        // picture is known.
        if (action != 1 || lassoPath.isEmpty() || originalBitmap == null) {
            return super.cutoutBitmap();
        }
        Matrix toBitmap = new Matrix();
        // The inverse turns view coordinates, in which the lasso was drawn, into the picture's
        // pixels.
        fitMatrix().invert(toBitmap);
        Path path = new Path(lassoPath);
        path.transform(toBitmap);
        RectF bounds = new RectF();
        path.computeBounds(bounds, true);
        bounds.intersect(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        // If the lasso's bounds are under one pixel wide or high, the whole picture is returned
        // unchanged.
        if (bounds.width() < 1 || bounds.height() < 1) {
            return originalBitmap;
        }
        Bitmap result = Bitmap.createBitmap(Math.round(bounds.width()), Math.round(bounds.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Shifting by the bounds' corner puts the cut's top-left at the result's origin.
        canvas.translate(-bounds.left, -bounds.top);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawPath(path, paint);
        // The filled path acts as the mask: SRC_IN then keeps the picture's pixels only where the
        // path is opaque and leaves the rest transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(originalBitmap, 0, 0, paint);
        return result;
    }
}
