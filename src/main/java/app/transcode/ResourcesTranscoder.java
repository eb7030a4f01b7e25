/*
 * Wraps a decoded Bitmap resource as a lazily built BitmapDrawable resource bound to the given
 * Resources, so the drawable is created only when it is first requested.
 */
package app.transcode;

import android.content.res.Resources;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource;

public class ResourcesTranscoder implements ResourceTranscoder {

    public final Resources resources;

    public ResourcesTranscoder(Resources resources) {
        // A null Resources fails here, at construction, rather than later at transcode time.
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
