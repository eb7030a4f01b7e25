package com.prisario.backgrounderaser.app;

import android.content.Context;

import module.AppGlideModuleBase;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import java.io.InputStream;

import model.ImageUrl;
import http.HttpClientManager;

/**
 * Glide module for the app. Manifest parsing is off, so only components registered here are added.
 */
public class ProjectModule extends AppGlideModuleBase {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // load images through the app's shared OkHttp client
        registry.r(ImageUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClientManager.getInstance().getClient()));
    }
}
