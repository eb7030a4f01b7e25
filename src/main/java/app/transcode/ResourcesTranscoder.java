package app.transcode;

import android.content.res.Resources;

import util.Preconditions;

import image.option.Options;

import engine.Resource;

import bitmap.LazyBitmapDrawableResource;

public class ResourcesTranscoder implements Transcoder {

    public final Resources resources;

    public ResourcesTranscoder(Resources resources) {
        // A null Resources fails here at construction, not later during transcode.
        this.resources = Preconditions.checkNotNull(resources);
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        // The input is wrapped, not converted here.
        return LazyBitmapDrawableResource.obtain(resources, toTranscode);
    }
}
