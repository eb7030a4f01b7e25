package app.transcode;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import bitmap.BitmapResource;

import engine.Resource;

import gif.GifDrawable;

import image.option.Options;

import pool.BitmapPool;

public final class DrawableTranscoder implements Transcoder {

    public final BitmapPool bitmapPool;
    public final Transcoder bitmapTranscoder;
    public final Transcoder drawableTranscoder;

    public DrawableTranscoder(BitmapPool bitmapPool, Transcoder bitmapTranscoder, Transcoder drawableTranscoder) {
        this.bitmapPool = bitmapPool;
        this.bitmapTranscoder = bitmapTranscoder;
        this.drawableTranscoder = drawableTranscoder;
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        Drawable drawable = (Drawable) toTranscode.get();

        // A BitmapDrawable is unwrapped to its bitmap, paired with the pool, and sent to
        // bitmapTranscoder. A GifDrawable goes to drawableTranscoder unchanged.
        if (drawable instanceof BitmapDrawable) {
            return bitmapTranscoder.transcode(BitmapResource
                            .obtain(((BitmapDrawable) drawable).getBitmap(), bitmapPool),
                    options);
        } else if (drawable instanceof GifDrawable) {
            return drawableTranscoder.transcode(passthrough(toTranscode), options);
        } else {
            // Any other Drawable type yields null, so callers must handle a null result.
            return null;
        }
    }

    /**
     * Returns the argument unchanged.
     */
    public static Resource passthrough(Resource toReturn) {
        return toReturn;
    }
}
