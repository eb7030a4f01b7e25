package com.prisario.privacy;

/**
 * How PrivacyPolicy.show asks for consent: forceShow asks again even when the user agreed before.
 */
public class PrivacyConfig {
    /**
     * False by default, so show skips the dialog for a user who has already agreed.
     */
    private boolean forceShow;
    /**
     * May stay null; show then still asks but reports nothing.
     */
    private PrivacyListener listener;

    public boolean isForceShow() {
        return forceShow;
    }

    public PrivacyConfig setForceShow(boolean forceShow) {
        this.forceShow = forceShow;
        return this;
    }

    public PrivacyListener getListener() {
        return listener;
    }

    public PrivacyConfig setListener(PrivacyListener listener) {
        this.listener = listener;
        return this;
    }
}
