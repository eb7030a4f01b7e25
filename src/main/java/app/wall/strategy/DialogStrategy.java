/*
 * Chooses the gift for the dialog slot. After the enabled, frequency and network checks, it
 * returns the first candidate whose dialog count is still below frequency, and can count the
 * impression and persist it on the IO executor. It never resets counts, so once every candidate
 * reaches frequency it returns null.
 */
package app.wall.strategy;

import com.prisario.appwall.GiftEntity;
import com.widget.library.ListUtils;
import app.concurrent.ExecutorPools;
import config.ConfigReader;
import app.appwall.GiftCountColumn;
import app.appwall.GiftListManager;
import util.GiftFilter;
import filter.NetworkMonitor;
import app.ui.state.AppState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DialogStrategy extends BaseGiftStrategy {
    /**
     * When false, gifts are returned without raising or storing their dialog count, so repeat
     * calls keep returning the same gift.
     */
    public final boolean countImpressions;

    public DialogStrategy(boolean countImpressions) {
        this.countImpressions = countImpressions;
    }

    @Override
    public List<GiftEntity> filterGifts(List<GiftEntity> list, int position, int maxCount) {
        if (maxCount < 0) {
            maxCount = 1000;
        }
        ArrayList arrayList = new ArrayList();
        // The reordering is done on a copy, so the caller's list keeps its order.
        LinkedList linkedList = new LinkedList(list);
        // Move the gift at the configured position to the front.
        if (!ListUtils.isOutOfRange(list, position)) {
            linkedList.add(0, (GiftEntity) linkedList.remove(position));
        }
        // maxCount limits how many entries are examined, not how many are kept. With maxCount 3
        // and one of the first three excluded, only two gifts come back.
        int min = Math.min(maxCount, linkedList.size());
        for (int index = 0; index < min; index++) {
            GiftEntity giftEntity = (GiftEntity) linkedList.get(index);
            if (!giftEntity.isExcluded() && GiftFilter.matches(giftEntity)) {
                arrayList.add(giftEntity);
            }
        }
        return arrayList;
    }

    @Override
    public GiftEntity pickGift(final List list) {
        if (!AppState.isEnabled()) {
            return null;
        }
        final int frequency = ConfigReader.getFrequency("dialog");
        if (frequency == 0) {
            return null;
        }
        if (!NetworkMonitor.isNetworkAvailable()) {
            return null;
        }
        List<GiftEntity> filterGifts = filterGifts(list, ConfigReader.getPosition("dialog"), ConfigReader.getMaxCount("dialog"));
        if (filterGifts.isEmpty()) {
            return null;
        }
        for (final GiftEntity giftEntity : filterGifts) {
            if (giftEntity.getDialogCount() < frequency) {
                if (this.countImpressions) {
                    giftEntity.setDialogCount(giftEntity.getDialogCount() + 1);
                    ExecutorPools.getIoExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            GiftListManager.getInstance().updateGiftCount(giftEntity, new GiftCountColumn("dialog"));
                        }
                    });
                }
                return giftEntity;
            }
        }
        return null;
    }
}
