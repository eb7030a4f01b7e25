/*
 * Subclass of Glide's RequestBuilder whose overrides only narrow the return type, so chained calls
 * keep returning AppRequestBuilder. Each override calls the superclass method and casts the
 * result. The cast holds because Glide's builder methods return this builder or a clone of it, and
 * either way the runtime class is kept. Instances are created by AppRequestManager.as, so the
 * builders that manager hands out are of this type.
 */
package app.templates;

import android.content.Context;
import android.content.res.Resources;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class AppRequestBuilder extends RequestBuilder implements Cloneable {
    /**
     * The transcode class fixes what the finished request delivers, such as a Drawable or a
     * Bitmap.
     */
    public AppRequestBuilder(Glide glide,
                                   RequestManager requestManager, Class transcodeClass,
                                   Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder load(Integer resourceId) {
        return (AppRequestBuilder) super.load(resourceId);
    }

    @Override
    public AppRequestBuilder load(Object model) {
        return (AppRequestBuilder) super.load(model);
    }

    @Override
    public AppRequestBuilder load(String string) {
        return (AppRequestBuilder) super.load(string);
    }

    /**
     * Settings present in the given options override the same settings already on this builder;
     * settings they leave unset are kept.
     */
    @Override
    public AppRequestBuilder apply(BaseRequestOptions options) {
        return (AppRequestBuilder) super.apply(options);
    }

    /**
     * The resource is shown while the load is in progress.
     */
    @Override
    public AppRequestBuilder placeholder(int res) {
        return (AppRequestBuilder) super.placeholder(res);
    }

    @Override
    public AppRequestBuilder priority(Priority priority) {
        return (AppRequestBuilder) super.priority(priority);
    }

    @Override
    public AppRequestBuilder useAnimationPool(boolean isMemoryCacheable) {
        return (AppRequestBuilder) super.useAnimationPool(isMemoryCacheable);
    }

    @Override
    public AppRequestBuilder dontAnimate() {
        return (AppRequestBuilder) super.dontAnimate();
    }

    @Override
    public AppRequestBuilder listener(RequestListener requestListener) {
        return (AppRequestBuilder) super.listener(requestListener);
    }

    /**
     * Gives a separate builder of the same type that can be changed without affecting this one.
     */
    @Override
    public AppRequestBuilder clone() {
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public AppRequestBuilder decode(Class decodeClass) {
        return (AppRequestBuilder) super.decode(decodeClass);
    }

    @Override
    public AppRequestBuilder diskCacheStrategy(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder) super.diskCacheStrategy(diskCacheStrategy);
    }

    @Override
    public AppRequestBuilder downsample(DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder) super.downsample(downsampleStrategy);
    }

    /**
     * The resource is shown when the load fails.
     */
    @Override
    public AppRequestBuilder error(int resourceId) {
        return (AppRequestBuilder) super.error(resourceId);
    }

    @Override
    public AppRequestBuilder format(DecodeFormat decodeFormat) {
        return (AppRequestBuilder) super.format(decodeFormat);
    }

    /**
     * The optional variants apply only when a transformation is known for the decoded type, and
     * are skipped rather than failing otherwise.
     */
    @Override
    public AppRequestBuilder optionalCenterCrop() {
        return (AppRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public AppRequestBuilder optionalCenterInside() {
        return (AppRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public AppRequestBuilder optionalCircleCrop() {
        return (AppRequestBuilder) super.optionalCircleCrop();
    }

    @Override
    public AppRequestBuilder optionalFitCenter() {
        return (AppRequestBuilder) super.optionalFitCenter();
    }


    /**
     * Width and height are in pixels and make Glide load at this size instead of the target's
     * measured size.
     */
    @Override
    public AppRequestBuilder override(int width, int height) {
        return (AppRequestBuilder) super.override(width, height);
    }

    @Override
    public AppRequestBuilder set(Option option, Object value) {
        return (AppRequestBuilder) super.set(option, value);
    }

    @Override
    public AppRequestBuilder signature(Key signature) {
        return (AppRequestBuilder) super.signature(signature);
    }

    /**
     * Glide accepts only values from 0 to 1 and throws IllegalArgumentException outside that
     * range.
     */
    @Override
    public AppRequestBuilder sizeMultiplier(float sizeMultiplier) {
        return (AppRequestBuilder) super.sizeMultiplier(sizeMultiplier);
    }

    /**
     * True makes the request bypass the memory cache; disk caching is controlled separately
     * through diskCacheStrategy.
     */
    @Override
    public AppRequestBuilder skipMemoryCache(boolean skipMemoryCache) {
        return (AppRequestBuilder) super.skipMemoryCache(skipMemoryCache);
    }

    @Override
    public AppRequestBuilder theme(Resources.Theme theme) {
        return (AppRequestBuilder) super.theme(theme);
    }

    @Override
    public AppRequestBuilder transform(Transformation transformation) {
        return (AppRequestBuilder) super.transform(transformation);
    }

    /**
     * The parameter is the superclass type, so any RequestBuilder is accepted, not only an
     * AppRequestBuilder.
     */
    @Override
    public AppRequestBuilder thumbnail(RequestBuilder thumbRequestBuilder) {
        return (AppRequestBuilder) super.thumbnail(thumbRequestBuilder);
    }
}
