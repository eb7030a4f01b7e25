package com.prisario.photoeditor.entity;

import android.content.Context;
import android.graphics.Bitmap;


import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.welmerix.crop.CropConfig;

import java.util.List;

import app.filter.FilterTransformation;
import app.filter.base.ImageFilter;
import filter.AdjustFilter;

/**
 * One photo of a collage: the file it is loaded from (the picked photo, or its cropped or edited
 * copy), its filter, adjustments and glitch, and the bitmap loaded for its piece.
 */
public class CollagePhoto {
    public final Context context;
    public final Photo photo;
    public String realPath;
    public CropConfig cropConfig;
    /**
     * Null until the piece's bitmap has been loaded.
     */
    public Bitmap bitmap;
    public ImageFilter filter;
    public int filterSetPosition;
    /**
     * Null until a glitch is set.
     */
    public ImageFilter glitchFilter;
    public AdjustFilter adjustFilter;

    public CollagePhoto(Context context, Photo photo) {
        // The application context, so a photo kept by the collage holds no activity.
        this.context = context.getApplicationContext();
        this.photo = photo;
        // Starts at the picked file; setRealPath points it at a cropped or edited copy.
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

    public AdjustFilter getAdjustFilter() {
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
        // The fields are read at each call, so a filter must be set before a transformation is
        // asked for.
        return FilterTransformation.activeFilters(filter, adjustFilter, glitchFilter);
    }

    /**
     * What the loaded bitmap goes through: the active filters on the GPU (GPUImage's offscreen
     * renderer). A new one each load, so a cached bitmap of an earlier state is never reused.
     */
    public BitmapTransformation getTransformation() {
        // realPath goes into the transformation along with the filters.
        return new FilterTransformation(context, getActiveFilters(), realPath);
    }
}
