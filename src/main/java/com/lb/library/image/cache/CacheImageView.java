/*
 * Guards the image view's drawing against a bitmap that has already been recycled, and otherwise
 * draws exactly as the parent class does.
 */
package com.lb.library.image.cache;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CacheImageView extends AppCompatImageView {

    public CacheImageView(Context context) {
        super(context);
    }

    public CacheImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CacheImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (getDrawable() instanceof BitmapDrawable) {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) getDrawable();
            // Canvas throws when asked to draw a recycled bitmap, so this frame is skipped and the
            // view stays blank. A null bitmap and any drawable that is not a BitmapDrawable fall
            // through to the normal draw.
            if (bitmapDrawable.getBitmap() != null && bitmapDrawable.getBitmap().isRecycled()) {
                return;
            }
        }
        super.onDraw(canvas);
    }
}
