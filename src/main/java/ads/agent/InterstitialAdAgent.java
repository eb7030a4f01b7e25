/*
 * Interstitial agent with type code 2. Its request reports a failed load at once, and its display
 * always returns false, so it never becomes shown.
 */
package ads.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.widget.library.LogUtil;

public class InterstitialAdAgent extends BaseAdAgent {
    public InterstitialAdAgent(Context context, String groupName, String admobId,
                               int idIndex, int length) {
        super(context, groupName, admobId, idIndex, length);
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public void loadAd(String admobId) {
        notifyLoaded(false);
        if (LogUtil.debug) {
            Log.v("InterstitalAdAgent", "loadAdByOrder:" + toString());
        }
    }

    @Override
    public boolean displayAd(Activity activity) {
        return false;
    }

    /**
     * Holds no view, so there is nothing to release.
     */
    @Override
    public void releaseView() {
    }
}
