/*
 * Shows a bitmap fitted above a bottom menu strip, lets two fingers pan, rotate and zoom it, and
 * sends one-finger strokes to the pen picked by action, which edits a separate result bitmap. Each
 * gesture runs the start, move and end handlers in that order. The start handler rebuilds
 * invertMatrix, which the move and end handlers then use to map screen points into image space.
 * Finished edits replace cacheBitmap and are pushed to CutoutHistory. Three matrices are kept in
 * step: originalMatrix fits the image to the view, setMatrix holds the user's gesture transform,
 * and tempMatrix combines the two for drawing.
 */
package com.prisario.backgrounderaser.view.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.widget.library.DensityUtil;

import util.BitmapUtil;
import util.GeometryUtils;
import util.MatrixUtils;
import util.StorageUtils;

import app.brush2.AutoPen;
import app.brush2.EraserPen;
import app.brush2.LassoPen;
import app.brush2.MagicPen;
import app.brush2.SmoothPen;

import res.ResIds;

import com.prisario.photoeditor.view.cutout.CutoutHistory;
import com.widget.library.ToastUtil;

public class CutoutView2 extends View {

    /**
     * Bounds on the scale read from setMatrix, so the user zoom relative to the fitted image stays
     * between 0.3x and 4x; only onZoomEvent enforces them.
     */
    private static final float MIN_SCALE = 0.3f;
    private static final float MAX_SCALE = 4f;

    public MagicPen magicPen;
    public AutoPen autoPen;
    public EraserPen eraserPen;
    public LassoPen lassoPen;
    public SmoothPen smoothPen;
    private Bitmap originalBitmap;
    /**
     * Edited result at the original bitmap's size; null means nothing has been edited yet, and
     * drawing and getCurrentBitmap then fall back to originalBitmap.
     */
    private Bitmap cacheBitmap;
    /**
     * Working copy that exists only between onSmoothStart and onSmoothEnd; it is null otherwise,
     * and mode 5 then draws nothing.
     */
    private Bitmap smoothBitmap;
    /**
     * Set on the canvas in every onDraw so scaled and rotated bitmaps are drawn with anti-aliasing
     * and filtering.
     */
    private final PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int viewWidth;
    private int viewHeight;
    // 0 none, 1 eraser, 2 restore, 3 auto, 4 magic, 5 smooth, 6 lasso
    private int action = 0;
    /**
     * Fits the bitmap into the view; setOriginalMatrix rebuilds it whenever the bitmap or the view
     * size changes.
     */
    private Matrix originalMatrix = new Matrix();
    /**
     * User pan, rotate and zoom in screen space; it is applied after originalMatrix, so tempMatrix
     * maps bitmap pixels to the screen.
     */
    private Matrix setMatrix = new Matrix();
    private Matrix tempMatrix = new Matrix();
    /**
     * Set in onPenStartEvent. For eraser and lasso it is the inverse of setMatrix, which maps
     * touches into fitted, unzoomed space. For auto and magic it is the inverse of tempMatrix,
     * which gives bitmap pixel coordinates.
     */
    private Matrix invertMatrix = new Matrix();
    /**
     * Time of the previous ACTION_DOWN, compared with the next one to detect a double tap.
     */
    private long lastClickTime;
    /**
     * Last seen positions of pointers 0 and 1; onZoomEvent measures deltas, scale and rotation
     * from them, so they must be refreshed on pointer down and on every zoom step.
     */
    private final PointF onePoint = new PointF();
    private final PointF twoPoint = new PointF();
    private final PointF centerPoint = new PointF();
    /**
     * Scratch pair reused for every screen-to-image mapping, so each handler refills it before
     * calling mapPoints.
     */
    private final float[] downPoint = new float[2];
    /**
     * Screen position where cursors and previews are drawn; onSizeChanged centres it so the cursor
     * shows before the first touch.
     */
    private final PointF touchPoint = new PointF();
    private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CutoutViewListener onCutoutViewListener;
    /**
     * Set when a second finger lands and cleared only on ACTION_DOWN or ACTION_UP, so after a
     * pinch the remaining finger neither zooms nor draws until it lifts.
     */
    private boolean zooming;
    /**
     * True while one finger is down and not zooming; eraser and lasso draw their previews only
     * then.
     */
    private boolean touching;
    // true while the current gesture began with a zoom-resetting tap and has no pen stroke
    private boolean penSkipped;

