/*
 * Draws a user photo under a frame image and lets the photo be moved, scaled and rotated, snapping
 * to the centre and to right angles. The frame is fitted inside the view, and the photo is scaled
 * to fill it. Gesture steps are added to transformationMatrix, and matrixTemp is rebuilt as
 * originalMatrix followed by transformationMatrix after each step. bitmapRect is then refreshed
 * from matrixTemp and serves as the pivot and as the anchor for the guide marks. The gesture
 * counters and step values (currentTranslation, dScale, touch and the like) are inherited from
 * GestureView and are shared with it.
 */
package com.prisario.photoeditor.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.prisario.photoeditor.view.editor.GestureView;
import com.widget.library.DensityUtil;

import theme.ThemeColor;

import app.res.DrawableRes;
import app.res.IdRes;

public class PosterView extends GestureView {

    /**
     * frameMatrix fits the frame, originalMatrix fits the photo, and transformationMatrix holds
     * the gestures in view pixels. matrixTemp combines the last two and is the matrix used to draw
     * the photo.
     */
    private Matrix frameMatrix = new Matrix();
    private Matrix originalMatrix = new Matrix();
    private Matrix transformationMatrix = new Matrix();
    private Matrix matrixTemp = new Matrix();
    private Bitmap originalBitmap, frameBitmap;
    private Paint paint, linePaint;
    private PaintFlagsDrawFilter mDrawFilter;
    /**
     * View-space bounds of the photo under matrixTemp, kept current by setBitmapRect after each
     * change to matrixTemp.
     */
    private RectF bitmapRect = new RectF();
    private Drawable lineV, lineH;
    private int viewWidth, viewHeight;
    /**
     * Bounds on the cumulative currentScale, enforced in setScale.
     */
    private static final float MAX_SCALE = 10f;
    private static final float MIN_SCALE = 0.1f;

    public PosterView(Context context) {
        this(context, null);
    }

