package com.prisario.photoeditor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The editor screens' picture area: it tells its listener each new size, so the picture inside
 * can be fitted again.
 */
public class EditFrameLayout extends FrameLayout {

    public interface OnViewSizeChangeListener {
        void onViewSizeChanged(int width, int height);
    }

    private OnViewSizeChangeListener listener;

    public EditFrameLayout(Context context) {
        super(context);
    }

    public EditFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is kept. Setting a new one replaces the old one.
     */
    public void setOnViewSizeChangeListener(OnViewSizeChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The listener runs after the frame has taken its new size. Only the new size is passed
        // on, including at the first layout.
        super.onSizeChanged(w, h, oldw, oldh);
        if (listener != null) {
            listener.onViewSizeChanged(w, h);
        }
    }
}
