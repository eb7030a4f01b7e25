package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Bitmap;


import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.prisario.photoeditor.entity.Photo;
import com.welmerix.crop.CropConfig;

import java.util.List;

import app.filter.FilterTransformation;
import app.filter.base.ImageFilter;
import filter.AdjustFilter;

/**
 * One photo of the freestyle canvas: the picked photo, the file it is loaded from (the picked
 * one, or its cropped or edited copy), its filter, adjustments and glitch, and the loaded bitmap
 * with those applied. The filters take effect on the next load.
 */
public class FreestylePhoto {
    public final Context context;
    public final Photo photo;
    public String path;
    public CropConfig cropConfig;
    public Bitmap bitmap;
    public ImageFilter filter;
    public int filterSetPosition;
    public ImageFilter glitchFilter;
    public AdjustFilter adjustFilter;

    public FreestylePhoto(Context context, Photo photo) {
        // The application context is kept so that a photo on the canvas does not hold on to the
        // screen that made it.
        this.context = context.getApplicationContext();
        this.photo = photo;
        // Starts as the picked photo's file; setPath later points it at a cropped or edited copy.
        this.path = photo.getData();
    }

    public Photo getPhoto() {
        return photo;
    }

    public Photo getSource() {
        return photo;
    }

    public Photo getImage() {
        return photo;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public CropConfig getCropData() {
        return cropConfig;
    }

    public void setCropConfig(CropConfig cropConfig) {
        this.cropConfig = cropConfig;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** The loaded bitmap, with the active filters applied by the load's transformation. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public ImageFilter getFilter() {
        return filter;
    }

    public int getFilterSetPosition() {
        return filterSetPosition;
    }

    /**
     * Only records the filter and its set position; the bitmap changes on the next load, through
     * getTransformation.
     */
    public void applyFilter(Context context, ImageFilter filter, int filterSetPosition) {
        this.filter = filter;
        this.filterSetPosition = filterSetPosition;
    }

    public ImageFilter getGlitchFilter() {
        return glitchFilter;
    }

    /**
     * Recorded only; takes effect on the next load.
     */
    public void applyGlitchFilter(Context context, ImageFilter glitchFilter) {
        this.glitchFilter = glitchFilter;
    }

    public ImageFilter getAdjustFilter() {
        return adjustFilter;
    }

    /**
     * Recorded only; takes effect on the next load.
     */
    public void applyAdjustFilter(Context context, AdjustFilter adjustFilter) {
        this.adjustFilter = adjustFilter;
    }

    /**
     * The filters that change this photo, in the order filter, adjustments, glitch: the menus'
     * "no filter" and "no glitch" entries and adjustments at their neutral settings are left out.
     */
    public List<ImageFilter> getActiveFilters() {
        return FilterTransformation.activeFilters(filter, adjustFilter, glitchFilter);
    }

    /**
     * What a load passes the decoded bitmap through: the active filters on the GPU (GPUImage's
     * offscreen renderer). A new one each load, so a cached bitmap of an earlier state is never
     * reused.
     */
    public BitmapTransformation getTransformation() {
        return new FilterTransformation(context, getActiveFilters(), path);
    }
}
