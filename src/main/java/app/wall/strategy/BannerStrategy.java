/*
 * Chooses the gift for the banner slot. It returns null unless AppState.isEnabled,
 * AppState.getKeyedBoolean(1, true) and the wall config's isShowAds all hold and the banner
 * frequency is non-zero. Otherwise it takes the candidates from filterGifts and returns the first
 * whose banner count is still within its round, writing the new count on the IO executor.
 */
package app.wall.strategy;

import appwall.AppWallManager;
import com.prisario.appwall.GiftEntity;
import app.concurrent.ExecutorPools;
import config.ConfigReader;
import app.appwall.GiftCountColumn;
import app.appwall.GiftListManager;
import app.ui.state.AppState;

import java.util.List;

public class BannerStrategy extends BaseGiftStrategy {
    @Override
    public GiftEntity pickGift(final List list) {
        if (!AppState.isEnabled() || !AppState.getKeyedBoolean(1, true) || !AppWallManager.getInstance().getConfig().isShowAds()) {
            return null;
        }
        final int frequency = ConfigReader.getFrequency("banner");
        if (frequency == 0) {
            return null;
        }
        List<GiftEntity> filterGifts = filterGifts(list, ConfigReader.getPosition("banner"), ConfigReader.getMaxCount("banner"));
        if (filterGifts.isEmpty()) {
            return null;
        }
        // Each gift is shown `frequency` times per round; when all are used up the round restarts.
        for (final GiftEntity giftEntity : filterGifts) {
            // With frequency 2, counts 0 and 1 pass (0%3 and 1%3 are below 2) but count 2 fails,
            // so each gift is returned twice per round; the reset below keeps counts within
            // 0..frequency.
            if (giftEntity.getBannerCount() % (frequency + 1) < frequency) {
                // The count is raised on the entity right away, and only the database write is
                // deferred, so the next call sees it at once.
                giftEntity.setBannerCount(giftEntity.getBannerCount() + 1);
                ExecutorPools.getIoExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        GiftListManager.getInstance().updateGiftCount(giftEntity, new GiftCountColumn("banner"));
                    }
                });
                return giftEntity;
            }
        }
        // Reached only when every candidate is exhausted: all counts go to zero, the first gift
        // opens the new round at 1, and the whole list is written back in one batch.
        for (GiftEntity gift : filterGifts) {
            gift.setBannerCount(0);
        }
        final GiftEntity first = filterGifts.get(0);
        first.setBannerCount(1);
        ExecutorPools.getIoExecutor().execute(new Runnable() {
            @Override
            public void run() {
                GiftListManager.getInstance().updateGiftCounts(filterGifts, new GiftCountColumn("banner"));
            }
        });
        return first;
    }
}
