package com.prisario.photoeditor.view.freestyle;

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

import imaging.BlurUtils;
import utils.GradientUtils;
import background.BackgroundTarget;
import app.palette.BackgroundColorManager;

/**
 * Background holder for the freestyle canvas. bgObject is one of Integer (color), Drawable, Shader
 * or Bitmap; any other type draws nothing. The other fields record how it was chosen so BgParams
 * can restore it.
 */
public class FreestyleBgView extends View implements BackgroundTarget {

    private Object bgObject;
    private Matrix bgMatrix;
    private boolean isPickerColor;
    private ColorEntity gradientColorEntity;
    private int shaderDrawableId;
    private String imagePath;
    private String blurImagePath;
    private Bitmap blurBitmap;
    private int blurProgress;
    private Paint paint;

    public FreestyleBgView(Context context) {
        super(context);
        init();
    }

    public FreestyleBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FreestyleBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Starts on the eighth entry of the shared color list, so that list must hold at least
        // eight colors.
        ColorEntity colorEntity = BackgroundColorManager.getInstance(getContext()).getSolidColors().get(7);
        bgObject = colorEntity.getBackground();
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
        // Dispatch on the runtime type of bgObject; a color fills the whole canvas regardless of
        // bounds.
        if (bgObject instanceof Integer) {
            canvas.drawColor((Integer) bgObject);
        } else if (bgObject instanceof Drawable) {
            ((Drawable) bgObject).setBounds(0, 0, getWidth(), getHeight());
            ((Drawable) bgObject).draw(canvas);
        } else if (bgObject instanceof Shader) {
            // The shared paint keeps this shader until the bitmap branch clears it.
            paint.setShader((Shader) bgObject);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        } else if (bgObject instanceof Bitmap) {
            // Cleared so a shader left from an earlier shader background does not tint the bitmap
            // draw.
            paint.setShader(null);
            canvas.drawBitmap((Bitmap) bgObject, bgMatrix, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A bitmap's fit matrix depends on the view size, so it is recomputed on every resize.
        if (bgObject instanceof Bitmap) {
            setBackgroundBitmapFitView(w, h);
        }
        // Size-dependent gradients have to be rebuilt for the new view size
        if (gradientColorEntity != null && gradientColorEntity.getGradientType() == 1) {
            // Radial gradients are sized from max(width, height), e.g. 1080x1920 gives 1920;
            // linear ones do not depend on size and are kept.
            bgObject = GradientUtils.createRadialGradient(gradientColorEntity.getColors(), Math.max(getWidth(), getHeight()));
        }
    }

    /**
     * Center-crop fit: scale so the bitmap covers the view, then center the overflow. With width
     * or height 0 the ratios become infinite or NaN.
     */
    public void setBackgroundBitmapFitView(int width, int height) {
        if (bgObject instanceof Bitmap) {
            Bitmap bitmap = ((Bitmap) bgObject);
            bgMatrix.reset();
            float scale;
            // A view wider than the bitmap scales by width and crops top and bottom. E.g. view
            // 1000x500, bitmap 500x500: scale 2, translate (500 - 1000) / 2 = -250.
            if ((float) width / height > (float) bitmap.getWidth() / bitmap.getHeight()) {
                scale = (float) width / bitmap.getWidth();
                float translate = ((float) height - scale * bitmap.getHeight()) / 2;
                bgMatrix.postScale(scale, scale);
                bgMatrix.postTranslate(0, translate);
            } else {
                scale = (float) height / bitmap.getHeight();
                float translate = ((float) width - scale * bitmap.getWidth()) / 2;
                bgMatrix.postScale(scale, scale);
                bgMatrix.postTranslate(translate, 0);
            }
        }
    }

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
            // Before layout, getWidth() and getHeight() are 0, so this matrix is redone in
            // onSizeChanged.
            setBackgroundBitmapFitView(getWidth(), getHeight());
        }
        invalidate();
    }

    /**
     * Only stores the source; nothing is drawn until setBlurProgress builds the blurred bitmap.
     */
    public void setBlurBg(Bitmap blurBitmap) {
        this.blurBitmap = blurBitmap;
    }

    /**
     * Clears the other background sources but leaves bgObject and blurBitmap untouched until the
     * blur is applied.
     */
    public void setBlurImagePath(String blurImagePath) {
        this.isPickerColor = false;
        this.gradientColorEntity = null;
        this.shaderDrawableId = 0;
        this.imagePath = null;
        this.blurImagePath = blurImagePath;
    }

    public void setBlurProgress(int blurProgress) {
        // Blur radius is progress times 25, e.g. progress 4 gives 100. Needs setBlurBg called
        // first.
        this.bgObject = BlurUtils.blur(blurBitmap, blurProgress * 25);
        this.blurProgress = blurProgress;
        setBackgroundBitmapFitView(getWidth(), getHeight());
        invalidate();
    }

    public void setColorBg(int bgObject, boolean isPickerColor) {
        this.bgObject = bgObject;
        this.isPickerColor = isPickerColor;
        this.gradientColorEntity = null;
        this.shaderDrawableId = 0;
        this.imagePath = null;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
        invalidate();
    }

    public void setGradientBg(ColorEntity colorEntity) {
        if (colorEntity.getGradientType() == 0) {
            bgObject = GradientUtils.createLinearGradient(colorEntity.getColors(), colorEntity.getOrientation());
        } else {
            bgObject = GradientUtils.createRadialGradient(colorEntity.getColors(), Math.max(getWidth(), getHeight()));
        }
        this.isPickerColor = false;
        this.gradientColorEntity = colorEntity;
        this.shaderDrawableId = 0;
        this.imagePath = null;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
        invalidate();
    }

    @Override
    public void setImageBg(Bitmap bgObject) {
        this.bgObject = bgObject;
        setBackgroundBitmapFitView(getWidth(), getHeight());
        invalidate();
    }

    /**
     * Records the source path only; the bitmap itself arrives through setImageBg, and no redraw is
     * requested here.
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

    public void setShaderBg(int drawableId) {
        // The resource bitmap is tiled in both directions at its native pixel size.
        Bitmap shaderBitmap = BitmapFactory.decodeResource(getContext().getResources(), drawableId);
        bgObject = new BitmapShader(shaderBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        this.isPickerColor = false;
        this.gradientColorEntity = null;
        this.shaderDrawableId = drawableId;
        this.imagePath = null;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
        invalidate();
    }
}
