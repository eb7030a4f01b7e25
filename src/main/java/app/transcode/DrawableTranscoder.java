/*
 * Picks a transcoder by the runtime type of a decoded Drawable. A BitmapDrawable has its Bitmap
 * wrapped as a pooled BitmapResource and sent to bitmapTranscoder. A GifDrawable resource is sent
 * unchanged to drawableTranscoder. Any other drawable yields null.
 */
package app.transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public final class DrawableTranscoder implements ResourceTranscoder {

    public final BitmapPool bitmapPool;
    public final ResourceTranscoder bitmapTranscoder;
    public final ResourceTranscoder drawableTranscoder;

    public DrawableTranscoder(BitmapPool bitmapPool, ResourceTranscoder bitmapTranscoder, ResourceTranscoder drawableTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.drawableTranscoder = drawableTranscoder;
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        Drawable drawable = (Drawable) toTranscode.get();

        if (drawable instanceof BitmapDrawable) {
            // The Bitmap is wrapped with bitmapPool, so when the wrapping resource is recycled the
            // bitmap goes back to the pool.
            return bitmapTranscoder.transcode(BitmapResource
                            .obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool),
                    options);
        } else if (drawable instanceof GifDrawable) {
            return drawableTranscoder.transcode(passthrough(toTranscode), options);
        } else {
            return null;
        }
    }

    /**
     * Changes only the static type seen by the caller; the same object is returned.
     */
    public static Resource passthrough(Resource toReturn) {
        return toReturn;
    }
}
