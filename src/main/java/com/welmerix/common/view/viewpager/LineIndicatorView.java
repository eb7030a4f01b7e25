/*
 * Draws one rounded bar per page in a row centered in the view. The bar at currentPosition is
 * longer (30 instead of 10 through DensityUtil.dp2px) and is painted in selectColor, while the
 * rest use defaultColor. setCurrentPosition redraws, but setCount only stores the count until the
 * next redraw, and the order is mirrored when AppUtils.isLayoutRtl() is true.
 */
package com.welmerix.common.view.viewpager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.widget.library.DensityUtil;
import util.AppUtils;

public class LineIndicatorView extends View implements PageIndicator {

    private RectF rectF = new RectF();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int count;

    private int currentPosition;

    private int defaultColor;

    private int selectColor;

    private int defaultLineLength;

    private int selectLineLength;

    private int lineHeight;

    private int space;

    public LineIndicatorView(Context context) {
        this(context, null);
    }

    public LineIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setStyle(Paint.Style.FILL);

        defaultColor = Color.parseColor("#D8D8D8");
        selectColor = Color.parseColor("#B1B1B1");

        defaultLineLength = DensityUtil.dp2px(context, 10.0F);
        selectLineLength = DensityUtil.dp2px(context, 30.0F);
        lineHeight = DensityUtil.dp2px(context, 5.0F);

        space = DensityUtil.dp2px(context, 5.0F);
    }

    /**
     * The width is one selected bar plus count - 1 default bars, each with a gap; with lengths 30
     * and 10, space 5 and count 3 it is 30 + 2 * 15 = 60. The sum assumes currentPosition lies in
     * 0..count-1, so that exactly one bar is long.
     */
    public int getDrawWidth() {
        return selectLineLength + (count - 1) * (defaultLineLength + space);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (count <= 1) {
            return;
        }

        if (AppUtils.isLayoutRtl()) {
            // Right-to-left: lines are laid out leftwards from the right end of the centered row
            int rightX = (getWidth() + getDrawWidth()) / 2;
            int drawY = getHeight() / 2;
            for (int index = 0; index < count; ++index) {
                paint.setColor(index == currentPosition ? selectColor : defaultColor);

                // Before each bar except the first, the cursor moves left by a gap and then by the
                // bar's own length, so rightX ends on that bar's left edge.
                if (index != 0) {
                    rightX -= space;
                }
                rightX -= index == currentPosition ? selectLineLength : defaultLineLength;
                rectF.set(rightX,
                    drawY - lineHeight / 2f,
                    rightX + (index == currentPosition ? selectLineLength : defaultLineLength),
                    drawY + lineHeight / 2f);
                // A corner radius of half the line height makes both ends of each bar round.
                canvas.drawRoundRect(rectF, lineHeight / 2f, lineHeight / 2f, paint);
            }
        } else {
            // leftX is a cursor on the next bar's left edge: width 100 and draw width 60 give 20,
            // so with bar 0 selected the bars span 20-50, 55-65 and 70-80, ending at 20 + 60.
            int leftX = (getWidth() - getDrawWidth()) / 2;
            int drawY = getHeight() / 2;
            for (int index = 0; index < count; ++index) {
                paint.setColor(index == currentPosition ? selectColor : defaultColor);

                if (index != 0) {
                    leftX += space;
                }
                rectF.set(leftX,
                    drawY - lineHeight / 2f,
                    leftX + (index == currentPosition ? selectLineLength : defaultLineLength),
                    drawY + lineHeight / 2f);
                canvas.drawRoundRect(rectF, lineHeight / 2f, lineHeight / 2f, paint);

                leftX += (index == currentPosition ? selectLineLength : defaultLineLength);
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

}
