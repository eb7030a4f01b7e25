/*
 * Scales a bound FrameLayout down uniformly when this container's size changes and the bound view
 * is taller than the new height, and resets the scale to 1 when it fits.
 */
package com.prisario.photoeditor.view.freestyle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class FreestyleSpaceView extends FrameLayout {

    private FrameLayout freestyleParentView;

    public FreestyleSpaceView(Context context) {
        super(context);
    }

    public FreestyleSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FreestyleSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bindView(FrameLayout freestyleParentView) {
        this.freestyleParentView = freestyleParentView;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Until bindView is called, resizes are ignored.
        if (freestyleParentView == null) return;
        // Skipped while the bound view is still unmeasured, with a width or height of 0.
        if ((w != oldw || h != oldh) && freestyleParentView.getWidth() != 0 && freestyleParentView.getHeight() != 0) {
            // Shrink the bound view so it fits into the available height
            float parentScale;
            // Only height is compared, and the same factor is applied to both axes to keep the
            // aspect; e.g. bound height 1200 in a new height of 900 gives 0.75.
            if (freestyleParentView.getHeight() > h) {
                parentScale = (float) h / (float) freestyleParentView.getHeight();
            } else {
                parentScale = 1.0f;
            }
            freestyleParentView.setScaleX(parentScale);
            freestyleParentView.setScaleY(parentScale);
        }
    }
}
