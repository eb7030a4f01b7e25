package app.appwall;

import com.prisario.appwall.GiftEntity;

/**
 * Hears whether a gift's click was stored; the plain callback ignores it.
 */
public class ReportCallback {
    /**
     * Does nothing; subclasses override it to act on whether the click was stored.
     */
    public void onReported(GiftEntity gift, boolean saved) {
    }
}
