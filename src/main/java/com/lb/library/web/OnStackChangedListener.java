package com.lb.library.web;

/**
 * Listener a SimpleWebView takes for changes of its back/forward history.
 */
public interface OnStackChangedListener {
}
