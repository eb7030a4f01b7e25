/*
 * Shrinks the bound view so its height fits this container whenever the container's size changes.
 */
package com.prisario.photoeditor.view.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CollageSpaceView extends FrameLayout {

    private FrameLayout collageParentView;

    public CollageSpaceView(Context context) {
        super(context);
    }

    public CollageSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollageSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindView(FrameLayout collageParentView) {
        this.collageParentView = collageParentView;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (collageParentView == null) {
            return;
        }
        if (w != oldw || h != oldh) {
            // A bound view that has not been measured has no height to compare, so its scale is
            // left as it was.
            if (collageParentView.getWidth() == 0 || collageParentView.getHeight() == 0) {
                return;
            }
            // 父视图比可用高度高时缩小以适应
            float scale = 1f;
            // The scale only shrinks and never enlarges. A 1200px-tall bound view in a 900px space
            // gets 0.75 on both axes, keeping its aspect, while one 800px tall stays at 1.
            if (collageParentView.getHeight() > h) {
                scale = h * 1.0f / collageParentView.getHeight();
            }
            collageParentView.setScaleX(scale);
            collageParentView.setScaleY(scale);
        }
    }

}
