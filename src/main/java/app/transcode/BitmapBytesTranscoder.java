/*
 * Turns a decoded Bitmap resource into a byte-array resource by compressing it with a fixed format
 * and quality, which default to JPEG at 100.
 */
package app.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import com.bumptech.glide.load.Options;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class BitmapBytesTranscoder implements ResourceTranscoder {
    public final Bitmap.CompressFormat compressFormat;
    public final int quality;

    public BitmapBytesTranscoder() {
        this(Bitmap.CompressFormat.JPEG, 100);
    }

    public BitmapBytesTranscoder(Bitmap.CompressFormat compressFormat, int quality) {
        this.compressFormat = compressFormat;
        this.quality = quality;
    }

    @Override
    public Resource transcode(Resource toTranscode, Options options) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        Bitmap bitmap = (Bitmap) toTranscode.get();
        // Quality runs from 0 to 100, and lossless formats such as PNG ignore it.
        bitmap.compress(compressFormat, quality, os);
        // The input resource is released once its bytes are written, so its bitmap must not be
        // used afterwards.
        toTranscode.recycle();
        return new com.bumptech.glide.load.resource.bytes.BytesResource(os.toByteArray());
    }
}
