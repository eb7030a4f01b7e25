package app.wall.gift;

import android.content.Context;

/**
 * Both report methods have empty bodies, so calls have no effect.
 */
public abstract class GiftReporter {

    public static void reportGift(Context context, String name, int action) {
    }

    public static void reportGiftAction(Context context, int action, int moduleId) {
    }
}
