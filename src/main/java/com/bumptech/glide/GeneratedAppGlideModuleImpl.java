package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.prisario.backgrounderaser.app.ProjectModule;

import java.util.Collections;
import java.util.Set;

import app.templates.AppRequestManager;

/**
 * The class that Glide looks up by this name when it starts: it hands Glide the app's own module
 * (ProjectModule) and makes every request manager an AppRequestManager, so that requests are
 * built as AppRequestBuilder. Glide's annotation processor writes this class from a module's
 * annotation, together with a typed request API of its own; the app's typed API is
 * app.templates.AppRequest*, so this class is written here in the processor's form.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final ProjectModule appGlideModule;

    /**
     * Glide builds this class by reflection with a Context argument, so the constructor's
     * signature must stay even though the context is unused.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new ProjectModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    public Set<Class<?>> getExcludedModuleClasses() {
        // No library modules are excluded.
        return Collections.emptySet();
    }

    /**
     * This override is package-private in Glide, which is why the class must live in
     * com.bumptech.glide.
     */
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Every request manager Glide creates is an AppRequestManager.
        return AppRequestManager::new;
    }
}
