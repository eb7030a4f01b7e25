package com.prisario.photoeditor.entity;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.UnitTransformation;

/**
 * One photo of the multi-fit editor: the picked photo, the file its picture is loaded from, and
 * the transformation that the loads apply to it (none until the photo is edited).
 */
public class MultiFitPhoto {
    public Photo photo;
    public String realPath;
    /**
     * UnitTransformation leaves the bitmap as it is, so the transformation is never null, even
     * before an edit.
     */
    public Transformation<Bitmap> transformation = UnitTransformation.get();

    public MultiFitPhoto(Photo photo) {
        this.photo = photo;
        // Starts at the picked file.
        this.realPath = photo.getData();
    }

    public Photo getPhoto() {
        return photo;
    }

    public String getRealPath() {
        return realPath;
    }

    public Transformation<Bitmap> getTransformation() {
        return transformation;
    }
}
