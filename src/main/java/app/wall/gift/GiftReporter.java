package app.wall.gift;

import android.content.Context;

/**
 * The report methods have empty bodies, so calls have no effect.
 */
public abstract class GiftReporter {

    public static void reportGift(Context context, String name, int action) {
    }

    public static void reportGiftAction(Context context, int action, int moduleId) {
    }

    public static void report(Context context, String packageName, String title) {
    }
}
