package com.prisario.photoeditor.manager;

import android.app.Application;

import config.FilterConfig;

/**
 * The photo editor library's entry point; here its filter members: the filter lists that every
 * editor's filter menu reads.
 */
public class EditorManager {
    public static EditorManager instance;

    public final Application application;
    public FilterConfig filterConfig;

    public EditorManager(Application application) {
        this.application = application;
    }

    public static EditorManager getInstance() {
        return instance;
    }

    /** Built on first use; the filters keep the application context. */
    public FilterConfig getFilterConfig() {
        if (filterConfig == null) {
            filterConfig = new FilterConfig(application);
        }
        return filterConfig;
    }
}
