/*
 * Shows a bitmap scaled and centred in the view through imageMatrix, with imageRect its on-screen
 * bounds, and keeps a crop box, cropRect, in view coordinates inside imageRect. Ratio changes,
 * touch drags, pixel-size requests and restored CropInfo all rewrite cropRect and then call
 * onCropChanged, which reports the size in bitmap pixels and redraws. Bitmap coordinates come from
 * mapping the box through the inverse of imageMatrix. Until the view has a size imageRect stays
 * empty, so setCropInfo parks its argument in pendingCropInfo and onSizeChanged applies it after
 * fitting.
 */
package com.welmerix.crop;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.widget.library.DensityUtil;

import java.util.Objects;

/**
 * Shows a bitmap fitted into the view with a crop box over it. The box keeps a width/height
 * ratio (0 = free, unless locked), is moved by dragging inside it and resized by dragging its
 * edges, and never leaves the picture. The result is the bitmap's pixels under the box.
 */
public class CropView extends View {

    /**
     * Called by getCropResult on the caller's thread: onStart first, then onResult once the pixels
     * are copied.
     */
    public interface CropResultCallback {
        void onStart();

        void onResult(Bitmap bitmap, CropInfo cropInfo);
    }

    /**
     * Receives the box size in bitmap pixels from onCropChanged, only while a bitmap is set.
     */
    public interface CropSizeListener {
        void onCropSizeChange(int width, int height);
    }

    /**
     * A crop: the box in the bitmap's pixels and the ratio it was made with (0 = free).
     */
    public static class CropInfo implements Parcelable {
        public final RectF cropRect;
        public final float ratio;

        public CropInfo(RectF cropRect, float ratio) {
            this.cropRect = cropRect;
            this.ratio = ratio;
        }

        protected CropInfo(Parcel in) {
            cropRect = in.readParcelable(RectF.class.getClassLoader());
            ratio = in.readFloat();
        }

