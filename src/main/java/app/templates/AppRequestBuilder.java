package app.templates;

import android.content.Context;
import android.content.res.Resources;

import com.bumptech.glide.h_2;
import com.bumptech.glide.l_2;
import com.bumptech.glide.m_2;

import request.BaseRequestOptions;
import request.RequestListener;

import image.option.DecodeFormat;
import image.option.Key;
import image.option.Option;
import image.option.Transformation;

import engine.DiskCacheStrategy;

import bitmap.DownsampleStrategy;

/**
 * Every override only narrows the return type so that chains stay typed as AppRequestBuilder. Each
 * cast throws ClassCastException if the superclass returns a builder of another class. Chaining
 * methods not overridden here fall back to the superclass type.
 */
public class AppRequestBuilder extends l_2 implements Cloneable {
    /**
     * The raw transcodeClass is passed to the superclass unchanged, so its type is not checked
     * here.
     */
    public AppRequestBuilder(com.bumptech.glide.c_2 glide,
                                   m_2 requestManager, Class transcodeClass,
                                   Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public AppRequestBuilder A0(Integer resourceId) {
        return (AppRequestBuilder) super.A0(resourceId);
    }

    @Override
    public AppRequestBuilder B0(Object model) {
        return (AppRequestBuilder) super.B0(model);
    }

    @Override
    public AppRequestBuilder C0(String string) {
        return (AppRequestBuilder) super.C0(string);
    }

    @Override
    public AppRequestBuilder a(BaseRequestOptions options) {
        return (AppRequestBuilder) super.a(options);
    }

    @Override
    public AppRequestBuilder V(int res) {
        return (AppRequestBuilder) super.V(res);
    }

    @Override
    public AppRequestBuilder W(h_2 priority) {
        return (AppRequestBuilder) super.W(priority);
    }

    @Override
    public AppRequestBuilder k0(boolean isMemoryCacheable) {
        return (AppRequestBuilder) super.k0(isMemoryCacheable);
    }

    @Override
    public AppRequestBuilder f() {
        return (AppRequestBuilder) super.f();
    }

    @Override
    public AppRequestBuilder l0(RequestListener requestListener) {
        return (AppRequestBuilder) super.l0(requestListener);
    }

    /**
     * The cast relies on the superclass clone preserving the runtime class.
     */
    @Override
    public AppRequestBuilder clone() {
        return (AppRequestBuilder) super.clone();
    }

    @Override
    public AppRequestBuilder d(Class<?> decodeClass) {
        return (AppRequestBuilder) super.d(decodeClass);
    }

    @Override
    public AppRequestBuilder e(DiskCacheStrategy diskCacheStrategy) {
        return (AppRequestBuilder) super.e(diskCacheStrategy);
    }

    @Override
    public AppRequestBuilder g(DownsampleStrategy downsampleStrategy) {
        return (AppRequestBuilder) super.g(downsampleStrategy);
    }

    @Override
    public AppRequestBuilder h(int resourceId) {
        return (AppRequestBuilder) super.h(resourceId);
    }

    @Override
    public AppRequestBuilder i(DecodeFormat decodeFormat) {
        return (AppRequestBuilder) super.i(decodeFormat);
    }

    @Override
    public AppRequestBuilder O() {
        return (AppRequestBuilder) super.O();
    }

    @Override
    public AppRequestBuilder P() {
        return (AppRequestBuilder) super.P();
    }

    @Override
    public AppRequestBuilder Q() {
        return (AppRequestBuilder) super.Q();
    }

    @Override
    public AppRequestBuilder R() {
        return (AppRequestBuilder) super.R();
    }


    @Override
    public AppRequestBuilder U(int width, int height) {
        return (AppRequestBuilder) super.U(width, height);
    }

    @Override
    public AppRequestBuilder b0(Option option, Object value) {
        return (AppRequestBuilder) super.b0(option, value);
    }

    @Override
    public AppRequestBuilder c0(Key signature) {
        return (AppRequestBuilder) super.c0(signature);
    }

    @Override
    public AppRequestBuilder d0(float sizeMultiplier) {
        return (AppRequestBuilder) super.d0(sizeMultiplier);
    }

    @Override
    public AppRequestBuilder e0(boolean skipMemoryCache) {
        return (AppRequestBuilder) super.e0(skipMemoryCache);
    }

    @Override
    public AppRequestBuilder f0(Resources.Theme theme) {
        return (AppRequestBuilder) super.f0(theme);
    }

    @Override
    public AppRequestBuilder h0(Transformation transformation) {
        return (AppRequestBuilder) super.h0(transformation);
    }

    /**
     * The parameter is the superclass type, so any l_2 builder is accepted, not only an
     * AppRequestBuilder.
     */
    @Override
    public AppRequestBuilder s0(l_2 thumbRequestBuilder) {
        return (AppRequestBuilder) super.s0(thumbRequestBuilder);
    }
}
