package com.prisario.privacy;

import android.app.Activity;
import android.content.SharedPreferences;

/**
 * Asks for the user's consent with the privacy dialog and reports the answer that the dialog
 * records (PrivacyPolicyAgreement).
 */
public abstract class PrivacyPolicy {
    public static final int AGREED = 0;
    public static final int DISAGREED = 1;
    public static final int NOT_SHOWN = 2;

    /** Held here: the preferences keep their change listeners weakly. */
    private static SharedPreferences.OnSharedPreferenceChangeListener answerListener;

    /**
     * Without forceShow, a user who agreed before is not asked again and the listener hears
     * AGREED at once.
     */
    public static void show(Activity activity, PrivacyConfig config) {
        final PrivacyListener listener = config.getListener();
        if (!config.isForceShow() && PrivacyPolicyAgreement.isAgreed(activity)) {
            if (listener != null) {
                listener.onResult(AGREED);
            }
            return;
        }
        final SharedPreferences prefs = PrivacyPolicyAgreement.getPreferences(activity);
        // The answer is cleared first, so that the dialog's record of it is always a change.
        prefs.edit().clear().commit();
        // Only one request listens at a time; an earlier show that got no answer is no longer
        // reported.
        if (answerListener != null) {
            prefs.unregisterOnSharedPreferenceChangeListener(answerListener);
        }
        answerListener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            @Override
            public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
                // Unregisters on the first change of any key, so only the first recorded answer
                // reaches the listener.
                prefs.unregisterOnSharedPreferenceChangeListener(this);
                answerListener = null;
                if (listener != null) {
                    listener.onResult(PrivacyPolicyAgreement.isAgreed(activity) ? AGREED : DISAGREED);
                }
            }
        };
        prefs.registerOnSharedPreferenceChangeListener(answerListener);
        PrivacyPolicyDialog.showDialog(activity, new PrivacyPolicyListener() {
            @Override
            public void onShowFailed() {
                // No answer will be recorded, so NOT_SHOWN is reported instead of waiting.
                prefs.unregisterOnSharedPreferenceChangeListener(answerListener);
                answerListener = null;
                if (listener != null) {
                    listener.onResult(NOT_SHOWN);
                }
            }
        });
    }
}
