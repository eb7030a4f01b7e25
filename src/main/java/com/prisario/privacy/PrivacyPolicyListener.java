package com.prisario.privacy;

/**
 * Told when the privacy dialog could not be shown.
 */
public interface PrivacyPolicyListener {
    /**
     * Called instead of any answer; PrivacyPolicy then reports NOT_SHOWN.
     */
    void onShowFailed();
}
