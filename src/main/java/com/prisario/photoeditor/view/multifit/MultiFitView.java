/*
 * Draws a page in a fixed order on each onDraw: background, shadow under the photo's rect, the
 * photo, its border inside that rect, then the frame over the whole page. The setters only store
 * the config, photo and background, and nothing is redrawn until refreshView is called. One paint
 * is reused for the shader, shadow and border, so it is reset before each use. Sizes from the
 * config are scaled by the ratio of the page width to the export size.
 */
package com.prisario.photoeditor.view.multifit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import app.editor.AppSettings;
import photoeditor.background.BackgroundConfig;
import photoeditor.frame.FrameDrawableUtils;

/**
 * One page of the multi-fit screen: the photo fitted in the square on the shared background
 * (or, when the background is not shared, the photo's own blurred copy), with the config's
 * shadow, border and frame, drawn as PhotoSaveTask draws the saved picture at the export size.
 */
public class MultiFitView extends View {
    /**
     * All drawing options; until it is set the page draws nothing.
     */
    public BackgroundConfig configure;
    public Bitmap bitmap;
    public Bitmap bgBitmap;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MultiFitView(Context context) {
        super(context);
    }

    public MultiFitView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMultiFitConfigure(BackgroundConfig configure) {
        this.configure = configure;
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** The page's own background, used while the config's background is not shared. */
    public void setBgBitmap(Bitmap bgBitmap) {
        this.bgBitmap = bgBitmap;
    }

    /**
     * The setters don't invalidate, so call this after changing the config or bitmaps.
     */
    public void refreshView() {
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        if (configure == null || width == 0 || height == 0) {
            return;
        }
        // With a shared background each page draws the config's object; otherwise it draws this
        // page's own bitmap, and when that is null no background is drawn.
        Object bgObject = configure.isSameBg() ? configure.getBgObject() : bgBitmap;
        if (bgObject instanceof Integer) {
            canvas.drawColor((int) bgObject);
        } else if (bgObject instanceof Drawable) {
            ((Drawable) bgObject).setBounds(0, 0, width, height);
            ((Drawable) bgObject).draw(canvas);
        } else if (bgObject instanceof Shader) {
            // Reset drops a shader or mask filter left on the paint by an earlier draw.
            paint.reset();
            paint.setShader((Shader) bgObject);
            canvas.drawRect(0, 0, width, height, paint);
        } else if (bgObject instanceof Bitmap) {
            canvas.drawBitmap((Bitmap) bgObject, configure.getFitMatrix((Bitmap) bgObject, width, height), null);
        }
        // Without a photo the page shows only its background.
        if (bitmap == null) {
            return;
        }
        // Sizes given in pixels of the saved picture shrink with the page.
        float unit = width / (float) AppSettings.getInstance().getMaxExportSize();
        // The fit matrix places the photo; mapping its full bounds through it gives the on-screen
        // rect that the shadow and border follow.
        Matrix matrix = configure.getFitScaleMatrix(bitmap, width, height);
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.mapRect(rect);
        // Brightness is the shadow's blur size in export pixels and contrast its opacity in
        // percent: contrast 50 gives alpha 127, and with width 1080 and export size 2160,
        // brightness 20 blurs 10 px. The blur is kept at least 1 px because BlurMaskFilter needs a
        // positive radius.
        if (configure.getBrightness() > 0 && configure.getContrast() > 0) {
            paint.reset();
            paint.setAntiAlias(true);
            paint.setColor(ColorUtils.setAlphaComponent(configure.getShadowColor(), (int) (configure.getContrast() / 100f * 255)));
            paint.setMaskFilter(new BlurMaskFilter(Math.max(1f, configure.getBrightness() * unit), BlurMaskFilter.Blur.SOLID));
            canvas.drawRect(rect, paint);
        }
        // The photo is drawn after the shadow so it covers the shadow's solid core, leaving only
        // the blur around it.
        canvas.drawBitmap(bitmap, matrix, null);
        if (configure.getBlurRadius() > 0) {
            // Blur radius serves as the border width, in percent of a twentieth of the page: a
            // 1000 px page at 50 gives a 25 px stroke.
            float strokeWidth = (int) (width / 20f * configure.getBlurRadius() / 100f);
            // A stroke is centred on its path, so insetting by half the width keeps the whole
            // border inside the photo.
            rect.inset(strokeWidth / 2, strokeWidth / 2);
            paint.reset();
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(configure.getBorderColor());
            paint.setStrokeWidth(strokeWidth);
            canvas.drawRect(rect, paint);
        }
        if (configure.getFrame() != null) {
            if (configure.getFrame().getColor() != 0) {
                GradientDrawable drawable = new GradientDrawable();
                // A one-colour frame is a stroke a sixteenth of the page wide, 62 px on a 1000 px
                // page.
                drawable.setStroke(width / 16, configure.getFrame().getColor());
                drawable.setBounds(0, 0, width, height);
                drawable.draw(canvas);
            } else {
                Drawable drawable = FrameDrawableUtils.createDrawable(getContext(), configure.getFrame());
                int[] size = FrameDrawableUtils.getFrameSize(getContext(), configure.getFrame());
                // A frame taller than wide is matched by its height, otherwise by its width.
                int frameSize = size[1] > size[0] ? size[1] : size[0];
                // The frame is laid out at its own size and the canvas shrunk to fit it to the
                // page width: a 2000 px frame on a 1000 px page gives scale 2, so it is drawn at
                // half size.
                float scale = frameSize / (float) width;
                drawable.setBounds(0, 0, frameSize, frameSize);
                canvas.save();
                canvas.scale(1 / scale, 1 / scale);
                drawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
