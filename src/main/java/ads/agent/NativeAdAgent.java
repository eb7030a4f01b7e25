/*
 * Native agent whose type code comes from the group (4, 8 or 10 through createAgent). A load
 * reports failure at once, and a failed load empties the attached NativeAdsContainer. Unlike
 * banners, a successful load does not display anything by itself.
 */
package ads.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.prisario.adv.NativeAdsContainer;
import com.widget.library.LogUtil;

public class NativeAdAgent extends BaseAdAgent {
    public final int adType;
    public NativeAdsContainer container;

    public NativeAdAgent(Context context, String groupName, int adType,
                         String adId, int idIndex, int length) {
        super(context, groupName, adId, idIndex, length);
        this.adType = adType;
    }

    @Override
    public int getType() {
        // Any nonzero code passed in is reported unchanged; 0 falls back to 4.
        if (adType != 0) {
            return adType;
        }
        return 4;
    }

    @Override
    public void loadAd(String admobId) {
        notifyLoaded(false);
        if (LogUtil.debug) {
            Log.v("NativeAdAgent", "loadAdByOrder:" + toString());
        }
    }

    @Override
    public boolean displayAd(Activity activity) {
        if (LogUtil.debug) {
            Log.v("NativeAdAgent", "showAd failed!");
        }
        return false;
    }

    @Override
    public void notifyLoaded(boolean loadResult) {
        super.notifyLoaded(loadResult);
        if (!loadResult) {
            releaseView();
        }
    }

    public void setContainer(NativeAdsContainer container) {
        this.container = container;
    }

    @Override
    public void releaseView() {
        if (container != null) {
            container.removeAllViews();
            // The reference is dropped, so the container is not touched again after release.
            container = null;
        }
    }
}
