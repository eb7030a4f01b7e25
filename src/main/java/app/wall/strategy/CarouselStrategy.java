/*
 * Rotates a carousel placement through eligible, available gifts one step per selection,
 * remembering the current pick in lastGift and reporting whether it changed. filterGifts builds
 * the candidate list, narrowed by the title pattern in placement through TitleMatchFilter when one
 * is given. pickGift keeps the current gift while it is unlocked and still usable, and otherwise
 * advances past it. The resetPending flag links the two methods, so the rotation restarts at the
 * positioned gift when that gift becomes available again.
 */
package app.wall.strategy;

import com.prisario.appwall.GiftEntity;
import com.widget.library.ListUtils;
import config.ConfigReader;
import util.GiftFilter;

import java.util.ArrayList;
import java.util.List;
import com.widget.library.ObjectUtil;

public class CarouselStrategy extends BaseGiftStrategy {
    /**
     * When true, GiftFilter is bypassed and only the exclusion flag decides eligibility.
     */
    public final boolean ignoreFilter;
    /**
     * The gift returned by the last pickGift. pickGift reads it to hold or advance; clearLast or a
     * pending reset clears it.
     */
    public GiftEntity lastGift;
    /**
     * While true, pickGift does not hold lastGift and always advances the rotation.
     */
    public boolean locked;
    /**
     * Title pattern; when non-null it also lifts the maxCount cap to 1000.
     */
    public final String placement;
    /**
     * Set when the gift at the configured position is eligible but unavailable, so the rotation
     * can restart from it once it becomes available again.
     */
    public boolean resetPending;

    /**
     * Pairs the chosen gift, which may be null, with whether it differs from the previous pick.
     */
    public static class SelectionResult {
        public GiftEntity gift;
        public boolean changed;

        public SelectionResult(GiftEntity giftEntity, boolean changed) {
            this.gift = giftEntity;
            this.changed = changed;
        }

        public GiftEntity getGift() {
            return this.gift;
        }

        public boolean isChanged() {
            return this.changed;
        }
    }

    // A leading and/or trailing '%' in the pattern acts as a wildcard.
    public static class TitleMatchFilter implements ListUtils.Filter {
        public final String keyword;
        public final int matchMode;

        /**
         * Examples: "%sale%" gives mode 3 with keyword "sale" (contains), "%sale" gives mode 2
         * (endsWith), "sale%" gives mode 1 (startsWith) and "sale" gives mode 0 (exact match).
         */
        public TitleMatchFilter(String pattern) {
            String substring;
            boolean startsWith = pattern.startsWith("%");
            boolean endsWith = pattern.endsWith("%");
            int mode = 0;
            if (startsWith && endsWith) {
                mode = 3;
                substring = pattern.substring(1, pattern.length() - 1);
            } else if (startsWith) {
                mode = 2;
                substring = pattern.substring(1);
            } else if (endsWith) {
                mode = 1;
                substring = pattern.substring(0, pattern.length() - 1);
            } else {
                substring = pattern;
            }
            this.matchMode = mode;
            this.keyword = substring;
        }

        @Override
        public boolean accept(Object obj) {
            // Returns the rejection result, so ListUtils.removeIf receives true for titles
            // that fail the pattern.
            return isRejected((GiftEntity) obj);
        }

        // True when the gift's title does not match the pattern.
        public boolean isRejected(GiftEntity giftEntity) {
            // A gift without a title never matches, so it is removed whenever a pattern is set.
            if (giftEntity.getTitle() == null) {
                return true;
            }
            switch (this.matchMode) {
                case 0:
                    if (!giftEntity.getTitle().equals(this.keyword)) {
                        return true;
                    }
                    break;
                case 1:
                    if (!giftEntity.getTitle().startsWith(this.keyword)) {
                        return true;
                    }
                    break;
                case 2:
                    if (!giftEntity.getTitle().endsWith(this.keyword)) {
                        return true;
                    }
                    break;
                case 3:
                    if (!giftEntity.getTitle().contains(this.keyword)) {
                        return true;
                    }
                    break;
                default:
                    return true;
            }
            return false;
        }
    }

    public CarouselStrategy(String str, boolean ignoreFilter) {
        this.placement = str;
        this.ignoreFilter = ignoreFilter;
    }

    public final boolean isEligible(GiftEntity giftEntity) {
        return !giftEntity.isExcluded() && (this.ignoreFilter || GiftFilter.matches(giftEntity));
    }

    @Override
    public List<GiftEntity> filterGifts(List<GiftEntity> list, int position, int maxCount) {
        if (this.placement != null || maxCount < 0) {
            maxCount = 1000;
        }
        ArrayList arrayList = new ArrayList();
        if (!ListUtils.isOutOfRange(list, position)) {
            GiftEntity giftEntity = list.get(position);
            if (isEligible(giftEntity)) {
                if (giftEntity.isAvailable()) {
                    arrayList.add(giftEntity);
                    // Clearing lastGift here makes pickGift read null as the previous gift and
                    // select index 0, which is this positioned gift, so the rotation restarts
                    // there.
                    if (this.resetPending) {
                        this.resetPending = false;
                        this.lastGift = null;
                    }
                } else {
                    this.resetPending = true;
                }
            }
        }
        for (GiftEntity gift : list) {
            if (gift.getPosition() != position && isEligible(gift) && gift.isAvailable()) {
                arrayList.add(gift);
                if (arrayList.size() >= maxCount) {
                    return arrayList;
                }
            }
        }
        String str = this.placement;
        if (str != null && !arrayList.isEmpty()) {
            // Removes each gift whose title fails the pattern, after the eligibility and
            // availability checks have run.
            ListUtils.removeIf(arrayList, new TitleMatchFilter(str));
        }
        return arrayList;
    }

    public GiftEntity getLastGift() {
        return this.lastGift;
    }

    public void clearLast() {
        this.lastGift = null;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public SelectionResult pickGift(List list) {
        if (!this.locked) {
            GiftEntity last = this.lastGift;
            // Holding the previous gift keeps the carousel steady across calls. It is dropped once
            // it becomes excluded, fails the filter or is no longer in the input list.
            if (last != null && isEligible(last) && list.contains(this.lastGift)) {
                return new SelectionResult(this.lastGift, false);
            }
        }
        List<GiftEntity> arrayList;
        GiftEntity selected = null;
        if (ConfigReader.getFrequency("carousel") != 0) {
            arrayList = filterGifts(list, ConfigReader.getPosition("carousel"), ConfigReader.getMaxCount("carousel"));
            if (!arrayList.isEmpty()) {
                // Move on to the gift after the previous one, wrapping around.
                GiftEntity previous = this.lastGift;
                // indexOf returns -1 when the previous gift is not among the candidates, which
                // gives index 0. With 3 candidates and the previous gift at index 2, (2+1)%3 = 0
                // wraps back to the first.
                selected = arrayList.get(previous != null ? (arrayList.indexOf(previous) + 1) % arrayList.size() : 0);
            }
        }
        // With frequency 0 or no candidates, selected stays null and lastGift is cleared; changed
        // is then true only if there was a previous gift.
        boolean changed = !ObjectUtil.isEqual(selected, this.lastGift);
        this.lastGift = selected;
        return new SelectionResult(selected, changed);
    }
}
