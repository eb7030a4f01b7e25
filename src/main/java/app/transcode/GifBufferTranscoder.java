package app.transcode;

import gif.GifDrawable;

import image.option.Options;

import engine.Resource;

public class GifBufferTranscoder implements Transcoder {
    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        // Throws ClassCastException unless the resource holds a GifDrawable. The input resource is
        // not recycled here.
        GifDrawable gifData = (GifDrawable) toTranscode.get();
        return new bytes.BytesResource(util.ByteBufferUtils.toBytes(gifData.getBuffer()));
    }
}
