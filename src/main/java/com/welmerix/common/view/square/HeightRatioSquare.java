/*
 * Derives the width from the height: width = height × ratio, truncated, and both sizes become
 * EXACTLY specs.
 */
package com.welmerix.common.view.square;

import android.view.View;

/**
 * 高度的比例Square，根据高度确定宽
 */
public class HeightRatioSquare implements SquareFactory.SquareMeasurer {
    /** 比例 */
    public final float ratio;
    
    /**
     * 构造函数
     * 
     * @param ratio 高宽的比例
     */
    public HeightRatioSquare(final float ratio) {
        // A ratio of zero or less becomes 1, which gives a square.
        this.ratio = ratio <= 0.f ? 1.f : ratio;
    }
    
    @Override
    public int[] measure(final int widthSpecSize, final int heightSpecSize) {
        final int[] measures = new int[2];
        final int widthValue;
        // With height 200 and ratio 0.5, the width is 100.
        widthValue = (int) (heightSpecSize * ratio);
        measures[0] = View.MeasureSpec.makeMeasureSpec(widthValue, View.MeasureSpec.EXACTLY);
        measures[1] = View.MeasureSpec.makeMeasureSpec(heightSpecSize, View.MeasureSpec.EXACTLY);
        return measures;
    }
}
