/*
 * Banner agent that fills a view container supplied by the caller. A successful load shows into
 * the container if one is set, and a failed load empties the container and drops it. Loading
 * reports failure at once and display returns false, so showAd never marks this agent shown.
 */
package ads.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.widget.library.ActivityTracker;
import com.widget.library.LogUtil;

public class BannerAdAgent extends BaseAdAgent {
    public final int adWidth;
    public ViewGroup container;

    public BannerAdAgent(Context context, String groupName, String admobId,
                         int idIndex, int length) {
        super(context, groupName, admobId, idIndex, length);
        Context currentContext = ActivityTracker.getInstance().getTopActivity();
        // The width in dp comes from the top activity's configuration when one is tracked, and
        // otherwise from the given context.
        adWidth = (currentContext != null ? currentContext : context).getResources().getConfiguration().screenWidthDp;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void loadAd(String admobId) {
        notifyLoaded(false);
        if (LogUtil.debug) {
            Log.v("BannerAdAgent", "loadAdByOrder :" + toString());
        }
    }

    @Override
    public boolean displayAd(Activity activity) {
        return false;
    }

    public int getAdWidth() {
        return this.adWidth;
    }

    @Override
    public void notifyLoaded(boolean loadResult) {
        super.notifyLoaded(loadResult);
        // This checks the caller's value, not the one super forces to false when the agent is
        // already loaded; show() still requires the loaded state.
        if (loadResult) {
            if (container != null) {
                show();
            }
        } else {
            releaseView();
        }
    }

    public void setContainer(ViewGroup container) {
        this.container = container;
    }

    @Override
    public void releaseView() {
        if (container != null) {
            container.removeAllViews();
            // The reference is dropped, so a later load shows nothing until setContainer is called
            // again.
            container = null;
        }
    }

    @Override
    public String toString() {
        return super.toString() + " mAdWidth: " + adWidth;
    }
}
