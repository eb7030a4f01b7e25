/*
 * draw splits the bounds into a box and an arrow strip of arrow pixels at the bottom, and
 * getPadding keeps content inside the box; both sizes are 6 dp converted once in the constructor.
 */
package drawable;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.widget.library.DensityUtil;

import theme.ThemeColor;

import app.res.IdRes;

/**
 * The background of a tip: a rounded box in the theme colour with a small arrow under its middle
 * pointing at the control the tip is about.
 */
public class TipsDrawable extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int arrow;
    private final int radius;

    public TipsDrawable(Context context) {
        paint.setColor(ThemeColor.getColor(context, IdRes.themeColorRes));
        arrow = DensityUtil.dp2px(context, 6);
        radius = DensityUtil.dp2px(context, 6);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // The box stops arrow pixels above the bottom so the triangle fits below it.
        RectF box = new RectF(bounds.left, bounds.top, bounds.right, bounds.bottom - arrow);
        canvas.drawRoundRect(box, radius, radius, paint);
        Path path = new Path();
        // The triangle's base is twice arrow wide on the box's lower edge and its tip reaches the
        // bounds' bottom; e.g. arrow 12 px gives a 24 px base and 12 px height.
        path.moveTo(box.centerX() - arrow, box.bottom);
        path.lineTo(box.centerX() + arrow, box.bottom);
        path.lineTo(box.centerX(), bounds.bottom);
        path.close();
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Content is inset by the corner radius left and right, half of it top and bottom, plus
        // the arrow strip at the bottom; true tells the framework the padding was set.
        padding.set(radius, radius / 2, radius, radius / 2 + arrow);
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
