/*
 * Holds the editor's background choice and its adjustments. bgObject is exactly one of a boxed
 * color, a gradient, a tiled shader or a Bitmap. Each source setter overwrites the other source
 * fields so only one stays active, and clear is the only call that sets sameBg false. For Bitmaps,
 * updateMatrix builds a centre-crop into a size-by-size square. toBgParams and applyParams save
 * and restore only the source fields, not border, shadow, scale or tone values.
 */
package photoeditor.background;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Shader;

import com.prisario.photoeditor.entity.BgParams;
import com.prisario.photoeditor.entity.FrameBean;
import com.prisario.photoeditor.utils.color.ColorEntity;

import event.FrameChangedEvent;

import utils.BlurUtils;
import utils.GradientUtils;

import filter.AdjustFilter;
import app.filter.base.ImageFilter;

import target.BackgroundTarget;

import bus.EventBus;

public class BackgroundConfig implements BackgroundTarget {
    public Context context;
    /**
     * Callers must check its runtime type; updateMatrix casts it to Bitmap.
     */
    public Object bgObject;
    public boolean sameBg;
    public boolean pickerColor;
    public ColorEntity gradientColor;
    public int shaderDrawableId;
    public String imagePath;
    public String blurImagePath;
    public Bitmap blurBitmap;
    public int blurProgress;
    public ImageFilter pendingItem;
    public int pendingIndex;
    public int borderColor;
    public int blurRadius;
    public Matrix matrix;
    /**
     * Extra zoom that getFitScaleMatrix applies about the view centre after fitting.
     */
    public float scale = 1.0F;
    public FrameBean.Frame frame;
    public AdjustFilter callback;
    public ImageFilter loadingCallback;
    public int size;
    public int brightness;
    public int contrast;
    public int shadowColor;

    public BackgroundConfig(Context context, int size) {
        // -16777216 is 0xFF000000, opaque black as an ARGB int.
        this.borderColor = -16777216;
        this.blurRadius = 0;
        this.shadowColor = -16777216;
        this.brightness = 50;
        this.contrast = 50;
        this.context = context;
        this.size = size;
        // -1 is 0xFFFFFFFF, opaque white; setBg leaves the matrix alone, so creating it afterwards
        // is harmless.
        this.setBg(-1, false);
        this.matrix = new Matrix();
    }

    public void setBlurBitmap(Bitmap blurBitmap) {
        this.blurBitmap = blurBitmap;
    }

    /**
     * Switches to blur mode but leaves bgObject and blurBitmap untouched; the blurred image only
     * appears once setBlurBitmap and setBlurProgress are called.
     */
    public void setBlurImagePath(String blurImagePath) {
        this.sameBg = true;
        this.pickerColor = false;
        this.gradientColor = null;
        this.shaderDrawableId = 0;
        this.imagePath = null;
        this.blurImagePath = blurImagePath;
    }

