/*
 * Draws a list of stitch photos as one strip scaled to fit the view. show() copies the photos and
 * border settings and requests a redraw. onDraw then unions every photo's show rect to get the
 * strip's bounds and scales the strip evenly so it fits the view, centred. It draws each photo's
 * visible bitmap part into its show rect, then draws border bands along every rect's edges. The
 * show rects and clip offsets are read on each draw, so the photo objects must hold their final
 * layout when the view is drawn.
 */
package com.prisario.photoeditor.view.stitch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.entity.StitchPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * The full-screen preview of a stitch: the whole strip, with its borders, scaled down to fit the
 * view and centred in it.
 */
public class StitchPreview extends View {
    private final List<StitchPhoto> photos = new ArrayList<>();
    private int orientation;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint borderPaint = new Paint();
    private int borderWidth;

    public StitchPreview(Context context) {
        this(context, null);
    }

    public StitchPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.FILL);
    }

    /** borderWidth is in the strip's own pixels; a transparent color draws no border. */
    public void show(List<StitchPhoto> photos, int orientation, int borderColor, int borderWidth) {
        // The list is copied, so adding to or removing from the caller's list later does not
        // change what is drawn until show() is called again.
        this.photos.clear();
        this.photos.addAll(photos);
        this.orientation = orientation;
        this.borderWidth = borderWidth;
        borderPaint.setColor(borderColor);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect strip = new Rect();
        for (StitchPhoto photo : photos) {
            strip.union(photo.getShowRect());
        }
        // With no photos or zero-sized rects the strip is empty, and an unmeasured view has no
        // size; returning here keeps the scale below from dividing by zero.
        if (strip.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The smaller ratio wins so the whole strip fits: a 1000x3000 strip in a 1080x1920 view
        // gets min(1.08, 0.64) = 0.64, so it is 640 wide with (1080 - 640) / 2 = 220 px on each
        // side.
        float scale = Math.min(getWidth() * 1f / strip.width(), getHeight() * 1f / strip.height());
        canvas.save();
        canvas.translate((getWidth() - strip.width() * scale) / 2f, (getHeight() - strip.height() * scale) / 2f);
        canvas.scale(scale, scale);
        // The transforms act on later drawing in reverse order: strip coordinates are first moved
        // so the strip's top-left is the origin, then scaled, then centred.
        canvas.translate(-strip.left, -strip.top);
        for (StitchPhoto photo : photos) {
            // A photo without a bitmap is skipped here but still counts toward the strip's bounds
            // and still gets its border.
            if (photo.getBitmap() == null) {
                continue;
            }
            Rect rect = photo.getShowRect();
            // The photo's visible part: its clipped ends cut off in bitmap pixels.
            float toBitmap = orientation == StitchView.VERTICAL
                    ? photo.getBitmap().getWidth() * 1f / rect.width()
                    : photo.getBitmap().getHeight() * 1f / rect.height();
            // Clip offsets are in show-rect units, so they are multiplied by toBitmap: a 2000-wide
            // bitmap in a 500-wide vertical rect gives 4, so clipTop 50 and a height of 300 read
            // bitmap rows 200 to 1400.
            Rect src = new Rect((int) (photo.getClipLeft() * toBitmap), (int) (photo.getClipTop() * toBitmap),
                    (int) ((photo.getClipLeft() + rect.width()) * toBitmap), (int) ((photo.getClipTop() + rect.height()) * toBitmap));
            // Only the axis along the strip is cut; across it the full bitmap width or height is
            // used.
            if (orientation == StitchView.VERTICAL) {
                src.left = 0;
                src.right = photo.getBitmap().getWidth();
            } else {
                src.top = 0;
                src.bottom = photo.getBitmap().getHeight();
            }
            canvas.drawBitmap(photo.getBitmap(), src, new RectF(rect), bitmapPaint);
        }
        if (borderWidth > 0 && borderPaint.getAlpha() != 0) {
            for (int i = 0; i < photos.size(); i++) {
                Rect rect = photos.get(i).getShowRect();
                // Each edge gets half the border width, so where two rects meet their halves add
                // up to one band of borderWidth.
                canvas.drawRect(rect.left, rect.top, rect.right, rect.top + borderWidth / 2f, borderPaint);
                canvas.drawRect(rect.left, rect.bottom - borderWidth / 2f, rect.right, rect.bottom, borderPaint);
                canvas.drawRect(rect.left, rect.top, rect.left + borderWidth / 2f, rect.bottom, borderPaint);
                canvas.drawRect(rect.right - borderWidth / 2f, rect.top, rect.right, rect.bottom, borderPaint);
            }
        }
        canvas.restore();
    }
}
