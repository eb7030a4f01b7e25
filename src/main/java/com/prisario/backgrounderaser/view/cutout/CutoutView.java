/*
 * Shows a photo fitted into the view, lets two fingers pan, rotate and zoom it, and lets one
 * finger drive the editing pen that the current action selects. The edited result is kept in
 * cacheBitmap, and originalBitmap stays the source. Drawing uses tempMatrix, rebuilt as
 * originalMatrix (the fit) followed by setMatrix (the user's transform) each time either one
 * changes. onTouchEvent routes each gesture to start, move and end pen handlers, which map screen
 * points back through an inverse matrix taken at stroke start. Each committed edit replaces
 * cacheBitmap and is pushed to the shared CutoutHistory.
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

import com.prisario.backgrounderaser.activity.CutoutActivity;
import com.prisario.photoeditor.view.cutout.CutoutHistory;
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

import app.res2.ResStyle;
import com.widget.library.ToastUtil;

/**
 * Gestures change only setMatrix; tempMatrix is never edited directly and is always recomputed
 * from the other two matrices.
 */
public class CutoutView extends View {

    /**
     * Set on every canvas in onDraw, so bitmaps drawn through scaled or rotated matrices get
     * anti-aliased edges and filtered sampling.
     */
    private final PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    /**
     * These bound the scale read from setMatrix, the user's zoom on top of the fit; the fit scale
     * in originalMatrix is not counted, so the on-screen scale can fall outside them.
     */
    private static final float MAX_SCALE = 8.0f;
    private static final float MIN_SCALE = 0.3f;

    // 0 移动, 1/2 橡皮擦, 3 自动, 4 魔术棒, 5 平滑, 6 套索
    private int action = 0;
    /**
     * Set only in onSizeChanged and read by setOriginalMatrix and the pen preview layouts, so both
     * are zero before the first layout.
     */
    private int viewWidth, viewHeight;
    private CutoutActivity mActivity;

    /**
     * cacheBitmap is null until an edit or a setter creates it; every layer and pen uses it in
     * preference to originalBitmap when it exists.
     */
    private Bitmap originalBitmap, cacheBitmap;
    /**
     * originalMatrix fits the bitmap into the view, setMatrix holds the user's pan, rotation and
     * zoom in view coordinates, and tempMatrix, originalMatrix followed by setMatrix, is the
     * matrix every layer is drawn with.
     */
    private Matrix originalMatrix = new Matrix(), setMatrix = new Matrix(), tempMatrix = new Matrix();
    private RectF bitmapRect = new RectF();
    /**
     * aiMaskPaint tints the alpha-only AI mask: an alpha bitmap is drawn in the paint's colour,
     * and setAlpha(120) replaces the 0x88 alpha given in that colour.
     */
    private Paint bitmapPaint, aiMaskPaint;

    // 逆矩阵，用于把触摸点映射到图片坐标
    private Matrix invertMatrix = new Matrix();

    // 记录双指操作
    private final PointF onePoint = new PointF();
    /**
     * These hold the previous finger positions; onZoomEvent overwrites them after each move, so
     * its offsets, scale and angle are steps since the last event, not since the gesture began.
     */
    private final PointF twoPoint = new PointF();
    private final PointF centerPoint = new PointF();

    // 记录单指操作
    private final float[] downPoint = new float[2];
    /**
     * View-space position of the drawn dot, cursor and magnifier; onSizeChanged starts it at the
     * view centre.
     */
    private final PointF touchPoint = new PointF();
    /**
     * touching is true only during a one-finger gesture and gates the eraser magnifier and the
     * lasso outline; zooming is set by a second finger and stays set until ACTION_UP, because
     * ACTION_POINTER_UP is not handled.
     */
    private boolean zooming, touching;

    private OnCutoutViewListener onCutoutViewListener;

    // 边缘侦测
    private Bitmap smoothBitmap;

    // 保存ai
    private Bitmap aiMaskBitmap;
    private boolean showAiMask;

