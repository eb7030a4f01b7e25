/*
 * Keeps the width and derives the height as width × ratio, truncated, returning both as EXACTLY
 * specs.
 */
package com.welmerix.common.view.square;

import android.view.View;

/**
 * 独定宽度的比例Square，根据宽度确定高度
 */
public class WidthRatioSquare implements SquareFactory.SquareMeasurer {
    /** 比例 */
    public final float ratio;
    
    /**
     * 构造函数
     * 
     * @param ratio 高宽的比例
     */
    public WidthRatioSquare(final float ratio) {
        // A ratio of zero or less becomes 1, which makes a square.
        this.ratio = ratio <= 0.f ? 1.f : ratio;
    }
    
    @Override
    public int[] measure(final int widthSpecSize, final int heightSpecSize) {
        final int[] measures = new int[2];
        final int heightValue;
        // With width 300 and ratio 0.75, the height is 225.
        heightValue = (int) (widthSpecSize * ratio);
        measures[0] = View.MeasureSpec.makeMeasureSpec(widthSpecSize, View.MeasureSpec.EXACTLY);
        measures[1] = View.MeasureSpec.makeMeasureSpec(heightValue, View.MeasureSpec.EXACTLY);
        return measures;
    }
}
