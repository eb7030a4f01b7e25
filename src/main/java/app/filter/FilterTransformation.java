package app.filter;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.prisario.photoeditor.manager.EditorManager;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import app.filter.base.ImageFilter;
import app.filter.base.ImageFilterGroup;
import app.registry.AdjustItemUtil;
import config.FilterConfig;
import filter.AdjustFilter;
import jp.co.cyberagent.android.gpuimage.GPUImage;

/**
 * What a load passes an editor's photo through: its active filters on the GPU (GPUImage's
 * offscreen renderer). The key names the photo in the disk cache; without one every instance is
 * its own, so nothing cached is reused.
 */
public class FilterTransformation extends BitmapTransformation {
    public final Context context;
    public final List<ImageFilter> filters;
    private final String key;

    public FilterTransformation(Context context, List<ImageFilter> filters, String key) {
        // Only the application context is kept, so a cached transformation holds no activity
        // alive.
        this.context = context.getApplicationContext();
        this.filters = filters;
        this.key = key;
    }

    /**
     * The filters that change a photo, in the order filter, adjustments, glitch: the menus' "no
     * filter" and "no glitch" entries and adjustments at their neutral settings are left out.
     */
    public static List<ImageFilter> activeFilters(ImageFilter filter, AdjustFilter adjustFilter, ImageFilter glitchFilter) {
        FilterConfig config = EditorManager.getInstance().getFilterConfig();
        List<ImageFilter> filters = new ArrayList<>();
        // Identity comparison: only the menu's own "no filter" instance is skipped.
        if (filter != null && filter != config.getDefaultFilter()) {
            filters.add(filter);
        }
        if (adjustFilter != null) {
            // The whole adjust filter is added once, as soon as any one item is off its neutral
            // setting; with every item neutral it is left out.
            for (ImageFilter item : adjustFilter.getItems()) {
                if (AdjustItemUtil.isChanged(item)) {
                    filters.add(adjustFilter);
                    break;
                }
            }
        }
        // The glitch list's first entry is its "no glitch", so that list must not be empty.
        if (glitchFilter != null && glitchFilter != config.getGlitchFilters().get(0)) {
            filters.add(glitchFilter);
        }
        return filters;
    }

    /** The bitmap through the filters, or the bitmap itself when there are none. */
    public static Bitmap apply(Context context, List<ImageFilter> filters, Bitmap bitmap) {
        if (filters.isEmpty()) {
            return bitmap;
        }
        GPUImage gpuImage = new GPUImage(context);
        // A single filter is set directly; several are chained in list order through a group.
        gpuImage.setFilter(filters.size() == 1 ? filters.get(0) : new ImageFilterGroup(filters));
        return gpuImage.getBitmapWithFilterApplied(bitmap);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return apply(context, filters, toTransform);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // With a key, the name also carries the filters' string form, so a different filter list
        // gives a different cache entry; without one, the identity hash gives each instance its
        // own.
        String name = key != null ? key + filters : String.valueOf(System.identityHashCode(this));
        messageDigest.update(name.getBytes(Charset.forName("UTF-8")));
    }
}
