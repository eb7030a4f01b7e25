package app.registry;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.util.OpenGlUtils;

/**
 * Reads the filters' shader sources and textures from raw resources.
 */
public class ShaderLoader {

    /** The text of a raw resource, e.g. a fragment shader. */
    public static String loadShaderSource(Context context, int rawId) {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            // Decoded only after all bytes are in, so a UTF-8 character split across two buffers
            // stays intact.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // An unreadable resource fails loudly instead of yielding an empty shader.
            throw new IllegalStateException("cannot read shader resource " + rawId, e);
        }
    }

    /** Decodes an image resource and uploads it as a GL texture; must run on the GL thread. */
    public static int loadTexture(Context context, int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        // The trailing true has OpenGlUtils recycle the bitmap after the upload, so it must not be
        // used afterwards.
        return OpenGlUtils.loadTexture(bitmap, OpenGlUtils.NO_TEXTURE, true);
    }
}
