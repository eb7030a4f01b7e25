package com.lb.library.web;

/**
 * Listener a SimpleWebView takes for long clicks on its page.
 */
public interface OnWebLongClickListener {
}
