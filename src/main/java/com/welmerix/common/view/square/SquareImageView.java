/*
 * ImageView whose size comes from a SquareMeasurer, built from XML attributes or later replaced by
 * setRatio.
 */
package com.welmerix.common.view.square;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 标准的正方形 ImageView
 */
public class SquareImageView extends AppCompatImageView {
    /**
     * Not final, because setRatio can swap it at runtime.
     */
    private SquareFactory.SquareMeasurer square;
    
    public SquareImageView(final Context context) {
        this(context, null);
    }
    
    public SquareImageView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }
    
    public SquareImageView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        square = SquareFactory.fromAttributes(context, attrs);
    }
    
    /**
     * Keeps the width and makes the height width * ratio, for example 0.5 for an image twice as
     * wide as high.
     */
    public void setRatio(final float ratio) {
        // Replaces whatever type came from XML with the width-based measurer; a ratio of zero or
        // less becomes 1, which gives a square.
        square = SquareFactory.createStrategy(SquareFactory.MEASURER_TYPE_BY_WIDTH, ratio);
        // The new ratio only takes effect on the next measure pass, which this call schedules.
        requestLayout();
    }

    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        if (square != null) {
            // Stores the spec sizes so the measurer can read them; a width of 300 with ratio 0.5
            // then yields an exact 300×150.
            setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
            final int[] measures = square.measure(getMeasuredWidth(), getMeasuredHeight());
            // The image is then measured with the exact specs.
            super.onMeasure(measures[0], measures[1]);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