    private boolean touchable = true;
    /**
     * Time of the last accepted ACTION_DOWN; a new down within 250 ms of it resets the zoom
     * instead of starting a stroke.
     */
    private long lastClickTime;
    // true while the current gesture began with a zoom-resetting tap and has no pen stroke
    private boolean penSkipped;

    /**
     * Called at the start and end of every accepted gesture, including taps that only reset the
     * zoom.
     */
    public interface OnCutoutViewListener {
        void onTouchDown();

        void onTouchUp();
    }

    public CutoutView(Context context) {
        this(context, null);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The cast throws ClassCastException unless the view gets a CutoutActivity context; that
        // activity's isBlackStyle() is read whenever an eraser or lasso stroke starts.
        mActivity = (CutoutActivity) context;

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setDither(true);

        aiMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        aiMaskPaint.setDither(true);
        aiMaskPaint.setColor(0x88FB5062);
        aiMaskPaint.setAlpha(120);

        // setAction only switches which of these pens the draw and touch handlers call.
        eraserPen = new EraserPen(context);
        autoPen = new AutoPen(context);
        magicPen = new MagicPen(context);
        smoothPen = new SmoothPen(context);
        lassoPen = new LassoPen(context);
    }


    public void setOnCutoutViewListener(OnCutoutViewListener onCutoutViewListener) {
        this.onCutoutViewListener = onCutoutViewListener;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        if (originalBitmap == null) {
            return;
        }
        // Each action draws its own layer; action 5 draws only smoothBitmap, so the view is blank
        // while that is null, and any other unlisted value draws nothing.
        switch (action) {
            case 0:
                // The AI mask overlay appears only over an existing cutout and only after
                // setShowAiMask(true).
                if (cacheBitmap != null) {
                    canvas.drawBitmap(cacheBitmap, tempMatrix, bitmapPaint);
                    if (showAiMask && aiMaskBitmap != null) {
                        canvas.drawBitmap(aiMaskBitmap, tempMatrix, aiMaskPaint);
                    }
                } else {
                    canvas.drawBitmap(originalBitmap, tempMatrix, bitmapPaint);
                }
                break;
            case 1:
            case 2:
                // The eraser gets setMatrix as well as tempMatrix because its stroke points are
                // kept in the space before the user transform.
                eraserPen.drawLayer(canvas, getWidth(), getHeight(), originalBitmap, cacheBitmap, tempMatrix, setMatrix, bitmapPaint);
                // 绘制画笔
                eraserPen.drawDot(canvas, touchPoint.x, touchPoint.y);
                eraserPen.drawCursor(canvas, touchPoint.x, touchPoint.y);
                // 绘制放大镜
                if (touching) {
                    eraserPen.drawPreview(canvas, getWidth(), getHeight(), originalBitmap, cacheBitmap, tempMatrix, setMatrix, bitmapPaint, touchPoint.x, touchPoint.y);
                }
                break;
            case 3:
                autoPen.drawLayer(canvas, originalBitmap, cacheBitmap, tempMatrix, bitmapPaint);
                // 绘制画笔
                autoPen.drawDot(canvas, touchPoint.x, touchPoint.y);
                autoPen.drawCursor(canvas, touchPoint.x, touchPoint.y);
                break;
            case 4:
                magicPen.drawImage(canvas, originalBitmap, cacheBitmap, tempMatrix, bitmapPaint);
                // 绘制画笔
                magicPen.drawDot(canvas, touchPoint.x, touchPoint.y);
                magicPen.drawCursor(canvas, touchPoint.x, touchPoint.y);
                break;
            case 6:
                lassoPen.drawBitmapWithPath(canvas, originalBitmap, cacheBitmap, tempMatrix, setMatrix, bitmapPaint);
                if (touching) {
                    lassoPen.drawOutlined(canvas, getWidth(), getHeight(), originalBitmap, cacheBitmap, tempMatrix, setMatrix, bitmapPaint);
                }
                break;
            case 5:
                if (smoothBitmap != null) {
                    canvas.drawBitmap(smoothBitmap, tempMatrix, bitmapPaint);
                }
                break;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the event unconsumed, so no later events of this gesture arrive
        // and neither listener callback fires.
        if (!touchable || originalBitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN://手指第一次触摸到屏幕
                touching = true;
                zooming = false;
                // 记录当前坐标
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);
                touchPoint.x = event.getX(0);
                touchPoint.y = event.getY(0);
                // 触笔
                penSkipped = System.currentTimeMillis() - lastClickTime < 250;
                if (penSkipped) {
                    reset();
                } else {
                    onPenStartEvent(event);
                }
                // Updated on every down, including a resetting one, so a third quick tap also
                // resets instead of drawing.
                lastClickTime = System.currentTimeMillis();
                if (onCutoutViewListener != null) {
                    onCutoutViewListener.onTouchDown();
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN://手指第二次触摸到屏幕
                // A second finger turns the gesture into a zoom and ends the pen stroke at once;
                // the auto and lasso pens are reset before that end handler runs.
                touching = false;
                zooming = true;
                // 记录当前坐标
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);
                twoPoint.x = event.getX(1);
                twoPoint.y = event.getY(1);
                // 重置记录点
                if (action == 3) {
                    autoPen.reset();
                }
                if (action == 6) {
                    lassoPen.reset();
                }
                if (!penSkipped) {
                    onPenEndEvent(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (zooming) {
                    // Only exactly two pointers drive the zoom; with three fingers, or one left
                    // after the other lifts, moves are ignored until ACTION_UP.
                    if (event.getPointerCount() == 2) {
                        onZoomEvent(event);
                    }
                } else {
                    // touchPoint follows the finger even when penSkipped is set.
                    touchPoint.x = event.getX(0);
                    touchPoint.y = event.getY(0);
                    if (!penSkipped) {
                        onPenMoveEvent(event);
                    }
                }
                break;
            case MotionEvent.ACTION_UP://手指最后一个离开屏幕时
                touching = false;
                zooming = false;
                if (!penSkipped) {
                    onPenEndEvent(event);
                }
                if (onCutoutViewListener != null) {
                    onCutoutViewListener.onTouchUp();
                }
                break;
        }
        return true;
    }

    /*
       双指滑动/缩放
    */
    private void onZoomEvent(MotionEvent event) {
        // 获取当前距离
        float offsetX = event.getX(0) - onePoint.x;
        float offsetY = event.getY(0) - onePoint.y;

        float offsetX2 = event.getX(1) - twoPoint.x;
        float offsetY2 = event.getY(1) - twoPoint.y;

        // Per-axis pan: when both fingers move the same way the smaller move is used, e.g. offsets
        // -5 and -3 give -3; when they move opposite ways or one is still, the offsets are summed,
        // e.g. 4 and -4 give 0, so a pure pinch does not pan.
        float dx, dy;
        if (offsetX < 0 && offsetX2 < 0) {
            dx = Math.max(offsetX, offsetX2);
        } else if (offsetX > 0 && offsetX2 > 0) {
            dx = Math.min(offsetX, offsetX2);
        } else {
            dx = offsetX + offsetX2;
        }

        if (offsetY < 0 && offsetY2 < 0) {
            dy = Math.max(offsetY, offsetY2);
        } else if (offsetY > 0 && offsetY2 > 0) {
            dy = Math.min(offsetY, offsetY2);
        } else {
            dy = offsetY + offsetY2;
        }

        // 旋转中心点
        centerPoint.x = event.getX(0) + (event.getX(1) - event.getX(0)) / 2;
        centerPoint.y = event.getY(0) + (event.getY(1) - event.getY(0)) / 2;
        // 缩放比例
        float scale = GeometryUtils.getTwoPointScale(onePoint.x, onePoint.y, twoPoint.x, twoPoint.y, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        // The step scale is clamped so the accumulated zoom stays within MIN_SCALE..MAX_SCALE: at
        // a current scale of 7, a step of 1.5 would give 10.5, so it is cut to 8/7, about 1.14.
        float originalScale = MatrixUtils.getScale(setMatrix);
        if (originalScale * scale > MAX_SCALE) {
            scale = MAX_SCALE / originalScale;
        }
        if (originalScale * scale < MIN_SCALE) {
            scale = MIN_SCALE / originalScale;
        }

        // 旋转角度
        float angle = GeometryUtils.getTwoPointRotation(onePoint.x, onePoint.y, twoPoint.x, twoPoint.y, event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        // 更新坐标
        onePoint.x = event.getX(0);
        onePoint.y = event.getY(0);

        twoPoint.x = event.getX(1);
        twoPoint.y = event.getY(1);


        // The step goes after the existing user transform: pan first, then rotation and scale
        // about the current midpoint of the fingers. tempMatrix is then rebuilt so drawing, and
        // strokes started later, use the new zoom.
        setMatrix.postTranslate(dx, dy);
        setMatrix.postRotate(angle, centerPoint.x, centerPoint.y);
        setMatrix.postScale(scale, scale, centerPoint.x, centerPoint.y);

        tempMatrix.set(originalMatrix);
        tempMatrix.postConcat(setMatrix);
        setBitmapRect();

        invalidate();
    }

    /*
        触笔开始
     */
    private void onPenStartEvent(MotionEvent event) {
        // The inverse is taken once per stroke here and reused by the move and end handlers.
        // Eraser and lasso invert only setMatrix, giving points in the fitted view space that
        // their composite steps carry into pixels with originalMatrix; auto and magic invert
        // tempMatrix, giving bitmap pixels directly. Actions 0 and 5 return without redrawing.
        switch (action) {
            case 1:
            case 2: {
                eraserPen.setPattern(mActivity.isBlackStyle());
                eraserPen.setScale(MatrixUtils.getScale(setMatrix));
                MatrixUtils.invert(setMatrix, invertMatrix);

                downPoint[0] = event.getX(0);
                // The stroke point is one brush radius above the touch; the move and end handlers
                // apply the same offset, so the stroke stays continuous.
                downPoint[1] = event.getY(0) - eraserPen.getRadius();
                MatrixUtils.mapPoints(invertMatrix, downPoint);

                eraserPen.updatePreviewLayout(viewWidth, downPoint[0], downPoint[1]);
                eraserPen.startStroke(downPoint[0], downPoint[1]);
                break;
            }
            case 3: {
                MatrixUtils.invert(tempMatrix, invertMatrix);
                // The auto pen gets the current result as its mask, or the original if nothing has
                // been edited yet.
                autoPen.setMask(cacheBitmap != null ? cacheBitmap : originalBitmap);
                break;
            }
            case 4: {
                magicPen.setScale(MatrixUtils.getScale(setMatrix));
                MatrixUtils.invert(tempMatrix, invertMatrix);
                // Clearing the changed flag lets the end handler push history only if this stroke
                // altered the cutout.
                magicPen.resetChanged();
                break;
            }
            case 6: {
                lassoPen.setTexture(mActivity.isBlackStyle());
                lassoPen.setScale(MatrixUtils.getScale(setMatrix));

                MatrixUtils.invert(setMatrix, invertMatrix);

                downPoint[0] = event.getX(0);
                downPoint[1] = event.getY(0);
                MatrixUtils.mapPoints(invertMatrix, downPoint);

                lassoPen.updatePreview(viewWidth, downPoint[0], downPoint[1]);
                // The lasso path starts at the touch point itself, with no radius offset, mapped
                // out of the user transform.
                lassoPen.moveTo(downPoint[0], downPoint[1]);
                break;
            }
            default:
                return;
        }
        invalidate();
    }

    /*
        触笔执行
     */
    private void onPenMoveEvent(MotionEvent event) {
        // Each pen case stores the latest touch in onePoint; actions 0 and 5 return without
        // redrawing.
        switch (action) {
            case 1:
            case 2: {
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);

                downPoint[0] = event.getX(0);
                downPoint[1] = event.getY(0) - eraserPen.getRadius();

                eraserPen.updatePreviewLayout(viewWidth, downPoint[0], downPoint[1]);

                MatrixUtils.mapPoints(invertMatrix, downPoint);
                eraserPen.onMove(downPoint[0], downPoint[1]);
                break;
            }
            // The auto pen does nothing while moving; its selection is made where the finger
            // lifts.
            case 3: {
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);
                break;
            }
            case 4: {
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);

                downPoint[0] = event.getX();
                downPoint[1] = event.getY(0) - magicPen.getRadius();

                MatrixUtils.mapPoints(invertMatrix, downPoint);
                // Magic is applied on every move, and cacheBitmap is replaced each time with the
                // pen's result; the mapped point is cast to int, truncating to a pixel index.
                // History is recorded only at stroke end.
                cacheBitmap = magicPen.applyMagic(originalBitmap, cacheBitmap, (int) downPoint[0], (int) downPoint[1]);
                break;
            }
            case 6: {
                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);

                downPoint[0] = event.getX(0);
                downPoint[1] = event.getY(0);
                lassoPen.updatePreview(viewWidth, downPoint[0], downPoint[1]);

                MatrixUtils.mapPoints(invertMatrix, downPoint);
                lassoPen.quadTo(downPoint[0], downPoint[1]);
                break;
            }
            default:
                return;
        }
        invalidate();
    }

