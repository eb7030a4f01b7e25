/*
 * Makes an exact square whose side is the smaller of the two sizes, scaled by a factor that
 * depends on how large that side is in dp.
 */
package com.welmerix.common.view.square;

import android.app.Application;
import android.view.View;

import com.widget.library.ActivityTracker;
import com.widget.library.DensityUtil;

/**
 * 标准的正方形
 */
public class ScreenSquare implements SquareFactory.SquareMeasurer {
    /** 比例 */
    public final float ratio;
    
    
    /**
     * 构造函数
     *
     * @param ratio 比例
     */
    public ScreenSquare(final float ratio) {
        // A ratio of zero or less becomes 1; it is used only when the side is 300 dp or more.
        this.ratio = ratio <= 0.f ? 1.f : ratio;
    }
    
    @Override
    public int[] measure(final int widthSpecSize, final int heightSpecSize) {
        final int squareSize;
        squareSize = Math.min(widthSpecSize, heightSpecSize);
        final Application application = ActivityTracker.getInstance().getApplication();
        // The conversion needs an application context, which comes from the tracker singleton; the
        // cast truncates the dp value.
        int density = (int) DensityUtil.px2dp(application,(float)squareSize);
        float existRatio;
        // If a 600 px side converts to 250 dp, the factor is 0.8, giving a 480 px square.
        if(density<240){
            existRatio=0.95f;
        }else if(density<300){
            existRatio=0.8f;
        } else {
            existRatio=ratio;
        }
        final int value = (int)(squareSize*existRatio);
        return new int[] { View.MeasureSpec.makeMeasureSpec(value, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(value, View.MeasureSpec.EXACTLY) };
    }

}
