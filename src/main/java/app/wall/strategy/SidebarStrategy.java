/*
 * Chooses the gift for the sidebar slot using only the sidebar frequency, with no enabled-state,
 * network or config check before filtering. It applies the round rule on the sidebar count to the
 * base filterGifts result and persists count changes on the IO executor.
 */
package app.wall.strategy;

import com.prisario.appwall.GiftEntity;
import app.concurrent.ExecutorPools;
import config.ConfigReader;
import app.appwall.GiftCountColumn;
import app.appwall.GiftListManager;

import java.util.List;

public class SidebarStrategy extends BaseGiftStrategy {
    /**
     * Public and not final, so it can be changed after construction. While it is false, picks do
     * not advance counts.
     */
    public boolean countImpressions;

    public SidebarStrategy(boolean countImpressions) {
        this.countImpressions = countImpressions;
    }

    @Override
    public GiftEntity pickGift(final List list) {
        final int frequency = ConfigReader.getFrequency("sidebar");
        if (frequency == 0) {
            return null;
        }
        List<GiftEntity> filterGifts = filterGifts(list, ConfigReader.getPosition("sidebar"), ConfigReader.getMaxCount("sidebar"));
        if (filterGifts.isEmpty()) {
            return null;
        }
        // Each gift is shown `frequency` times per round; when all are used up the round restarts.
        for (final GiftEntity giftEntity : filterGifts) {
            // Uses the same rule as the other round strategies. With frequency 3, counts 0 to 2
            // pass and count 3 fails (3%4 = 3).
            if (giftEntity.getSidebarCount() % (frequency + 1) < frequency) {
                if (this.countImpressions) {
                    giftEntity.setSidebarCount(giftEntity.getSidebarCount() + 1);
                    ExecutorPools.getIoExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            GiftListManager.getInstance().updateGiftCount(giftEntity, new GiftCountColumn("sidebar"));
                        }
                    });
                }
                return giftEntity;
            }
        }
        // Reset path: with every count at frequency, the counts are zeroed and the first gift is
        // returned again, starting at 1 when impressions are counted.
        for (GiftEntity gift : filterGifts) {
            gift.setSidebarCount(0);
        }
        final GiftEntity first = filterGifts.get(0);
        if (this.countImpressions) {
            first.setSidebarCount(1);
        }
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GiftListManager.getInstance().updateGiftCounts(filterGifts, new GiftCountColumn("sidebar"));
            }
        });
        return first;
    }
}
