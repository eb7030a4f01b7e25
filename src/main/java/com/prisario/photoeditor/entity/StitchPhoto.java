package com.prisario.photoeditor.entity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.welmerix.crop.CropConfig;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.List;

import app.filter.FilterTransformation;
import app.filter.base.ImageFilter;
import filter.AdjustFilter;

/**
 * One photo of a stitch: the file it is loaded from (the picked photo, or its cropped or edited
 * copy), its turns and flips, its filter, adjustments and glitch, the loaded bitmap, and its place
 * in the strip: maxWidth x maxHeight is the bitmap scaled to the strip's breadth, the clips are
 * cut from its ends, and showRect is where the rest lies in the view.
 */
public class StitchPhoto {
    public final Context context;
    public final Photo photo;
    public String realPath;
    public CropConfig cropConfig;
    public Bitmap bitmap;
    public int maxWidth;
    public int maxHeight;
    public int clipLeft;
    public int clipTop;
    public int clipRight;
    public int clipBottom;
    public final Rect showRect = new Rect();
    /** Clockwise turn in degrees: 0, 90, 180 or 270. */
    public int rotation;
    public boolean flipHorizontal;
    public boolean flipVertical;
    public ImageFilter filter;
    public int filterSetPosition;
    public ImageFilter glitchFilter;
    public AdjustFilter adjustFilter;

    public StitchPhoto(Context context, Photo photo) {
        // Keeps the application context rather than the caller's, so holding this photo does not
        // hold a screen.
        this.context = context.getApplicationContext();
        this.photo = photo;
        // Starts at the picked file. setRealPath moves it to a cropped or edited copy, and it is
        // part of the disk cache key.
        this.realPath = photo.getData();
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public CropConfig getCropConfig() {
        return cropConfig;
    }

    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public int getClipLeft() {
        return clipLeft;
    }

    public void setClipLeft(int clipLeft) {
        this.clipLeft = clipLeft;
    }

    public int getClipTop() {
        return clipTop;
    }

    public void setClipTop(int clipTop) {
        this.clipTop = clipTop;
    }

    public int getClipRight() {
        return clipRight;
    }

    public void setClipRight(int clipRight) {
        this.clipRight = clipRight;
    }

    public int getClipBottom() {
        return clipBottom;
    }

    public void setClipBottom(int clipBottom) {
        this.clipBottom = clipBottom;
    }

    public Rect getShowRect() {
        return showRect;
    }

    public void rotate(Context context) {
        // Steps a quarter turn clockwise and wraps: 270 becomes 0.
        rotation = (rotation + 90) % 360;
    }

    public void hFlip(Context context) {
        flipHorizontal = !flipHorizontal;
    }

    public void vFlip(Context context) {
        flipVertical = !flipVertical;
    }

    public ImageFilter getFilter() {
        return filter;
    }

    public int getFilterSetPosition() {
        return filterSetPosition;
    }

    public void setFilter(Context context, ImageFilter filter, int filterSetPosition) {
        this.filter = filter;
        this.filterSetPosition = filterSetPosition;
    }

    public ImageFilter getGlitchFilter() {
        return glitchFilter;
    }

    public void setGlitchFilter(Context context, ImageFilter glitchFilter) {
        this.glitchFilter = glitchFilter;
    }

    public ImageFilter getAdjustFilter() {
        return adjustFilter;
    }

    public void setAdjustFilter(Context context, AdjustFilter adjustFilter) {
        this.adjustFilter = adjustFilter;
    }

    /**
     * The GPU filters that change this photo, in the order filter, adjustments, glitch: the menus'
     * "no filter" and "no glitch" entries and adjustments at their neutral settings are left out.
     */
    public List<ImageFilter> getActiveFilters() {
        return FilterTransformation.activeFilters(filter, adjustFilter, glitchFilter);
    }

    /**
     * What the loaded bitmap goes through: the turn and flips on the CPU, then the active filters
     * on the GPU (GPUImage's offscreen renderer). A new one each load, so a cached bitmap of an
     * earlier state is never reused.
     */
    public BitmapTransformation getTransformation() {
        return new PhotoTransformation(rotation, flipHorizontal, flipVertical, getActiveFilters());
    }

    /**
     * An inner class because it reads the photo's context and realPath. realPath is read when the
     * key is computed, while the turn, flips and filters are fixed here.
     */
    public class PhotoTransformation extends BitmapTransformation {
        public final int rotation;
        public final boolean flipHorizontal;
        public final boolean flipVertical;
        public final List<ImageFilter> filters;

        public PhotoTransformation(int rotation, boolean flipHorizontal, boolean flipVertical, List<ImageFilter> filters) {
            this.rotation = rotation;
            this.flipHorizontal = flipHorizontal;
            this.flipVertical = flipVertical;
            this.filters = filters;
        }

        @Override
        protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            Bitmap result = toTransform;
            // With no turn and no flip, the input bitmap goes to the filters as it is.
            if (rotation != 0 || flipHorizontal || flipVertical) {
                Matrix matrix = new Matrix();
                // Turns first, then flips in the turned frame: with a 90 degree turn, a horizontal
                // flip mirrors the turned picture left to right. createBitmap shifts the result
                // back into positive coordinates, so the -1 scale needs no translation.
                matrix.postRotate(rotation);
                matrix.postScale(flipHorizontal ? -1 : 1, flipVertical ? -1 : 1);
                // A 90 or 270 degree turn swaps the sides: 400x300 comes out 300x400.
                result = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
            }
            // outWidth and outHeight are not used; the filters run on the full turned bitmap.
            return FilterTransformation.apply(context, filters, result);
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // The key text is realPath, the turn, the flips and the filter list's text form, for
            // example "/a.jpg90truefalse[...]". Any state that changes the output must show in it,
            // or a disk-cached bitmap of an earlier state is served. UTF-8 is fixed so the key
            // bytes do not depend on the platform charset.
            messageDigest.update((realPath + rotation + flipHorizontal + flipVertical + filters).getBytes(Charset.forName("UTF-8")));
        }
    }
}
