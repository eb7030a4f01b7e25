package app.templates;

import android.content.res.Resources;

import bitmap.DownsampleStrategy;

import engine.DiskCacheStrategy;

import image.option.Key;
import image.option.Option;
import image.option.Transformation;

import request.BaseRequestOptions;
import request.RequestOptions;

/**
 * Every override only narrows the return type so that chained calls keep the AppRequestOptions
 * type. Each cast throws ClassCastException if a superclass method returns an instance of another
 * class. A chaining method not overridden here returns the superclass type.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
    @Override
    public AppRequestOptions a(BaseRequestOptions options) {
        return (AppRequestOptions) super.a(options);
    }

    @Override
    public AppRequestOptions V(int res) {
        return (AppRequestOptions) super.V(res);
    }

    @Override
    public AppRequestOptions W(com.bumptech.glide.h_2 priority) {
        return (AppRequestOptions) super.W(priority);
    }

    @Override
    public AppRequestOptions k0(boolean isMemoryCacheable) {
        return (AppRequestOptions) super.k0(isMemoryCacheable);
    }

    @Override
    public AppRequestOptions b() {
        return (AppRequestOptions) super.b();
    }

    /**
     * The cast relies on the superclass clone preserving the runtime class.
     */
    @Override
    public AppRequestOptions clone() {
        return (AppRequestOptions) super.clone();
    }

    @Override
    public AppRequestOptions d(Class<?> decodeClass) {
        return (AppRequestOptions) super.d(decodeClass);
    }

    @Override
    public AppRequestOptions e(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestOptions) super.e(diskCacheStrategy);
    }

    @Override
    public AppRequestOptions g(DownsampleStrategy downsampleStrategy) {
        return (AppRequestOptions) super.g(downsampleStrategy);
    }

    @Override
    public AppRequestOptions h(int resourceId) {
        return (AppRequestOptions) super.h(resourceId);
    }

    @Override
    public AppRequestOptions O() {
        return (AppRequestOptions) super.O();
    }

    @Override
    public AppRequestOptions P() {
        return (AppRequestOptions) super.P();
    }

    @Override
    public AppRequestOptions Q() {
        return (AppRequestOptions) super.Q();
    }

    @Override
    public AppRequestOptions R() {
        return (AppRequestOptions) super.R();
    }


    @Override
    public AppRequestOptions U(int width, int height) {
        return (AppRequestOptions) super.U(width, height);
    }

    @Override
    public AppRequestOptions b0(Option option, Object value) {
        return (AppRequestOptions) super.b0(option, value);
    }

    @Override
    public AppRequestOptions c0(Key signature) {
        return (AppRequestOptions) super.c0(signature);
    }

    @Override
    public AppRequestOptions d0(float sizeMultiplier) {
        return (AppRequestOptions) super.d0(sizeMultiplier);
    }

    @Override
    public AppRequestOptions e0(boolean skipMemoryCache) {
        return (AppRequestOptions) super.e0(skipMemoryCache);
    }

    @Override
    public AppRequestOptions f0(Resources.Theme theme) {
        return (AppRequestOptions) super.f0(theme);
    }

    @Override
    public AppRequestOptions h0(Transformation transformation) {
        return (AppRequestOptions) super.h0(transformation);
    }
}
