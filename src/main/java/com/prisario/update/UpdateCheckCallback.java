package com.prisario.update;

/**
 * Receives the outcome of the settings screen's update check.
 */
public interface UpdateCheckCallback {
    /**
     * Called with the outcome of one update check.
     */
    void onCheckResult(UpdateCheckResult result);
}
