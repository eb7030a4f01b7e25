/*
 * Banner agent that reports type code 3 and keeps all of BannerAdAgent's container load and
 * release behaviour.
 */
package ads.agent;

import android.content.Context;

public class ContainerAdAgent extends BannerAdAgent {

    public ContainerAdAgent(Context context, String groupName, String admobId,
                            int idIndex, int length) {
        super(context, groupName, admobId, idIndex, length);
    }
    @Override
    public int getType() {
        return 3;
    }
}