    /*
        触笔结束
     */
    private void onPenEndEvent(MotionEvent event) {
        // The end point is read from pointer index 0 with the same offsets as the start and move
        // handlers.
        switch (action) {
            case 1:
            case 2: {
                downPoint[0] = event.getX();
                downPoint[1] = event.getY(0) - eraserPen.getRadius();

                MatrixUtils.mapPoints(invertMatrix, downPoint);
                eraserPen.updatePreviewLayout(viewWidth, downPoint[0], downPoint[1]);
                eraserPen.touchUp(downPoint[0], downPoint[1]);
                // Only a stroke the pen reports as drawn is composited: the inverse of
                // originalMatrix carries the path from fitted view space into bitmap pixels. The
                // path is cleared and the result pushed, giving one history entry per stroke.
                if (eraserPen.isDrawing()) {
                    Matrix m = new Matrix();
                    MatrixUtils.invert(originalMatrix, m);
                    cacheBitmap = eraserPen.composite(originalBitmap, cacheBitmap, m, bitmapPaint);
                    eraserPen.clearPath();

                    CutoutHistory.getInstance().pushBitmap(cacheBitmap);
                }
                break;
            }
            case 3: {
                // Selection happens at the lift point shifted up by one radius; a null result
                // leaves cacheBitmap and history as they were.
                if (autoPen.hasSelection()) {
                    downPoint[0] = event.getX();
                    downPoint[1] = event.getY(0) - autoPen.getRadius();

                    MatrixUtils.mapPoints(invertMatrix, downPoint);
                    Bitmap bitmap = autoPen.autoSelect(originalBitmap, cacheBitmap, (int) downPoint[0], (int) downPoint[1]);
                    if (bitmap != null) {
                        cacheBitmap = bitmap;
                        CutoutHistory.getInstance().pushBitmap(cacheBitmap);
                    }
                }
                break;
            }
            case 4: {
                // The magic pen already changed cacheBitmap during the moves; this only records
                // the result once per stroke.
                if (magicPen.isChanged() && cacheBitmap != null) {
                    CutoutHistory.getInstance().pushBitmap(cacheBitmap);
                }
                break;
            }
            case 6: {
                // A lasso that never moved is dropped; otherwise the path is closed at the lift
                // point, the cutout is clipped with it through originalMatrix, and the pen is
                // cleared.
                if (lassoPen.isMoved()) {
                    downPoint[0] = event.getX();
                    downPoint[1] = event.getY(0);

                    MatrixUtils.mapPoints(invertMatrix, downPoint);
                    lassoPen.updatePreview(viewWidth, downPoint[0], downPoint[1]);
                    lassoPen.closePath(downPoint[0], downPoint[1]);

                    cacheBitmap = lassoPen.clipBitmapWithPath(originalBitmap, cacheBitmap, originalMatrix);
                    lassoPen.clear();

                    CutoutHistory.getInstance().pushBitmap(cacheBitmap);
                }
                break;
            }
            default:
                return;
        }
        invalidate();
    }

