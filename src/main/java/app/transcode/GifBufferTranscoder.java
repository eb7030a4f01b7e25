/*
 * Turns a GifDrawable resource into a byte-array resource that holds the GIF's encoded data, read
 * from the drawable's buffer. No frames are decoded here.
 */
package app.transcode;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class GifBufferTranscoder implements ResourceTranscoder {
    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        GifDrawable gifData = (GifDrawable) toTranscode.get();
        return new com.bumptech.glide.load.resource.bytes.BytesResource(com.bumptech.glide.util.ByteBufferUtil.toBytes(gifData.getBuffer()));
    }
}
