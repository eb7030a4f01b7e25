/*
 * FrameLayout whose measuring goes through a SquareMeasurer built from its XML attributes.
 */
package com.welmerix.common.view.square;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 标准的正方型 {@link FrameLayout}
 */
public class SquareFrameLayout extends FrameLayout {
    private final SquareFactory.SquareMeasurer square;
    
    public SquareFrameLayout(final Context context) {
        this(context, null);
    }
    
    public SquareFrameLayout(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SquareFrameLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Created once here, so the type and ratio from XML hold for the whole life of the view.
        square = SquareFactory.fromAttributes(context, attrs);
    }
    
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (square != null) {
            // Stores the spec sizes as provisional dimensions so the measurer can read them; an
            // UNSPECIFIED spec gives 0.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            final int[] measures = square.measure(getMeasuredWidth(), getMeasuredHeight());
            // The frame's children are then measured against the exact specs returned by the
            // measurer.
            super.onMeasure(measures[0], measures[1]);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
