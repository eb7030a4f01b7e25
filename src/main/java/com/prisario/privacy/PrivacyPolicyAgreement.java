package com.prisario.privacy;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether the user agreed to the privacy policy.
 */
public abstract class PrivacyPolicyAgreement {
    /**
     * ActivityTracker event type sent when the user agrees (the tracker's own types are 1 to 8).
     */
    public static final int EVENT_TYPE_AGREE_PRIVACY = 9;

    /**
     * The same file that show clears and listens to, so any write here counts as an answer there.
     */
    private static final String PREFS_NAME = "privacy_policy";
    private static final String KEY_AGREED = "agreed";

    public static void setAgreed(Context context, boolean agreed) {
        // apply writes to disk later, but the in-memory value and change listeners are updated at
        // once.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putBoolean(KEY_AGREED, agreed).apply();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isAgreed(Context context) {
        // False when never answered, and again after show has cleared the file.
        return getPreferences(context).getBoolean(KEY_AGREED, false);
    }
}
