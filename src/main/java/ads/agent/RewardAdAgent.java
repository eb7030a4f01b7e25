/*
 * Reward agent with type code 5. It reports a failed load as soon as a load is requested, and its
 * display returns false, so showAd never marks it shown.
 */
package ads.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.widget.library.LogUtil;

public class RewardAdAgent extends  FullScreenAdAgent {
    public int value = 0;
    public RewardAdAgent(Context context, String groupName, String admobId,
                         int idIndex, int length) {
        super(context, groupName, admobId, idIndex, length);
    }

    @Override
    public int getType() {
        return 5;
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
     * Full-screen agent with no view to clean up.
     */
    @Override
    public void releaseView() {

    }
}
