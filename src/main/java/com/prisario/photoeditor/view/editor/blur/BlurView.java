/*
 * Draws a picture with a blurred copy shown through a mask, all in the picture's own pixels.
 * onDraw concatenates fitMatrix to fit the result into the view, and createSaveBitmap draws the
 * same result into a picture-sized bitmap. The mask comes from a radial gradient (area type 0), a
 * vertical linear gradient (type 1) or the list of hand strokes (type 2). Touches are mapped back
 * through the inverse of fitMatrix, so the sharp area and each stroke are stored in picture
 * pixels. Finished strokes go on an undo list and undone ones on a redo list, and the listener
 * hears both sizes after each change.
 */
package com.prisario.photoeditor.view.editor.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.widget.library.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The blur tool's picture: the blurred copy shows outside the sharp area. Area type 0 keeps a
 * circle sharp (its centre moved by the finger, its size by two), 1 a horizontal band; type 2 is
 * drawn by hand: strokes paint the blur on, the eraser takes it off, with undo and redo. The
 * select-area switch swaps what is blurred and what stays sharp.
 */
public class BlurView extends View {
    public interface OnStackChangedListener {
        void onStackChanged(int undoSize, int redoSize);
    }

    /**
     * One hand-drawn stroke in picture pixels, with its width and eraser mode fixed when it began.
     */
    private static class Stroke {
        final Path path = new Path();
        final float width;
        final boolean eraser;

        Stroke(float width, boolean eraser) {
            this.width = width;
            this.eraser = eraser;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Stroke> strokes = new ArrayList<>();
    private final List<Stroke> undone = new ArrayList<>();
    /**
     * No blur shows until blurBitmap is also set; until then only this picture is drawn.
     */
    private Bitmap originalBitmap;
    private Bitmap blurBitmap;
    private OnStackChangedListener listener;
    private int areaType;
    private boolean selectArea;
    private boolean showOriginal;
    private boolean manualEraser;
    private boolean showGuide;
    /**
     * The slider value from 0 to 100, which strokeWidth turns into pixels.
     */
    private float pathSize = 50;
    /** The sharp area in the picture's pixels: its centre and its size (radius or half height). */
    private float centerX = -1, centerY = -1, areaSize;
    /**
     * The last touch point in picture pixels, and the last distance between two fingers in view
     * pixels; only its ratio is used.
     */
    private float lastX, lastY, lastDistance;
    /**
     * The stroke being drawn right now; it is drawn live but joins strokes only when the finger
     * lifts.
     */
    private Stroke current;

    public BlurView(Context context) {
        this(context, null);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setColor(Color.WHITE);
        guidePaint.setStrokeWidth(DensityUtil.dp2px(context, 1));
    }

    public void setOnManualStackChangedListener(OnStackChangedListener listener) {
        this.listener = listener;
    }

    public void setOriginalBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        // Each new picture puts the sharp area back in the middle at a quarter of the short side,
        // for example 200 for a 1200x800 picture.
        centerX = bitmap.getWidth() / 2f;
        centerY = bitmap.getHeight() / 2f;
        areaSize = Math.min(bitmap.getWidth(), bitmap.getHeight()) / 4f;
        invalidate();
    }

    public void setBlurBitmap(Bitmap bitmap) {
        blurBitmap = bitmap;
        invalidate();
    }

    public void setAreaType(int areaType) {
        this.areaType = areaType;
        invalidate();
    }

    public void setBlurSelectArea(boolean selectArea) {
        this.selectArea = selectArea;
        invalidate();
    }

    public void setShowOriginal(boolean showOriginal) {
        this.showOriginal = showOriginal;
        invalidate();
    }

    public void setManualEraser(boolean eraser) {
        // No redraw is needed, because the mode only affects the next stroke that starts.
        manualEraser = eraser;
    }

    /** The hand-drawn stroke's width, 0 to 100, as a share of the picture's short side. */
    public void setManualPathSize(int size) {
        pathSize = size;
        invalidate();
    }

    public void showGuide() {
        showGuide = true;
        invalidate();
    }

    public void hideGuide() {
        showGuide = false;
        invalidate();
    }

    public void manualUndo() {
        if (!strokes.isEmpty()) {
            // The last stroke moves to the redo list, so undo and redo trade strokes one at a time
            // in reverse order.
            undone.add(strokes.remove(strokes.size() - 1));
            stackChanged();
        }
    }

    public void manualRedo() {
        if (!undone.isEmpty()) {
            strokes.add(undone.remove(undone.size() - 1));
            stackChanged();
        }
    }

    private void stackChanged() {
        if (listener != null) {
            listener.onStackChanged(strokes.size(), undone.size());
        }
        invalidate();
    }

    private float strokeWidth() {
        // Width runs from 2% of the short side at 0 to 22% at 100. At 50 on an 800px side, it is
        // 800 x 0.12 = 96px.
        return Math.min(originalBitmap.getWidth(), originalBitmap.getHeight()) * (0.02f + pathSize * 0.002f);
    }