    public PosterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PosterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Applied to every draw so that the scaled and rotated bitmaps are filtered and their
        // edges smoothed.
        mDrawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        setBackgroundColor(Color.WHITE);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ThemeColor.getColor(context, IdRes.recyclerId));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(context, 1.5f));
        // Dash of 10 px followed by a gap of 5 px.
        linePaint.setPathEffect(new DashPathEffect(new float[]{10, 5}, 0));
        lineV = ThemeColor.getDrawable(context, DrawableRes.lineVertical);
        lineH = ThemeColor.getDrawable(context, DrawableRes.lineHorizontal);
    }

    /**
     * Renders the whole view, including its white background and any guides visible at that
     * moment, into a new bitmap. For example, scale 2 with twice the view's width and height gives
     * a double-resolution copy.
     */
    public Bitmap createBitmap(float scale, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        draw(canvas);
        return bitmap;
    }

    /**
     * Clears all gestures and puts the photo back to its fitted position, then recomputes
     * bitmapRect so the next gesture pivots on the restored centre.
     */
    @Override
    public void doubleTap() {
        currentTranslation[0] = 0f;
        currentTranslation[1] = 0f;
        currentScale = 1f;
        currentRotation = 0f;
        transformationMatrix.reset();
        matrixTemp.set(originalMatrix);
        setBitmapRect();
        invalidate();
    }

    public Bitmap getFrameBitmap() {
        return frameBitmap;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(mDrawFilter);
        // The photo is drawn first so that the frame covers it.
        if (originalBitmap != null) {
            canvas.drawBitmap(originalBitmap, matrixTemp, paint);
        }
        if (frameBitmap != null) {
            canvas.drawBitmap(frameBitmap, frameMatrix, paint);
        }

        // A guide appears only while the offset on that axis is exactly 0, which the snapping in
        // setTranslation produces. Each mark is 10 px wide and 100 px long, placed at the view's
        // edges on the photo's centre line.
        if (touch) {
            if (currentTranslation[0] == 0f) {
                lineV.setBounds((int) bitmapRect.centerX() - 5, 0, (int) bitmapRect.centerX() + 5, 100);
                lineV.draw(canvas);
                lineV.setBounds((int) bitmapRect.centerX() - 5, getHeight() - 100, (int) bitmapRect.centerX() + 5, getHeight());
                lineV.draw(canvas);
            }
            if (currentTranslation[1] == 0f) {
                lineH.setBounds(0, (int) bitmapRect.centerY() - 5, 100, (int) bitmapRect.centerY() + 5);
                lineH.draw(canvas);
                lineH.setBounds(getWidth() - 100, (int) bitmapRect.centerY() - 5, getWidth(), (int) bitmapRect.centerY() + 5);
                lineH.draw(canvas);
            }
            // This is a float remainder: -270 % 90 gives -0.0, which equals 0f, so negative right
            // angles also show the dashed cross from the view centre.
            if (currentRotation % 90 == 0f) {
                canvas.drawLine(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, getHeight() / 4f, linePaint);
                canvas.drawLine(getWidth() / 2f, getHeight() / 2f, getWidth() / 2f, getHeight() * 3 / 4f, linePaint);
                canvas.drawLine(getWidth() / 2f, getHeight() / 2f, getWidth() / 4f, getHeight() / 2f, linePaint);
                canvas.drawLine(getWidth() / 2f, getHeight() / 2f, getWidth() * 3 / 4f, getHeight() / 2f, linePaint);
            }
        }
    }

    /**
     * Both fits depend on the view size, so they are rebuilt here. setOriginalMatrix reapplies
     * transformationMatrix, so the gestures survive a resize.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
        setFrameMatrix();
        setOriginalMatrix();
    }

    /**
     * mapRect gives an axis-aligned box. Once the photo is rotated, the box is larger than the
     * photo, but its centre is still the photo's centre.
     */
    public void setBitmapRect() {
        if (originalBitmap == null)
            return;
        bitmapRect.set(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        matrixTemp.mapRect(bitmapRect);
    }

    /**
     * Replaces both images and clears all gestures. Before layout the view size is 0, so the fits
     * computed here are only usable once onSizeChanged recomputes them.
     */
    public void setBitmaps(Bitmap bitmapOri, Bitmap bitmapFrame) {
        this.originalBitmap = bitmapOri;
        this.frameBitmap = bitmapFrame;
        currentTranslation[0] = 0f;
        currentTranslation[1] = 0f;
        currentScale = 1f;
        currentRotation = 0f;
        transformationMatrix.reset();
        setFrameMatrix();
        setOriginalMatrix();
        invalidate();
    }

    /**
     * Fits the frame entirely inside the view and centres it. For example, a 1000x500 frame in a
     * 1000x1000 view has ratio 2 >= 1, so it gets scale 1 and a y offset of (1000 - 1000/2)/2 =
     * 250.
     */
    public void setFrameMatrix() {
        if (frameBitmap == null) return;
        int oriWidth = frameBitmap.getWidth();
        int oriHeight = frameBitmap.getHeight();
        float widthScale = oriWidth * 1.0f / oriHeight;
        float viewScale = viewWidth * 1.0f / viewHeight;
        frameMatrix.reset();
        if (widthScale >= viewScale) {
            float scale = viewWidth * 1.0f / oriWidth;
            float translationY = (viewHeight - viewWidth / widthScale) / 2;
            frameMatrix.postScale(scale, scale);
            frameMatrix.postTranslate(0, translationY);

        } else {
            float scale = viewHeight * 1.0f / oriHeight;
            float translationX = (viewWidth - viewHeight * widthScale) / 2;
            frameMatrix.postScale(scale, scale);
            frameMatrix.postTranslate(translationX, 0);
        }
    }

    /**
     * Scales the photo to cover the view and centres the overflow. For example, a 2000x1000 photo
     * in a 1000x1000 view gets scale 0.5 and an x offset of (1000 - 1000*2)/2 = -500.
     */
    public void setOriginalMatrix() {
        if (originalBitmap == null) return;
        int oriWidth = originalBitmap.getWidth();
        int oriHeight = originalBitmap.getHeight();
        float widthScale = oriWidth * 1.0f / oriHeight;
        float viewScale = viewWidth * 1.0f / viewHeight;
        float translationX, translationY;
        originalMatrix.reset();
        if (widthScale >= viewScale) {
            float scale = viewHeight * 1.0f / oriHeight;
            translationX = (viewWidth - viewHeight * widthScale) / 2;
            originalMatrix.postScale(scale, scale);
            originalMatrix.postTranslate(translationX, 0);

        } else {
            float scale = viewWidth * 1.0f / oriWidth;
            translationY = (viewHeight - viewWidth / widthScale) / 2;
            originalMatrix.postScale(scale, scale);
            originalMatrix.postTranslate(0, translationY);
        }

        // The gestures are reapplied on top of the new fit.
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
        invalidate();
    }

    /**
     * Degrees accumulated while the rotation rests on a multiple of 90; reset as soon as it leaves
     * one.
     */
    private float rotationTemp;

    @Override
    public void setRotate(float pivotX, float pivotY) {
        // A step that turns toward a nearby right angle is changed so that it lands exactly on
        // that angle. For example, at 87 a step of +1 becomes +3, reaching 90. At -3 a step of +1
        // becomes +3, reaching 0.
        if (dRotation > 0) {
            if (currentRotation < 0 && 0 < Math.abs(currentRotation % 90) && Math.abs(currentRotation % 90) < 5) {
                dRotation = Math.abs(currentRotation % 90);
            }
            if (currentRotation > 0 && 85 < Math.abs(currentRotation % 90)) {
                dRotation = 90 - Math.abs(currentRotation % 90);
            }

        } else {
            if (currentRotation > 0 && 0 < Math.abs(currentRotation % 90) && Math.abs(currentRotation % 90) < 5) {
                dRotation = -Math.abs(currentRotation % 90);
            }
            if (currentRotation < 0 && 85 < Math.abs(currentRotation % 90)) {
                dRotation = Math.abs(currentRotation % 90) - 90;
            }

        }
        // At a right angle, steps are held back until their sum reaches 10 degrees. Only the step
        // that crosses that limit is then applied.
        if (currentRotation % 90 == 0) {
            rotationTemp += dRotation;
            if (Math.abs(rotationTemp) < 10) dRotation = 0;
        } else rotationTemp = 0;
        // Java's % keeps the sign, so 350 + 20 gives 10 and -350 - 20 gives -10.
        currentRotation = (currentRotation + dRotation) % 360;
        // The rotation is post-applied about the photo's current centre, so the photo turns in
        // place.
        transformationMatrix.postRotate(dRotation, bitmapRect.centerX(), bitmapRect.centerY());
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
    }

    @Override
    public void setScale(float scaleX, float scaleY) {
        // Clamps the step so that the product stays within range. For example, at scale 8 a step
        // of 1.5 becomes 1.25, giving 10.
        if (currentScale * dScale > MAX_SCALE) {
            dScale = MAX_SCALE / currentScale;
        } else if (currentScale * dScale < MIN_SCALE) {
            dScale = MIN_SCALE / currentScale;
        }
        currentScale = currentScale * dScale;
        transformationMatrix.postScale(dScale, dScale, bitmapRect.centerX(), bitmapRect.centerY());
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
    }

    /**
     * Pixels of drag accumulated per axis while the offset on that axis is 0.
     */
    private float translationTempX, translationTempY;

    @Override
    public void setTranslation() {
        // A step toward 0 from within 20 px is replaced by the exact remaining distance. For
        // example, at -15 a step of +3 becomes +15.
        if (dTranslationX > 0) {
            if (currentTranslation[0] < 0 && currentTranslation[0] > -20) {
                dTranslationX = 0 - currentTranslation[0];
            }
        } else {
            if (currentTranslation[0] > 0 && currentTranslation[0] < 20) {
                dTranslationX = 0 - currentTranslation[0];
            }
        }
        if (dTranslationY > 0) {
            if (currentTranslation[1] < 0 && currentTranslation[1] > -20) {
                dTranslationY = 0 - currentTranslation[1];
            }
        } else {
            if (currentTranslation[1] > 0 && currentTranslation[1] < 20) {
                dTranslationY = 0 - currentTranslation[1];
            }
        }

        // Once at 0, movement is held back until the drag totals 40 px, so the photo sticks at the
        // centre.
        if (currentTranslation[0] == 0) {
            translationTempX += dTranslationX;
            if (Math.abs(translationTempX) < 40) dTranslationX = 0;
        } else translationTempX = 0;

        if (currentTranslation[1] == 0) {
            translationTempY += dTranslationY;
            if (Math.abs(translationTempY) < 40) dTranslationY = 0;
        } else translationTempY = 0;
        currentTranslation[0] += dTranslationX;
        currentTranslation[1] += dTranslationY;
        // The translation is post-applied, so it moves in screen pixels regardless of the photo's
        // rotation or scale.
        transformationMatrix.postTranslate(dTranslationX, dTranslationY);
        matrixTemp.set(originalMatrix);
        matrixTemp.postConcat(transformationMatrix);
        setBitmapRect();
    }
}
