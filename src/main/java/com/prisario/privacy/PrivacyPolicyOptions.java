package com.prisario.privacy;

import android.app.Activity;
import android.content.Intent;

/**
 * How the privacy bottom bar looks and what follows the user's agreement.
 */
public class PrivacyPolicyOptions {
    /**
     * Background of the start button while the agree toggle is off.
     */
    public static final int DISABLE_BG = 0xFFE0E0E0;

    /**
     * Default highlight background, an opaque ARGB colour with alpha 0xFF.
     */
    private int colorHighlightBg = 0xFF02865F;
    private boolean notifyOtherAfterAgreePrivacy;
    private boolean launchAfterAgreePrivacy;
    private Class<? extends Activity> mainClass;

    public int getColorHighlightBg() {
        return colorHighlightBg;
    }

    public PrivacyPolicyOptions setColorHighlightBg(int colorHighlightBg) {
        this.colorHighlightBg = colorHighlightBg;
        return this;
    }

    public boolean isNotifyOtherAfterAgreePrivacy() {
        return notifyOtherAfterAgreePrivacy;
    }

    public PrivacyPolicyOptions setNotifyOtherAfterAgreePrivacy(boolean notifyOtherAfterAgreePrivacy) {
        this.notifyOtherAfterAgreePrivacy = notifyOtherAfterAgreePrivacy;
        return this;
    }

    public boolean isLaunchAfterAgreePrivacy() {
        return launchAfterAgreePrivacy;
    }

    /**
     * Both are set together, so a null mainClass is kept even when launching is turned on.
     */
    public PrivacyPolicyOptions setLaunchAfterAgreePrivacy(boolean launchAfterAgreePrivacy, Class<? extends Activity> mainClass) {
        this.launchAfterAgreePrivacy = launchAfterAgreePrivacy;
        this.mainClass = mainClass;
        return this;
    }

    /**
     * Opens the main screen in place of the given one.
     */
    public void launcherMainClass(Activity activity) {
        // mainClass comes only from setLaunchAfterAgreePrivacy; the given screen finishes after
        // starting it, so back does not return there.
        activity.startActivity(new Intent(activity, mainClass));
        activity.finish();
    }
}