    /** The picture fitted into the view. */
    private Matrix fitMatrix() {
        Matrix matrix = new Matrix();
        float scale = Math.min((float) getWidth() / originalBitmap.getWidth(), (float) getHeight() / originalBitmap.getHeight());
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - originalBitmap.getWidth() * scale) / 2f, (getHeight() - originalBitmap.getHeight() * scale) / 2f);
        return matrix;
    }

    /**
     * The picture with its blur at the picture's size: the blurred copy through the mask of the
     * blurred part, over the original.
     */
    private void drawPicture(Canvas canvas) {
        int w = originalBitmap.getWidth(), h = originalBitmap.getHeight();
        // The paint is shared by the screen and save paths, so any shader or transfer mode left
        // over is cleared first.
        paint.setShader(null);
        paint.setXfermode(null);
        canvas.drawBitmap(originalBitmap, 0, 0, paint);
        if (showOriginal || blurBitmap == null) {
            return;
        }
        // The mask and blur are built in a separate layer, so clearing eraser strokes and SRC_IN
        // affect only that layer and not the original below.
        int layer = canvas.saveLayer(0, 0, w, h, null);
        // the mask: opaque where the blur shows
        Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (areaType == 2) {
            mask.setStyle(Paint.Style.STROKE);
            mask.setStrokeCap(Paint.Cap.ROUND);
            mask.setStrokeJoin(Paint.Join.ROUND);
            for (Stroke stroke : strokes) {
                mask.setStrokeWidth(stroke.width);
                // Eraser strokes clear what earlier strokes painted, so the order of the list
                // matters; a null transfer mode paints normally.
                mask.setXfermode(stroke.eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
                canvas.drawPath(stroke.path, mask);
            }
            if (current != null) {
                mask.setStrokeWidth(current.width);
                mask.setXfermode(current.eraser ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
                canvas.drawPath(current.path, mask);
            }
        } else {
            // With select-area on, the sharp and blurred colours swap, so the chosen area is the
            // part that gets blurred.
            int sharp = selectArea ? Color.BLACK : Color.TRANSPARENT;
            int blurred = selectArea ? Color.TRANSPARENT : Color.BLACK;
            if (areaType == 0) {
                // The area keeps one colour out to 0.75 of 1.3 x areaSize, then fades to the other
                // by 1.3 x areaSize. For areaSize 200, it is solid to 195px and fully faded by
                // 260px.
                mask.setShader(new RadialGradient(centerX, centerY, areaSize * 1.3f, new int[]{sharp, sharp, blurred},
                        new float[]{0f, 0.75f, 1f}, Shader.TileMode.CLAMP));
            } else {
                // The band spans centerY plus or minus 1.3 x areaSize, with 15% fades at each end.
                // For areaSize 100, it is solid from centerY - 91 to centerY + 91.
                mask.setShader(new LinearGradient(0, centerY - areaSize * 1.3f, 0, centerY + areaSize * 1.3f,
                        new int[]{blurred, sharp, sharp, blurred}, new float[]{0f, 0.15f, 0.85f, 1f}, Shader.TileMode.CLAMP));
            }
            canvas.drawRect(0, 0, w, h, mask);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The blurred copy is stretched to the picture's size, so it may have been made at a
        // smaller size. SRC_IN keeps it only where the mask is opaque.
        canvas.drawBitmap(blurBitmap, null, new RectF(0, 0, w, h), paint);
        paint.setXfermode(null);
        // Restoring the layer composites the masked blur over the original drawn first.
        canvas.restoreToCount(layer);
    }

    public Bitmap createSaveBitmap() {
        Bitmap bitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        drawPicture(new Canvas(bitmap));
        return bitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before a picture is set or before layout.
        if (originalBitmap == null || getWidth() == 0) {
            return;
        }
        Matrix matrix = fitMatrix();
        canvas.save();
        canvas.concat(matrix);
        drawPicture(canvas);
        if (showGuide && areaType == 2) {
            // The guide is a circle at the picture's centre with the stroke's diameter, showing
            // the current brush size.
            canvas.drawCircle(originalBitmap.getWidth() / 2f, originalBitmap.getHeight() / 2f, strokeWidth() / 2, guidePaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (originalBitmap == null) {
            // Returning false declines the touch before a picture is set; fitMatrix needs the
            // picture's size.
            return false;
        }
        Matrix invert = new Matrix();
        fitMatrix().invert(invert);
        float[] point = {event.getX(), event.getY()};
        // The point is now in picture pixels, so stored positions stay correct after the view is
        // resized.
        invert.mapPoints(point);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (areaType == 2) {
                    current = new Stroke(strokeWidth(), manualEraser);
                    current.path.moveTo(point[0], point[1]);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // The pinch starts from the spread at the moment the second finger lands, so the
                // size does not jump.
                lastDistance = distance(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (areaType == 2) {
                    if (current != null) {
                        current.path.lineTo(point[0], point[1]);
                    }
                } else if (event.getPointerCount() > 1) {
                    float distance = distance(event);
                    if (lastDistance > 0) {
                        // The area size scales with the change in finger spread but never drops
                        // below 10 pixels. A spread going from 300 to 450 turns a size of 200 into
                        // 300.
                        areaSize = Math.max(10, areaSize * distance / lastDistance);
                    }
                    lastDistance = distance;
                } else {
                    // One finger moves the centre by the change in picture pixels since the last
                    // event.
                    centerX += point[0] - lastX;
                    centerY += point[1] - lastY;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The last point is reset to the finger that stays down, so the next one-finger
                // move continues from it instead of jumping.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                point[0] = event.getX(keep);
                point[1] = event.getY(keep);
                invert.mapPoints(point);
                break;
            case MotionEvent.ACTION_UP:
                if (current != null) {
                    strokes.add(current);
                    // A newly finished stroke empties the redo list, so redo only replays strokes
                    // undone since the last one drawn.
                    undone.clear();
                    current = null;
                    stackChanged();
                }
                break;
        }
        // Every event records its point here, so the next move's step is measured from it.
        lastX = point[0];
        lastY = point[1];
        invalidate();
        return true;
    }

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
