/*
 * Shows a bitmap that the user can pan, pinch-zoom, rotate and double-tap between a fit size and a
 * fill size, snapping to the centre and to right angles. Two preset matrices are derived from the
 * view and bitmap sizes, and originalMatrix holds one of them. transformationMatrix accumulates
 * gesture steps, and matrixTemp, their concatenation, is what onDraw draws with. After each change
 * setBitmapRect re-maps the bitmap bounds, so the next scale or rotation pivots on the current
 * on-screen centre. A bitmap must be set before any gesture method runs, because setBitmapRect
 * reads its size.
 */
package com.prisario.backgrounderaser.view.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.prisario.photoeditor.view.editor.GestureView;
import com.widget.library.DensityUtil;

import androidx.core.content.ContextCompat;
import app.res2.ResColor;
import app.res2.ResDrawable;

public class CutoutPreviewView extends GestureView {

    /**
     * Limits apply to currentScale, the zoom relative to originalMatrix, which is reset to 1
     * whenever the base matrix changes.
     */
    private static final float MAX_SCALE = 10.0f;
    private static final float MIN_SCALE = 0.1f;

    private int viewWidth;
    private int viewHeight;

    private Matrix defaultMaxMatrix = new Matrix(); // 原始显示中的最大矩阵
    private Matrix defaultMinMatrix = new Matrix(); // 原始显示中的最小矩阵
    private Matrix originalMatrix = new Matrix(); // 原始矩阵
    private Matrix transformationMatrix = new Matrix(); // 位移矩阵
    /**
     * Holds originalMatrix followed by transformationMatrix; it must be rebuilt after either
     * changes, or drawing and bitmapRect go stale.
     */
    private Matrix matrixTemp = new Matrix();

    /**
     * Axis-aligned on-screen bounds of the bitmap under matrixTemp; its centre is the pivot for
     * scaling and rotation and the anchor for the guide lines.
     */
    private RectF bitmapRect = new RectF();

    /**
     * Applied to the canvas in onDraw so that scaled or rotated bitmap edges are anti-aliased and
     * filtered.
     */
    private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private Drawable lineV;
    private Drawable lineH;

    //原始图片
    private Bitmap originalBitmap;

    public CutoutPreviewView(Context context) {
        this(context, null);
    }

