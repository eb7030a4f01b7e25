/*
 * Agent with type code 6 whose reported state ages out. A state of loading for over five minutes
 * (300000 ms), or loaded for over four hours (14400000 ms, measured from loadedTime2), reads as
 * failed. The stored state is unchanged; only getState reports the expiry, and BaseAdAgent's
 * checks and listener replay then see it.
 */
package ads.agent;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

public class TimedAdAgent extends BaseAdAgent {
    public long requestTime;
    public long loadedTime2;

    public TimedAdAgent(Context context, String groupname, String admobId,
                        int idIndex, int length) {
        super(context, groupname, admobId, idIndex, length);
    }

    @Override
    public int getType() {
        return 6;
    }

    @Override
    public void loadAd(String admobId) {
        this.requestTime = SystemClock.elapsedRealtime();
        notifyLoaded(false);
    }

    @Override
    public boolean displayAd(Activity activity) {
        return false;
    }

    @Override
    public void releaseView() {
    }

    @Override
    public int getState() {
        int state = super.getState();
        if (state == BaseAdAgent.stateLoading) {
            if (SystemClock.elapsedRealtime() - this.requestTime > 300000L) {
                state = BaseAdAgent.stateFailed;
            }
        } else if (state == BaseAdAgent.stateLoaded) {
            if (SystemClock.elapsedRealtime() - this.loadedTime2 > 14400000L) {
                state = BaseAdAgent.stateFailed;
            }
        }
        return state;
    }

    @Override
    public void setState(int state) {
        // Stamps the request time on every move to loading, so load() starts the five-minute clock
        // even before loadAd runs.
        if (state == BaseAdAgent.stateLoading) {
            this.requestTime = SystemClock.elapsedRealtime();
        }
        super.setState(state);
    }
}
