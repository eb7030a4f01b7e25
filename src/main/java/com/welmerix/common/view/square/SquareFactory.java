/*
 * Turns XML attributes or explicit arguments into a SquareMeasurer. fromAttributes reads a type
 * and a ratio from the styleable and passes them to createStrategy, which picks the width-based,
 * height-based or screen-based measurer. Each square view calls it once in its constructor and
 * consults the result on every measure.
 */
package com.welmerix.common.view.square;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.lantavel.common.CommonStyleables;

/**
 * 构造 Square 的工厂类
 */
public abstract class SquareFactory {
    /**
     * {@link SquareMeasurer} 接口
     */
    public static interface SquareMeasurer {
        /**
         * 测量
         * 
         * @param widthSpecSize 测量模式宽度{@link android.view.View#getMeasuredWidth()}
         * @param heightSpecSize 测量模式高度{@link android.view.View#getMeasuredHeight()}
         * @return 数组，[0] 宽度 MeasureSpec [1] 高度 MeasureSpec
         */
        int[] measure(final int widthSpecSize, final int heightSpecSize);
    }
    
    /**
     * 从属性获取配置，生成{@link SquareMeasurer}实例
     * 
     * @return {@link SquareMeasurer}实例
     */
    public static SquareMeasurer fromAttributes(final Context context, final AttributeSet attrs) {
        // With no attributes, the defaults give a width-based measurer with ratio 1, so the height
        // matches the width.
        int measurerType = MEASURER_TYPE_BY_WIDTH;
        float ratio = 1.f;
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, CommonStyleables.SQUARE_VIEW);
            measurerType = a.getInt(CommonStyleables.SQUARE_VIEW_TYPE, MEASURER_TYPE_BY_WIDTH);
            ratio = a.getFloat(CommonStyleables.SQUARE_VIEW_RATIO, 1.f);
            // The TypedArray is recycled once both values have been read.
            a.recycle();
        }
        final SquareMeasurer square = createStrategy(measurerType, ratio);
        return square;
    }
    
    /**
     * 创建{@link SquareMeasurer}实例
     * 
     * @param measurerType 类型
     * @param ratio 比例
     * @return {@link SquareMeasurer}实例
     */
    public static SquareMeasurer createStrategy(final int measurerType, final float ratio) {
        final SquareMeasurer result;
        // Type 0 fixes the width and type 1 fixes the height; any other value falls through to
        // ScreenSquare.
        if (measurerType == MEASURER_TYPE_BY_WIDTH) {
            result = new WidthRatioSquare(ratio);
        } else if (measurerType == MEASURER_TYPE_BY_HEIGHT) {
            result = new HeightRatioSquare(ratio);
        } else {
            result = new ScreenSquare(ratio);
        }
        // Always a new, non-null instance; each measurer maps a ratio of zero or less to 1.
        return result;
    }
    
    /**
     * 使用宽度来确定正方形
     */
    public static final int MEASURER_TYPE_BY_WIDTH = 0;
    
    /**
     * 使用高度来确定正方形
     */
    public static final int MEASURER_TYPE_BY_HEIGHT = 1;
}
