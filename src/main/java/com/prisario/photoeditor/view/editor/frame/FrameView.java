package com.prisario.photoeditor.view.editor.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.prisario.photoeditor.entity.FrameBean;

import photoeditor.frame.FrameDrawableUtils;

/**
 * The frame screen's preview: the picture, stretched over the view, with the chosen frame drawn
 * over it, stretched the same way.
 */
public class FrameView extends AppCompatImageView {
    private FrameBean.Frame frame;

    public FrameView(Context context) {
        this(context, null);
    }

    public FrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FIT_XY stretches the picture to the view, so the picture and the frame share the same
        // stretch.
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
        if (frame != null) {
            // A new drawable is made on every draw.
            android.graphics.drawable.Drawable drawable = FrameDrawableUtils.createDrawable(getContext(), frame);
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
    }

    /**
     * Draws the frame over the view's area of the canvas, as the view shows it, for a picture
     * drawn at another scale (the photo editor's saved picture).
     */
    public void drawFrame(Canvas canvas) {
        if (frame != null) {
            android.graphics.drawable.Drawable drawable = FrameDrawableUtils.createDrawable(getContext(), frame);
            // Bounds are the view's size, so the caller's canvas must already be scaled from the
            // view's size to the picture's.
            drawable.setBounds(0, 0, getWidth(), getHeight());
            drawable.draw(canvas);
        }
    }
}
