/*
 * Rewarded interstitial agent with type code 7. Like the reward agent, its request reports failure
 * at once and its display returns false, so it never reaches the shown state.
 */
package ads.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.widget.library.LogUtil;

public class RewardedInterstitialAdAgent extends FullScreenAdAgent {
    public int value = 0;
    public RewardedInterstitialAdAgent(Context context, String groupName, String admobId,
                                       int idIndex, int length) {
        super(context, groupName, admobId, idIndex, length);
    }

    @Override
    public int getType() {
        return 7;
    }
    @Override
    public void loadAd(String admobId) {
        notifyLoaded(false);
        if (LogUtil.debug) {
            Log.v("RewardAdAgent", "loadAdByOrder:" + toString());
        }
    }
    @Override
    public boolean displayAd(Activity activity) {
        if (LogUtil.debug) {
            Log.e("RewardAdAgent", "showAd:" + 11111);
        }
        return false;
    }
    /**
     * Holds nothing, so release only changes the state and clears the listeners.
     */
    @Override
    public void releaseView() {

    }
}
