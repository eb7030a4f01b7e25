package loader;

import gift.GiftManager;

/**
 * Hears the gift list loads: source 0 is the local store, 1 the wall server.
 */
public interface GiftLoadListener {
    void onGiftLoadBegin(int from);

    /**
     * from is 0 for the local store and 1 for the wall server; result is null only when the
     * server's list could not be downloaded.
     */
    void onGiftLoadEnd(int from, GiftManager result);
}
