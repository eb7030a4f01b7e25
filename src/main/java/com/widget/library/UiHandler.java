package com.widget.library;

import android.os.Handler;
import android.os.Looper;

/**
 * Shared handler on the main looper, for posting work to the UI thread from anywhere.
 */
public class UiHandler extends Handler {
    public static volatile UiHandler instance;

    private UiHandler() {
        super(Looper.getMainLooper());
    }

    public static UiHandler getInstance() {
        // Double-checked locking: instance is volatile, so no thread sees a half-built handler.
        if (instance == null) {
            synchronized (UiHandler.class) {
                if (instance == null) instance = new UiHandler();
            }
        }
        return instance;
    }
}
