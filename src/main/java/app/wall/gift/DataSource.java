/*
 * Keeps the in-memory gift list behind an enabled switch and decides when it is reloaded.
 * UpdateChecker loads data and calls back through onGiftLoadBegin and onGiftLoadEnd, which merge
 * new gifts and relay events to the ListenerHub. The other methods decide when to ask
 * UpdateChecker for an update, apply package install changes and hand the list to a GiftStrategy
 * for picking. While disabled, the list is cleared, queries see an empty list and update requests
 * are ignored.
 */
package app.wall.gift;

import android.util.Log;

import com.prisario.appwall.GiftEntity;

import java.util.ArrayList;
import java.util.List;

import debug.DebugLog;
import app.concurrent.ExecutorPools;
import gift.GiftManager;
import image.BitmapLoader;
import config.ConfigReader;
import loader.GiftLoadListener;
import loader.ListenerHub;
import loader.UpdateChecker;
import strategy.GiftChecker;
import strategy.GiftStrategy;
import strategy.PreloadStrategy;

public class DataSource implements GiftLoadListener {

    public interface LoadCallback {
        void onLoadBegined();

        void onLoadFinished();
    }

    public interface DataChangedListener {
        void onDataChanged();
    }

    public final GiftManager gifts = new GiftManager();
    public final UpdateChecker updateChecker;
    public final ListenerHub listener;
    /**
     * Starts false, so nothing loads or merges until setEnabled(true).
     */
    public boolean enabled;

    public DataSource(ListenerHub listener) {
        this.listener = listener;
        this.updateChecker = new UpdateChecker(this);
    }

    public ListenerHub getListener() {
        return listener;
    }

    public int getGiftCount() {
        return gifts.getGiftCount();
    }

    @Override
    public void onGiftLoadEnd(int from, GiftManager giftResult) {
        if (DebugLog.isDebug()) {
            Log.e("DataSource", "onGiftLoadEnd from:" + from + " giftResult:" + (giftResult == null ? "null" : giftResult.toString()));
        }

        if (enabled && giftResult != null) {
            if (!giftResult.isEmpty()) {
                giftResult.normalize();
                gifts.merge(giftResult);
                listener.notifyDataChanged();
            } else if (from == 0) {
                checkUpdate();
            }
        }

        if (from == 1) {
            listener.notifyLoadEnd();
        }
    }

    @Override
    public void onGiftLoadBegin(int from) {
        if (DebugLog.isDebug()) {
            Log.e("DataSource", "onGiftLoadBegin:" + from);
        }

        // Begin events are relayed only for source 1, matching the end signal in onGiftLoadEnd.
        if (from == 1) {
            listener.notifyLoadBegin();
        }
    }

    public boolean isTaskRunning() {
        return updateChecker.isTaskRunning();
    }

    public void checkGiftInstallState() {
        if (DebugLog.isDebug()) {
            Log.e("DataSource", "checkGiftInstallState isNetTaskRunning:" + isTaskRunning());
        }

        // The check is skipped while an update task runs. The list is copied first so that
        // GiftChecker on the IO executor works on a snapshot. Listeners are notified from that
        // background thread when the checker returns a non-empty list.
        if (!isTaskRunning()) {
            final List<GiftEntity> gifts = new ArrayList(this.gifts.getGifts());
            ExecutorPools.getIoExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    if (!new GiftChecker().check(gifts).isEmpty()){
                        listener.notifyDataChanged();                        
                    }
                }
            });
        }
    }

    public void onGiftInstallStateChanged(String packageName, boolean installed) {
        if (DebugLog.isDebug()) {
            Log.e("DataSource",
                "onGiftInstallStateChanged packageName:" + packageName + " installed:" + installed);
        }

        if (gifts.updateInstallState(packageName, installed)) {
            listener.notifyDataChanged();
        }
    }

    /**
     * Same as checkUpdate but measured against the sub-update interval. An empty list always
     * requests. Otherwise, with a last update at 1,000,000 ms and an interval of 600,000, a
     * request goes out only once the current time passes 1,600,000.
     */
    public void checkSubUpdate() {
        if (!enabled) {
            return;
        }

        boolean requestUpdate = false;
        if (gifts.isEmpty()) {
            requestUpdate = true;
        } else {
            long lastUpdateTime = ConfigReader.getLastUpdateTime();
            long subUpdateInterval = ConfigReader.getSubUpdateInterval();
            if (System.currentTimeMillis() - lastUpdateTime > subUpdateInterval) {
                requestUpdate = true;
            }
        }

        if (DebugLog.isDebug()) {
            Log.e("DataSource", "checkSubUpdate requestUpdate:" + requestUpdate);
        }

        if (requestUpdate) {
            updateChecker.requestUpdate();
        }
    }

    /**
     * Uses the regular update interval. The comparison is strict, so exactly one interval elapsed
     * does not yet request.
     */
    public void checkUpdate() {
        if (!enabled) {
            return;
        }

        boolean requestUpdate = false;
        if (gifts.isEmpty()) {
            requestUpdate = true;
        } else {
            long lastUpdateTime = ConfigReader.getLastUpdateTime();
            long subUpdateInterval = ConfigReader.getUpdateInterval();
            if (System.currentTimeMillis() - lastUpdateTime > subUpdateInterval) {
                requestUpdate = true;
            }
        }

        if (DebugLog.isDebug()) {
            Log.e("DataSource", "checkUpdate requestUpdate:" + requestUpdate);
        }

        if (requestUpdate) {
            updateChecker.requestUpdate();
        }
    }

    /**
     * The result is cast unchecked to the caller's T, so a wrong T only fails with a
     * ClassCastException where the value is used. While disabled, the strategy is given an empty
     * list.
     */
    public <T> T queryGifts(GiftStrategy strategy) {
        List<GiftEntity> tmpGifts = enabled ? gifts.getGifts() : new ArrayList<GiftEntity>(0);
        return (T) strategy.pickGift(tmpGifts);
    }

    public void preloadNextGiftPoster(GiftEntity gift, boolean containsSelf) {
        if (DebugLog.isDebug()) {
            Log.v("DataSource", "preloadNextGiftPoster containsSelf:" + containsSelf);
        }

        // The cast requires PreloadStrategy.pickGift to return a List of GiftEntity.
        List<GiftEntity> tmpGifts = (List<GiftEntity>) queryGifts(new PreloadStrategy(gift, containsSelf));
        for (GiftEntity toPreload : tmpGifts) {
            BitmapLoader.preload(toPreload.getPosterPath());
        }
    }

    public void setEnabled(boolean enabled) {
        // Setting the same value again changes nothing and sends no notification.
        if (this.enabled == enabled) {
            this.enabled = enabled;
            return;
        }

        this.enabled = enabled;
        // Disabling clears the gifts and notifies listeners. Enabling only asks UpdateChecker to
        // loadFromLocal.
        if (!enabled) {
            gifts.clear();
            listener.notifyDataChanged();
        } else {
            if (DebugLog.isDebug()) {
                Log.e("DataSource", "setAppWallEnable loadFromLocal");
            }
            updateChecker.loadFromLocal();
        }
    }

    public void refresh() {
        // Refresh requests are dropped while disabled.
        if (!enabled) {
            return;
        }

        updateChecker.refresh();
    }
}
