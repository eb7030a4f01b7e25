package com.prisario.privacy;

/**
 * Told the user's answer to the privacy consent: PrivacyPolicy.AGREED, DISAGREED or NOT_SHOWN.
 */
public interface PrivacyListener {
    /**
     * status is one of the three PrivacyPolicy constants, 0 to 2.
     */
    void onResult(int status);
}
