/*
 * Shows a bitmap fitted into the area above a bottom menu and lets the user edit it with an
 * EraserPen. One finger draws a stroke. A second finger ends the stroke and pans, rotates and
 * zooms the view. A tap within 250 ms of the previous one resets the view. Three matrices work
 * together: originalMatrix fits the bitmap, setMatrix collects gestures, and tempMatrix is the two
 * combined and is used for drawing. Each finished stroke is drawn into cacheBitmap and pushed to
 * CutoutHistory, and setCacheFilePath loads a stored state back. Touches do nothing until
 * setOriginalBitmap has given a bitmap.
 */
package com.prisario.photoeditor.view.cutout;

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

import pen.EraserPen;
import util.BitmapUtil;
import util.GeometryUtils;
import util.MatrixUtils;

public class CutoutView extends View {

    /**
     * Adds anti-aliasing and bitmap filtering to every paint drawn on the canvas in onDraw.
     */
    private final PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private int action = 0;

    //-------------------------------------- bitmap


    private Bitmap originalBitmap;
    /**
     * The edited result. It is null until the first stroke or after setCacheFilePath(null); while
     * it is null, the original is shown unchanged.
     */
    private Bitmap cacheBitmap;

    /**
     * Fits the bitmap inside the view with padding. It is rebuilt on every size change or new
     * bitmap.
     */
    private Matrix originalMatrix = new Matrix();

    /**
     * Holds only the user's pan, rotate and zoom, applied after the fit.
     */
    private Matrix setMatrix = new Matrix();
    /**
     * originalMatrix followed by setMatrix. Used for drawing and for bitmapRect.
     */
    private Matrix tempMatrix = new Matrix();
    private RectF bitmapRect = new RectF();
    /**
     * Inverse of setMatrix, taken at the start of each stroke. Touch points are mapped through it
     * into the fitted, gesture-free space.
     */
    private Matrix invertMatrix = new Matrix();

    private long lastClickTime;

    //-------------------------------------- 拖动和缩放

    private static final float MIN_SCALE = .3f;
    private static final float MAX_SCALE = 4.0f;
    /**
     * 滑动事件判定起始点
     */
    private final PointF onePoint = new PointF();
    /**
     * The last positions of the first and second pointer. Moves are measured against onePoint, and
     * zoom deltas against both.
     */
    private final PointF twoPoint = new PointF();

    private final PointF centerPoint = new PointF();

    private final float[] downPoint = new float[2];
    /**
     * Screen position of the cursor and magnifier. It is recentred whenever the size changes.
     */
    private final PointF touchPoint = new PointF();

    //-------------------------------------- 画笔
    private Paint bitmapPaint;
    public EraserPen eraserPen;
    private OnCutoutViewListener onCutoutViewListener;

    public CutoutView(Context context) {
        this(context, null);
    }

