/*
 * Draws one filled dot per page in a horizontal row centered in the view, with the dot at
 * currentPosition in selectColor and the others in defaultColor (gray and white until changed).
 * setCurrentPosition redraws at once, while setCount and the color setters only store values that
 * show at the next redraw. The order of the dots is mirrored when AppUtils.isLayoutRtl() reports a
 * right-to-left layout.
 */
package com.welmerix.common.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.widget.library.DensityUtil;
import util.AppUtils;

public class CircleIndicatorView extends View implements PageIndicator {

    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int count;

    private int currentPosition;

    private int defaultColor;

    private int selectColor;

    private int radius;

    private int space;

    public CircleIndicatorView(Context context) {
        this(context, null);
    }

    public CircleIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setStyle(Paint.Style.FILL);

        defaultColor = Color.GRAY;
        selectColor = Color.WHITE;

        radius = DensityUtil.dp2px(context, 3.0F);
        space = DensityUtil.dp2px(context, 5.0F);
    }

    /**
     * Row width is count diameters plus count - 1 gaps; with radius 3, space 5 and count 4 it is
     * 24 + 15 = 39 pixels.
     */
    public int getDrawWidth() {
        return count * (radius * 2) + (count - 1) * space;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // With zero or one page no dots are drawn.
        if (count <= 1) {
            return;
        }

        if (AppUtils.isLayoutRtl()) {
            // Right-to-left: the first dot sits at the right end of the centered row
            int rightX = (getWidth() + getDrawWidth()) / 2;
            int drawY = getHeight() / 2;
            for (int index = 0; index < count; ++index) {
                paint.setColor(index == currentPosition ? selectColor : defaultColor);
                // The center of dot index sits one radius left of the row's right edge, stepping a
                // diameter plus a gap leftwards per index.
                canvas.drawCircle(rightX - (radius * 2 + space) * index - radius, drawY, radius, paint);
            }
        } else {
            // Left edge of the centered row: width 100 and draw width 39 give 30, so dot centers
            // fall at 33, 44, 55 and 66.
            int leftX = (getWidth() - getDrawWidth()) / 2;
            int drawY = getHeight() / 2;
            for (int index = 0; index < count; ++index) {
                paint.setColor(index == currentPosition ? selectColor : defaultColor);
                canvas.drawCircle((radius * 2 + space) * index + leftX + radius, drawY, radius, paint);
            }
        }
    }

    @Override
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public void setCurrentPosition(int position) {
        this.currentPosition = position;

        invalidate();
    }

    public void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    public void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }
}
