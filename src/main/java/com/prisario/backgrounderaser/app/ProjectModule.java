/*
 * Configures Glide for the app: automatic module discovery from the manifest is turned off, and
 * network image URLs are fetched through the app's shared OkHttp client instead of Glide's default
 * loader.
 */
package com.prisario.backgrounderaser.app;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;

import java.io.InputStream;

import http.HttpClientManager;

public class ProjectModule extends AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        // Returning false stops Glide from scanning the manifest for extra modules, so this module
        // alone configures it.
        return false;
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // load images through the app's shared OkHttp client
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpClientManager.getInstance().getClient()));
    }
}
