/*
 * Draws a round icon for one pen setting, picking its shape from type and its shade from select;
 * both setters store the value and invalidate, so the next onDraw repaints with it.
 */
package com.prisario.photoeditor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Icon of a pen setting: type 1 the size (a solid dot), type 0 the opacity (a half-clear dot),
 * any other type the edge (a ring); drawn dark when selected, grey otherwise.
 */
public class PenParamsIconView extends View {

    /**
     * One paint is reused for every draw; the setColor call in each draw also resets the alpha
     * that the opacity icon lowers.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int type = 1;
    private boolean select;

    public PenParamsIconView(Context context) {
        this(context, null);
    }

    public PenParamsIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PenParamsIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The dot fills 80% of the smaller half-side. For example, a 100x60 view gives cx 50, cy
        // 30 and a radius of 24.
        float radius = Math.min(cx, cy) * 0.8f;
        int color = select ? Color.DKGRAY : Color.GRAY;
        paint.setColor(color);
        if (type == 1) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawCircle(cx, cy, radius, paint);
        } else if (type == 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setAlpha(110);
            canvas.drawCircle(cx, cy, radius, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius / 4);
            // The ring is drawn inset by half its stroke width (radius/8), so its outer edge lands
            // on the same radius as the dots.
            canvas.drawCircle(cx, cy, radius - radius / 8, paint);
        }
    }
}
