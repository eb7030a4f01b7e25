/*
 * Shared selection step for the gift strategies: builds an ordered list of gifts that are not
 * excluded and pass GiftFilter, capped at maxCount.
 */
package app.wall.strategy;

import com.prisario.appwall.GiftEntity;
import com.widget.library.ListUtils;
import util.GiftFilter;
import strategy.GiftStrategy;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGiftStrategy implements GiftStrategy {
    // The gift at the configured position comes first, then the remaining eligible gifts in list order.
    public List<GiftEntity> filterGifts(List<GiftEntity> list, int position, int maxCount) {
        // A negative maxCount means no real cap. The size check runs only after each add, so a
        // maxCount of 0 still lets one gift through.
        if (maxCount < 0) {
            maxCount = 1000;
        }
        ArrayList arrayList = new ArrayList();
        if (!ListUtils.isOutOfRange(list, position)) {
            GiftEntity giftEntity = list.get(position);
            if (!giftEntity.isExcluded() && GiftFilter.matches(giftEntity)) {
                arrayList.add(giftEntity);
                if (arrayList.size() >= maxCount) {
                    return arrayList;
                }
            }
        }
        for (GiftEntity gift : list) {
            // Gifts whose own position equals the configured one are skipped, so the front gift is
            // not added a second time.
            if (gift.getPosition() != position && !gift.isExcluded() && GiftFilter.matches(gift)) {
                arrayList.add(gift);
                if (arrayList.size() >= maxCount) {
                    break;
                }
            }
        }
        return arrayList;
    }
}
