/*
 * Draws the selected frame over the whole view and posts a FrameChangedEvent on each change; with
 * no frame set, nothing is drawn. The drawable keeps its intrinsic resolution on one axis and is
 * stretched to the view's aspect on the other, then the canvas is scaled back to view pixels.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.prisario.photoeditor.entity.FrameBean;

import event.FrameChangedEvent;
import photoeditor.frame.FrameDrawableUtils;
import bus.EventBus;

public class FreestyleFrameView extends View {

    private FrameBean.Frame frame;

    public FreestyleFrameView(Context context) {
        this(context, null);
    }

    public FreestyleFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FreestyleFrameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FrameBean.Frame getFrame() {
        return frame;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (frame != null) {
            // The drawable and its intrinsic size are created again on every draw.
            Drawable drawable = FrameDrawableUtils.createDrawable(getContext(), frame);
            int[] intrinsics = FrameDrawableUtils.getFrameSize(getContext(), frame);
            float frameScale;
            // frameScale converts view pixels to frame units along the axis where the frame is
            // relatively larger. Example: a 100x100 frame in a 400x200 view has view ratio 2 > 1,
            // so frameScale = 100 / 200 = 0.5, bounds become 200x100, and scaling the canvas by 2
            // fills 400x200.
            if ((float) getWidth() / getHeight() > (float) intrinsics[0] / intrinsics[1]) {
                frameScale = (float) intrinsics[1] / getHeight();
            } else {
                frameScale = (float) intrinsics[0] / getWidth();
            }
            drawable.setBounds(0, 0, (int) (getWidth() * frameScale + 0.5f), (int) (getHeight() * frameScale + 0.5f));
            canvas.save();
            canvas.scale(1.0f / frameScale, 1.0f / frameScale);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    public void setFrame(FrameBean.Frame frame) {
        this.frame = frame;
        invalidate();
        // Posted on every call, including when the frame is set to null.
        EventBus.getDefault().post(new FrameChangedEvent());
    }
}
