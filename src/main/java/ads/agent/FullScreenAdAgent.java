/*
 * Abstract base that adds nothing to BaseAdAgent; the reward and rewarded-interstitial agents
 * extend it.
 */
package ads.agent;

import android.content.Context;

public abstract class FullScreenAdAgent extends BaseAdAgent {
    public FullScreenAdAgent(Context context, String groupName, String admobId, int idIndex, int length) {
        super(context, groupName, admobId, idIndex, length);
    }
}
