package ads.pool;

import android.os.SystemClock;
import android.text.format.DateUtils;

import ads.agent.BaseAdAgent;

/**
 * Fixed-size, index-addressed slot array for ads of a single placement.
 * A slot is nullable; null means free.
 */
public class AdSlots {

    public final int size;
    public final BaseAdAgent[] slots;

    public AdSlots(int size) {
        this.size = size;
        this.slots = new BaseAdAgent[size];
    }

    /**
     * Drop slots whose ad has passed the 1-hour freshness window; returns
     * true if any slot was freed.
     */
    public boolean evictExpired() {
        boolean changed = false;
        long now = SystemClock.elapsedRealtime();
        // Slots are scanned in index order, so when several ads qualify the lowest index is the
        // one handled first.
        for (int i = 0; i < slots.length; i++) {
            BaseAdAgent ad = slots[i];
            if (ad == null) {
                continue;
            }
            // Only loaded ads expire; an ad still loading or past the loaded state is kept however
            // old its load time is.
            if (ad.getState() == BaseAdAgent.stateLoaded
                    && (now - ad.getLoadedTime()) > DateUtils.HOUR_IN_MILLIS) {
                slots[i] = null;
                changed = true;
            }
        }
        return changed;
    }

    /** Free up any slot whose ad is past the loaded state. */
    public void removeFailed() {
        for (int i = 0; i < slots.length; i++) {
            BaseAdAgent ad = slots[i];
            if (ad != null && ad.getState() > BaseAdAgent.stateLoaded) {
                slots[i] = null;
            }
        }
    }

    /** First slot that is null or holds an ad past the loaded state, or -1. */
    public int findEmptySlot() {
        for (int i = 0; i < slots.length; i++) {
            BaseAdAgent ad = slots[i];
            // A slot whose ad is past the loaded state counts as free, so a caller may overwrite
            // it without clearing it first.
            if (ad == null || ad.getState() > BaseAdAgent.stateLoaded) {
                return i;
            }
        }
        return -1;
    }

    public BaseAdAgent getAd(int index) {
        if (index < 0 || index >= slots.length) {
            return null;
        }
        return slots[index];
    }

    public int countAds() {
        int count = 0;
        for (BaseAdAgent ad : slots) {
            if (ad != null) {
                count++;
            }
        }
        return count;
    }

    public boolean hasFreshAd() {
        long now = SystemClock.elapsedRealtime();
        for (BaseAdAgent ad : slots) {
            if (ad != null
                    && ad.getState() == BaseAdAgent.stateLoaded
                    && (now - ad.getLoadedTime()) < DateUtils.HOUR_IN_MILLIS) {
                return true;
            }
        }
        return false;
    }

    public void putAd(int index, BaseAdAgent agent) {
        // An out-of-range index, including the -1 returned by findEmptySlot, is ignored and the
        // slot array is unchanged.
        if (index >= 0 && index < slots.length) {
            slots[index] = agent;
        }
    }

    public void clearAd(int index) {
        if (index >= 0 && index < slots.length) {
            slots[index] = null;
        }
    }

    public BaseAdAgent takeReadyAd() {
        for (int i = 0; i < slots.length; i++) {
            BaseAdAgent ad = slots[i];
            if (ad != null && ad.getState() == BaseAdAgent.stateLoaded) {
                // The ad leaves the pool on return, so the same agent is never handed out twice.
                slots[i] = null;
                return ad;
            }
        }
        return null;
    }
}