    public CutoutPreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutoutPreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setColor(ContextCompat.getColor(context, ResColor.guideLineColor));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(context, 1f));//线宽
        // Dashes are 10 px drawn, 5 px gap.
        linePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));//虚线
        lineV = ContextCompat.getDrawable(context, ResDrawable.guideLineVertical);
        lineH = ContextCompat.getDrawable(context, ResDrawable.guideLineHorizontal);
        // Multiplies each channel by the guide colour and adds nothing, so white parts of the
        // drawables take on that colour.
        lineV.setColorFilter(new LightingColorFilter(ContextCompat.getColor(context, ResColor.guideLineColor), 0));
        lineH.setColorFilter(new LightingColorFilter(ContextCompat.getColor(context, ResColor.guideLineColor), 0));
    }

    /**
     * 图片默认是最小尺寸的，双击图片放大至最大尺寸
     */
    @Override
    public void doubleTap() {
        Matrix fMatrix;
        Matrix sMatrix;
        // Only the untouched fit state counts as minimum; any pan, zoom or rotation, or the fill
        // state, sends the image back to fit.
        if (transformationMatrix.isIdentity() && originalMatrix.equals(defaultMinMatrix)) {//为最小尺寸时
            fMatrix = originalMatrix;
            sMatrix = defaultMaxMatrix;
        } else {//为最大尺寸时
            fMatrix = originalMatrix;
            sMatrix = defaultMinMatrix;
        }
        fMatrix.set(sMatrix);
        // All gesture state is cleared so the new base is shown plainly; matrixTemp can copy
        // originalMatrix directly because the transformation is identity.
        currentTranslation[0] = 0;
        currentTranslation[1] = 0;
        currentScale = 1;
        currentRotation = 0;
        transformationMatrix.reset();
        matrixTemp.set(originalMatrix);
        setBitmapRect();
        invalidate();
    }

    /**
     * 设置图片缩放倍数
     */
    public void setScale(float mScale) {
        // With currentScale 8 and mScale 2, 16 exceeds 10, so mScale becomes 1.25 and currentScale
        // ends at exactly 10.
        if (currentScale * mScale > MAX_SCALE) {//最大不超过MAX_SCALE
            mScale = MAX_SCALE / currentScale;
        } else if (currentScale * mScale < MIN_SCALE) {//最小不小于MIN_SCALE
            mScale = MIN_SCALE / currentScale;
        }
        currentScale *= mScale;
        // Scaling around the current on-screen centre keeps the image in place while it grows or
        // shrinks.
        transformationMatrix.postScale(mScale, mScale, bitmapRect.centerX(), bitmapRect.centerY());
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
        invalidate();
    }

    /**
     * 手势缩放时，设置图片缩放倍数
     */
    @Override
    public void setScale(float mScaleX, float mScaleY) {
        // The same clamp as setScale(float), applied to the gesture delta dScale.
        if (currentScale * dScale > MAX_SCALE) {//最大不超过MAX_SCALE
            dScale = MAX_SCALE / currentScale;
        } else if (dScale * currentScale < MIN_SCALE) {//最小不小于MIN_SCALE
            dScale = MIN_SCALE / currentScale;
        }
        currentScale *= dScale;
        transformationMatrix.postScale(dScale, dScale, bitmapRect.centerX(), bitmapRect.centerY());
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
    }

    /**
     * Accumulate movement attempted while locked at a right angle or at zero offset; the lock
     * releases only once the sum passes its threshold.
     */
    private float rotationTemp;
    private float translationTempX;
    private float translationTempY;

    @Override
    public void setRotate(float mRotationX, float mRotationY) {

        // Snaps in when within 5° of a multiple of 90: at 87° turning clockwise, dRotation becomes
        // 3 and the result is 90°; at -92° it becomes 2, giving -90°.
        if (dRotation > 0) {//顺时针
            if (currentRotation < 0 && 0 < Math.abs(currentRotation % 90) && Math.abs(currentRotation % 90) < 5) {
                dRotation = Math.abs(currentRotation % 90);
            }
            if (currentRotation > 0 && 85 < Math.abs(currentRotation % 90)) {
                dRotation = 90 - Math.abs(currentRotation % 90);
            }
        } else {//逆时针
            if (currentRotation > 0 && 0 < Math.abs(currentRotation % 90) && Math.abs(currentRotation % 90) < 5) {
                dRotation = -Math.abs(currentRotation % 90);
            }
            if (currentRotation < 0 && 85 < Math.abs(currentRotation % 90)) {
                dRotation = Math.abs(currentRotation % 90) - 90;
            }
        }
        // While exactly on a multiple of 90, steps are absorbed until their running total reaches
        // 10°, so small jitters do not unlock the angle.
        if (currentRotation % 90 == 0) {//吸附效果
            rotationTemp += dRotation;
            if (Math.abs(rotationTemp) < 10) {//超过10°不吸附
                dRotation = 0;
            }
        } else {
            rotationTemp = 0;
        }

        currentRotation += dRotation;
        // Java's remainder keeps the dividend's sign, so the angle stays within -360 to 360; for
        // example -370 becomes -10.
        currentRotation %= 360;
        transformationMatrix.postRotate(dRotation, bitmapRect.centerX(), bitmapRect.centerY());
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
    }

    @Override
    public void setTranslation() {
        // Snaps to zero offset when within 20 px of it and moving towards it: an x offset of -12
        // with a rightward step yields a step of 12.
        if (dTranslationX > 0) {//向右
            if (currentTranslation[0] < 0 && currentTranslation[0] > -20) {
                dTranslationX = -currentTranslation[0];
            }
        } else {//向左
            if (currentTranslation[0] > 0 && currentTranslation[0] < 20) {
                dTranslationX = -currentTranslation[0];
            }
        }
        if (dTranslationY > 0) {//向下
            if (currentTranslation[1] < 0 && currentTranslation[1] > -20) {
                dTranslationY = -currentTranslation[1];
            }
        } else {//向上
            if (currentTranslation[1] > 0 && currentTranslation[1] < 20) {
                dTranslationY = -currentTranslation[1];
            }
        }

        // At zero offset, steps are absorbed until their sum reaches 40 px, holding the image
        // centred against small drags.
        if (currentTranslation[0] == 0) {//吸附效果
            translationTempX += dTranslationX;
            if (Math.abs(translationTempX) < 40) {//超过40不吸附
                dTranslationX = 0;
            }
        } else {
            translationTempX = 0;
        }
        if (currentTranslation[1] == 0) {
            translationTempY += dTranslationY;
            if (Math.abs(translationTempY) < 40) {
                dTranslationY = 0;
            }
        } else {
            translationTempY = 0;
        }

        currentTranslation[0] += dTranslationX;
        currentTranslation[1] += dTranslationY;
        // Post-translation moves the image in screen space, after the scale and rotation already
        // accumulated.
        transformationMatrix.postTranslate(dTranslationX, dTranslationY);
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
    }

    @Override
    public void onDraw(Canvas canvas) {
        //设置抗锯齿效果
        canvas.setDrawFilter(mDrawFilter);
        // Nothing is drawn until a bitmap has been set.
        if (originalBitmap != null) {
            canvas.drawBitmap(originalBitmap, matrixTemp, paint);
            if (touch) {//拖动手势时
                if (currentTranslation[0] == 0) {
                    // Draws 10 px wide, 100 px long segments at the top and bottom edges, aligned
                    // with the bitmap's centre x, when the horizontal offset is zero.
                    lineV.setBounds((int) bitmapRect.centerX() - 5, 0, (int) bitmapRect.centerX() + 5, 100);
                    lineV.draw(canvas);
                    lineV.setBounds((int) bitmapRect.centerX() - 5, getHeight() - 100, (int) bitmapRect.centerX() + 5, getHeight());
                    lineV.draw(canvas);
                }
                if (currentTranslation[1] == 0) {
                    lineH.setBounds(0, (int) bitmapRect.centerY() - 5, 100, (int) bitmapRect.centerY() + 5);
                    lineH.draw(canvas);
                    lineH.setBounds(getWidth() - 100, (int) bitmapRect.centerY() - 5, getWidth(), (int) bitmapRect.centerY() + 5);
                    lineH.draw(canvas);
                }
                // Draws a dashed cross through the centre, reaching a quarter of the bounding
                // box's width and height in each direction.
                if (currentRotation % 90 == 0) {
                    canvas.drawLine(bitmapRect.centerX(), bitmapRect.centerY(), bitmapRect.centerX(), bitmapRect.centerY() - bitmapRect.height() / 4, linePaint);
                    canvas.drawLine(bitmapRect.centerX(), bitmapRect.centerY(), bitmapRect.centerX(), bitmapRect.centerY() + bitmapRect.height() / 4, linePaint);
                    canvas.drawLine(bitmapRect.centerX(), bitmapRect.centerY(), bitmapRect.centerX() - bitmapRect.width() / 4, bitmapRect.centerY(), linePaint);
                    canvas.drawLine(bitmapRect.centerX(), bitmapRect.centerY(), bitmapRect.centerX() + bitmapRect.width() / 4, bitmapRect.centerY(), linePaint);
                }
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Stored before the recomputation because setOriginalMatrix reads these sizes.
        this.viewWidth = w;
        this.viewHeight = h;
        // A bitmap set before layout was fitted against zero sizes; recomputing here corrects
        // that, but it also discards any gestures.
        if (originalBitmap != null) {
            setOriginalMatrix();
        }
    }

    public void setBitmapRect() {
        // originalBitmap must be non-null here.
        bitmapRect.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        // For a rotated image this gives the bounding box, whose centre is still the mapped centre
        // of the bitmap.
        matrixTemp.mapRect(bitmapRect);
    }

    public void setOriginalBitmap(Bitmap originalBitmap) {
        // Replacing the bitmap clears all gestures and shows it at fit size.
        this.originalBitmap = originalBitmap;
        setOriginalMatrix();
    }

    public void setOriginalMatrix() {
        int bW = originalBitmap.getWidth();
        int bH = originalBitmap.getHeight();
        float widthAdapted;
        float heightAdapted;
        // Compares aspect ratios: a 1000×500 bitmap in a 1000×2000 view has ratio 2 ≥ 0.5, so the
        // fit scale is 1 with a y shift of (2000 − 500)/2 = 750, and the fill scale is 4.
        if (bW / ((float) bH) >= viewWidth / (float) viewHeight) {
            widthAdapted = viewWidth / (float) bW;
            defaultMinMatrix.setScale(widthAdapted, widthAdapted);
            defaultMinMatrix.postTranslate(0, (viewHeight - viewWidth / (bW / (float) bH)) / 2);

            heightAdapted = viewHeight / (float) bH;
            // Negative when filling, e.g. (1000 − 4000)/2 = −1500, centring the overflow so both
            // sides are cropped equally.
            float dw = (viewWidth - viewHeight * (bW / (float) bH)) / 2;
            defaultMaxMatrix.setScale(heightAdapted, heightAdapted);
            defaultMaxMatrix.postTranslate(dw, 0);
        } else {
            // For relatively taller bitmaps the roles swap: fit scales by height and fill scales
            // by width.
            widthAdapted = viewHeight / (float) bH;
            defaultMinMatrix.setScale(widthAdapted, widthAdapted);
            defaultMinMatrix.postTranslate((viewWidth - viewHeight * (bW / (float) bH)) / 2, 0);

            heightAdapted = viewWidth / (float) bW;
            float dh = (viewHeight - viewWidth / (bW / (float) bH)) / 2;
            defaultMaxMatrix.setScale(heightAdapted, heightAdapted);
            defaultMaxMatrix.postTranslate(0, dh);
        }
        originalMatrix.set(defaultMinMatrix);

        transformationMatrix.reset();
        currentScale = 1;
        currentRotation = 0;
        currentTranslation[0] = 0;
        currentTranslation[1] = 0;
        matrixTemp.set(originalMatrix);
        // The transformation was just reset, so matrixTemp equals originalMatrix here.
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
        invalidate();
    }


}