    /**
     * 获取结果图
     */
    public Bitmap getCurrentBitmap() {
        // Returns the original when no edit has been made.
        return cacheBitmap != null ? cacheBitmap : originalBitmap;
    }

    /**
     * 重置
     */
    public void reset() {
        // Only the user's pan, rotation and zoom are cleared; edits in cacheBitmap are kept.
        setMatrix.reset();
        tempMatrix.set(originalMatrix);
        tempMatrix.postConcat(setMatrix);
        setBitmapRect();
        invalidate();
    }

    /**
     * 设置图片缓存地址
     */
    public void setCacheFilePath(String cacheFilePath) {
        // A null path drops the cutout so the original shows again. Otherwise an existing
        // cacheBitmap is reused, or one the size of the original is created, which needs
        // setOriginalBitmap to have been called.
        if (cacheFilePath == null) {
            cacheBitmap = null;
        } else {
            if (cacheBitmap == null) {
                cacheBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            BitmapUtil.loadFromFile(cacheBitmap, cacheFilePath);
        }
        invalidate();
    }

    /**
     * 更新原始图片
     */
    public void setOriginalBitmap(Bitmap originalBitmap) {
        // Replacing the source also discards the user transform; cacheBitmap is left as it is.
        this.originalBitmap = originalBitmap;
        setMatrix.reset();
        setOriginalMatrix();
        invalidate();
    }

    /**
     * 设置原始矩阵信息
     */
    public void setOriginalMatrix() {
        if (originalBitmap == null) {
            return;
        }

        // Example with padding 40 px and heightPadding 200 px, a 1080x1920 view and a 2000x1000
        // bitmap: aspect 2 exceeds 1080/1720, so scale = (1080 - 80) / 2000 = 0.5, dx = 40 and dy
        // = (1720 - 500) / 2 = 610.
        int padding = DensityUtil.dp2px(getContext(), 20f);
        int heightPadding = DensityUtil.dp2px(getContext(), 100f);
        float scale;
        float dx, dy;
        // The image is fitted into the area above a strip of heightPadding at the bottom: a wider
        // image fills the width minus padding and is centred vertically, otherwise it fills the
        // height minus padding and is centred horizontally.
        if (originalBitmap.getWidth() * 1.0f / originalBitmap.getHeight() > viewWidth * 1.0f / (viewHeight - heightPadding)) {
            scale = (viewWidth - padding * 2) * 1.0f / originalBitmap.getWidth();
            dx = padding;
            // The second term is the scaled bitmap height, written as scaled width divided by the
            // aspect ratio.
            dy = ((viewHeight - heightPadding) * 1.0f - originalBitmap.getWidth() * scale / (originalBitmap.getWidth() * 1.0f / originalBitmap.getHeight())) / 2;
        } else {
            scale = (viewHeight - heightPadding - padding * 2) * 1.0f / originalBitmap.getHeight();
            dx = (viewWidth - originalBitmap.getHeight() * scale * (originalBitmap.getWidth() * 1.0f / originalBitmap.getHeight())) / 2;
            dy = padding;
        }
        // Scale first and translate after, so dx and dy are in view pixels.
        originalMatrix.setScale(scale, scale);
        originalMatrix.postTranslate(dx, dy);

        // setMatrix is kept on top of the new fit, so a resize keeps the user's zoom.
        tempMatrix.set(originalMatrix);
        tempMatrix.postConcat(setMatrix);
        setBitmapRect();
    }

    public void setShowAiMask(boolean showAiMask) {
        this.showAiMask = showAiMask;
        invalidate();
    }

    /**
     * 保存ai抠图
     */
    public String setSegmentBitmap(Bitmap bitmap) {
        // The segmentation replaces any earlier edits. Its scale comes from the widths only and is
        // applied to both axes, e.g. a 500-wide segmentation over a 2000-wide original is scaled
        // by 4. aiMaskBitmap keeps its alpha for the overlay.
        cacheBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cacheBitmap);
        Matrix m = new Matrix();
        float scale = cacheBitmap.getWidth() * 1.0f / bitmap.getWidth();
        m.setScale(scale, scale);
        canvas.drawBitmap(bitmap, m, null);
        aiMaskBitmap = cacheBitmap.extractAlpha(null, null);
        invalidate();
        // 检查内存是否足够
        if (StorageUtils.getAvailableSize() <= 50000000L) {
            ToastUtil.showToast(getContext(), ResStyle.storageNotEnough);
        } else {
            return CutoutHistory.getInstance().pushBitmap(cacheBitmap);
        }
        return null;
    }

