package com.prisario.photoeditor.view.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import mirror.MirrorEntity;

/**
 * Shows the picture filling the square view (centred, cut to a square) reflected by a mirror's
 * type, with the mirror's own picture laid over it:
 * 1 the whole picture flipped left to right, 2 the left half reflected onto the right,
 * 3 the right half onto the left, 4 the top half onto the bottom, 5 the bottom half onto the top,
 * 6 the top left quarter onto the other three.
 */
public class MirrorView extends View {
    /**
     * Any other type, including 0 when there is no entity, draws the picture without reflection.
     */
    public static final int FLIP = 1, LEFT = 2, RIGHT = 3, TOP = 4, BOTTOM = 5, QUARTER = 6;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private Bitmap bitmap;
    private Bitmap overlay;
    private MirrorEntity entity;

    public MirrorView(Context context) {
        this(context, null);
    }

    public MirrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The mirrors give a square picture, so the view takes the largest square it is allowed. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure sets the allowed size first: 1080 x 1500 becomes 1080 x 1080.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    public void initBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    public void setMirrorEntity(Bitmap overlay, MirrorEntity entity) {
        this.overlay = overlay;
        this.entity = entity;
        invalidate();
    }

    /**
     * The view drawn into a width x height bitmap, scaled from the view's size by scaleX, scaleY.
     */
    public Bitmap createBitmap(float scaleX, float scaleY, int width, int height) {
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // A 540 px view drawn into 1080 px needs scale 2, because onDraw lays things out by the
        // view's own size.
        canvas.scale(scaleX, scaleY);
        draw(canvas);
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Before layout the size is 0, and there is nothing to fit the picture into.
        if (bitmap == null || w == 0 || h == 0) {
            return;
        }
        int type = entity == null ? 0 : entity.getType();
        // the parts of the view that show the picture itself; the rest reflects them
        RectF shown = new RectF(0, 0, w, h);
        // QUARTER meets both tests, so it keeps the top left quarter.
        if (type == LEFT || type == QUARTER) {
            shown.right = w / 2f;
        } else if (type == RIGHT) {
            shown.left = w / 2f;
        }
        if (type == TOP || type == QUARTER) {
            shown.bottom = h / 2f;
        } else if (type == BOTTOM) {
            shown.top = h / 2f;
        }
        // The picture itself in shown. For FLIP, shown is the whole view, drawn flipped left to
        // right.
        drawPart(canvas, shown, type == FLIP, false);
        if (type == LEFT || type == RIGHT || type == QUARTER) {
            // The same part reflected across the vertical middle line, filling the other half.
            drawPart(canvas, shown, true, false);
        }
        if (type == TOP || type == BOTTOM || type == QUARTER) {
            drawPart(canvas, shown, false, true);
        }
        if (type == QUARTER) {
            // The bottom right quarter needs both reflections.
            drawPart(canvas, shown, true, true);
        }
        if (overlay != null) {
            // Stretched over the whole view and drawn last, so it lies over every reflected part.
            canvas.drawBitmap(overlay, null, new Rect(0, 0, w, h), paint);
        }
    }

    /**
     * Draws the picture's part under the view's rect shown, reflected across the view's middle
     * lines as asked.
     */
    private void drawPart(Canvas canvas, RectF shown, boolean flipX, boolean flipY) {
        int w = getWidth(), h = getHeight();
        // the picture cut to the view's ratio, centred
        float scale = Math.max((float) w / bitmap.getWidth(), (float) h / bitmap.getHeight());
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postTranslate((w - bitmap.getWidth() * scale) / 2f, (h - bitmap.getHeight() * scale) / 2f);
        RectF target = new RectF(shown);
        Matrix mirror = new Matrix();
        // Reflection about the view's centre. Mapping shown through it moves the clip to the
        // mirrored side: a left half 0..w/2 becomes w/2..w.
        mirror.setScale(flipX ? -1 : 1, flipY ? -1 : 1, w / 2f, h / 2f);
        mirror.mapRect(target);
        // Applied after the fit, so the already placed picture is reflected and its reflected part
        // lands in the mirrored clip.
        matrix.postConcat(mirror);
        // The clip is undone after each part, or the next part would be cut by it.
        canvas.save();
        canvas.clipRect(target);
        canvas.drawBitmap(bitmap, matrix, paint);
        canvas.restore();
    }
}
