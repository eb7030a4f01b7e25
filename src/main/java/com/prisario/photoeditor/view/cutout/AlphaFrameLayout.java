/*
 * Frame layout that paints a repeating tiled bitmap over its whole area before drawing its
 * children, so transparent parts of the children show the tiles. The tile comes in a white and a
 * black variant. switchBackground flips between the two, and setHideBackground turns the tiles
 * off.
 */
package com.prisario.photoeditor.view.cutout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.DrawableRes;

public class AlphaFrameLayout extends FrameLayout {


    private final Paint transparentBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean isBlackStyle;
    private boolean hideBackground;

    public AlphaFrameLayout(@NonNull Context context) {
        this(context, null);
    }

    public AlphaFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // isBlackStyle is still false at this point, so a new layout always starts with the white
        // tile.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), isBlackStyle ? DrawableRes.ic_cutout_test_black : DrawableRes.ic_cutout_test_white);
        // REPEAT on both axes tiles the bitmap across any rectangle drawn with this paint,
        // whatever its size.
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        transparentBgPaint.setShader(shader);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (!hideBackground) {
            // Drawn before super.dispatchDraw, so the children always cover the tiles.
            canvas.drawRect(0, 0, getWidth(), getHeight(), transparentBgPaint);
        }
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
        // The shader is rebuilt for the new variant, and the invalidate below redraws the view
        // with it.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), isBlackStyle ? DrawableRes.ic_cutout_test_black : DrawableRes.ic_cutout_test_white);
        Shader shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        transparentBgPaint.setShader(shader);
        invalidate();
    }
}
