/*
 * Keeps a pool of preloaded ads for each group name, with one AdSlots array per group sized by
 * that group's Admob id count. requestAd and pollAd take a loaded ad from the slots, and either
 * can also register a waiting listener and start another load. startLoad creates an agent,
 * reserves its slot, and appends it to loadQueue. loadHandler then starts queued loads one at a
 * time, spacing them by loadInterval. Each load result comes back to AdLoadCallback. A success
 * hands the agent to the newest waiting listener, and a failure retries the next free alternate
 * index.
 */
package ads.pool;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.prisario.adv.request.RequestBuilder;
import com.widget.library.ActivityTracker;
import com.widget.library.LogUtil;

import ads.agent.AdStateListener;
import ads.agent.BaseAdAgent;

import app.ui.state.AppState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import com.widget.library.ToastUtil;

/**
 * Pools Admob ads per group name. Loads are queued and started on the main
 * thread at least {@code loadInterval} milliseconds apart.
 */
public class AdmobAdPool {

    /**
     * Message what 0 means start the head of loadQueue. It is only sent while the queue is
     * non-empty, so remove(0) has an element.
     */
    public final Handler loadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                BaseAdAgent agent = (BaseAdAgent) loadQueue.remove(0);
                agent.addListener(new AdLoadCallback(agent));
                try {
                    // The time is stamped before load() so scheduleQueue measures the gap even
                    // when load() throws.
                    lastLoadTime = SystemClock.elapsedRealtime();
                    agent.load();
                } catch (Exception e) {
                    LogUtil.logException("AdmobLoadQueue", e);
                }
                // Keeps draining one agent per interval. The hasMessages check stops a second
                // chain from running alongside one already queued.
                if (!loadQueue.isEmpty() && !hasMessages(0)) {
                    sendEmptyMessageDelayed(0, loadInterval);
                }
            }
        }
    };

    /**
     * Maps a group name to a LinkedList of AdReadyListener waiting for the next successful load,
     * created lazily by listenersFor.
     */
    public final Map waitingListeners = new HashMap();
    /**
     * Maps a group name to its AdSlots, created lazily by slotsFor.
     */
    public final Map slotsByPlacement = new HashMap();
    /**
     * Holds agents whose slot is reserved but whose load() has not been called yet, in FIFO order.
     */
    public final List loadQueue = new LinkedList();
    /**
     * elapsedRealtime of the most recent load() call, or 0 before the first one.
     */
    public long lastLoadTime;
    public int loadInterval = 500;

    public AdmobAdPool() {
    }

    public void removeListener(String groupName, AdReadyListener listener) {
        List listeners = (List) waitingListeners.get(groupName);
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Arms a single delayed message, so repeated calls while one is pending do not shorten the
     * spacing.
     */
    public final void scheduleQueue() {
        if (loadQueue.isEmpty()) {
            return;
        }
        if (loadHandler.hasMessages(0)) {
            return;
        }
        // With loadInterval 500, a load 200 ms ago gives a delay of 300, and a load 700 ms ago
        // gives -200, which is clamped to 0. The upper clamp covers a lastLoadTime that lies ahead
        // of now.
        long delay = loadInterval - (SystemClock.elapsedRealtime() - lastLoadTime);
        if (delay < 0) {
            delay = 0;
        } else if (delay > loadInterval) {
            delay = loadInterval;
        }
        loadHandler.sendEmptyMessageDelayed(0, delay);
    }

    public boolean hasListener(String groupName, AdReadyListener listener) {
        List listeners = (List) waitingListeners.get(groupName);
        return listeners != null && listeners.contains(listener);
    }

    public void requestAd(String groupName, boolean reload, AdReadyListener listener) {
        requestAdInternal(groupName, reload, false, listener);
    }

    /**
     * reload skips registering the listener, and force bypasses the banner check in startLoad.
     */
    public void requestAdInternal(String groupName, boolean reload, boolean force, AdReadyListener listener) {
        // A group with no configured ids answers at once with null and starts no load.
        if (!RequestBuilder.hasAdmobIds(groupName)) {
            listener.onAdmobAdReady(null);
            return;
        }
        // takeReadyAd also frees the slot, so a delivered ad is not pooled any more.
        BaseAdAgent agent = slotsFor(groupName).takeReadyAd();
        if (agent != null) {
            listener.onAdmobAdReady(agent);
        } else if (!reload) {
            List listeners = listenersFor(groupName);
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
        // Runs even when an ad was just delivered, so the emptied slot gets refilled.
        startLoad(groupName, force, -1, null);
    }

    public final AdSlots slotsFor(String groupName) {
        AdSlots slots = (AdSlots) slotsByPlacement.get(groupName);
        if (slots == null) {
            // The slot count equals the id count, so the slot index doubles as the Admob id index.
            slots = new AdSlots(RequestBuilder.getAdmobIdCount(groupName));
            slotsByPlacement.put(groupName, slots);
        }
        return slots;
    }

    public BaseAdAgent pollAd(String groupName) {
        if (!RequestBuilder.hasAdmobIds(groupName)) {
            return null;
        }
        BaseAdAgent agent = slotsFor(groupName).takeReadyAd();
        // Like requestAd, but it never waits. It returns null when nothing is loaded and still
        // queues a refill.
        startLoad(groupName, false, -1, null);
        return agent;
    }

    /**
     * Counts occupied slots in every group, including agents that are still queued or loading.
     */
    public final int countAllAds() {
        int count = 0;
        for (Object obj : slotsByPlacement.values()) {
            AdSlots slots = (AdSlots) obj;
            count += slots == null ? 0 : slots.countAds();
        }
        return count;
    }

    public final List listenersFor(String groupName) {
        List listeners = (List) waitingListeners.get(groupName);
        if (listeners == null) {
            listeners = new LinkedList();
            waitingListeners.put(groupName, listeners);
        }
        return listeners;
    }

    public boolean hasFreshAd(String groupName) {
        AdSlots slots = (AdSlots) slotsByPlacement.get(groupName);
        return slots != null && slots.hasFreshAd();
    }

    /**
     * slotIndex -1 means use the first free slot. alternateIndices carries the retry order to the
     * new agent for the failure path.
     */
    public final void startLoad(final String groupName, boolean force, final int slotIndex, final int[] alternateIndices) {
        // While AppState reports a banner shown, loads are skipped unless forced. The toast
        // appears only in debug builds.
        if (!force && AppState.isBannerShown()) {
            if (LogUtil.debug) {
                ToastUtil.showToast(ActivityTracker.getInstance().getApplication(), "Admob广告已被隐藏(第三方调用)");
            }
            return;
        }
        if (!RequestBuilder.hasAdmobIds(groupName)) {
            return;
        }
        Application application = ActivityTracker.getInstance().getApplication();
        if (application == null) {
            if (LogUtil.debug) {
                Log.e("AdmobAdPool", "loadAdmobAd context is null");
            }
            return;
        }
        AdSlots slots = slotsFor(groupName);
        int index = -1 == slotIndex ? slots.findEmptySlot() : slotIndex;
        BaseAdAgent agent = BaseAdAgent.createAgent(application, groupName, index);
        if (agent != null) {
            agent.setAlternateIndices(alternateIndices);
            loadQueue.add(agent);
            // Reserving the slot now stops findEmptySlot from handing the same index to a second
            // load. putAd ignores an index of -1, so a full group still queues the agent without
            // storing it.
            slots.putAd(index, agent);
            scheduleQueue();
            if (LogUtil.debug) {
                Log.i("AdmobAdPool", "loadAdmobAd 组名:" + agent.getGroupName() + " id位置:" + (agent.getAdmobIdIndex() + 1) + " 总数:" + countAllAds());
            }
        }
    }

    /**
     * Only slot 0 is checked. It is reloaded when it is empty or holds an agent past the loaded
     * state.
     */
    public void preloadIfNeeded(String groupName) {
        BaseAdAgent agent = slotsFor(groupName).getAd(0);
        if (agent == null || agent.getState() > BaseAdAgent.stateLoaded) {
            startLoad(groupName, false, 0, null);
        }
    }

    /**
     * Groups are collected first and reloaded after the loop, so startLoad's slotsFor call does
     * not touch the map while its entries are being iterated.
     */
    public void reloadExpiredAds() {
        List expiredGroups = new ArrayList();
        for (Object obj : slotsByPlacement.entrySet()) {
            Map.Entry entry = (Map.Entry) obj;
            AdSlots slots = (AdSlots) entry.getValue();
            if (slots.evictExpired()) {
                expiredGroups.add(entry.getKey());
            }
        }
        if (LogUtil.debug) {
            Log.e("AdmobAdPool", "reloadExpiredAds :" + expiredGroups);
        }
        for (Object groupName : expiredGroups) {
            preloadIfNeeded((String) groupName);
        }
    }

    public void setLoadInterval(int interval) {
        this.loadInterval = interval;
    }

    /**
     * Registered on each agent just before load(). It reacts only to the load result and ignores
     * show, click and close.
     */
    public final class AdLoadCallback implements AdStateListener {
        public final BaseAdAgent agent;

        public AdLoadCallback(BaseAdAgent agent) {
            this.agent = agent;
        }

        @Override
        public void onAdShown() {
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onLoadResult(boolean success) {
            // Detaches itself so the next load of this agent cannot call it again.
            agent.removeListener(this);
            if (LogUtil.debug) {
                Log.i("AdmobAdPool", "loadAdmobAd 组名:" + agent.getGroupName() + " 位置:" + (agent.getAdmobIdIndex() + 1) + (success ? " 成功" : " 失败"));
            }
            if (success) {
                List listeners = listenersFor(agent.getGroupName());
                // With nobody waiting, the loaded agent stays in its slot for takeReadyAd or
                // pollAd.
                if (listeners.isEmpty()) {
                    return;
                }
                // The most recently registered listener is served first.
                AdReadyListener listener = (AdReadyListener) listeners.remove(listeners.size() - 1);
                if (listener == null) {
                    return;
                }
                // The slot is freed before the listener gets the agent, so the pool never hands
                // the same ad out twice.
                slotsFor(agent.getGroupName()).clearAd(agent.getAdmobIdIndex());
                listener.onAdmobAdReady(agent);
                startLoad(agent.getGroupName(), false, -1, null);
            } else {
                AdSlots slots = slotsFor(agent.getGroupName());
                // Clears every failed slot in the group, not only this agent's, which frees them
                // for the retry check below.
                slots.removeFailed();
                int[] alternates = agent.getAlternateIndices();
                int index = agent.getAdmobIdIndex();
                // Retry with the first alternate index after the failed one whose slot is free
                for (int i : alternates) {
                    // With alternates {2,0,1} and failed index 0: i=2 is skipped, i=0 marks the
                    // failure as found, then i=1 is tried if its slot is free. Entries before the
                    // failed index are never retried, and if it is absent nothing is.
                    if (i == index) {
                        index = -1;
                    } else {
                        if (index != -1) {
                            continue;
                        }
                        BaseAdAgent ad = slots.getAd(i);
                        if (ad == null || ad.getState() > BaseAdAgent.stateLoaded) {
                            startLoad(agent.getGroupName(), false, i, alternates);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Gets a loaded agent, or null when the group has no configured ids.
     */
    public interface AdReadyListener {
        void onAdmobAdReady(BaseAdAgent agent);
    }
}