    /**
     * 设置抠图图片
     */
    public void setCutoutBitmap(Bitmap bitmap) {
        // Same as setSegmentBitmap but leaves the AI mask unchanged and returns nothing.
        cacheBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cacheBitmap);
        Matrix m = new Matrix();
        float scale = cacheBitmap.getWidth() * 1.0f / bitmap.getWidth();
        m.setScale(scale, scale);
        canvas.drawBitmap(bitmap, m, null);
        invalidate();
        // 检查内存是否足够
        if (StorageUtils.getAvailableSize() <= 50000000L) {
            ToastUtil.showToast(getContext(), ResStyle.storageNotEnough);
        } else {
            CutoutHistory.getInstance().pushBitmap(cacheBitmap);
        }
    }

    /**
     * 设置绘制动作
     */
    public void setAction(int action) {
        // Actions 1 and 2 share the eraser pen and differ only in its mode; other actions leave
        // that mode unchanged.
        this.action = action;
        if (action == 1) {
            eraserPen.setMode(0);
        } else if (action == 2) {
            eraserPen.setMode(1);
        }
        invalidate();
    }

    /**
     * 设置原始图片范围
     */
    private void setBitmapRect() {
        // bitmapRect becomes the screen-space bounds of the shown bitmap, the enclosing
        // axis-aligned box when it is rotated, and is recomputed each time tempMatrix changes.
        if (originalBitmap == null) {
            return;
        }
        bitmapRect.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        tempMatrix.mapRect(bitmapRect);
    }

    /*
        边缘侦测
     */
    public void onSmoothStart() {
        // Smoothing works on a copy of the current result, so cacheBitmap is untouched until
        // onSmoothEnd commits it.
        smoothBitmap = BitmapUtil.copy(cacheBitmap != null ? cacheBitmap : originalBitmap, true);
        smoothPen.loadPixels(smoothBitmap);
        invalidate();
    }

    public void onSmoothEnd() {
        // Either way smoothBitmap is dropped, so the action 5 layer is blank until onSmoothStart
        // runs again.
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

    public void onSmoothChange(int value) {
        // Needs onSmoothStart first, since smoothBitmap is null otherwise; the array must hold
        // width times height pixels, written row by row with a stride of the width.
        int[] pixels = smoothPen.smooth(value);
        smoothBitmap.setPixels(pixels, 0, smoothBitmap.getWidth(), 0, 0, smoothBitmap.getWidth(), smoothBitmap.getHeight());
        invalidate();
    }

    /**
     * Public so callers can adjust pen settings directly; the constructor creates them.
     */
    public AutoPen autoPen;
    public EraserPen eraserPen;
    public MagicPen magicPen;
    public SmoothPen smoothPen;
    public LassoPen lassoPen;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // setOriginalMatrix returns early if no bitmap is set; a bitmap set before the first
        // layout, when the view size is still zero, is fitted again here with the real size.
        viewWidth = w;
        viewHeight = h;
        setOriginalMatrix();
        touchPoint.x = viewWidth / 2f;
        touchPoint.y = viewHeight / 2f;
    }

    public void setTouchable(boolean touchable) {
        // While false, onTouchEvent returns false and the view ignores gestures.
        this.touchable = touchable;
    }

}
