package app.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import image.option.Options;

import engine.Resource;

public class BitmapBytesTranscoder implements Transcoder {
    public final Bitmap.CompressFormat compressFormat;
    public final int quality;

    public BitmapBytesTranscoder() {
        // The defaults are JPEG at quality 100.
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
        bitmap.compress(compressFormat, quality, os);
        // The input resource is recycled once its bytes are written, so callers must not use
        // toTranscode after this call.
        toTranscode.recycle();
        return new bytes.BytesResource(os.toByteArray());
    }
}
