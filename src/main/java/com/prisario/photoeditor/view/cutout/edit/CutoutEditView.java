package com.prisario.photoeditor.view.cutout.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.entity.ServerImage;

import cutout.CutoutChangeListener;
import cutout.CutoutState;

/**
 * The cut-out of the cutout tool fitted into the view over a new background: a colour (0 for
 * none), a picture of the background list or a picture of the user's, filling the cut-out's box.
 * The cut-out takes an opacity of 0 to 100.
 */
public class CutoutEditView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap image;
    /**
     * Ranges from 0 to 100. It becomes 0 to 255 alpha in drawPicture.
     */
    private int opacity = 100;
    private int color;
    private boolean pickerColor;
    private Bitmap bgBitmap;
    private ServerImage serverImage;
    private String imagePath;
    private CutoutChangeListener listener;

    public CutoutEditView(Context context) {
        this(context, null);
    }

    public CutoutEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setListener(CutoutChangeListener listener) {
        this.listener = listener;
    }

    /** The cut-out; it starts fully opaque. */
    public void addImage(Bitmap bitmap) {
        // A new cut-out resets opacity to full and reports it, so the listener can match its
        // control to 100.
        image = bitmap;
        opacity = 100;
        if (listener != null) {
            listener.onCutoutChanged(new CutoutState(opacity));
        }
        invalidate();
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
        invalidate();
    }

    /** A colour background; picker tells a colour taken from the picture by the eyedropper. */
    public void setColorBg(int color, boolean picker) {
        this.color = color;
        this.pickerColor = picker;
        bgBitmap = null;
        serverImage = null;
        imagePath = null;
        invalidate();
    }

    public void setServerImageBg(Bitmap bitmap, ServerImage serverImage) {
        // This must come before the assignments, because setColorBg clears bgBitmap, serverImage
        // and imagePath.
        setColorBg(0, false);
        this.bgBitmap = bitmap;
        this.serverImage = serverImage;
        invalidate();
    }

    public void setCustomImageBg(Bitmap bitmap, String path) {
        setColorBg(0, false);
        this.bgBitmap = bitmap;
        this.imagePath = path;
        invalidate();
    }

    /** The background: the colour as an Integer, the list's picture, the user's picture's path, or null. */
    public Object getBgObject() {
        // The setters clear each other, so at most one of these is set.
        if (serverImage != null) {
            return serverImage;
        }
        if (imagePath != null) {
            return imagePath;
        }
        return color;
    }

    public ServerImage getServerImage() {
        return serverImage;
    }

    public boolean isCustomImage() {
        return imagePath != null;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isPickerColor() {
        return pickerColor;
    }

    /** The cut-out's box in the view: the view fitted to the cut-out's ratio. */
    private RectF imageRect(int width, int height) {
        // For example, a 1000×800 view and a 500×500 cut-out give scale 1.6 and a box from (100,
        // 0) to (900, 800).
        float scale = Math.min((float) width / image.getWidth(), (float) height / image.getHeight());
        float w = image.getWidth() * scale, h = image.getHeight() * scale;
        return new RectF((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }

    private void drawPicture(Canvas canvas, RectF rect) {
        canvas.save();
        canvas.clipRect(rect);
        if (bgBitmap != null) {
            // The larger ratio makes the background cover the whole box, centred. The clip trims
            // the overflow.
            float scale = Math.max(rect.width() / bgBitmap.getWidth(), rect.height() / bgBitmap.getHeight());
            Matrix matrix = new Matrix();
            matrix.setScale(scale, scale);
            matrix.postTranslate(rect.centerX() - bgBitmap.getWidth() * scale / 2, rect.centerY() - bgBitmap.getHeight() * scale / 2);
            // The paint is shared, so the cut-out's alpha from the last draw must not dim the
            // background.
            paint.setAlpha(255);
            canvas.drawBitmap(bgBitmap, matrix, paint);
        } else if (color != 0) {
            canvas.drawColor(color);
        }
        // Integer maths, so opacity 50 gives alpha 127.
        paint.setAlpha(opacity * 255 / 100);
        canvas.drawBitmap(image, null, rect, paint);
        canvas.restore();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (image != null && getWidth() > 0 && getHeight() > 0) {
            drawPicture(canvas, imageRect(getWidth(), getHeight()));
        }
    }

    /** The cut-out on its background at the cut-out's own size. */
    public Bitmap createBitmap() {
        // addImage must have been called first, because the size comes from the cut-out.
        Bitmap bitmap = Bitmap.createBitmap(image.getWidth(), image.getHeight(), Bitmap.Config.ARGB_8888);
        drawPicture(new Canvas(bitmap), new RectF(0, 0, image.getWidth(), image.getHeight()));
        return bitmap;
    }
}
