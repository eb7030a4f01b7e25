/*
 * Keeps a photo, a border picture and a mask, and mirrors the border and mask, never the photo, by
 * the two flip flags before BitmapUtil.compose joins the three. Each setBitmaps or flip recomputes
 * the result into composed, which onDraw stretches over the view.
 */
package com.prisario.photoeditor.view.editor.fit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import util.BitmapUtil;

/**
 * The fit tool's border editor: the photo seen through a border style, whose border and mask can
 * be flipped; createBitmap gives the result at the border picture's size.
 */
public class BorderView extends View {
    public Bitmap photo;
    public Bitmap border;
    public Bitmap mask;
    public boolean horizontalFlip;
    public boolean verticalFlip;
    private Bitmap composed;

    public BorderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmaps(Bitmap photo, Bitmap border, Bitmap mask) {
        this.photo = photo;
        this.border = border;
        this.mask = mask;
        // A new border starts unflipped.
        horizontalFlip = false;
        verticalFlip = false;
        refresh();
    }

    public void horizontalFlip() {
        horizontalFlip = !horizontalFlip;
        refresh();
    }

    public void verticalFlip() {
        verticalFlip = !verticalFlip;
        refresh();
    }

    /**
     * Composes afresh on each call; flipped inputs are new bitmaps.
     */
    public Bitmap createBitmap() {
        return BitmapUtil.compose(photo, flip(border), flip(mask));
    }

    private Bitmap flip(Bitmap bitmap) {
        if (!horizontalFlip && !verticalFlip) {
            // With no flip the same bitmap comes back, not a copy.
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // A scale of -1 on an axis mirrors that axis; createBitmap with this matrix keeps the
        // width and height.
        matrix.setScale(horizontalFlip ? -1 : 1, verticalFlip ? -1 : 1);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    private void refresh() {
        composed = createBitmap();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (composed != null) {
            // A null source rect draws the whole bitmap, stretched to the view.
            canvas.drawBitmap(composed, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }
}
