package com.prisario.photoeditor.entity;

import android.content.Context;

/**
 * A photo in one of a template's slots: as a collage's photo, its file (the cropped or edited one
 * once it was), its crop, and its filter, adjustments and glitch, run on the GPU as it loads.
 */
public class TemplatePhoto extends CollagePhoto {
    /**
     * All its behaviour comes from CollagePhoto; the type only tells template photos apart.
     */
    public TemplatePhoto(Context context, Photo photo) {
        super(context, photo);
    }
}