        public static final Creator<CropInfo> CREATOR = new Creator<CropInfo>() {
            @Override
            public CropInfo createFromParcel(Parcel in) {
                return new CropInfo(in);
            }

            @Override
            public CropInfo[] newArray(int size) {
                return new CropInfo[size];
            }
        };

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CropInfo)) return false;
            CropInfo that = (CropInfo) o;
            return ratio == that.ratio && Objects.equals(cropRect, that.cropRect);
        }

        @Override
        public int hashCode() {
            return Objects.hash(cropRect, ratio);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order here must match the Parcel constructor: the rect first, then the ratio.
            dest.writeParcelable(cropRect, flags);
            dest.writeFloat(ratio);
        }
    }

    /**
     * Bits of touchMode; a corner combines one horizontal and one vertical edge, e.g. EDGE_LEFT |
     * EDGE_TOP = 3, while MOVE is only set alone.
     */
    private static final int EDGE_LEFT = 1, EDGE_TOP = 2, EDGE_RIGHT = 4, EDGE_BOTTOM = 8, MOVE = 16;

    private Bitmap bitmap;
    private final Matrix imageMatrix = new Matrix();
    private final RectF imageRect = new RectF();
    /**
     * In view coordinates, the same space as imageRect, not bitmap pixels.
     */
    private final RectF cropRect = new RectF();
    /**
     * Width divided by height, e.g. 16/9 gives about 1.78; 0 means free.
     */
    private float cropRatio;
    private boolean ratioLocked;
    private ValueAnimator animator;
    private CropSizeListener sizeListener;
    private CropInfo pendingCropInfo;
    private int touchMode;
    private float lastX, lastY;
    /**
     * Sizes from DensityUtil.dp2px: padding around the fitted picture, touchSlop the reach that
     * grabs an edge, minSize the smallest box side allowed while dragging edges, all in view
     * pixels.
     */
    private final int padding;
    private final int touchSlop;
    private final int minSize;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint maskPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropView(Context context) {
        this(context, null);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        padding = DensityUtil.dp2px(context, 16);
        touchSlop = DensityUtil.dp2px(context, 24);
        minSize = DensityUtil.dp2px(context, 48);
        maskPaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(DensityUtil.dp2px(context, 1));
    }

    /**
     * Before layout fitImage returns early, so the box reset here is redone by onSizeChanged.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitImage();
        cropRect.set(ratioRect(cropRatio));
        onCropChanged();
    }

    /**
     * Sets the box to the largest one of this ratio centred on the picture (the whole picture
     * for 0), sliding there when animate is set.
     */
    public void setCropRatio(float ratio, boolean animate) {
        cropRatio = ratio;
        if (animator != null) {
            animator.cancel();
        }
        final RectF target = ratioRect(ratio);
        // With no box to start from, such as before layout, the box jumps straight to the target.
        if (!animate || cropRect.isEmpty()) {
            cropRect.set(target);
            onCropChanged();
            return;
        }
        // A copy, because cropRect changes every frame while the interpolation must run from a
        // fixed start.
        final RectF start = new RectF(cropRect);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // t runs 0 to 1 over 200 ms; with start.left 100 and target.left 40, t 0.5 gives
                // 70.
                float t = (float) animation.getAnimatedValue();
                cropRect.set(start.left + (target.left - start.left) * t, start.top + (target.top - start.top) * t,
                        start.right + (target.right - start.right) * t, start.bottom + (target.bottom - start.bottom) * t);
                onCropChanged();
            }
        });
        animator.start();
    }

    public float getCropRatio() {
        return cropRatio;
    }

    public boolean isAnimationRunning() {
        // While this holds, onTouchEvent ignores touches.
        return animator != null && animator.isRunning();
    }

    /** A locked free box keeps its current ratio while its edges are dragged. */
    public void lockRatio(boolean lock) {
        ratioLocked = lock;
    }

    public void setOnCropSizeChangeListener(CropSizeListener listener) {
        sizeListener = listener;
    }

    public int getImageWidth() {
        return bitmap == null ? 0 : bitmap.getWidth();
    }

    public int getImageHeight() {
        return bitmap == null ? 0 : bitmap.getHeight();
    }

    public int getCropWidth() {
        return Math.round(getBitmapCropRect().width());
    }

    public int getCropHeight() {
        return Math.round(getBitmapCropRect().height());
    }

    /** The smallest box, in the bitmap's pixels, that the edges can be dragged to. */
    public int[] getMinCropSize() {
        float scale = getScale();
        // minSize in bitmap pixels, rounded up and capped at the picture size: minSize 144 at
        // scale 0.5 gives 288, or 200 for a bitmap 200 pixels wide. Scale 0 before layout gives 1.
        int min = scale == 0 ? 1 : (int) Math.ceil(minSize / scale);
        return new int[]{Math.min(min, getImageWidth()), Math.min(min, getImageHeight())};
    }

    /** Sets the box to this size in the bitmap's pixels around its current centre. */
    public void setCropPixelSize(int width, int height) {
        float scale = getScale();
        // Bitmap pixels become view pixels: 400 at scale 0.5 is 200; the box is then centred on
        // the old centre and keepInside pulls it into the picture.
        RectF rect = new RectF(0, 0, width * scale, height * scale);
        rect.offset(cropRect.centerX() - rect.centerX(), cropRect.centerY() - rect.centerY());
        cropRect.set(keepInside(rect));
        onCropChanged();
    }

    /** Puts back a box that getCropResult gave for the same bitmap. */
    public void setCropInfo(Parcelable parcelable) {
        if (!(parcelable instanceof CropInfo) || bitmap == null) {
            return;
        }
        CropInfo info = (CropInfo) parcelable;
        // An empty imageRect means no layout yet, so the info waits for onSizeChanged; otherwise a
        // waiting one is dropped.
        pendingCropInfo = imageRect.isEmpty() ? info : null;
        if (pendingCropInfo != null) {
            return;
        }
        cropRatio = info.ratio;
        // Maps the bitmap-pixel box into view coordinates and clips it to the picture.
        imageMatrix.mapRect(cropRect, info.cropRect);
        cropRect.intersect(imageRect);
        onCropChanged();
    }

    public void rotateRight() {
        Matrix matrix = new Matrix();
        // A quarter turn clockwise; setBitmap then refits the new bitmap and resets the box to the
        // current ratio.
        matrix.postRotate(90);
        transformBitmap(matrix);
    }

    public void flipHorizontal() {
        Matrix matrix = new Matrix();
        matrix.postScale(-1, 1);
        transformBitmap(matrix);
    }

    public void flipVertical() {
        Matrix matrix = new Matrix();
        matrix.postScale(1, -1);
        transformBitmap(matrix);
    }

    /**
     * Hands the pixels under the box to the callback, with the box in the bitmap's pixels.
     */
    public void getCropResult(CropResultCallback callback) {
        callback.onStart();
        RectF rect = getBitmapCropRect();
        // The box is clamped to start at 0 or more and to be at least 1 pixel and no wider or
        // taller than what remains of the bitmap: left -0.3 and width 500.4 on a 500-wide bitmap
        // give x 0 and width 500.
        int x = Math.max(0, Math.round(rect.left));
        int y = Math.max(0, Math.round(rect.top));
        int width = Math.max(1, Math.min(bitmap.getWidth() - x, Math.round(rect.width())));
        int height = Math.max(1, Math.min(bitmap.getHeight() - y, Math.round(rect.height())));
        Bitmap result = Bitmap.createBitmap(bitmap, x, y, width, height);
        // The CropInfo holds the integer box actually cut, so setCropInfo restores exactly it.
        callback.onResult(result, new CropInfo(new RectF(x, y, x + width, y + height), cropRatio));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Refit and reset the box first; a waiting CropInfo then overrides that reset.
        fitImage();
        cropRect.set(ratioRect(cropRatio));
        if (pendingCropInfo != null) {
            setCropInfo(pendingCropInfo);
        }
        onCropChanged();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, imageMatrix, bitmapPaint);
        // Full-width bands above and below the box, then strips left and right of it between its
        // top and bottom, so no area is darkened twice.
        canvas.drawRect(imageRect.left, imageRect.top, imageRect.right, cropRect.top, maskPaint);
        canvas.drawRect(imageRect.left, cropRect.bottom, imageRect.right, imageRect.bottom, maskPaint);
        canvas.drawRect(imageRect.left, cropRect.top, cropRect.left, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect.right, cropRect.top, imageRect.right, cropRect.bottom, maskPaint);
        canvas.drawRect(cropRect, linePaint);
        // i = 1 and 2 draw lines at one and two thirds of the box, splitting it into nine cells.
        for (int i = 1; i < 3; i++) {
            float x = cropRect.left + cropRect.width() * i / 3;
            float y = cropRect.top + cropRect.height() * i / 3;
            canvas.drawLine(x, cropRect.top, x, cropRect.bottom, linePaint);
            canvas.drawLine(cropRect.left, y, cropRect.right, y, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null || isAnimationRunning()) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchMode = 0;
                // When the box is narrower than twice touchSlop both edges are in reach; the left
                // wins over the right and, below, the top over the bottom.
                if (Math.abs(x - cropRect.left) < touchSlop) touchMode |= EDGE_LEFT;
                else if (Math.abs(x - cropRect.right) < touchSlop) touchMode |= EDGE_RIGHT;
                if (Math.abs(y - cropRect.top) < touchSlop) touchMode |= EDGE_TOP;
                else if (Math.abs(y - cropRect.bottom) < touchSlop) touchMode |= EDGE_BOTTOM;
                if (touchMode == 0 && cropRect.contains(x, y)) touchMode = MOVE;
                lastX = x;
                lastY = y;
                // Returning false for a touch away from the box and its edges means the rest of
                // that gesture is not delivered here.
                return touchMode != 0;
            case MotionEvent.ACTION_MOVE:
                // Each move applies only the offset since the previous event.
                float dx = x - lastX, dy = y - lastY;
                lastX = x;
                lastY = y;
                if (touchMode == MOVE) {
                    RectF moved = new RectF(cropRect);
                    moved.offset(dx, dy);
                    cropRect.set(keepInside(moved));
                } else {
                    resize(dx, dy);
                }
                onCropChanged();
                return true;
            default:
                // Up, cancel and any other action end the drag.
                touchMode = 0;
                return true;
        }
    }

    /** Moves the dragged edges; a fixed ratio follows the edge that moved. */
    private void resize(float dx, float dy) {
        RectF rect = new RectF(cropRect);
        if ((touchMode & EDGE_LEFT) != 0) rect.left += dx;
        if ((touchMode & EDGE_RIGHT) != 0) rect.right += dx;
        if ((touchMode & EDGE_TOP) != 0) rect.top += dy;
        if ((touchMode & EDGE_BOTTOM) != 0) rect.bottom += dy;
        // The fixed ratio if set, else the box's current ratio when locked, else 0 for none.
        float ratio = cropRatio > 0 ? cropRatio : ratioLocked ? cropRect.width() / cropRect.height() : 0;
        if (ratio > 0) {
            // A horizontal edge moved, so the height follows the width, anchored at the bottom
            // when the top is dragged: ratio 2 and width 300 give height 150. Otherwise the width
            // follows the height, anchored at the right when the left is dragged.
            if ((touchMode & (EDGE_LEFT | EDGE_RIGHT)) != 0) {
                float height = rect.width() / ratio;
                if ((touchMode & EDGE_TOP) != 0) rect.top = rect.bottom - height;
                else rect.bottom = rect.top + height;
            } else {
                float width = rect.height() * ratio;
                if ((touchMode & EDGE_LEFT) != 0) rect.left = rect.right - width;
                else rect.right = rect.left + width;
            }
        }
        // A step that would make a side shorter than minSize or leave the picture is dropped whole
        // and the box stays as it was.
        if (rect.width() >= minSize && rect.height() >= minSize && imageRect.contains(rect)) {
            cropRect.set(rect);
        }
    }

    private void transformBitmap(Matrix matrix) {
        if (bitmap == null) {
            return;
        }
        setBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    private void fitImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // The scale fits the bitmap into the view minus padding on each side: view 1080x1920,
        // padding 48, bitmap 4000x3000 give min(984/4000, 1824/3000) = 0.246; the translation
        // centres it.
        float scale = Math.min((getWidth() - padding * 2f) / bitmap.getWidth(), (getHeight() - padding * 2f) / bitmap.getHeight());
        imageMatrix.setScale(scale, scale);
        imageMatrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2f, (getHeight() - bitmap.getHeight() * scale) / 2f);
        imageRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        imageMatrix.mapRect(imageRect);
    }

    private float getScale() {
        // View pixels per bitmap pixel; 0 without a bitmap or before layout.
        return bitmap == null || imageRect.isEmpty() ? 0 : imageRect.width() / bitmap.getWidth();
    }

    /** The largest box of the ratio centred on the picture; the whole picture for 0. */
    private RectF ratioRect(float ratio) {
        RectF rect = new RectF(imageRect);
        if (ratio > 0 && !imageRect.isEmpty()) {
            float width = imageRect.width();
            // Try the full picture width first and, if the height is then too tall, limit by
            // height: a 984x738 picture at ratio 1 gives 738x738, centred.
            float height = width / ratio;
            if (height > imageRect.height()) {
                height = imageRect.height();
                width = height * ratio;
            }
            rect.set(0, 0, width, height);
            rect.offset(imageRect.centerX() - width / 2f, imageRect.centerY() - height / 2f);
        }
        return rect;
    }

    /** Shifts (and if larger, shrinks) the box into the picture. */
    private RectF keepInside(RectF rect) {
        // The size is capped at the picture first, then the offset pushes the box back inside:
        // imageRect 48..1032 and box 1000..1200 give an offset of -168, so 832..1032.
        rect.set(rect.left, rect.top, rect.left + Math.min(rect.width(), imageRect.width()), rect.top + Math.min(rect.height(), imageRect.height()));
        rect.offset(Math.max(0, imageRect.left - rect.left) - Math.max(0, rect.right - imageRect.right),
                Math.max(0, imageRect.top - rect.top) - Math.max(0, rect.bottom - imageRect.bottom));
        return rect;
    }

    private RectF getBitmapCropRect() {
        RectF rect = new RectF();
        Matrix inverse = new Matrix();
        // If imageMatrix cannot be inverted, the empty rect is returned and the crop size reads as
        // 0.
        if (imageMatrix.invert(inverse)) {
            inverse.mapRect(rect, cropRect);
        }
        return rect;
    }

    private void onCropChanged() {
        // The size sent is in bitmap pixels, via getBitmapCropRect.
        if (sizeListener != null && bitmap != null) {
            sizeListener.onCropSizeChange(getCropWidth(), getCropHeight());
        }
        invalidate();
    }
}
