/*
 * A Glide target that hands each loaded bitmap to the given FitView as its background. Clearing
 * the load does nothing, so nothing is removed from the view.
 */
package callback;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.prisario.photoeditor.view.editor.fit.FitView;

/**
 * Puts a loaded background picture behind the fit tool's photo.
 */
public class FitBgBitmapCallback extends CustomTarget<Bitmap> {
    private final FitView fitView;

    public FitBgBitmapCallback(FitView fitView) {
        this.fitView = fitView;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        fitView.setImageBg(resource);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
    }
}