    public void setBlurProgress(int blurProgress) {
        // Re-blurs only while a background is active; for example, progress 4 gives radius 100.
        // The progress is stored either way.
        if (this.sameBg) {
            this.bgObject = BlurUtils.blur(this.blurBitmap, blurProgress * 25);
            // The blurred result must be a Bitmap because updateMatrix casts bgObject to one.
            this.updateMatrix();
        }

        this.blurProgress = blurProgress;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setBlurRadius(int blurRadius) {
        this.blurRadius = blurRadius;
    }

    public void setBg(int color, boolean pickerColor) {
        // The int is boxed to Integer, and every other source field and the blur progress are
        // reset.
        this.bgObject = color;
        this.sameBg = true;
        this.pickerColor = pickerColor;
        this.gradientColor = null;
        this.shaderDrawableId = 0;
        this.imagePath = null;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
    }

    public void setPendingItem(ImageFilter item, int index) {
        this.pendingItem = item;
        this.pendingIndex = index;
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        // Posts a FrameChangedEvent on every call, even when the frame is unchanged or null.
        EventBus.getDefault().post(new FrameChangedEvent());
    }

    public void setLoadingCallback(ImageFilter callback) {
        this.loadingCallback = callback;
    }

    public void setGradientColor(ColorEntity entity) {
        // Type 0 builds a linear gradient along the entity's direction; any other type builds a
        // radial one sized by size.
        this.bgObject = entity.getType() == 0 ? GradientUtils.createLinearGradient(entity.getColors(), entity.getDirection()) : GradientUtils.createRadialGradient(entity.getColors(), this.size);
        this.sameBg = true;
        this.pickerColor = false;
        this.gradientColor = entity;
        this.shaderDrawableId = 0;
        this.imagePath = null;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
    }

    /**
     * bgObject is not changed here; the decoded bitmap arrives later through setImageBg.
     */
    public void setImagePath(String imagePath) {
        this.sameBg = true;
        this.pickerColor = false;
        this.gradientColor = null;
        this.shaderDrawableId = 0;
        this.imagePath = imagePath;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
    }

    public void clear() {
        this.bgObject = null;
        this.sameBg = false;
        this.pickerColor = false;
        this.gradientColor = null;
        this.shaderDrawableId = 0;
        this.imagePath = null;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setShaderResource(int drawableId) {
        // Decodes the resource on every call; the shader repeats the bitmap on both axes.
        Bitmap bitmap = BitmapFactory.decodeResource(this.context.getResources(), drawableId);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        this.bgObject = shader;
        this.sameBg = true;
        this.pickerColor = false;
        this.gradientColor = null;
        this.shaderDrawableId = drawableId;
        this.imagePath = null;
        this.blurImagePath = null;
        this.blurBitmap = null;
        this.blurProgress = 0;
    }

    public void setShadowColor(int color) {
        this.shadowColor = color;
    }

    public void setContrast(int value) {
        this.contrast = value;
    }

    public void setBrightness(int value) {
        this.brightness = value;
    }

    public ImageFilter getCallback() {
        return this.callback;
    }

    public Matrix getMatrix() {
        return this.matrix;
    }

    public Object getBgObject() {
        return this.bgObject;
    }

    public BgParams toBgParams() {
        // A snapshot of the source fields only, mirroring exactly what applyParams restores.
        return new BgParams(this.bgObject, this.sameBg, this.pickerColor, this.gradientColor, this.shaderDrawableId, this.imagePath, this.blurImagePath, this.blurBitmap, this.blurProgress);
    }

    public String getBlurImagePath() {
        return this.blurImagePath;
    }

    public int getBlurProgress() {
        return this.blurProgress;
    }

    public int getBorderColor() {
        return this.borderColor;
    }

    public int getBlurRadius() {
        return this.blurRadius;
    }

    public ImageFilter getPendingItem() {
        return this.pendingItem;
    }

    public int getPendingIndex() {
        return this.pendingIndex;
    }

    public FrameBean.Frame getFrame() {
        return this.frame;
    }

    public ImageFilter getLoadingCallback() {
        return this.loadingCallback;
    }

    public ColorEntity getGradientColor() {
        return this.gradientColor;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    /**
     * Centre-crops the bitmap to cover the area. With a 200x100 area and a 100x100 bitmap, the
     * area is wider, so scale is 2, the scaled height is 200, and the offset of -50 trims top and
     * bottom.
     */
    public Matrix getFitMatrix(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        float distance1 = (float) width / (float) height;
        float distance2 = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        float offset;
        float scale;
        if (distance1 > distance2) {
            scale = (float) width / (float) bitmap.getWidth();
            offset = ((float) height - (float) bitmap.getHeight() * scale) / 2.0F;
            matrix.postScale(scale, scale);
            matrix.postTranslate(0.0F, offset);
        } else {
            scale = (float) height / (float) bitmap.getHeight();
            offset = ((float) width - (float) bitmap.getWidth() * scale) / 2.0F;
            matrix.postScale(scale, scale);
            matrix.postTranslate(offset, 0.0F);
        }

        return matrix;
    }

    /**
     * Fits the whole bitmap inside the area, then applies the user scale about the area centre.
     * With a 200x100 area and a 100x100 bitmap, scale is 1 and the x offset is 50.
     */
    public Matrix getFitScaleMatrix(Bitmap bitmap, int width, int height) {
        Matrix matrix = new Matrix();
        float offset = (float) width / (float) height;
        float scale2 = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        float offset1;
        float scale;
        if (offset > scale2) {
            scale = (float) height / (float) bitmap.getHeight();
            offset1 = ((float) width - (float) bitmap.getWidth() * scale) / 2.0F;
            matrix.postScale(scale, scale);
            matrix.postTranslate(offset1, 0.0F);
        } else {
            scale = (float) width / (float) bitmap.getWidth();
            offset1 = ((float) height - (float) bitmap.getHeight() * scale) / 2.0F;
            matrix.postScale(scale, scale);
            matrix.postTranslate(0.0F, offset1);
        }

        matrix.postScale(this.scale, this.scale, (float) width / 2.0F, (float) height / 2.0F);
        return matrix;
    }

    public float getScale() {
        return this.scale;
    }

    public int getShaderDrawableId() {
        return this.shaderDrawableId;
    }

    public int getShadowColor() {
        return this.shadowColor;
    }

    public int getContrast() {
        return this.contrast;
    }

    public int getBrightness() {
        return this.brightness;
    }

    public boolean isPickerColor() {
        return this.pickerColor;
    }

    public boolean isSameBg() {
        return this.sameBg;
    }

    public void setCallback(AdjustFilter callback) {
        this.callback = callback;
    }

    public void updateMatrix() {
        // Requires bgObject to be a non-null Bitmap.
        Bitmap bitmap = (Bitmap) this.bgObject;
        this.matrix.reset();
        // Always 1 because the target is a size-by-size square, so only the bitmap's aspect picks
        // the branch. For example, a 200x100 bitmap with size 500 scales by 5 and shifts x by
        // -250.
        float distance1 = (float) this.size / (float) this.size;
        float distance2 = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        float offset;
        float scale;
        if (distance1 > distance2) {
            scale = (float) this.size / (float) bitmap.getWidth();
            offset = ((float) this.size - (float) bitmap.getHeight() * scale) / 2.0F;
            this.matrix.postScale(scale, scale);
            this.matrix.postTranslate(0.0F, offset);
        } else {
            scale = (float) this.size / (float) bitmap.getHeight();
            offset = ((float) this.size - (float) bitmap.getWidth() * scale) / 2.0F;
            this.matrix.postScale(scale, scale);
            this.matrix.postTranslate(offset, 0.0F);
        }

    }

    public void applyParams(BgParams params) {
        this.bgObject = params.getBgObject();
        this.sameBg = params.isSameBg();
        this.pickerColor = params.isPickerColor();
        this.gradientColor = params.getGradientColorEntity();
        this.shaderDrawableId = params.getShaderDrawableId();
        this.imagePath = params.getImagePath();
        this.blurImagePath = params.getBlurImagePath();
        this.blurBitmap = params.getBlurBitmap();
        this.blurProgress = params.getBlurProgress();
        // The matrix is rebuilt only for Bitmap sources, since updateMatrix casts; other sources
        // keep the previous matrix.
        if (this.bgObject instanceof Bitmap) {
            this.updateMatrix();
        }

    }

    @Override
    public void setImageBg(Bitmap bitmap) {
        this.bgObject = bitmap;
        this.updateMatrix();
    }
}
