/*
 * Receives one int; ActivityTracker calls it with the new activity count or started count after
 * each change.
 */
package com.widget.library;

public interface IntCallback {
    void onResult(int value);
}
