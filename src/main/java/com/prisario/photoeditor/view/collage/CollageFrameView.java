/*
 * Draws the chosen frame over the whole view. It builds the frame's drawable on each draw and
 * scales it from the frame's own size down to the view. setFrame swaps the frame, redraws and
 * posts a change event on the bus.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.entity.FrameBean;

import bus.EventBus;
import event.FrameChangedEvent;
import photoeditor.frame.FrameDrawableUtils;

public class CollageFrameView extends View {

    private FrameBean.Frame frame;

    public CollageFrameView(Context context) {
        this(context, null);
    }

    public CollageFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CollageFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (frame != null) {
            Drawable drawable = FrameDrawableUtils.createDrawable(getContext(), frame);
            int[] frameSize = FrameDrawableUtils.getFrameSize(getContext(), frame);
            float scaleValue; //得到图片绘制尺寸需要乘的系数
            float widthPercent = getWidth() * 1.0f / getHeight();//控件宽高比
            // Picks the axis that limits the fit. For a 500x1000 view and a 1000x1000 frame, the
            // else branch gives scaleValue 1000/500 = 2. The bounds become 1000x2000, and scaling
            // the canvas by 0.5 brings them back to 500x1000.
            if (widthPercent > (frameSize[0] * 1.0f / frameSize[1])) {
                scaleValue = frameSize[1] * 1.0f / getHeight(); //高的比值
            } else {
                scaleValue = frameSize[0] * 1.0f / getWidth(); //宽得比值
            }
            //得到系数之后，需要乘以控件的尺寸，得到最终绘制尺寸
            drawable.setBounds(0, 0, (int) (getWidth() * scaleValue + 0.5f), (int) (getHeight() * scaleValue + 0.5f));
            canvas.save();
            float scale = 1 / scaleValue;
            canvas.scale(scale, scale); //绘制之前先缩放画布
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        invalidate();
        // Posted on every call, even when the frame is unchanged or null.
        EventBus.getDefault().post(new FrameChangedEvent());
    }
}
