package image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import app.concurrent.ExecutorPools;
import com.widget.library.IoUtils;
import com.widget.library.UiHandler;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads the gift wall's icons and posters (URLs or file paths) off the main thread and keeps them
 * in memory; loadBitmap answers only from memory, so it is null until a load has finished.
 */
public abstract class BitmapLoader {
    /**
     * The cache holds 8 << 20 = 8 MiB counted in bytes. A 1000x1000 ARGB_8888 bitmap takes
     * 4,000,000 bytes, so two such bitmaps fit.
     */
    public static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 << 20) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /**
     * Weak keys let views that are gone drop out. Each view maps to the last URL it was given.
     */
    public static final Map<ImageView, String> pending = new WeakHashMap<>();

    public static Bitmap loadBitmap(String url) {
        return url == null ? null : cache.get(url);
    }

    public static void preload(String url) {
        if (url != null && cache.get(url) == null) {
            ExecutorPools.getIoExecutor().execute(() -> decode(url));
        }
    }

    /** Shows the image in the view; a view that was given another image meanwhile keeps that. */
    public static void loadImage(final ImageView view, final String url) {
        Bitmap bitmap = loadBitmap(url);
        // The URL is recorded before any return, so an older load finishing later cannot overwrite
        // this image.
        pending.put(view, url);
        // A null URL clears the view.
        if (bitmap != null || url == null) {
            view.setImageBitmap(bitmap);
            return;
        }
        ExecutorPools.getIoExecutor().execute(() -> {
            final Bitmap loaded = decode(url);
            UiHandler.getInstance().post(() -> {
                // Only the view's latest URL is shown. A failed decode leaves the view as it was.
                if (loaded != null && url.equals(pending.get(view))) {
                    view.setImageBitmap(loaded);
                }
            });
        });
    }

    public static Bitmap decode(String url) {
        InputStream in = null;
        try {
            in = url.startsWith("/") ? new java.io.FileInputStream(url) : new URL(url).openStream();
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap != null) {
                cache.put(url, bitmap);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            IoUtils.closeQuietly(in);
        }
    }
}
