/*
 * Draws the fit tool's picture in four layers: the background that BackgroundConfig holds, a
 * blurred shadow behind the photo's bounds, the photo placed by BackgroundConfig's fit matrix,
 * then a colour border inset into the photo. BackgroundConfig also holds the photo's scale, which
 * setOriginalBitmap, the pinch gesture and setScale change; of these, only onScale tells the zoom
 * listener. Border and shadow settings live in this view's own fields, and each setter whose value
 * drawing reads calls invalidate. createBitmap renders the same draw path into a bitmap of any
 * size.
 */
package com.prisario.photoeditor.view.editor.fit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.utils.color.ColorEntity;

import photoeditor.background.BackgroundConfig;

/**
 * The photo editor's fit tool: one photo fitted inside the view (whose size the chosen ratio
 * sets) on a background (colour, gradient, matte, image or blurred picture), with a border and a
 * shadow. The background and the fit rule are those of BackgroundConfig; pinching or the size
 * slider scales the photo about the centre.
 */
public class FitView extends View implements ScaleGestureDetector.OnScaleGestureListener {
    public interface OnZoomListener {
        void onZoomChanged(float newScale);
    }

    /**
     * Built with the screen width in pixels, not the view's width.
     */
    public final BackgroundConfig configure;
    public Bitmap originalBitmap;
    /** 1: a colour border around the photo; 2: a border style drawn into the bitmap itself. */
    public int borderType = 1;
    /**
     * 0 means no colour border.
     */
    public int borderColor;
    /**
     * Percent of the widest border, which is a twentieth of the view's width.
     */
    public int borderWidthProgress = 50;
    public boolean pickerBorderColor;
    public boolean paletteBorderColor;
    /**
     * Blur radius in pixels for the shadow; 0 turns the shadow off.
     */
    public int shadowSize;
    /**
     * Percent of full alpha, which replaces shadowColor's own alpha.
     */
    public int shadowOpacity = 50;
    public int shadowColor = 0xFF000000;
    public OnZoomListener onZoomListener;
    private final ScaleGestureDetector scaleDetector;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FitView(Context context) {
        this(context, null);
    }