    public CutoutView2(Context context) {
        this(context, null);
    }

    public CutoutView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors end here, so every instance gets one of each pen.
     */
    public CutoutView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bitmapPaint.setDither(true);
        eraserPen = new EraserPen(context);
        autoPen = new AutoPen(context);
        magicPen = new MagicPen(context);
        smoothPen = new SmoothPen(context);
        lassoPen = new LassoPen(context);
    }

    /**
     * Ends the stroke for the current action, commits the result to cacheBitmap and pushes it to
     * history. It also runs when a second finger lands, so the stroke is closed before zooming
     * starts. Actions 0 and 5 return without a redraw.
     */
    private void onPenEndEvent(MotionEvent event) {
        switch (action) {
            case 1:
            case 2:
                downPoint[0] = event.getX();
                // The point is raised by the pen radius so the stroke lands above the fingertip
                // rather than under it; the start and move handlers apply the same offset.
                downPoint[1] = event.getY(0) - eraserPen.getRadius();
                MatrixUtils.mapPoints(invertMatrix, downPoint);
                eraserPen.updatePreviewLayout(viewWidth, downPoint[0], downPoint[1]);
                eraserPen.touchUp(downPoint[0], downPoint[1]);
                if (eraserPen.isDrawing()) {
                    // invertMatrix only maps into fitted space, so the eraser composite needs the
                    // inverse of originalMatrix to reach bitmap pixels.
                    Matrix m = new Matrix();
                    MatrixUtils.invert(originalMatrix, m);
                    cacheBitmap = eraserPen.composite(originalBitmap, cacheBitmap, m, bitmapPaint);
                    eraserPen.clearPath();
                    CutoutHistory.getInstance().pushBitmap(cacheBitmap);
                }
                break;
            case 3:
                if (autoPen.hasSelection()) {
                    downPoint[0] = event.getX();
                    downPoint[1] = event.getY(0) - autoPen.getRadius();
                    MatrixUtils.mapPoints(invertMatrix, downPoint);
                    // A null result leaves cacheBitmap and history as they were.
                    Bitmap bitmap = autoPen.autoSelect(originalBitmap, cacheBitmap, (int) downPoint[0], (int) downPoint[1]);
                    if (bitmap != null) {
                        cacheBitmap = bitmap;
                        CutoutHistory.getInstance().pushBitmap(cacheBitmap);
                    }
                }
                break;
            case 4:
                // Magic already wrote each step into cacheBitmap during moves; here the result is
                // only recorded, and only if some step changed it.
                if (magicPen.isChanged() && cacheBitmap != null) {
                    CutoutHistory.getInstance().pushBitmap(cacheBitmap);
                }
                break;

            case 6:
                if (lassoPen.isMoved()) {
                    downPoint[0] = event.getX();
                    downPoint[1] = event.getY(0);
                    MatrixUtils.mapPoints(invertMatrix, downPoint);
                    lassoPen.updatePreview(viewWidth, downPoint[0], downPoint[1]);
                    lassoPen.closePath(downPoint[0], downPoint[1]);
                    // The points were mapped into fitted space, so originalMatrix is passed to
                    // bring the path onto the bitmap.
                    cacheBitmap = lassoPen.clipBitmapWithPath(originalBitmap, cacheBitmap, originalMatrix);
                    lassoPen.clear();
                    CutoutHistory.getInstance().pushBitmap(cacheBitmap);
                }
                break;
            default:
                return;
        }
        invalidate();
    }

    /**
     * Feeds each move to the active pen, using the invertMatrix set by onPenStartEvent. Mode 3
     * only tracks the finger, because auto selection runs when the finger lifts.
     */
    private void onPenMoveEvent(MotionEvent event) {
        switch (action) {
            case 1:
            case 2:
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);
                downPoint[0] = event.getX(0);
                downPoint[1] = event.getY(0) - eraserPen.getRadius();
                eraserPen.updatePreviewLayout(viewWidth, downPoint[0], downPoint[1]);
                MatrixUtils.mapPoints(invertMatrix, downPoint);
                eraserPen.onMove(downPoint[0], downPoint[1]);
                break;
            case 3:
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);
                break;
            case 4:
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);
                downPoint[0] = event.getX();
                downPoint[1] = event.getY(0) - magicPen.getRadius();
                MatrixUtils.mapPoints(invertMatrix, downPoint);
                // Magic edits on every move, replacing cacheBitmap with what applyMagic returns.
                cacheBitmap = magicPen.applyMagic(originalBitmap, cacheBitmap, (int) downPoint[0], (int) downPoint[1]);
                break;

            case 6:
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);
                downPoint[0] = event.getX(0);
                downPoint[1] = event.getY(0);
                lassoPen.updatePreview(viewWidth, downPoint[0], downPoint[1]);
                MatrixUtils.mapPoints(invertMatrix, downPoint);
                // The lasso adds a curve segment on each move; its points get no radius offset, so
                // the path follows the fingertip itself.
                lassoPen.quadTo(downPoint[0], downPoint[1]);
                break;
            default:
                return;
        }
        invalidate();
    }

    /**
     * Prepares the pen for a new stroke. Eraser, magic and lasso get setMatrix's current scale,
     * and invertMatrix is rebuilt from the matching matrix because the zoom may have changed since
     * the last stroke.
     */
    private void onPenStartEvent(MotionEvent event) {
        switch (action) {
            case 1:
            case 2:
                eraserPen.setScale(MatrixUtils.getScale(setMatrix));
                MatrixUtils.invert(setMatrix, invertMatrix);
                downPoint[0] = event.getX(0);
                downPoint[1] = event.getY(0) - eraserPen.getRadius();
                MatrixUtils.mapPoints(invertMatrix, downPoint);
                eraserPen.updatePreviewLayout(viewWidth, downPoint[0], downPoint[1]);
                eraserPen.startStroke(downPoint[0], downPoint[1]);
                break;
            case 3:
                MatrixUtils.invert(tempMatrix, invertMatrix);
                // The auto pen works on the current result, or on the original while nothing has
                // been edited.
                autoPen.setMask(cacheBitmap == null ? originalBitmap : cacheBitmap);
                break;
            case 4:
                magicPen.setScale(MatrixUtils.getScale(setMatrix));
                MatrixUtils.invert(tempMatrix, invertMatrix);
                // Clears the changed flag so onPenEndEvent pushes history only for edits made in
                // this stroke.
                magicPen.resetChanged();
                break;
            case 6:
                lassoPen.setScale(MatrixUtils.getScale(setMatrix));
                MatrixUtils.invert(setMatrix, invertMatrix);
                downPoint[0] = event.getX(0);
                downPoint[1] = event.getY(0);
                MatrixUtils.mapPoints(invertMatrix, downPoint);
                lassoPen.updatePreview(viewWidth, downPoint[0], downPoint[1]);
                lassoPen.moveTo(downPoint[0], downPoint[1]);
                break;
            default:
                return;
        }
        invalidate();
    }

    /**
     * Applies one step of a two-finger gesture to setMatrix: a translation, then a rotation and a
     * scale around the midpoint of the fingers.
     */
    private void onZoomEvent(MotionEvent event) {
        float dx = event.getX(0) - onePoint.x;
        float dy = event.getY(0) - onePoint.y;
        float dy2 = event.getY(1) - twoPoint.y;
        float dx2 = event.getX(1) - twoPoint.x;

        // When both fingers move the same way the smaller move wins; otherwise the two moves are
        // summed. For example, dx -10 and dx2 -4 give -4, while 6 and -2 give 4, so a pinch pans
        // very little.
        if (dx < 0 && dx2 < 0) {
            dx = Math.max(dx, dx2);
        } else if (dx > 0 && dx2 > 0) {
            dx = Math.min(dx, dx2);
        } else {
            dx = dx + dx2;
        }

        if (dy < 0 && dy2 < 0) {
            dy = Math.max(dy, dy2);
        } else if (dy > 0 && dy2 > 0) {
            dy = Math.min(dy, dy2);
        } else {
            dy = dy + dy2;
        }

        /* 更新中点的点*/
        centerPoint.x = event.getX(0) + (event.getX(1) - event.getX(0)) / 2;
        centerPoint.y = event.getY(0) + (event.getY(1) - event.getY(0)) / 2;
        /* 计算缩放倍数*/
        float scale = GeometryUtils.getTwoPointScale(onePoint.x, onePoint.y, twoPoint.x, twoPoint.y, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        float originScale = MatrixUtils.getScale(setMatrix);
        // Clamps the step so the total stays in range. With setMatrix at 3.5 and a step of 1.5,
        // the product 5.25 exceeds 4, so the step becomes 4/3.5, about 1.14.
        if (originScale * scale > MAX_SCALE) {
            scale = MAX_SCALE / originScale;
        } else if (originScale * scale < MIN_SCALE) {
            scale = MIN_SCALE / originScale;
        }
        float drgress = GeometryUtils.getTwoPointRotation(onePoint.x, onePoint.y, twoPoint.x, twoPoint.y, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        // Stored only after scale and rotation are computed, because both compare the previous
        // finger positions with the current ones.
        onePoint.x = event.getX(0);
        onePoint.y = event.getY(0);
        twoPoint.x = event.getX(1);
        twoPoint.y = event.getY(1);
        setMatrix.postTranslate(dx, dy);
        setMatrix.postRotate(drgress, centerPoint.x, centerPoint.y);
        setMatrix.postScale(scale, scale, centerPoint.x, centerPoint.y);
        // tempMatrix is rebuilt as originalMatrix followed by setMatrix, and every place that
        // changes either matrix repeats this.
        tempMatrix.set(originalMatrix);
        tempMatrix.postConcat(setMatrix);
        setBitmapRect();
        invalidate();
    }

    /**
     * Screen-space bounds of the displayed bitmap, refreshed by setBitmapRect whenever tempMatrix
     * changes.
     */
    private RectF bitmapRect = new RectF();

    private void setBitmapRect() {
        if (originalBitmap == null) {
            return;
        }
        bitmapRect.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        tempMatrix.mapRect(bitmapRect);
    }

    /**
     * Returns the edited result or, before any edit, the original.
     */
    public Bitmap getCurrentBitmap() {
        return cacheBitmap != null ? cacheBitmap : originalBitmap;
    }

    /**
     * Each action has its own drawing, and case 0 draws the current bitmap as it is; nothing is
     * drawn before a bitmap is set.
     */
    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        if (originalBitmap == null) {
            return;
        }
        switch (action) {
            case 1:
            case 2:
                eraserPen.drawLayer(canvas, getWidth(), getHeight(), originalBitmap, cacheBitmap, tempMatrix, setMatrix, bitmapPaint);
                eraserPen.drawCursor(canvas, touchPoint.x, touchPoint.y);
                eraserPen.drawDot(canvas, touchPoint.x, touchPoint.y);
                if (touching) {
                    eraserPen.drawPreview(canvas, getWidth(), getHeight(), originalBitmap, cacheBitmap, tempMatrix, setMatrix, bitmapPaint, touchPoint.x, touchPoint.y);
                }
                break;
            case 3:
                autoPen.drawLayer(canvas, originalBitmap, cacheBitmap, tempMatrix, bitmapPaint);
                autoPen.drawCursor(canvas, touchPoint.x, touchPoint.y);
                autoPen.drawDot(canvas, touchPoint.x, touchPoint.y);
                break;
            case 4:
                magicPen.drawImage(canvas, originalBitmap, cacheBitmap, tempMatrix, bitmapPaint);
                magicPen.drawCursor(canvas, touchPoint.x, touchPoint.y);
                magicPen.drawDot(canvas, touchPoint.x, touchPoint.y);
                break;
            case 6:
                lassoPen.drawBitmapWithPath(canvas, originalBitmap, cacheBitmap, tempMatrix, setMatrix, bitmapPaint);
                if (touching) {
                    lassoPen.drawOutlined(canvas, getWidth(), getHeight(), originalBitmap, cacheBitmap, tempMatrix, setMatrix, bitmapPaint);
                }
                break;
            case 0:
                canvas.drawBitmap(cacheBitmap == null ? originalBitmap : cacheBitmap, tempMatrix, bitmapPaint);
                break;
            case 5:
                // Smoothing mode shows only the working copy, so the image area stays blank
                // outside onSmoothStart to onSmoothEnd.
                if (smoothBitmap != null) {
                    canvas.drawBitmap(smoothBitmap, tempMatrix, bitmapPaint);
                }
                break;
        }
    }

    /**
     * On a resize the fit is recomputed for the new size while setMatrix is kept.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        setOriginalMatrix();
        touchPoint.x = viewWidth / 2f;
        touchPoint.y = viewHeight / 2f;
    }

    /**
     * Needs onSmoothStart first, since smoothBitmap must exist. The array from smoothPen is
     * written with a stride of the bitmap width, so it must hold width times height entries.
     */
    public void onSmoothChange(int progress) {
        int[] data = smoothPen.smooth(progress);
        smoothBitmap.setPixels(data, 0, smoothBitmap.getWidth(), 0, 0, smoothBitmap.getWidth(), smoothBitmap.getHeight());
        invalidate();
    }

    /**
     * Commits the smoothed copy to cacheBitmap and history only if smoothPen reports a change; in
     * both cases the working copy is dropped.
     */
    public void onSmoothEnd() {
        if (smoothPen.isSmoothed()) {
            cacheBitmap = BitmapUtil.copy(smoothBitmap, true);
            smoothBitmap = null;
            invalidate();
            CutoutHistory.getInstance().pushBitmap(cacheBitmap);
        } else {
            smoothBitmap = null;
            invalidate();
        }
    }

    public void onSmoothStart() {
        // Works on a copy, so moving the control changes nothing committed until onSmoothEnd.
        smoothBitmap = BitmapUtil.copy(cacheBitmap != null ? cacheBitmap : originalBitmap, true);
        smoothPen.loadPixels(smoothBitmap);
        invalidate();
    }

    /**
     * Returns true for every event once a bitmap is set, so the move and up events of the gesture
     * keep arriving.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (originalBitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                zooming = false;
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);
                touchPoint.x = event.getX(0);
                touchPoint.y = event.getY(0);
                // a second tap within 250 ms resets the zoom
                penSkipped = System.currentTimeMillis() - lastClickTime < 250;
                // A double tap resets the zoom and marks the gesture so that none of its events
                // reach a pen.
                if (penSkipped) {
                    reset();
                } else {
                    onPenStartEvent(event);
                }
                // Updated on every down, so a third quick tap also counts as a double tap.
                lastClickTime = System.currentTimeMillis();
                if (onCutoutViewListener != null) {
                    onCutoutViewListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming) {
                    // While zooming, moves with fewer than two pointers are ignored.
                    if (event.getPointerCount() == 2) {
                        onZoomEvent(event);
                    }
                } else {
                    touchPoint.x = event.getX(0);
                    touchPoint.y = event.getY(0);
                    if (!penSkipped) {
                        onPenMoveEvent(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                touching = false;
                zooming = false;
                if (!penSkipped) {
                    onPenEndEvent(event);
                }
                if (onCutoutViewListener != null) {
                    onCutoutViewListener.onTouchUp();
                }
                break;
            // A second finger switches to zooming and hides the previews. Auto and lasso pens are
            // reset before onPenEndEvent runs, and that call then ends any eraser stroke.
            case MotionEvent.ACTION_POINTER_DOWN:
                touching = false;
                zooming = true;
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);
                twoPoint.x = event.getX(1);
                twoPoint.y = event.getY(1);
                if (action == 3) {
                    autoPen.reset();
                } else if (action == 6) {
                    lassoPen.reset();
                }
                if (!penSkipped) {
                    onPenEndEvent(event);
                }
                break;
        }
        return true;
    }

    /**
     * Clears the user transform so the image goes back to its fitted position.
     */
    public void reset() {
        setMatrix.reset();
        tempMatrix.set(originalMatrix);
        tempMatrix.postConcat(setMatrix);
        setBitmapRect();
        invalidate();
    }

    /**
     * Only 1 and 2 change the eraser mode, to 0 and 1; other values just switch the drawing and
     * touch handling.
     */
    public void setAction(int action) {
        this.action = action;
        if (action == 1) {
            eraserPen.setMode(0);
        } else if (action == 2) {
            eraserPen.setMode(1);
        }
        invalidate();
    }

    /**
     * Null clears the edit so the original shows. Otherwise the file is loaded into the existing
     * cacheBitmap, which is created at the original's size if absent, so originalBitmap must
     * already be set.
     */
    public void setCacheFilePath(String url) {
        if (url == null) {
            cacheBitmap = null;
        } else {
            if (cacheBitmap == null) {
                cacheBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            BitmapUtil.loadFromFile(cacheBitmap, url);
        }
        invalidate();
    }

    public void setOnCutoutViewListener(CutoutViewListener onCutoutViewListener) {
        this.onCutoutViewListener = onCutoutViewListener;
    }

    /**
     * Resets the user transform and refits the new bitmap; cacheBitmap is left as it was.
     */
    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
        setMatrix.reset();
        setOriginalMatrix();
        invalidate();
    }

    /**
     * Fits the bitmap, keeping its aspect ratio, into the view minus a 100 dp bottom strip, with
     * 20 dp padding.
     */
    public void setOriginalMatrix() {
        if (originalBitmap == null) {
            return;
        }
        int padding = DensityUtil.dp2px(getContext(), 20f);
        int bottomMenu = DensityUtil.dp2px(getContext(), 100f);
        int bw = originalBitmap.getWidth();
        int bh = originalBitmap.getHeight();
        float translateX, translateY;
        float scale;
        // A bitmap wider than the area is fitted by width. For example, with a 1080x1920 view, 60
        // px padding, a 300 px strip and a 2000x1000 bitmap: scale = (1080-120)/2000 = 0.48, x =
        // 60, y = (1620-480)/2 = 570.
        if (bw / (float) bh > viewWidth / (float) (viewHeight - bottomMenu)) {
            scale = (viewWidth - padding * 2) / (float) bw;
            translateX = padding;
            translateY = ((float) (viewHeight - bottomMenu) - bw * scale / (bw / (float) bh)) / 2;
        } else {
            scale = (viewHeight - bottomMenu - padding * 2) / (float) bh;
            // bh*scale*(bw/bh) is the scaled width, which is centred horizontally.
            translateX = (viewWidth - bh * scale * (bw / (float) bh)) / 2;
            translateY = padding;
        }
        originalMatrix.setScale(scale, scale);
        originalMatrix.postTranslate(translateX, translateY);
        tempMatrix.set(originalMatrix);
        tempMatrix.postConcat(setMatrix);
        setBitmapRect();
    }

    /**
     * Replaces cacheBitmap with the segmentation result, scaled evenly by the width ratio; a
     * 512-wide result on a 2048-wide original scales by 4. With 50000000 or less available storage
     * it shows a tip and returns null, and the new result is shown but not pushed to history.
     * Otherwise it returns what pushBitmap returns.
     */
    public String setSegmentBitmap(Bitmap segmentBitmap) {
        cacheBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cacheBitmap);
        Matrix m = new Matrix();
        float scale = cacheBitmap.getWidth() / (float) segmentBitmap.getWidth();
        m.setScale(scale, scale);
        canvas.drawBitmap(segmentBitmap, m, null);
        invalidate();
        if (StorageUtils.getAvailableSize() <= 50000000L) {
            ToastUtil.showToast(getContext(), ResIds.low_storage_tip);
            return null;
        }
        return CutoutHistory.getInstance().pushBitmap(cacheBitmap);
    }

    /**
     * Notified on every touch down, double taps included, and on ACTION_UP.
     */
    public interface CutoutViewListener {
        void onTouchUp();

        void onTouchDown();
    }
}
