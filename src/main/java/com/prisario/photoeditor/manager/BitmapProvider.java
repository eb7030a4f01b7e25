package com.prisario.photoeditor.manager;

import android.graphics.Bitmap;

/**
 * Draws the picture an editor saves; the save task calls it on its own thread. The editors
 * override it under one of two names, and each name answers through the other.
 */
public interface BitmapProvider {

    /**
     * An implementor must override at least one of these; with neither, each calls the other until
     * the stack overflows.
     */
    default Bitmap getBitmap() {
        return provideBitmap();
    }

    default Bitmap provideBitmap() {
        return getBitmap();
    }
}
