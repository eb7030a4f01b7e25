/*
 * Chooses the gift for the rate slot after checking the enabled state, a non-zero rate frequency
 * and network availability, with no keyed flag or config switch. It applies the same round rule to
 * the rate count over the base filterGifts result. For example, with frequency 1, count 0 passes
 * and count 1 fails (1%2 = 1), so each gift is shown once per round.
 */
package app.wall.strategy;

import com.prisario.appwall.GiftEntity;
import app.concurrent.ExecutorPools;
import config.ConfigReader;
import app.appwall.GiftCountColumn;
import app.appwall.GiftListManager;
import filter.NetworkMonitor;
import app.ui.state.AppState;

import java.util.List;

public class RateStrategy extends BaseGiftStrategy {
    public final boolean countImpressions;

    public RateStrategy(boolean countImpressions) {
        this.countImpressions = countImpressions;
    }

    @Override
    public GiftEntity pickGift(final List list) {
        if (!AppState.isEnabled()) {
            return null;
        }
        final int frequency = ConfigReader.getFrequency("rate");
        if (frequency == 0) {
            return null;
        }
        if (!NetworkMonitor.isNetworkAvailable()) {
            return null;
        }
        List<GiftEntity> filterGifts = filterGifts(list, ConfigReader.getPosition("rate"), ConfigReader.getMaxCount("rate"));
        if (filterGifts.isEmpty()) {
            return null;
        }
        // Each gift is shown `frequency` times per round; when all are used up the round restarts.
        for (final GiftEntity giftEntity : filterGifts) {
            if (giftEntity.getRateCount() % (frequency + 1) < frequency) {
                if (this.countImpressions) {
                    // The count is raised in memory at once and persisted on the IO executor, so
                    // the next call moves on without waiting for the write.
                    giftEntity.setRateCount(giftEntity.getRateCount() + 1);
                    ExecutorPools.getIoExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            GiftListManager.getInstance().updateGiftCount(giftEntity, new GiftCountColumn("rate"));
                        }
                    });
                }
                return giftEntity;
            }
        }
        // All candidates are exhausted at this point. Zeroing the counts starts a new round, which
        // is written back as one batch.
        for (GiftEntity gift : filterGifts) {
            gift.setRateCount(0);
        }
        final GiftEntity first = filterGifts.get(0);
        if (this.countImpressions) {
            first.setRateCount(1);
        }
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GiftListManager.getInstance().updateGiftCounts(filterGifts, new GiftCountColumn("rate"));
            }
        });
        return first;
    }
}
