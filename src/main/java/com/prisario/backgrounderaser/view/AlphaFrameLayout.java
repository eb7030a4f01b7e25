/*
 * Frame layout that paints a repeating background bitmap over its whole area beneath its children.
 * It can toggle between two such bitmaps and can skip the background entirely.
 */
package com.prisario.backgrounderaser.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import app.res2.ResDrawable;

public class AlphaFrameLayout extends FrameLayout {
    private boolean isBlackStyle;
    /**
     * Holds a BitmapShader that repeats on both axes, so one small tile fills a rect of any size.
     */
    private final Paint transparentBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean hideBackground;

    public AlphaFrameLayout(Context context) {
        this(context, null);
    }

    public AlphaFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public AlphaFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // isBlackStyle still has its default false here, so a new view always starts with
        // transparent_bg.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                isBlackStyle ? ResDrawable.transparent_bg_black : ResDrawable.transparent_bg);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        transparentBgPaint.setShader(shader);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Drawn before super.dispatchDraw so the children paint over it.
        if (!hideBackground)
            canvas.drawRect(0, 0, getWidth(), getHeight(), transparentBgPaint);
        super.dispatchDraw(canvas);
    }


    public boolean isBlackStyle() {
        return isBlackStyle;
    }

    public void setHideBackground(boolean hideBackground) {
        this.hideBackground = hideBackground;
        invalidate();
    }

    public void switchBackground() {
        isBlackStyle = !isBlackStyle;
        // Each switch decodes the other bitmap again and replaces the shader; invalidate shows the
        // change on the next draw.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
                isBlackStyle ? ResDrawable.transparent_bg_black : ResDrawable.transparent_bg);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        transparentBgPaint.setShader(shader);
        invalidate();
    }
}
