package com.prisario.photoeditor.view.editor.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.photoeditor.entity.FrameBean;

import photoeditor.frame.FrameDrawableUtils;

/**
 * The picture, filling the view (which the editors size to its ratio), with a frame of the frame
 * config over it; the frame's design size is fitted to the view as the collage's frame is.
 */
public class FrameView extends AppCompatImageView {
    private FrameBean.Frame frame;

    public FrameView(Context context) {
        this(context, null);
    }

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_XY);
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawFrame(canvas);
    }

    /**
     * Draws the frame over the view's area of the canvas; the frame keeps its design size's
     * ratio scaled to the view, so its border widths follow the picture.
     */
    public void drawFrame(Canvas canvas) {
        if (frame == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Drawable drawable = FrameDrawableUtils.createDrawable(getContext(), frame);
        if (drawable == null) {
            return;
        }
        int[] frameSize = FrameDrawableUtils.getFrameSize(getContext(), frame);
        float scaleValue;
        if (getWidth() * 1.0f / getHeight() > frameSize[0] * 1.0f / frameSize[1]) {
            scaleValue = frameSize[1] * 1.0f / getHeight();
        } else {
            scaleValue = frameSize[0] * 1.0f / getWidth();
        }
        drawable.setBounds(0, 0, (int) (getWidth() * scaleValue + 0.5f), (int) (getHeight() * scaleValue + 0.5f));
        canvas.save();
        canvas.scale(1 / scaleValue, 1 / scaleValue);
        drawable.draw(canvas);
        canvas.restore();
    }
}
