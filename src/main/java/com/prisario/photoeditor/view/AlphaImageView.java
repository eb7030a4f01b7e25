/*
 * Draws a tiled transparency checkerboard under an image, so transparent pixels show as a pattern.
 * The checker tile is decoded once into a repeating BitmapShader. Each image setter, and each
 * layout, recomputes bitmapRect: the image's bounds mapped through the image matrix into view
 * coordinates. onDraw fills only that rectangle before the image is drawn over it.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import app.res.DrawableRes;

public class AlphaImageView extends AppCompatImageView {


    private boolean isBlackStyle;
    private final RectF bitmapRect = new RectF();
    private final Paint transparentBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AlphaImageView(Context context) {
        this(context, null);
    }

    public AlphaImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // isBlackStyle is still false here, since nothing assigns it before the constructor body
        // runs, so the white tile is decoded.
        Bitmap transparentBg = BitmapFactory.decodeResource(getResources(), isBlackStyle ? DrawableRes.transparent_bg_black :
                DrawableRes.transparent_bg_white);
        transparentBgPaint.setShader(new BitmapShader(transparentBg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Painting the checkerboard before super.onDraw keeps it behind the image. save and
        // restore undo the clip, so the image itself is not clipped.
        canvas.save(); // 保留画布之前状态
        canvas.clipRect(bitmapRect); // 把画布裁剪成矩形
        canvas.drawRect(bitmapRect, transparentBgPaint); // 画背景
        canvas.restore(); // 恢复画布状态
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        if (d != null) {
            // Inset by one pixel in image coordinates, then mapped to view space. It is recomputed
            // on layout because the image matrix depends on the view size, which setters called
            // before layout do not yet have.
            bitmapRect.set(1, 1, d.getIntrinsicWidth() - 1, d.getIntrinsicHeight() - 1);
            getImageMatrix().mapRect(bitmapRect);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        if (bm != null) {
            bitmapRect.set(1, 1, bm.getWidth() - 1, bm.getHeight() - 1);
            getImageMatrix().mapRect(bitmapRect);
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The null check matters because ImageView's constructor can call setImageDrawable before
        // this class's field initialisers have run.
        if (drawable != null && bitmapRect != null) {
            bitmapRect.set(1, 1, drawable.getIntrinsicWidth() - 1, drawable.getIntrinsicHeight() - 1);
            getImageMatrix().mapRect(bitmapRect);
        }
    }
}