    public FitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure = new BackgroundConfig(context, context.getResources().getDisplayMetrics().widthPixels);
        scaleDetector = new ScaleGestureDetector(context, this);
    }

    /** A new photo; reset puts it back at its fitted size. */
    public void setOriginalBitmap(Bitmap bitmap, boolean reset) {
        originalBitmap = bitmap;
        if (reset) {
            // A scale of 1 is the photo's plain fitted size.
            configure.setScale(1f);
        }
        invalidate();
    }

    /** Where the photo lies in the view: fitted inside it, scaled about the centre. */
    public Matrix getPhotoMatrix(int width, int height) {
        return configure.getFitScaleMatrix(originalBitmap, width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        Object bgObject = configure.getBgObject();
        // Colours fill the whole canvas, drawables and shaders cover the view's bounds, and
        // bitmaps go where getFitMatrix places them; any other object, null included, draws no
        // background.
        if (bgObject instanceof Integer) {
            canvas.drawColor((int) bgObject);
        } else if (bgObject instanceof Drawable) {
            ((Drawable) bgObject).setBounds(0, 0, width, height);
            ((Drawable) bgObject).draw(canvas);
        } else if (bgObject instanceof Shader) {
            paint.reset();
            paint.setShader((Shader) bgObject);
            canvas.drawRect(0, 0, width, height, paint);
        } else if (bgObject instanceof Bitmap) {
            canvas.drawBitmap((Bitmap) bgObject, configure.getFitMatrix((Bitmap) bgObject, width, height), null);
        }
        // The background is drawn first, so it still shows with no photo or before layout.
        if (originalBitmap == null || width == 0 || height == 0) {
            return;
        }
        Matrix matrix = getPhotoMatrix(width, height);
        RectF rect = new RectF(0, 0, originalBitmap.getWidth(), originalBitmap.getHeight());
        // rect is now the photo's bounds in view pixels, shared by the shadow and the border.
        matrix.mapRect(rect);
        // The shadow goes first so the photo covers its centre; the SOLID blur keeps the inside
        // solid and blurs only outward.
        if (shadowSize > 0 && shadowOpacity > 0) {
            paint.reset();
            paint.setAntiAlias(true);
            // Example: opacity 50 gives alpha (int)(0.5 × 255) = 127.
            paint.setColor(ColorUtils.setAlphaComponent(shadowColor, (int) (shadowOpacity / 100f * 255)));
            paint.setMaskFilter(new BlurMaskFilter(shadowSize, BlurMaskFilter.Blur.SOLID));
            canvas.drawRect(rect, paint);
        }
        canvas.drawBitmap(originalBitmap, matrix, null);
        // Type 2 borders live in the bitmap itself, so only type 1 is stroked here.
        if (borderType == 1 && borderColor != 0 && borderWidthProgress > 0) {
            // Example: a 1000 px wide view at progress 50 gives 1000 / 20 × 0.5 = 25 px.
            float strokeWidth = width / 20f * borderWidthProgress / 100f;
            // Insetting by half the stroke puts the stroke wholly inside the photo's bounds, its
            // outer edge on the photo's edge.
            rect.inset(strokeWidth / 2, strokeWidth / 2);
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRect(rect, paint);
        }
    }

    /** The fit drawn at width x height, the view's content scaled by scale. */
    public Bitmap createBitmap(float scale, int width, int height) {
        // draw runs onDraw with the view's own width and height, so to fill the bitmap the scale
        // is the bitmap's width over the view's: a 540 px wide view drawn into a 1080 px bitmap
        // takes scale 2.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(scale, scale);
        draw(canvas);
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector; returning true keeps the gesture's events coming.
        scaleDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // Steps multiply: two pinch steps of 1.1 from scale 1 give 1.21.
        setScale(configure.getScale() * detector.getScaleFactor());
        if (onZoomListener != null) {
            onZoomListener.onZoomChanged(configure.getScale());
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning false while there is no photo makes the detector skip the gesture.
        return originalBitmap != null;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    public void setOnZoomListener(OnZoomListener onZoomListener) {
        this.onZoomListener = onZoomListener;
    }

    public float getCurrentScale() {
        return configure.getScale();
    }

    public void setScale(float scale) {
        // Does not call onZoomListener.
        configure.setScale(scale);
        invalidate();
    }

    public Object getBgObject() {
        return configure.getBgObject();
    }

    public BgParams getBgParams() {
        return configure.toBgParams();
    }

    public void setBgParams(BgParams params) {
        configure.applyParams(params);
        invalidate();
    }

    public void setColorBg(int color, boolean pickerColor) {
        configure.setBg(color, pickerColor);
        invalidate();
    }

    public boolean isPickerColor() {
        return configure.isPickerColor();
    }

    public void setGradientBg(ColorEntity entity) {
        configure.setGradientColor(entity);
        invalidate();
    }

    public ColorEntity getGradientColorEntity() {
        return configure.getGradientColor();
    }

    public void setShaderBg(int drawableId) {
        configure.setShaderResource(drawableId);
        invalidate();
    }

    public int getShaderDrawableId() {
        return configure.getShaderDrawableId();
    }

    /** A picture of a background group; its bitmap comes with setImageBg once loaded. */
    public void setImagePath(String imagePath) {
        configure.setImagePath(imagePath);
    }

    public String getImagePath() {
        return configure.getImagePath();
    }

    public void setImageBg(Bitmap bitmap) {
        configure.setImageBg(bitmap);
        invalidate();
    }

    /** The picture to blur for the background; setBlurProgress blurs it into place. */
    public void setBlurBg(Bitmap bitmap) {
        configure.setBlurBitmap(bitmap);
    }

    public void setBlurImagePath(String path) {
        configure.setBlurImagePath(path);
    }

    public String getBlurImagePath() {
        return configure.getBlurImagePath();
    }

    public void setBlurProgress(int progress) {
        configure.setBlurProgress(progress);
        invalidate();
    }

    public int getBlurProgress() {
        return configure.getBlurProgress();
    }

    public int getBorderType() {
        return borderType;
    }

    /**
     * A type other than 1 stops the colour border at the next draw.
     */
    public void setBorderType(int borderType) {
        this.borderType = borderType;
        invalidate();
    }

    public int getBorderColor() {
        return borderColor;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
        invalidate();
    }

    public int getBorderWidthProgress() {
        return borderWidthProgress;
    }

    public void setBorderWidthProgress(int progress) {
        this.borderWidthProgress = progress;
        invalidate();
    }

    public boolean isPickerBorderColor() {
        return pickerBorderColor;
    }

    public void setPickerBorderColor(boolean pickerBorderColor) {
        // Not read while drawing, so no redraw.
        this.pickerBorderColor = pickerBorderColor;
    }

    public boolean isPaletteBorderColor() {
        return paletteBorderColor;
    }

    public void setPaletteBorderColor(boolean paletteBorderColor) {
        this.paletteBorderColor = paletteBorderColor;
    }

    public void setShadowSize(int shadowSize) {
        this.shadowSize = shadowSize;
        invalidate();
    }

    public void setShadowOpacity(int shadowOpacity) {
        this.shadowOpacity = shadowOpacity;
        invalidate();
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }
}
