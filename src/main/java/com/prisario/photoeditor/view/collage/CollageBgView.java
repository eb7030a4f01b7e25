/*
 * Paints the collage background from bgObject, which holds a color Integer, a Drawable, a Shader
 * or a Bitmap, and onDraw picks the drawing path by its runtime type. The color, gradient and
 * tiled-shader setters build that value and clear the other kinds' fields. The path setters only
 * record bookkeeping and leave the bitmap to setImageBg or setBlurProgress. Bitmaps are
 * center-cropped through bgMatrix, which is refitted when the bitmap or the size changes, and
 * getBgParams and setBgParams copy the whole state out and back in.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.color.ColorEntity;

import target.BackgroundTarget;
import utils.BlurUtils;
import utils.GradientUtils;

public class CollageBgView extends View implements BackgroundTarget {

    private Object bgObject;
    private Bitmap blurBitmap;
    private int blurProgress;
    private ColorEntity gradientColorEntity;
    private String imagePath;
    private boolean isPickerColor;
    private int shaderDrawableId;
    private Matrix bgMatrix;
    private String blurImagePath;
    private Paint paint;

    public CollageBgView(Context context) {
        super(context);
        init();
    }

    public CollageBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CollageBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Starts as an Integer, so until a setter runs onDraw takes the solid color branch.
        bgObject = -1;
        bgMatrix = new Matrix();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public Object getBgObject() {
        return bgObject;
    }

    public BgParams getBgParams() {
        return new BgParams(bgObject, isPickerColor, gradientColorEntity, shaderDrawableId, imagePath, blurImagePath, blurBitmap, blurProgress);
    }

    public String getBlurImagePath() {
        return blurImagePath;
    }

    public int getBlurProgress() {
        return blurProgress;
    }

    public ColorEntity getGradientColorEntity() {
        return gradientColorEntity;
    }

    public String getImagePath() {
        return imagePath;
    }

    public int getShaderDrawableId() {
        return shaderDrawableId;
    }

    public boolean isPickerColor() {
        return isPickerColor;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (bgObject instanceof Integer) {
            canvas.drawColor((Integer) bgObject);
        } else if (bgObject instanceof Drawable) {
            ((Drawable) bgObject).setBounds(0, 0, getWidth(), getHeight());
            ((Drawable) bgObject).draw(canvas);
        } else if (bgObject instanceof Shader) {
            paint.setShader((Shader) bgObject);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        } else if (bgObject instanceof Bitmap) {
            // Clears any shader left on the shared paint by an earlier Shader background before
            // the bitmap is drawn with it.
            paint.setShader(null);
            canvas.drawBitmap((Bitmap) bgObject, bgMatrix, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A fit computed before layout used a zero size, so the matrix is rebuilt here for the
        // real size.
        if (bgObject instanceof Bitmap) {
            setBackgroundBitmapFitView(w, h);
        }
        // A radial gradient's radius is the larger view side, so it is rebuilt on resize;
        // getColor1 equal to 1 is the radial case.
        if (gradientColorEntity != null && gradientColorEntity.getColor1() == 1) {
            bgObject = GradientUtils.createRadialGradient(gradientColorEntity.getColors(), Math.max(getWidth(), getHeight()));
        }
    }

    /**
     * Center-crops by scaling with the larger of the two side ratios and splitting the overflow
     * evenly. For a 1000x500 view and a 400x400 bitmap, the scale is 2.5, the height 1000
     * overshoots by 500 and the bitmap shifts up 250. At zero size, as before layout, the ratio is
     * NaN, the else branch runs and the scale is 0.
     */
    public void setBackgroundBitmapFitView(int w, int h) {
        if (bgObject instanceof Bitmap) {
            Bitmap bitmap = (Bitmap) bgObject;
            bgMatrix.reset();
            if (w * 1.0f / h > bitmap.getWidth() * 1.0f / bitmap.getHeight()) { //视图比图片宽：按宽度缩放，垂直居中
                float scale = w * 1.0f / bitmap.getWidth();
                float h2 = h - bitmap.getHeight() * scale;
                bgMatrix.postScale(scale, scale);
                bgMatrix.postTranslate(0, h2 / 2);
            } else {
                float scale = h * 1.0f / bitmap.getHeight();
                float w2 = w - bitmap.getWidth() * scale;
                bgMatrix.postScale(scale, scale);
                bgMatrix.postTranslate(w2 / 2, 0);
            }
        }
    }

    /**
     * Restores a state taken with getBgParams; the bitmap is refitted because bgMatrix is not part
     * of the params.
     */
    public void setBgParams(BgParams bgParams) {
        this.bgObject = bgParams.getBgObject();
        this.isPickerColor = bgParams.isPickerColor();
        this.gradientColorEntity = bgParams.getGradientColorEntity();
        this.shaderDrawableId = bgParams.getShaderDrawableId();
        this.imagePath = bgParams.getImagePath();
        this.blurImagePath = bgParams.getBlurImagePath();
        this.blurBitmap = bgParams.getBlurBitmap();
        this.blurProgress = bgParams.getBlurProgress();

        if (bgObject instanceof Bitmap) {
            setBackgroundBitmapFitView(getWidth(), getHeight());
        }
        invalidate();
    }

    /**
     * Stores the blur source without changing what is drawn; setBlurProgress reads it, so this
     * must be called first.
     */
    public void setBlurBg(Bitmap blurBitmap) {
        this.blurBitmap = blurBitmap;
    }

    /**
     * Records the path only: bgObject is unchanged, nothing is redrawn, and blurBitmap and
     * blurProgress are kept.
     */
    public void setBlurImagePath(String blurImagePath) {
        this.isPickerColor = false;
        this.gradientColorEntity = null;
        this.shaderDrawableId = 0;
        this.imagePath = null;
        this.blurImagePath = blurImagePath;
    }

    public void setBlurProgress(int blurProgress) {
        // Progress is multiplied by 25, so progress 2 passes 50; each call blurs the stored source
        // again, not the previous result.
        bgObject = BlurUtils.blur(blurBitmap, blurProgress * 25);
        this.blurProgress = blurProgress;
        setBackgroundBitmapFitView(getWidth(), getHeight());
        invalidate();
    }

    public void setColorBg(int color, boolean isPickerColor) {
        bgObject = color;
        this.isPickerColor = isPickerColor;
        this.gradientColorEntity = null;
        this.shaderDrawableId = 0;
        this.imagePath = null;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
        invalidate();
    }

    public void setGradientBg(ColorEntity gradientColorEntity) {
        // getColor1 chooses the kind: 0 builds a linear gradient with getColor2 as its extra
        // argument, anything else a radial one sized by the larger view side.
        this.bgObject = gradientColorEntity.getColor1() == 0 ? GradientUtils.createLinearGradient(gradientColorEntity.getColors(), gradientColorEntity.getColor2()) : GradientUtils.createRadialGradient(gradientColorEntity.getColors(), Math.max(getWidth(), getHeight()));
        this.isPickerColor = false;
        this.gradientColorEntity = gradientColorEntity;
        this.shaderDrawableId = 0;
        this.imagePath = null;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
        invalidate();
    }

    @Override
    public void setImageBg(Bitmap bitmap) {
        // Swaps in the bitmap without touching the path or blur fields, which callers set
        // separately.
        this.bgObject = bitmap;
        setBackgroundBitmapFitView(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Like setBlurImagePath this only records the path, but it also drops any blur source and
     * progress.
     */
    public void setImagePath(String imagePath) {
        this.isPickerColor = false;
        this.gradientColorEntity = null;
        this.shaderDrawableId = 0;
        this.imagePath = imagePath;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
    }

    public void setShaderBg(int resId) {
        // Decodes the resource and tiles it in both directions; resId is kept so getBgParams can
        // report it.
        BitmapShader bitmapShader = new BitmapShader(BitmapFactory.decodeResource(getContext().getResources(), resId), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        this.bgObject = bitmapShader;
        this.isPickerColor = false;
        this.gradientColorEntity = null;
        this.shaderDrawableId = resId;
        this.imagePath = null;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
        invalidate();
    }
}
