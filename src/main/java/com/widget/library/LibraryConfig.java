package com.widget.library;

import android.app.Application;

/**
 * The library's app-wide setup, given once at start: the application and whether the library's
 * features are on. Nothing in this build reads them beyond keeping them.
 */
public class LibraryConfig {
    /**
     * The instance is built eagerly, so there is one per process. Each init call replaces both
     * values.
     */
    private static final LibraryConfig INSTANCE = new LibraryConfig();
    public Application application;
    public boolean enabled;

    public static LibraryConfig getInstance() {
        return INSTANCE;
    }

    public void init(Application application, boolean enabled) {
        this.application = application;
        this.enabled = enabled;
    }
}
