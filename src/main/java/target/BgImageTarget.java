/*
 * Adapts a Glide bitmap load to a BackgroundTarget, whose setImageBg receives the bitmap as soon
 * as it is ready.
 */
package target;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Hands a loaded picture to a canvas as its background.
 */
public class BgImageTarget extends CustomTarget<Bitmap> {
    private final BackgroundTarget backgroundTarget;

    public BgImageTarget(BackgroundTarget backgroundTarget) {
        this.backgroundTarget = backgroundTarget;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        backgroundTarget.setImageBg(resource);
    }

    /**
     * There is nothing to release on clear, because this target keeps no bitmap of its own.
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
