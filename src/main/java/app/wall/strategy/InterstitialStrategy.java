/*
 * Chooses the gift for the interstitial slot. It is gated by the enabled state,
 * AppState.getKeyedBoolean(2, true), the wall config's isShowIcon, a non-zero interstitial
 * frequency and network availability. Candidates come from the base filterGifts, and gifts take
 * turns by their interstitial count in rounds of frequency showings each.
 */
package app.wall.strategy;

import appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import app.concurrent.ExecutorPools;
import config.ConfigReader;
import app.appwall.GiftCountColumn;
import app.appwall.GiftListManager;
import filter.NetworkMonitor;
import app.ui.state.AppState;

import java.util.List;

public class InterstitialStrategy extends BaseGiftStrategy {
    /**
     * When false, counts are neither raised nor written on a normal pick, so the first gift still
     * within its round keeps being returned.
     */
    public final boolean countImpressions;

    public InterstitialStrategy(boolean countImpressions) {
        this.countImpressions = countImpressions;
    }

    @Override
    public GiftEntity pickGift(final List list) {
        if (!AppState.isEnabled() || !AppState.getKeyedBoolean(2, true) || !AppWallManager.getInstance().getConfig().isShowIcon()) {
            return null;
        }
        final int frequency = ConfigReader.getFrequency("interstitial");
        if (frequency == 0) {
            return null;
        }
        if (!NetworkMonitor.isNetworkAvailable()) {
            return null;
        }
        List<GiftEntity> filterGifts = filterGifts(list, ConfigReader.getPosition("interstitial"), ConfigReader.getMaxCount("interstitial"));
        if (filterGifts.isEmpty()) {
            return null;
        }
        // Each gift is shown `frequency` times per round; when all are used up the round restarts.
        for (final GiftEntity giftEntity : filterGifts) {
            // With frequency 1, count 0 passes and count 1 fails (1%2 = 1, not below 1), so each
            // gift appears once per round.
            if (giftEntity.getInterstitialCount() % (frequency + 1) < frequency) {
                if (this.countImpressions) {
                    giftEntity.setInterstitialCount(giftEntity.getInterstitialCount() + 1);
                    ExecutorPools.getIoExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            GiftListManager.getInstance().updateGiftCount(giftEntity, new GiftCountColumn("interstitial"));
                        }
                    });
                }
                return giftEntity;
            }
        }
        // Every candidate is exhausted here. Counts are zeroed and the whole list is written in
        // one batch even when countImpressions is false, and the first gift starts at 1 only if
        // impressions are counted.
        for (GiftEntity gift : filterGifts) {
            gift.setInterstitialCount(0);
        }
        final GiftEntity first = filterGifts.get(0);
        if (this.countImpressions) {
            first.setInterstitialCount(1);
        }
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GiftListManager.getInstance().updateGiftCounts(filterGifts, new GiftCountColumn("interstitial"));
            }
        });
        return first;
    }
}