    public CutoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setDither(true);
        eraserPen = new EraserPen(context);
    }

    /**
     * Ends the stroke at pointer 0, shifted by the pen's vertical offset and mapped through
     * invertMatrix. A stroke that left a path is drawn into cacheBitmap and recorded in the
     * history. A stroke with no path records nothing.
     */
    private void onPenEndEvent(MotionEvent event) {
        downPoint[0] = event.getX();
        downPoint[1] = event.getY(0) - eraserPen.getOffsetY();
        MatrixUtils.mapPoints(invertMatrix, downPoint);
        eraserPen.updateMagnifier(viewWidth, downPoint[0], downPoint[1]);
        eraserPen.touchUp(downPoint[0], downPoint[1]);

        if (eraserPen.hasPath()) {
            Matrix matrix = new Matrix();
            MatrixUtils.copy(originalMatrix, matrix);
            // The pen receives a fresh copy of the fit matrix, so originalMatrix itself is never
            // handed out. The returned bitmap replaces cacheBitmap.
            cacheBitmap = eraserPen.drawPathOnBitmap(originalBitmap, cacheBitmap, matrix, bitmapPaint);
            eraserPen.clearPath();


            // pushBitmap copies the pixels, so later strokes on cacheBitmap do not alter the
            // stored state.
            CutoutHistory.getInstance().pushBitmap(cacheBitmap);

        }
        invalidate();
    }

    private void onPenMoveEvent(MotionEvent event) {
        onePoint.x = event.getX(0);
        onePoint.y = event.getY(0);

        downPoint[0] = event.getX(0);
        downPoint[1] = event.getY(0) - eraserPen.getOffsetY();
        // The magnifier receives the offset screen point here, before it is mapped.
        eraserPen.updateMagnifier(viewWidth, downPoint[0], downPoint[1]);
        MatrixUtils.mapPoints(invertMatrix, downPoint);
        eraserPen.touchMove(downPoint[0], downPoint[1]);

        invalidate();
    }

    /**
     * Takes the gesture scale for the pen and inverts setMatrix once. Later move and end events
     * reuse this inverse.
     */
    private void onPenStartEvent(MotionEvent event) {
        eraserPen.setScale(MatrixUtils.getScale(setMatrix));
        MatrixUtils.invert(setMatrix, invertMatrix);
        downPoint[0] = event.getX(0);
        downPoint[1] = event.getY(0) - eraserPen.getOffsetY();
        MatrixUtils.mapPoints(invertMatrix, downPoint);
        eraserPen.updateMagnifier(viewWidth, downPoint[0], downPoint[1]);
        eraserPen.touchDown(downPoint[0], downPoint[1]);

        invalidate();
    }


    private void onZoomEvent(MotionEvent event) {

        float z_dx1 = event.getX(0) - onePoint.x;
        float zy_dy1 = event.getY(0) - onePoint.y;
        float zx_dx2 = event.getX(1) - twoPoint.x;
        float zy_dy2 = event.getY(1) - twoPoint.y;

        // 计算两指是指否往同一个方向移动,并且获取移动的距离xy
        float pinch_x;
        float pinch_y;
        // If both fingers move the same way, the smaller shift is used; otherwise the shifts are
        // added. For example, x shifts of -10 and -4 give -4, while +10 and -10 give 0.
        if (z_dx1 < 0 && zx_dx2 < 0) {
            pinch_x = Math.max(z_dx1, zx_dx2);
        } else if (z_dx1 > 0 && zx_dx2 > 0) {
            pinch_x = Math.min(z_dx1, zx_dx2);
        } else {
            pinch_x = z_dx1 + zx_dx2;
        }

        if (zy_dy1 < 0 && zy_dy2 < 0) {
            pinch_y = Math.max(zy_dy1, zy_dy2);
        } else if (zy_dy1 > 0 && zy_dy2 > 0) {
            pinch_y = Math.min(zy_dy1, zy_dy2);
        } else {
            pinch_y = zy_dy1 + zy_dy2;
        }

        // The midpoint between the fingers is the pivot for rotating and scaling.
        centerPoint.x = event.getX(0) + ((event.getX(1) - event.getX(0)) / 2.0f);
        centerPoint.y = event.getY(0) + ((event.getY(1) - event.getY(0)) / 2.0f);

        //计算缩放
        float scale = GeometryUtils.getTwoPointScale(onePoint.x, onePoint.y, twoPoint.x, twoPoint.y,
                event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        float previousScale = MatrixUtils.getScale(setMatrix);
        float tempScale = previousScale * scale;
        // Keeps the total gesture scale within 0.3 to 4. With a previous scale of 3.5 and a step
        // of 1.2, the product 4.2 is too high, so the step becomes 4 / 3.5, about 1.143.
        if (tempScale > MAX_SCALE) {
            scale = MAX_SCALE / previousScale;
        } else if (tempScale < MIN_SCALE) {
            scale = MIN_SCALE / previousScale;
        }

        //计算旋转
        float rotation = GeometryUtils.getTwoPointRotation(onePoint.x, onePoint.y, twoPoint.x, twoPoint.y,
                event.getX(0), event.getY(0), event.getX(1), event.getY(1));

        // Stored so that the next move measures its deltas from here.
        onePoint.x = event.getX(0);
        onePoint.y = event.getY(0);
        twoPoint.x = event.getX(1);
        twoPoint.y = event.getY(1);

        //缩放和旋转平移
        setMatrix.postTranslate(pinch_x, pinch_y);
        setMatrix.postRotate(rotation, centerPoint.x, centerPoint.y);
        setMatrix.postScale(scale, scale, centerPoint.x, centerPoint.y);

        tempMatrix.set(originalMatrix);
        tempMatrix.postConcat(setMatrix);

        setBitmapRect();
        invalidate();
    }

    private void setBitmapRect() {
        if (originalBitmap == null) return;
        bitmapRect.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        // mapRect gives the axis-aligned screen bounds, which enclose the bitmap even when it is
        // rotated.
        tempMatrix.mapRect(bitmapRect);
    }

    //-------------------------------------- BITMAP

    public Bitmap getCurrentBitmap() {
        return cacheBitmap != null ? cacheBitmap : originalBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The filter is set before the null check, so it applies to anything drawn.
        canvas.setDrawFilter(mDrawFilter);

        if (originalBitmap == null) return;
        eraserPen.drawBitmap(canvas, getWidth(), getHeight(), originalBitmap, cacheBitmap, tempMatrix, setMatrix, bitmapPaint);
        eraserPen.drawCursor(canvas, touchPoint.x, touchPoint.y);
        eraserPen.drawCursorBorder(canvas, touchPoint.x, touchPoint.y);
        // The magnifier shows only during a single-finger stroke. touching is cleared when a
        // second finger goes down and on finger up.
        if (touching) {
            eraserPen.drawMagnifier(canvas, getWidth(), getHeight(), originalBitmap, cacheBitmap, tempMatrix, setMatrix, bitmapPaint, touchPoint.x, touchPoint.y);
        }
    }

    private int viewWidth;
    private int viewHeight;

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Recomputes the fit for the new size and centres the cursor.
        setOriginalMatrix();
        touchPoint.x = viewWidth / 2f;
        touchPoint.y = viewHeight / 2f;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false without a bitmap means the view receives no more events of this gesture.
        if (originalBitmap == null)
            return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                zooming = false;

                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);

                touchPoint.x = event.getX(0);
                touchPoint.y = event.getY(0);

                // A down within 250 ms of the previous down resets the view instead of starting a
                // stroke. lastClickTime is updated on every down, so each further quick tap resets
                // again.
                boolean doubleClick = System.currentTimeMillis() - lastClickTime < 250;
                if (doubleClick) {
                    reset();
                } else {
                    //开始触摸
                    onPenStartEvent(event);
                }

                lastClickTime = System.currentTimeMillis();
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN: {
                touching = false;
                zooming = true;

                onePoint.x = event.getX(0);
                onePoint.y = event.getY(0);
                twoPoint.x = event.getX(1);
                twoPoint.y = event.getY(1);
                //第二根手指按下时结束当前笔画
                onPenEndEvent(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Moves of 5 px or less on both axes from onePoint are dropped. onePoint is
                // updated on each handled move, so every accepted step is more than 5 px in x or
                // y.
                if (Math.abs(event.getX(0) - onePoint.x) > 5 || Math.abs(event.getY(0) - onePoint.y) > 5) {
                    if (zooming) {
                        // Zooming needs exactly two pointers; with three, moves are ignored.
                        if (event.getPointerCount() == 2) {
                            onZoomEvent(event);
                        }
                    } else {

                        touchPoint.x = event.getX(0);
                        touchPoint.y = event.getY(0);
                        onPenMoveEvent(event);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                touching = false;
                zooming = false;
                onPenEndEvent(event);
                break;
            }
        }

        return true;
    }

    private boolean touching;
    private boolean zooming;

    public void reset() {
        setMatrix.reset();
        // With setMatrix cleared, tempMatrix equals the fit alone.
        tempMatrix.set(originalMatrix);
        tempMatrix.postConcat(setMatrix);
        setBitmapRect();
        invalidate();
    }

    public void setAction(int action) {
        this.action = action;
        // Only 0 and 1 change the pen mode. Any other value is stored and leaves the mode as it
        // was.
        if (action == 0) {
            eraserPen.setMode(0);
        } else if (action == 1) {
            eraserPen.setMode(1);
        }
        invalidate();
    }

    /**
     * A non-null path needs originalBitmap to be set. cacheBitmap is allocated once at that size
     * and filled from the file. A null path removes the edits from view.
     */
    public void setCacheFilePath(String cachePath) {
        if (cachePath == null) {
            cacheBitmap = null;
        } else {
            if (cacheBitmap == null) {
                cacheBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }
            BitmapUtil.loadFromFile(cacheBitmap, cachePath);
        }
        invalidate();
    }

    public void setOnCutoutViewListener(OnCutoutViewListener onCutoutViewListener) {
    }


    public void setOriginalBitmap(Bitmap originalBitmap) {
        this.originalBitmap = originalBitmap;
        // Clears the gestures left from the previous image.
        setMatrix.reset();
        setOriginalMatrix();
        invalidate();
    }

    public void setOriginalMatrix() {
        if (originalBitmap == null)
            return;

        int padding = DensityUtil.dp2px(getContext(), 20);
        int bottomMenuHeight = DensityUtil.dp2px(getContext(), 100);

        int bitmapWidth = originalBitmap.getWidth();
        int bitmapHeight = originalBitmap.getHeight();

        float scale = 0;
        float translateX = 0;
        float translateY = 0;
        float bitmapRatio = bitmapWidth / ((float) bitmapHeight);
        // Wider than the space above the menu means fit to width. With 1 px per dp, a 1000 x 1100
        // view leaves 1000 px of height. A 2000 x 1000 bitmap has ratio 2 > 1, so scale = 960/2000
        // = 0.48, translateX = 20 and translateY = (1000 - 480)/2 = 260.
        if (bitmapRatio > viewWidth / ((float) (viewHeight - bottomMenuHeight))) {
            scale = (viewWidth - 2 * padding) / ((float) bitmapWidth);
            translateX = padding;
            translateY = ((viewHeight - bottomMenuHeight) - scale * bitmapWidth / bitmapRatio) / 2f;
        } else {
            scale = ((viewHeight - bottomMenuHeight) - 2 * padding) / ((float) bitmapHeight);
            translateY = padding;
            // Centres the fitted bitmap across the full view width.
            translateX = (viewWidth - scale * bitmapHeight * bitmapRatio) / 2f;
        }

        originalMatrix.setScale(scale, scale);
        originalMatrix.postTranslate(translateX, translateY);
        tempMatrix.set(originalMatrix);
        tempMatrix.postConcat(setMatrix);
        setBitmapRect();
    }

    public interface OnCutoutViewListener {
    }


}
